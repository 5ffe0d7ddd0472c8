package com.rw.mbox;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;

import com.selteren.radiowayble.BleAdvertiser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowLooper;

/** What the tests need to see the app's advertisements and to hand it device replies. */
class BleTestSupport {

    /** Switches Bluetooth on and lets RxAndroidBle scan: location permission and services. */
    static void allowScan() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Runs a BLERequest call and returns the 16-byte packet the advertiser was given. */
    static byte[] send(Runnable call) throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        // The app's advertiser singleton outlives a test's adapter, so ask it for the advertiser it uses.
        ShadowBluetoothLeAdvertiser advertiser = shadowOf(BleAdvertiser.getInstance().getBluetoothLeAdvertiser());
        AdvertiseData before = advertiser.getLastAdvertisingData();
        call.run();
        for (int i = 0; i < 2000 && advertiser.getLastAdvertisingData() == before; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertNotSame(before, advertiser.getLastAdvertisingData());
        return advertiser.getLastAdvertisingData().getManufacturerSpecificData().valueAt(0);
    }

    /** A plain reply record: manufacturer AD, then md[2..15] with the phone id at raw[6..7]. */
    static byte[] reply(byte id0, byte id1) {
        byte[] raw = new byte[]{0x11, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x7A, 0x05, id0, id1,
                (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, 0x13, 0x01, 0x01, 0x2A, 0x1E, 0x25, 0x07};
        return raw;
    }

    /** The inverse of BleScanner's descrambling, with key byte raw[14] chosen by the device. */
    static byte[] scramble(byte[] plain) {
        byte[] s = plain.clone();
        byte k = plain[14];
        s[4] ^= k;
        s[5] ^= k;
        for (int i = 6; i <= 8; i++) s[i] ^= plain[5];
        byte key6 = (byte) (k ^ s[6]);
        for (int i = 9; i <= 11; i++) s[i] ^= key6;
        byte key9 = (byte) (k ^ s[9]);
        s[12] ^= key9;
        s[13] ^= key9;
        s[14] = (byte) (k ^ s[12] ^ s[13]);
        return s;
    }

    static void deliver(byte[] raw) throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // RxAndroidBle registers its scan callback from a background thread.
        for (int i = 0; i < 2000 && shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty(); i++) {
            Thread.sleep(5);
        }
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(raw),
                -50, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }
}
