package com.rw.mbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_Core.db.DBScene;
import com.rw.mbox.DUX_Core.db.DaoManager;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_Utils.PreferenceUtils;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.FanItem;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.models.MoxItem;
import com.rw.mbox.DUX_View_Home_CVT.models.RgbItem;
import com.rw.mbox.DUX_View_Scene_CVT.models.SceneModel;
import com.selteren.radiowayble.BleAdvertiser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowLooper;

/** Storage, the BLE send path and the BLE receive path, after the Application's start. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void storesGroupsDevicesAndScenesWithTheirItems() {
        GroupModel group = new GroupModel();
        group.setGroupId("010000");
        group.setGroupName("Living room");
        group.setDeviceType(19);
        FanItem fan = new FanItem();
        fan.setSpeed(3);
        group.setFanItem(fan);
        MoxItem mox = new MoxItem();
        mox.setTemp(42);
        group.setMoxItem(mox);
        assertTrue(DBGroup.insertGroup(group));

        DeviceModel device = new DeviceModel();
        device.setGroupId("010000");
        device.setDeviceId("A1B2C3");
        RgbItem rgb = new RgbItem();
        rgb.setBrightness(55);
        device.setRgbItem(rgb);
        assertTrue(DBDevice.insertDevice(device));

        SceneModel scene = new SceneModel();
        scene.setSceneId("SC1");
        scene.setSceneName("Reading");
        assertTrue(DBScene.insertScene(scene));

        DaoManager.getInstance().getDaoSession().clear();
        GroupModel readGroup = DBGroup.getGroup("010000");
        assertEquals("Living room", readGroup.getGroupName());
        assertEquals(3, readGroup.getFanItem().getSpeed(), 0);
        assertEquals(42, readGroup.getMoxItem().getTemp(), 0);
        assertEquals(55, DBDevice.getGroupDevices("010000").get(0).getRgbItem().getBrightness(), 0);
        assertEquals("Reading", DBScene.getAllScenes().get(0).getSceneName());
    }

    @Test
    public void upgradeAddsTheNewColumnsToAnOlderTableOnce() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("old.sqlite", 0, null);
        db.execSQL("CREATE TABLE GROUP_MODEL (_id INTEGER PRIMARY KEY, GROUP_ID TEXT)");
        db.execSQL("CREATE TABLE DEVICE_MODEL (_id INTEGER PRIMARY KEY, GROUP_ID TEXT)");
        db.setVersion(1);
        db.close();
        PreferenceUtils.put("GROUP_MODEL", 2);
        PreferenceUtils.put("DEVICE_MODEL", 2);
        DaoManager manager = DaoManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "old.sqlite");
        manager.upgrade(manager.getDaoSession().getDatabase(), 2, 3);
        manager.upgrade1(manager.getDaoSession().getDatabase(), 2, 3);
        // Stored versions now match, so a second start changes nothing.
        manager.upgrade(manager.getDaoSession().getDatabase(), PreferenceUtils.getInt("GROUP_MODEL"), 3);

        assertEquals(List.of("_id", "GROUP_ID", "UUIDSTRING", "MANUFACTURER_ID"), columns(manager, "GROUP_MODEL"));
        assertEquals(List.of("_id", "GROUP_ID", "UUIDSTRING", "MANUFACTURER_ID"), columns(manager, "DEVICE_MODEL"));
    }

    @Test
    public void powerSwitchReachesTheAdvertiserAsAPacket() throws Exception {
        String uuid = DeviceUtils.getAndroidId();
        byte[] packet = send(() -> BLERequest.getInstance().setPowerSwitch(uuid, "040000", true, 1, 0));
        assertEquals(0x01, packet[0]);
        assertArrayEquals(DeviceUtils.getAndroidIds(), new byte[]{packet[2], packet[3]});
        assertArrayEquals(new byte[]{0x04, 0x00, 0x00}, new byte[]{packet[4], packet[5], packet[6]});
        assertEquals(1, packet[7]);

        SystemClock.sleep(60);
        byte[] single = send(() -> BLERequest.getInstance().setPowerSwitch(uuid, "A1B2C3", false, 0, 1));
        assertEquals((byte) 0x82, single[0]);
    }

    @Test
    public void scanDeliversDescrambledRepliesForThisPhoneOnly() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        List<byte[]> received = new ArrayList<>();
        BleScanner.getInstance().startLeScan((scanRecord, manufacturerData) -> received.add(manufacturerData));

        byte[] ids = DeviceUtils.getAndroidIds();
        byte[] mine = reply(ids[0], ids[1]);
        deliver(scramble(mine));
        deliver(scramble(reply((byte) ~ids[0], ids[1])));
        ShadowLooper.idleMainLooper();
        BleScanner.getInstance().stopLeScan();

        assertEquals(1, received.size());
        assertArrayEquals(Arrays.copyOfRange(mine, 2, 18), Arrays.copyOf(received.get(0), 16));
    }

    /** A fresh statement: a cached SELECT * keeps the column names it was prepared with. */
    private static List<String> columns(DaoManager manager, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = manager.getDaoSession().getDatabase().rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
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
        for (int i = 0; i < 200 && advertiser.getLastAdvertisingData() == before; i++) {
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

    static void deliver(byte[] raw) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(raw),
                -50, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }
}
