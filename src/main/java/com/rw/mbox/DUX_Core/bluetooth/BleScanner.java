/*
 * Scans for BLE advertisements and reverses XOR steps on each advertisement's bytes. Only
 * advertisements whose two identifying bytes match the first two bytes of this device's ID are
 * passed on. It also watches the adapter state and prompts the user to switch Bluetooth on. The
 * app shares a single instance: init creates the static RxBleClient and loads the ID, start keeps
 * a Context and registers the state receiver, and startLeScan runs one scan at a time whose
 * Disposable marks whether scanning is active. init must run before startLeScan, and start must
 * run before openBluetooth or openGpsSettings, because those use the stored Context.
 */
package com.rw.mbox.DUX_Core.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.Log;

import com.polidea.rxandroidble2.LogConstants;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleException;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_Utils.StringUtils;
import com.rw.mbox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class BleScanner {
    private static final String TAG = BleScanner.class.getSimpleName();
    // 実体インスタンス
    private static BleScanner instance = null;
    // Context
    private Context mContext = null;
    // getInstance
    public static synchronized BleScanner getInstance() {
        if (null == instance) {
            instance = new BleScanner();
        }
        return instance;
    }

    // RxBleClient
    private static RxBleClient rxBleClient;
    /**
     * Static, so this returns null until init has run on some instance.
     */
    public static RxBleClient getRxBleClient() {
        return rxBleClient;
    }

    /**
     * Non-null only while a scan subscription is live; doFinally clears it when the scan ends or
     * is disposed, and isScanning reports exactly that.
     */
    private Disposable mScanDisposable;

    public void init(Context context) {
        rxBleClient = RxBleClient.create(context);
        // log level ERROR, full MAC addresses and UUIDs
        RxBleClient.updateLogOptions(new LogOptions.Builder()
                .setLogLevel(LogConstants.ERROR)
                .setMacAddressLogSetting(LogConstants.MAC_ADDRESS_FULL)
                .setUuidsLogSetting(LogConstants.UUIDS_FULL)
                .setShouldLogAttributeValues(true)
                .build()
        );

        // Replaces the process-wide RxJava error handler. An UndeliverableException wrapping a
        // BleException is only logged. Any other error that reaches here is rethrown as a
        // RuntimeException.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable instanceof UndeliverableException && throwable.getCause() instanceof BleException) {
                Log.v("SampleApplication", "Suppressed UndeliverableException: " + throwable.toString());
                return;
            }
            throw new RuntimeException("Unexpected Throwable in RxJavaPlugins error handler", throwable);
        });

        // ID 取得
        mAndroidId = DeviceUtils.getAndroidIds();
    }

    /**
     * Filled by init; startLeScan reads indices 0 and 1, so init has to run first.
     */
    private byte[] mAndroidId;
    public void start(Context context) {
        mContext = context;
        // BT on確認
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            openBluetooth();
        }
        // Reads the current state once; the receiver keeps it up to date afterwards.
        mState = BluetoothAdapter.getDefaultAdapter().getState();
        // BT State change.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(receiver, filter);
    }

    // Bluetooth status
    private int mState;
    public int getState() {
        return mState;
    }
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the intent carries no state extra, and that value
                // then takes the ERROR case.
                mState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (mState) {
                    case BluetoothAdapter.STATE_OFF:
                        // Every switch-off brings the enable prompt back, so the user is asked
                        // again each time Bluetooth goes off.
                        openBluetooth();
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

    // Bluetooth ON Intent
    public void openBluetooth() {
        Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Needed because mContext may be a non-Activity context, and starting an activity from one
        // requires a new task.
        turnOn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(turnOn);
    }

    // Setting Location Inent
    public void openGpsSettings() {
        // Not cancelable, so it closes only through a button: the positive one opens location
        // settings and the negative one just dismisses it.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.permission_tip)
                .setMessage(R.string.permission_ble_location_tip_msg)
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Called on the main thread with the record after its bytes are rewritten, plus the 16-byte
     * slice taken from it.
     */
    public  interface  LeScanCallback {
        void onLeScan(byte[] scanRecord, byte[] manufacturerData);
    }
    public void startLeScan(LeScanCallback callback) {
        // Disposes any running scan first, so at most one scan is active and mScanDisposable
        // always refers to it.
        stopLeScan();
        // Low-latency mode, every match reported and an empty filter, so all nearby advertisements
        // arrive and the ID check below does the filtering.
        mScanDisposable = rxBleClient.scanBleDevices(
                new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .build(),
                new ScanFilter.Builder()
                        .build()
        ).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mScanDisposable = null)
                .subscribe(result -> {

                    // 復号
                    byte[] scanRecord = result.getScanRecord().getBytes();
                    // Index 17 is the last byte copied out below, so shorter records are dropped.
                    if (scanRecord == null || scanRecord.length < 18) {
                        return;
                    }
                    // Sized like the record, but only its first 16 bytes are filled; the rest
                    // stays zero.
                    byte[] manufacturerData = new byte[scanRecord.length];
                    // Byte 14 is rebuilt first because every later step uses it. key5, key6 and
                    // key9 are taken from bytes 5, 6 and 9 before those bytes change. Example: if
                    // bytes 12, 13 and 14 are 0x01, 0x02 and 0x04, byte 14 becomes 0x07; if byte 5
                    // is 0x10, key5 becomes 0x17.
                    scanRecord[14] = (byte) (scanRecord[14] ^ scanRecord[12] ^ scanRecord[13]);
                    byte key5 = (byte) (scanRecord[14] ^ scanRecord[5]);
                    byte key6 = (byte) (scanRecord[14] ^ scanRecord[6]);
                    byte key9 = (byte) (scanRecord[14] ^ scanRecord[9]);
                    // Bytes 4 and 5 use byte 14, bytes 6 to 8 use key5, bytes 9 to 11 use key6,
                    // and bytes 12 and 13 use key9. The record is changed in place, so the
                    // callback sees the rewritten bytes. Continuing the example, byte 5 becomes
                    // 0x10 ^ 0x07 = 0x17.
                    scanRecord[4] ^= scanRecord[14];
                    scanRecord[5] ^= scanRecord[14];
                    scanRecord[6] ^= key5;
                    scanRecord[7] ^= key5;
                    scanRecord[8] ^= key5;
                    scanRecord[9] ^= key6;
                    scanRecord[10] ^= key6;
                    scanRecord[11] ^= key6;
                    scanRecord[12] ^= key9;
                    scanRecord[13] ^= key9;
                    // Record bytes 2 to 17 become manufacturerData 0 to 15, so record bytes 6 and
                    // 7 sit at positions 4 and 5 there.
                    System.arraycopy(scanRecord, 2, manufacturerData, 0, 16);

                    // 個体識別
                    if (scanRecord[6] == mAndroidId[0] && scanRecord[7] == mAndroidId[1]) {
                        Log.d(TAG, "manufacturerData " + StringUtils.bytes2HexString(manufacturerData));
                        if (null != callback) {
                            callback.onLeScan(scanRecord, manufacturerData);
                        }
                    }
                }, throwable -> {
                    // A scan error ends the subscription, so doFinally clears mScanDisposable and
                    // isScanning turns false.
                    if (throwable instanceof BleScanException) {
                        ((BleScanException) throwable).getReason();
                    }
                });
    }

    public void stopLeScan() {
        if (isScanning()) {
            // Disposing runs doFinally, which sets mScanDisposable to null.
            mScanDisposable.dispose();
        }
    }

    public boolean isScanning() {
        return null != mScanDisposable;
    }
}
