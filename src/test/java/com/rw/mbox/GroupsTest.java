/*
 * Robolectric tests that drive MainActivity's Home screen against the real group and device
 * stores. Each test calls start() to build a fresh activity, seeds or edits rows through DBGroup
 * and DBDevice, clicks views or drawer items, then checks the stored rows, the visible fragment
 * and the latest dialog. Bluetooth traffic goes through BleTestSupport: allowScan before a scan,
 * send to capture the bytes a click writes, and deliver to feed a scrambled device reply. Scan
 * timers are tested by idling the main looper for set seconds rather than waiting in real time.
 */
package com.rw.mbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_View_Dialog.InputDialog;
import com.rw.mbox.DUX_View_Dialog.ScanDialog.ScanDialog;
import com.rw.mbox.DUX_View_Dialog.SelectMenu.SelectMenu;
import com.rw.mbox.DUX_View_Dialog.SweetAlertDialog;
import com.rw.mbox.DUX_View_Home_CVT.activitys.SmartDeviceActivity;
import com.rw.mbox.DUX_View_Home_CVT.adapters.ImageAdapter;
import com.rw.mbox.DUX_View_Home_CVT.fragments.FanColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.NoneFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.RgbFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.SmartOutletFragment;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.views.TabPagerBar;
import com.youth.banner.Banner;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Home tab: group tabs, adding groups, pairing by scan, the drawer's type, clear and reset, the banner. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Replaced on every start(); all view helpers read from whichever activity was built last, so
     * a restart is needed before the screen shows rows inserted directly into the database.
     */
    private MainActivity activity;

    /**
     * BleScanner is a process-wide singleton, so stopping it after each test keeps isScanning()
     * checks from seeing a scan left running by an earlier test.
     */
    @After
    public void stopScan() {
        BleScanner.getInstance().stopLeScan();
    }

    @Test
    public void firstStartMakesTheDefaultGroupsAndATabShowsItsTypeAndCoversAndIsRemembered() {
        start();
        // On an empty database the first start creates exactly these two groups, in this order.
        assertEquals(List.of("FFFFFF", "010000"), DBGroup.getAllGroups().stream().map(GroupModel::getGroupId).collect(Collectors.toList()));
        // Group "010000" has type 0, which shows NoneFragment, a visible add-device button and the
        // default cover.
        assertShown(NoneFragment.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addDeviceButton).getVisibility());
        assertEquals("cover_default", covers().getData(0).getImageName());

        // A type-2 group, shown only after the restart on the next line, since the activity loads
        // groups when it is built.
        DBGroup.insertGroup(group("020000", 2));
        start();
        // Tab 1 is the new type-2 group: RgbFragment, no add-device button and the RGB cover.
        tap(1);
        assertShown(RgbFragment.class);
        assertEquals(View.GONE, activity.findViewById(R.id.addDeviceButton).getVisibility());
        assertEquals("cover_rgb", covers().getData(0).getImageName());

        // The selected tab survives a restart because it is stored as currentItem on the first
        // group row, which here is 1.
        start();
        assertEquals(1, DBGroup.getAllGroups().get(0).getCurrentItem());
        assertShown(RgbFragment.class);
    }

    @Test
    public void addGroupAsksForANameAndStoresTheNextFreeIdUntilTheMaximum() {
        start();
        activity.findViewById(R.id.addGroupButton).performClick();
        // The add button opens an InputDialog; confirming it with a name stores the group.
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText)).setText("Kitchen");
        input.findViewById(R.id.confirmButton).performClick();
        idle();

        // After the default "010000", the next free id is "020000", created with type 0.
        GroupModel added = DBGroup.getGroup("020000");
        assertEquals("Kitchen", added.getGroupName());
        assertEquals(0, added.getDeviceType());
        // Three group rows but only two tabs, so the "FFFFFF" row is not shown as a tab.
        assertEquals(2, tabs().getAdapter().getItemCount());
        assertEquals(1, DBGroup.getAllGroups().get(0).getCurrentItem());

        // These 25 ids are not in the hex form; with the 3 existing rows there are 28, and the add
        // is refused with the max-group tip and no new row stored.
        for (int i = 0; i < 25; i++) {
            DBGroup.insertGroup(group("G" + i, 0));
        }
        start();
        activity.findViewById(R.id.addGroupButton).performClick();
        assertEquals(activity.getString(R.string.home_max_group_tip_msg), dialogText(R.id.contentTextView));
        assertEquals(28, DBGroup.getAllGroups().size());
    }

    @Test
    public void addGroupIsRefusedOnceAll24GroupIdsAreStored() {
        start();
        // Stores the ids TabPagerBar.hexGroupId yields for 1 to 23, so that together with the rows
        // start() made the add is refused.
        for (int i = 1; i < 24; i++) {
            DBGroup.insertGroup(group(((TabPagerBar) activity.findViewById(R.id.tabPagerBar)).hexGroupId(i), 0));
        }
        start();
        activity.findViewById(R.id.addGroupButton).performClick();
        assertEquals(activity.getString(R.string.home_max_group_tip_msg), dialogText(R.id.contentTextView));
    }

    @Test
    public void pairingAsksForBluetoothThenLocationThenScansAndAReplyGivesTheGroupItsDeviceAndCovers() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        start();
        DBGroup.insertGroup(group("020000", 1));
        start();
        // Drains the activities started during setup, so the next getNextStartedActivity is the
        // one the click below starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        activity.findViewById(R.id.addDeviceButton).performClick();
        // With the adapter off, the add-device click asks to enable Bluetooth instead of scanning.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());

        BleTestSupport.allowScan();
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // The STATE_ON broadcast stands for the user turning Bluetooth on; location is still off,
        // so the drawer item tagged 0 shows the location tip.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        drawer(0);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_ble_location_tip_msg), shadowOf(gps).getMessage().toString());

        BleTestSupport.allowScan();
        // Tab 1 is group "020000" of type 1, whose segment image sends the pairing command.
        tap(1);
        byte[] pairCode = BleTestSupport.send(() -> segment0().performClick());
        assertEquals(0x76, pairCode[0]);
        // Bytes 4 to 6 carry the group id: "020000" becomes 2, 0, 0.
        assertEquals(List.of(2, 0, 0), List.of((int) pairCode[4], (int) pairCode[5], (int) pairCode[6]));
        ScanDialog scan = scanDialog();
        assertTrue(scan.isShowing());

        byte[] ids = DeviceUtils.getAndroidIds();
        // The reply is addressed with the first two bytes of this device's Android ids.
        byte[] reply = BleTestSupport.reply(ids[0], ids[1]);
        reply[12] = 2; // group bit 2: "020000"
        BleTestSupport.deliver(BleTestSupport.scramble(reply));
        idle();
        // One reply is enough to store the device in the group named by byte 12 and to change that
        // group's type to 19, shown by FanColorTempFragment.
        DeviceModel device = DBDevice.getGroupDevices("020000").get(0);
        assertEquals("A1B2C3", device.getDeviceId());
        assertEquals("0x01", device.getManufacturerId());
        assertEquals(19, DBGroup.getGroup("020000").getDeviceType());
        assertShown(FanColorTempFragment.class);
        // The scan dialog's text ends with the count of devices found so far, here one.
        assertTrue(((TextView) scan.findViewById(R.id.contentTextView)).getText().toString().endsWith("（1）"));
        // Manufacturer byte 1: the colour-temperature covers, on Home and on the device's own screen.
        assertEquals("cover_colortemp", covers().getData(0).getImageName());
        // SmartDeviceActivity receives the stored device under the "DeviceModel" extra and shows
        // the same cover set as Home.
        Intent one = new Intent(activity, SmartDeviceActivity.class).putExtra("DeviceModel", device);
        Banner banner = Robolectric.buildActivity(SmartDeviceActivity.class, one).setup().get().findViewById(R.id.banner);
        assertEquals("cover_colortemp", ((ImageAdapter) banner.getAdapter()).getData(0).getImageName());
    }

    @Test
    public void withoutAReplyTheScanRestartsAt10sEndsAt15sAndTheFailureDialogsYesScansAgain() throws Exception {
        BleTestSupport.allowScan();
        start();
        activity.findViewById(R.id.addDeviceButton).performClick();
        ScanDialog scan = scanDialog();
        // Nine seconds, a wall-clock pause, then one more second, so the captured write is the
        // command resent when the scan reaches 10 s.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        Thread.sleep(60); // BLERequest drops a command within 50 ms (wall clock) of the last
        byte[] again = BleTestSupport.send(() -> ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS));
        assertEquals(0x76, again[0]);
        assertTrue(BleScanner.getInstance().isScanning());

        // Five more seconds reaches 15 s: the scan dialog closes, scanning stops and the failure
        // dialog opens.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(scan.isShowing());
        assertFalse(BleScanner.getInstance().isScanning());
        SweetAlertDialog failure = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.home_scan_failure_tip_msg), dialogText(R.id.contentTextView));

        // Confirming the failure dialog starts a fresh scan, with a new ScanDialog instance.
        failure.findViewById(R.id.confirmButton).performClick();
        idle();
        assertNotSame(scan, scanDialog());
    }

    @Test
    public void aNewDeviceKeepsTheScanOpen10sMoreWhileADuplicateReplyIsIgnored() throws Exception {
        BleTestSupport.allowScan();
        start();
        activity.findViewById(R.id.addDeviceButton).performClick();
        ScanDialog scan = scanDialog();
        byte[] ids = DeviceUtils.getAndroidIds();
        byte[] reply = BleTestSupport.reply(ids[0], ids[1]);
        reply[11] = 0x02; // an RGB light
        // Timeline: first reply at 8 s, a duplicate at 12 s, the same device with another key
        // right after, still open at 17 s and closed by 18.5 s, about 10 s after the only new
        // device.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        BleTestSupport.deliver(BleTestSupport.scramble(reply));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        BleTestSupport.deliver(BleTestSupport.scramble(reply));
        reply[14] = 0x33; // the same device with another key: a new record, the same device
        BleTestSupport.deliver(BleTestSupport.scramble(reply));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(scan.isShowing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(scan.isShowing());
        // Only one device row and one list entry result from the three replies.
        assertEquals(1, DBDevice.getAllDevices().size());
        assertEquals(1, ((ListView) scan.findViewById(R.id.listView)).getAdapter().getCount());
        // The scan dialog is still the latest dialog, so the timed end after a found device opens
        // no failure dialog.
        assertSame(scan, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backingOutOfTheScanStopsItWithoutAFailureDialog() throws Exception {
        BleTestSupport.allowScan();
        start();
        activity.findViewById(R.id.addDeviceButton).performClick();
        ScanDialog scan = scanDialog();
        // Backing out stops the scan at once; idling 20 s, past the 15 s limit, still opens no
        // failure dialog.
        scan.onBackPressed();
        idle();
        assertFalse(BleScanner.getInstance().isScanning());
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertFalse(scan.isShowing());
        assertSame(scan, ShadowDialog.getLatestDialog());
    }

    @Test
    public void changeTypeStoresAndShowsThePickedType() {
        start();
        // Drawer item 3 opens a SelectMenu of device types for the current group, "010000".
        drawer(3);
        SelectMenu menu = (SelectMenu) ShadowDialog.getLatestDialog();
        ListView list = menu.findViewById(R.id.listView);
        list.performItemClick(null, 4, 4); // type 7, smart outlet
        menu.findViewById(R.id.confirmButton).performClick();
        idle();
        assertEquals(7, DBGroup.getGroup("010000").getDeviceType());
        assertShown(SmartOutletFragment.class);
        // The tab icon changes to the selected drawable for type 7.
        assertEquals(R.drawable.tab_pager_bar_007_sel, shadowOf(((ImageView) tab(0).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clearPairingSendsTheClearCodeAndDeletesTheGroupsDevicesAndType() throws Exception {
        start();
        // Gives "010000" type 2 and one device, with a second device in another group, so the
        // clear can be checked to touch only the current group.
        DBGroup.updateGroup(setType(DBGroup.getGroup("010000"), 2));
        addDevice("010000", "0A0B0C");
        addDevice("020000", "0D0E0F");
        start();
        drawer(4);
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        byte[] clear = BleTestSupport.send(() -> confirm.findViewById(R.id.confirmButton).performClick());
        assertEquals(0x78, clear[0]);
        // The clear command carries the group id in bytes 4 to 6: "010000" gives 1, 0, 0.
        assertEquals(List.of(1, 0, 0), List.of((int) clear[4], (int) clear[5], (int) clear[6]));
        assertEquals(0, DBDevice.getGroupDevices("010000").size());
        assertEquals(1, DBDevice.getAllDevices().size());
        // Clearing removes that group's devices and sets its type back to 0, so NoneFragment shows
        // again.
        assertEquals(0, DBGroup.getGroup("010000").getDeviceType());
        assertShown(NoneFragment.class);
    }

    @Test
    public void resetOnTheAllDevicesGroupDeletesEveryDeviceAndKeepsItsType() throws Exception {
        start();
        GroupModel all = group("040000", 2);
        // groupedType 1 marks this group as the all-devices group that the test name refers to.
        all.setGroupedType(1);
        DBGroup.insertGroup(all);
        addDevice("010000", "0A0B0C");
        addDevice("020000", "0D0E0F");
        start();
        // Tab 1 is "040000"; drawer item 5 asks to confirm a reset.
        tap(1);
        drawer(5);
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        byte[] reset = BleTestSupport.send(() -> confirm.findViewById(R.id.confirmButton).performClick());
        assertEquals(0x26, reset[0]);
        assertEquals(List.of(4, 0, 0), List.of((int) reset[4], (int) reset[5], (int) reset[6]));
        // The reset deletes devices of every group, yet the group keeps type 2.
        assertEquals(0, DBDevice.getAllDevices().size());
        assertEquals(2, DBGroup.getGroup("040000").getDeviceType());
    }

    @Test
    public void aCoverWithALinkOpensItAndTheCloseButtonMovesThePanel() {
        start();
        // Drains setup launches so only the cover clicks below are checked.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        Banner banner = activity.findViewById(R.id.banner);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        banner.setCurrentItem(1, false); // the first cover
        idle();
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        // A cover with a link opens it with ACTION_VIEW; the next cover has none and starts
        // nothing.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.vendor.example/", view.getDataString());
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        idle();
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        View content = activity.findViewById(R.id.contentView);
        float collapsed = content.getY();
        activity.findViewById(R.id.closeButton).performClick();
        // The first close click moves the panel down by 155 dp, converted to pixels by screen
        // density and compared within 1 px; the second click moves it back.
        assertEquals(155 * activity.getResources().getDisplayMetrics().density, content.getY() - collapsed, 1);
        activity.findViewById(R.id.closeButton).performClick();
        assertEquals(collapsed, content.getY(), 1);
    }

    private void start() {
        // setup() takes the activity through create, start and resume before any view is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs tasks posted up to 100 ms ahead, then everything already due, so short posted delays
     * finish before a check.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    private void assertShown(Class<? extends Fragment> type) {
        // Checks only the first fragment of the given type: it must be added and not hidden, and
        // the test fails if none is found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertTrue(type.getSimpleName() + " shown", f.isAdded() && !f.isHidden());
                return;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /** The permission check runs on a background task before the scan dialog opens. */
    private static ScanDialog scanDialog() throws InterruptedException {
        // Polls for up to 400 rounds of 5 ms of real time, about 2 s, idling the looper each time
        // so the background check can post the dialog.
        for (int i = 0; i < 400 && !(ShadowDialog.getLatestDialog() instanceof ScanDialog); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        return (ScanDialog) ShadowDialog.getLatestDialog();
    }

    private ImageAdapter covers() {
        return (ImageAdapter) ((Banner) activity.findViewById(R.id.banner)).getAdapter();
    }

    private RecyclerView tabs() {
        return activity.findViewById(R.id.tabPagerBar).findViewById(R.id.recyclerView);
    }

    private View tab(int position) {
        // Idles first so the RecyclerView has laid out its rows; before that the holder lookup can
        // return null.
        idle();
        return tabs().findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        tab(position).performClick();
        idle();
    }

    private View segment0() {
        return activity.findViewById(R.id.homeFragmentContainer).findViewById(R.id.segmentedViewImageView);
    }

    private void drawer(int tag) {
        // Drawer actions live in the navigation header and are found by their tag, "0" to "5".
        View header = ((NavigationView) activity.findViewById(R.id.navigationView)).getHeaderView(0);
        header.findViewWithTag(String.valueOf(tag)).performClick();
        idle();
    }

    /**
     * Always reads from the most recently shown dialog.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Builds an unsaved group named "Group " followed by its id; callers insert it themselves.
     */
    private static GroupModel group(String id, int type) {
        GroupModel group = new GroupModel();
        group.setGroupId(id);
        group.setGroupName("Group " + id);
        group.setDeviceType(type);
        return group;
    }

    /**
     * Returns the same object so it can be passed straight to updateGroup.
     */
    private static GroupModel setType(GroupModel group, int type) {
        group.setDeviceType(type);
        return group;
    }

    /**
     * Every device added here has type 2 and is stored at once.
     */
    private static void addDevice(String groupId, String deviceId) {
        DeviceModel device = new DeviceModel();
        device.setGroupId(groupId);
        device.setDeviceId(deviceId);
        device.setDeviceType(2);
        DBDevice.insertDevice(device);
    }
}
