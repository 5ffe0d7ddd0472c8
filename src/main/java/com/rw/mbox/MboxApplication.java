/*
 * Sets up process-wide state before any activity starts. The base context is wrapped through
 * LocalizedUtils, the screen size and density are copied into Macro's static fields, and the
 * database, BLE scanner, advertiser and request singletons are each initialised with the
 * application.
 */
package com.rw.mbox;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.db.DaoManager;
import com.rw.mbox.DUX_Utils.LocalizedUtils;
import com.rw.mbox.DUX_Utils.Macro;
import com.rw.mbox.DUX_Utils.Utils;
import com.selteren.radiowayble.BleAdvertiser;

public class MboxApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocalizedUtils.attachBaseContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // These are read once at start-up, so they hold the size in the orientation the process
        // started in, and a rotation does not refresh them here.
        Macro.SCREEN_WIDTH = metrics.widthPixels;
        Macro.SCREEN_HEIGHT = metrics.heightPixels;
        Macro.DIMEN_DPI = metrics.densityDpi;
        Macro.DIMEN_RATE = metrics.density;
        DaoManager.getInstance().init(this);
        BleScanner.getInstance().init(this);
        BleAdvertiser.getInstance().init(this);
        BLERequest.getInstance().init(this);
    }
}
