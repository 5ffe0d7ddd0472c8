/*
 * Keeps one process-wide object that looks up the Bluetooth manager and adapter and asks the user
 * to turn Bluetooth on if it is off. It also listens for adapter state changes and asks again
 * whenever Bluetooth is switched off. Although it extends Activity, getInstance builds it with
 * new, so the constructor attaches the application context as its base before any call that needs
 * a context. The receiver is therefore registered on the application context.
 */
package com.rw.mbox.DUX_Core.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class LeManager extends Activity {
    private static final String TAG = "LeManager";

    private static final int BLUETOOTH_REQUEST_CODE = 0x0400;
    // 実体インスタンス
    private static LeManager instance = null;
    // BT Switch
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;

    // getInstance
    public static synchronized LeManager getInstance(Context context) {
        // The first caller's context is the one used; contexts passed on later calls are ignored.
        if (null == instance) {
            instance = new LeManager(context);
        }
        return instance;
    }

    /**
     * attachBaseContext must come first, because isSupportBle, getSystemService and
     * registerReceiver all go through the base context.
     */
    private LeManager(Context context) {
        // Made with new, not started as an activity: the context's application is its base.
        attachBaseContext(context.getApplicationContext());
        //ble manager and adapter
        if (isSupportBle()) {
            // Fetched only when isSupportBle passes; otherwise the field stays null.
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        }
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // BT on
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // Shows the system enable prompt; the constructor carries on without waiting for the
            // user's answer.
            bluetoothIntent();
        }
        // BT State cahnge.
        start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called once from the constructor; of the three actions, the receiver acts only on
     * ACTION_STATE_CHANGED.
     */
    public void start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
    }

    private int mState;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Falls back to ERROR when the intent has no state extra.
                mState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (mState) {
                    case BluetoothAdapter.STATE_OFF:
                        // Each switch-off shows the enable prompt again.
                        bluetoothIntent();
                        Log.d(TAG, "Bluetooth STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d(TAG, "Bluetooth STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d(TAG, "Bluetooth STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d(TAG, "Bluetooth STATE_TURNING_ON");
                        break;
                    case BluetoothAdapter.ERROR:
                        Log.d(TAG, "Bluetooth ERROR");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public void bluetoothIntent() {
        // BTon
        Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        turnOn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
        getApplicationContext().startActivity(turnOn);
    }

    public boolean isSupportBle() {
        // True only on API 18 or higher and when the package manager reports the BLE feature.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
