/*
 * Sends BLE advertisements whose manufacturer data is the output of Encryption6200 for a device
 * address and payload. A lazily created singleton holds the advertiser, a default settings object
 * and one shared callback. init must run before any startTx with a level of zero or below, because
 * buildSettings then returns the settings init creates. Each startTx first stops advertising tied
 * to the same callback, so repeated calls replace the current broadcast. Errors from encryption,
 * stopping or starting are caught and only printed.
 */
package com.selteren.radiowayble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;

public class BleAdvertiser {
    private static final String TAG = BleAdvertiser.class.getSimpleName();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private Context mContext;
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    private AdvertiseSettings mAdvertiseSettings;
    private AdvertiseCallback mAdvertiseCallback;
    private static BleAdvertiser instance;

    /**
     * synchronized prevents two threads from each creating an instance on first use.
     */
    public static synchronized BleAdvertiser getInstance() {
        if (instance == null){
            instance = new BleAdvertiser();
        }
        return instance;
    }

    public void init(Context context){
        mContext = context;
        if (isSupportBLE()){
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothLeAdvertiser = getBluetoothLeAdvertiser();



        // A timeout of 0 removes the time limit, so advertising runs until stopTx.
        mAdvertiseSettings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(true)
                .setTimeout(0)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build();

    }

    private boolean isSupportBLE() {
        return mContext.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public BluetoothLeAdvertiser getBluetoothLeAdvertiser() {
        // Cached after the first success; while no default adapter exists this returns null, and
        // the NullPointerException that follows in startTx or stopTx is caught there.
        if (mBluetoothLeAdvertiser == null) {
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                mBluetoothLeAdvertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            }
        }
        return mBluetoothLeAdvertiser;
    }

    public void startTx(byte[] deviceAdr, byte[] data, int level){
        startTx(deviceAdr, data, level, getAdvertiseCallback());
    }

    public void startTx(byte[] deviceAdr, byte[] data, int level, AdvertiseCallback advertiseCallback){
        try {
            // Only the first data.length bytes are encrypted; the result must be at least 2 bytes
            // long, since buildData splits a header off it.
            byte[] result = Encryption6200.encryptionData(deviceAdr, data, data.length);
            // The platform rejects a start with a callback that is already advertising, so the
            // earlier broadcast on this callback is stopped first.
            stopTx(advertiseCallback);
            getBluetoothLeAdvertiser().startAdvertising(buildSettings(level), buildData(result), advertiseCallback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stopTx(){
        stopTx(getAdvertiseCallback());
    }

    public void stopTx(AdvertiseCallback advertiseCallback){
        try {
            getBluetoothLeAdvertiser().stopAdvertising(advertiseCallback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private AdvertiseSettings buildSettings(int level) {
        // Any positive level builds high-power, low-latency settings; zero or below reuses the
        // settings made in init, which have the same values.
        if (level > 0) {
            return new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(true)
                    .setTimeout(0)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .build();
        } else {
            return mAdvertiseSettings;
        }
    }

    private AdvertiseData buildData(byte[] result){
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();

        // we can only broadcast 31 bytes in advertisements, so don't send the
        // name
        dataBuilder.setIncludeDeviceName(false);

        // For a 20-byte result, the first 2 bytes become the id and the other 18 the payload; a
        // result shorter than 2 bytes gives a negative array size and throws.
        byte[] byteArr = new byte[result.length-2];

        // the first two bytes hold the manufacturer id (little endian)
        int manufactureId = ((result[1]&0xff)<<8|(result[0]&0xff));
        System.arraycopy(result, 2, byteArr, 0, byteArr.length );

        dataBuilder.addManufacturerData(manufactureId, byteArr);

        return dataBuilder.build();
    }

    private AdvertiseCallback getAdvertiseCallback(){
        if(mAdvertiseCallback == null){
            // Both callback methods are empty, so start results are not reported; the single
            // instance is reused so that stopTx can stop what startTx started.
            mAdvertiseCallback = new AdvertiseCallback() {
                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                }

                @Override
                public void onStartFailure(int errorCode) {
                }
            };
        }

        return mAdvertiseCallback;
    }

}
