/*
 * Exercises the app's core under Robolectric: the DB helpers write and read groups, devices and
 * scenes, a schema upgrade adds columns to an older database, BLERequest calls end up as 16-byte
 * advertiser packets, and scanned replies come back descrambled. Send tests go through
 * BleTestSupport.send, which waits for a new AdvertiseData object. Receive tests push scrambled
 * records through BleTestSupport.deliver into whatever scan callbacks were registered. Where one
 * test sends twice, it sleeps 60 ms between the calls so BLERequest does not drop the second
 * command.
 */
package com.rw.mbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.bluetooth.LeManager;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

        // Clearing the session's entity cache makes the reads below build new objects from the
        // database rows, so the fan, mox and RGB items are checked as stored rather than as the
        // same in-memory objects.
        DaoManager.getInstance().getDaoSession().clear();
        GroupModel readGroup = DBGroup.getGroup("010000");
        assertEquals("Living room", readGroup.getGroupName());
        // The three-argument form compares as doubles with a delta of 0, so the stored speed must
        // be exactly 3.
        assertEquals(3, readGroup.getFanItem().getSpeed(), 0);
        assertEquals(42, readGroup.getMoxItem().getTemp(), 0);
        assertEquals(55, DBDevice.getGroupDevices("010000").get(0).getRgbItem().getBrightness(), 0);
        assertEquals("Reading", DBScene.getAllScenes().get(0).getSceneName());
    }

    @Test
    public void upgradeAddsTheNewColumnsToAnOlderTableOnce() {
        // Builds a version-1 database whose two tables have only _id and GROUP_ID, the shape the
        // upgrade has to extend.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("old.sqlite", 0, null);
        db.execSQL("CREATE TABLE GROUP_MODEL (_id INTEGER PRIMARY KEY, GROUP_ID TEXT)");
        db.execSQL("CREATE TABLE DEVICE_MODEL (_id INTEGER PRIMARY KEY, GROUP_ID TEXT)");
        db.setVersion(1);
        db.close();
        // Both tables start recorded at version 2 in preferences; the third upgrade call reads
        // GROUP_MODEL back, expecting the first call to have raised it to 3.
        PreferenceUtils.put("GROUP_MODEL", 2);
        PreferenceUtils.put("DEVICE_MODEL", 2);
        DaoManager manager = DaoManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "old.sqlite");
        manager.upgradeGroupModel(manager.getDaoSession().getDatabase(), 2, 3);
        manager.upgradeDeviceModel(manager.getDaoSession().getDatabase(), 2, 3);
        // Stored versions now match, so a second start changes nothing.
        manager.upgradeGroupModel(manager.getDaoSession().getDatabase(), PreferenceUtils.getInt("GROUP_MODEL"), 3);

        // The exact ordered list shows the new columns follow the original two and that the
        // repeated call added nothing.
        assertEquals(List.of("_id", "GROUP_ID", "UUIDSTRING", "MANUFACTURER_ID"), columns(manager, "GROUP_MODEL"));
        assertEquals(List.of("_id", "GROUP_ID", "UUIDSTRING", "MANUFACTURER_ID"), columns(manager, "DEVICE_MODEL"));
    }

    @Test
    public void powerSwitchReachesTheAdvertiserAsAPacket() throws Exception {
        String uuid = DeviceUtils.getAndroidId();
        // Bytes checked: 0 is the command, 2 and 3 are this phone's two id bytes, 4 to 6 are the
        // target 04 00 00 parsed from the hex string, and 7 is the parameter 1.
        byte[] packet = BleTestSupport.send(() -> BLERequest.getInstance().setPowerSwitch(uuid, "040000", true, 1, 0));
        assertEquals(0x01, packet[0]);
        assertArrayEquals(DeviceUtils.getAndroidIds(), new byte[]{packet[2], packet[3]});
        assertArrayEquals(new byte[]{0x04, 0x00, 0x00}, new byte[]{packet[4], packet[5], packet[6]});
        assertEquals(1, packet[7]);

        // Waits past BLERequest's minimum gap between commands so the second call is not dropped.
        Thread.sleep(60);
        byte[] single = BleTestSupport.send(() -> BLERequest.getInstance().setPowerSwitch(uuid, "A1B2C3", false, 0, 1));
        // Addressed to a single device, the switch goes out with command byte 0x82; only that byte
        // is asserted.
        assertEquals((byte) 0x82, single[0]);
    }

    @Test
    public void commandsWithFewerParameterBytesAreSentAndTheFanSwitchTellsOnFromOff() throws Exception {
        String uuid = DeviceUtils.getAndroidId();
        byte[] rgb = BleTestSupport.send(() -> BLERequest.getInstance().setRgbSwitch(uuid, "040000", true, 0));
        assertEquals(0x31, rgb[0]);
        // Parameters sit at bytes 7 to 9 and 12 to 13; the RGB switch carries nothing there, so
        // all five are zero.
        assertArrayEquals(new byte[5], new byte[]{rgb[7], rgb[8], rgb[9], rgb[12], rgb[13]});

        Thread.sleep(60);
        byte[] on = BleTestSupport.send(() -> BLERequest.getInstance().setFanSwitch(uuid, "040000", true, 0));
        Thread.sleep(60);
        byte[] off = BleTestSupport.send(() -> BLERequest.getInstance().setFanSwitch(uuid, "040000", false, 0));
        // The fan switch puts its state in byte 8, 1 for on and 0 for off, with byte 7 zero in
        // both cases.
        assertEquals(List.of(0, 1), List.of((int) on[7], (int) on[8]));
        assertEquals(List.of(0, 0), List.of((int) off[7], (int) off[8]));
    }

    @Test
    public void leManagerAsksToSwitchBluetoothOnWhenItIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // With the adapter off, getting LeManager is expected to start the system's
        // enable-Bluetooth request.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        LeManager.getInstance(app);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void scanDeliversDescrambledRepliesForThisPhoneOnly() throws Exception {
        BleTestSupport.allowScan();
        List<byte[]> received = new ArrayList<>();
        // The listener collects the manufacturer data of each reply that BleScanner passes on.
        BleScanner.getInstance().startLeScan((scanRecord, manufacturerData) -> received.add(manufacturerData));

        byte[] ids = DeviceUtils.getAndroidIds();
        byte[] mine = BleTestSupport.reply(ids[0], ids[1]);
        BleTestSupport.deliver(BleTestSupport.scramble(mine));
        // Same reply with the first id byte inverted, so every bit differs from this phone's id
        // and BleScanner must drop it.
        BleTestSupport.deliver(BleTestSupport.scramble(BleTestSupport.reply((byte) ~ids[0], ids[1])));
        // Runs any hand-off posted to the main thread before the scan stops and the count is
        // checked.
        ShadowLooper.idleMainLooper();
        BleScanner.getInstance().stopLeScan();

        assertEquals(1, received.size());
        // The delivered data equals the plain record from index 2 onward, past the length byte
        // 0x11 and the AD type 0xFF, for 16 bytes, so every byte the scramble changed was
        // restored.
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
}
