/*
 * Shows one of two splash layouts, chosen by a stored preference, then after 600 ms opens
 * MainActivity with a fade and closes itself. The delay is a Handler message, which onDestroy
 * removes.
 */
package com.rw.mbox;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rw.mbox.DUX_Utils.PreferenceUtils;

public class SplashActivity extends BaseActivity {
    public static final String SPLASH = "Splash";
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // finish takes the splash off the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored value of 1 selects activity_splash1; any other value gives activity_splash.
        if (PreferenceUtils.getInt(SPLASH) == 1) {
            setContentView(R.layout.activity_splash1);
        } else {
            setContentView(R.layout.activity_splash);
        }
        setOrientation();

        mHandler.sendEmptyMessageDelayed(0, 600);
    }

    @Override
    protected void onDestroy() {
        // A splash left before 600 ms does not open the main screen.
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    private void setOrientation(){
        // Portrait is locked on every API level except O (26), where the orientation is left
        // unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
