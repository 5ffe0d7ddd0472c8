/*
 * Drives the group and device management screens under Robolectric with real clicks. Each action's
 * packet is captured through BleTestSupport.send, and DBGroup and DBDevice are read to see what
 * was stored or removed. Helpers build groups and devices carrying this phone's Android id, open
 * DeviceRecyclerActivity with a GroupModel extra, and fetch rows from its RecyclerView after
 * letting the main looper run for 100 ms. Tests that send twice sleep 60 ms in between because of
 * BLERequest's throttle. Because scans use the shared BleScanner, every test ends by stopping it.
 */
package com.rw.mbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_View_Dialog.BottomDialog;
import com.rw.mbox.DUX_View_Dialog.LoadingDialog;
import com.rw.mbox.DUX_View_Dialog.ScanDialog.ScanDialog;
import com.rw.mbox.DUX_View_Dialog.SelectMenu.SelectGroupMenu;
import com.rw.mbox.DUX_View_Home_CVT.activitys.DeviceRecyclerActivity;
import com.rw.mbox.DUX_View_Home_CVT.activitys.GroupedManageRecyclerActivity;
import com.rw.mbox.DUX_View_Home_CVT.activitys.SmartDeviceActivity;
import com.rw.mbox.DUX_View_Home_CVT.fragments.RgbFragment;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Group management, the device list with its row actions, and one device's screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {

    @After
    public void stopScan() {
        // BleScanner is a singleton, so a scan started in one test would otherwise stay registered
        // when the next test runs.
        BleScanner.getInstance().stopLeScan();
    }

    @Test
    public void groupManagementListsRenamesAndDeletesGroupsWithTheirDevices() throws Exception {
        // Starting MainActivity prepares the app's group data; the later checks on "010000" depend
        // on that group, since this test inserts only "020000".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DBGroup.insertGroup(group("020000", "Bedroom", 2));
        device("020000", "0A0B0C", 2, "Lamp");
        ((NavigationView) main.findViewById(R.id.navigationView)).getHeaderView(0).findViewById(R.id.item2).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupedManageRecyclerActivity.class.getName(), opened.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(GroupedManageRecyclerActivity.class, opened).setup().get();
        // Two rows: the group that exists after MainActivity starts, and the inserted Bedroom
        // group.
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        View first = row(activity, 0);
        // A tap on the row is expected to make its editView visible, and modifyButton there opens
        // the rename dialog.
        first.performClick();
        idle();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.editView).getVisibility());
        row(activity, 0).findViewById(R.id.modifyButton).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText)).setText("Hall");
        input.findViewById(R.id.confirmButton).performClick();
        idle();
        // The rename is checked both in the database and in the rebound row's title.
        assertEquals("Hall", DBGroup.getGroup("010000").getGroupName());
        assertEquals("Hall", ((TextView) row(activity, 0).findViewById(R.id.titleTextView)).getText().toString());

        row(activity, 1).findViewById(R.id.deleteButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the delete sends command 0x78 with group bytes 02 00 00 at 4 to 6, then
        // removes the group and, as the device count of 0 shows, its device too.
        byte[] clear = BleTestSupport.send(() -> confirm.findViewById(R.id.confirmButton).performClick());
        assertEquals(0x78, clear[0]);
        assertEquals(List.of(2, 0, 0), List.of((int) clear[4], (int) clear[5], (int) clear[6]));
        assertNull(DBGroup.getGroup("020000"));
        assertEquals(0, DBDevice.getAllDevices().size());
        assertEquals(1, rows(activity).getAdapter().getItemCount());
    }

    @Test
    public void deviceListShowsTheGroupsDevicesAndARowSwitchSendsOnItsTypesChannelAndStoresIt() throws Exception {
        // Type 19 rows show the tab_pager_bar_019_sel icon, and their switch packets carry
        // parameter 2 where the type-2 row carries 1.
        GroupModel group = group("010000", "Living", 19);
        DBGroup.insertGroup(group);
        device("010000", "0A0B0C", 19, "Fan");
        device("010000", "0D0E0F", 2, "Strip");
        // A device in another group must not appear, so the title counts two.
        device("020000", "112233", 2, "Elsewhere");
        Activity activity = deviceList(group);

        // The title ends with the device count in full-width parentheses.
        assertTrue(((TextView) activity.findViewById(R.id.titleTextView)).getText().toString().endsWith("（2）"));
        assertEquals("Fan", ((TextView) row(activity, 0).findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(R.drawable.tab_pager_bar_019_sel, shadowOf(((ImageView) row(activity, 0).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());

        // Segment 0 is off: command 0x82 goes to 0A0B0C with 2, and for this type the fan item,
        // not the RGB item, records the change.
        byte[] off = BleTestSupport.send(() -> segment(activity, 0, 0).performClick());
        assertEquals((byte) 0x82, off[0]);
        assertEquals(List.of(0x0A, 0x0B, 0x0C), List.of((int) off[4], (int) off[5], (int) off[6]));
        assertEquals(2, off[7]);
        assertFalse(DBDevice.getDevices("0A0B0C").get(0).getFanItem().getOn());

        Thread.sleep(60); // BLERequest drops a command within 50 ms (wall clock) of the last
        // Segment 1 of the Strip row is on, sent as 0x81 with parameter 1 and stored in its RGB
        // item.
        byte[] on = BleTestSupport.send(() -> segment(activity, 1, 1).performClick());
        assertEquals((byte) 0x81, on[0]);
        assertEquals(1, on[7]);
        assertTrue(DBDevice.getDevices("0D0E0F").get(0).getRgbItem().getOn());
    }

    @Test
    public void aDeviceIsRenamedAndDeletedWithAClearCodeToIt() throws Exception {
        GroupModel group = group("010000", "Living", 2);
        DBGroup.insertGroup(group);
        device("010000", "0A0B0C", 2, "Strip");
        device("010000", "0D0E0F", 2, "Lamp");
        Activity activity = deviceList(group);

        // The rename dialog opens filled with the current name.
        row(activity, 0).findViewById(R.id.modifyButton).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("Strip", ((EditText) input.findViewById(R.id.editText)).getText().toString());
        ((EditText) input.findViewById(R.id.editText)).setText("Desk");
        input.findViewById(R.id.confirmButton).performClick();
        idle();
        assertEquals("Desk", DBDevice.getDevices("0A0B0C").get(0).getDeviceName());
        assertEquals("Desk", ((TextView) row(activity, 0).findViewById(R.id.titleTextView)).getText().toString());

        row(activity, 1).findViewById(R.id.deleteButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A device delete uses 0xF8, which is the group delete's 0x78 with the top bit set,
        // addressed to the device id.
        byte[] clear = BleTestSupport.send(() -> confirm.findViewById(R.id.confirmButton).performClick());
        assertEquals((byte) 0xF8, clear[0]);
        assertEquals(List.of(0x0D, 0x0E, 0x0F), List.of((int) clear[4], (int) clear[5], (int) clear[6]));
        assertTrue(DBDevice.getDevices("0D0E0F").isEmpty());
        // The list drops the row and the title count falls to one.
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        assertTrue(((TextView) activity.findViewById(R.id.titleTextView)).getText().toString().endsWith("（1）"));
    }

    @Test
    public void moveToAnotherGroupSendsTheNewIdAndTheDevicesReplyMovesItElseTheWaitEndsAfter15s() throws Exception {
        BleTestSupport.allowScan();
        // The main group FFFFFF is left out of SelectGroupMenu, so menu row 1 picks Bedroom
        // 020000, as the packet's bytes 7 to 9 confirm.
        DBGroup.insertGroup(group("FFFFFF", "All", 20));
        GroupModel living = group("010000", "Living", 19);
        DBGroup.insertGroup(living);
        DBGroup.insertGroup(group("020000", "Bedroom", 0));
        device("010000", "A1B2C3", 19, "Fan");
        Activity activity = deviceList(living);

        // The move command 0xF2 goes to device A1B2C3 and carries the new group id in bytes 7 to
        // 9.
        byte[] edit = BleTestSupport.send(() -> moveRowTo(activity, 0, 1));
        assertEquals((byte) 0xF2, edit[0]);
        // Java bytes are signed, so 0xA1 reads back as 0xA1 - 256 = -95 once it is widened to int.
        assertEquals(List.of(0xA1 - 256, 0xB2 - 256, 0xC3 - 256), List.of((int) edit[4], (int) edit[5], (int) edit[6]));
        assertEquals(List.of(2, 0, 0), List.of((int) edit[7], (int) edit[8], (int) edit[9]));
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        // With no reply, 16 seconds of looper time pass the 15-second wait: the loading dialog
        // closes, a toast asks to check whether the light is on, and the device stays in 010000.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
        assertEquals("请检查灯是否开启", ShadowToast.getTextOfLatestToast());
        assertEquals("010000", DBDevice.getDevices("A1B2C3").get(0).getGroupId());

        moveRowTo(activity, 0, 1);
        byte[] ids = DeviceUtils.getAndroidIds();
        // The plain reply holds device id A1 B2 C3 at raw[8..10], matching the device being moved,
        // and is delivered while the second wait runs.
        byte[] reply = BleTestSupport.reply(ids[0], ids[1]);
        reply[12] = 2; // now in group bit 2: "020000"
        BleTestSupport.deliver(BleTestSupport.scramble(reply));
        idle();
        assertEquals("020000", DBDevice.getDevices("A1B2C3").get(0).getGroupId());
        // Group types follow the device: the emptied Living group falls to type 0 and Bedroom
        // takes the fan's 19.
        assertEquals(0, DBGroup.getGroup("010000").getDeviceType());
        assertEquals(19, DBGroup.getGroup("020000").getDeviceType());
        // The moved device leaves Living's list, and the success toast is the latest.
        assertEquals(0, rows(activity).getAdapter().getItemCount());
        assertEquals("修改分组成功", ShadowToast.getTextOfLatestToast());
    }

    /** Swipe menu "edit", then the target group's row in SelectGroupMenu (the main group left out), then confirm. */
    private static void moveRowTo(Activity activity, int position, int groupRow) {
        // The row's edit button opens SelectGroupMenu as the newest dialog.
        row(activity, position).findViewById(R.id.editButton).performClick();
        SelectGroupMenu menu = (SelectGroupMenu) ShadowDialog.getLatestDialog();
        ((ListView) menu.findViewById(R.id.listView)).performItemClick(null, groupRow, groupRow);
        menu.findViewById(R.id.confirmButton).performClick();
        // Idling lets the work posted after confirm run, including the send and the loading
        // dialog.
        idle();
    }

    @Test
    public void aRowOpensTheDevicesScreenWhoseSegment0SendsPairModeUnderA15sLoadingDialog() throws Exception {
        GroupModel group = group("010000", "Living", 2);
        DBGroup.insertGroup(group);
        device("010000", "0A0B0C", 2, "Strip");
        Activity list = deviceList(group);
        // A row tap opens SmartDeviceActivity for that device.
        row(list, 0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SmartDeviceActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<SmartDeviceActivity> controller = Robolectric.buildActivity(SmartDeviceActivity.class, opened).setup();
        FragmentActivity activity = controller.get();
        idle();
        // The first fragment that is not hidden is taken as the device's screen; for type 2 it is
        // RgbFragment.
        Fragment shown = activity.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).findFirst().get();
        assertTrue(shown instanceof RgbFragment);
        // On a single device's screen, the segmented view sends pair mode 0xF4 to the device id.
        byte[] pair = BleTestSupport.send(() -> shown.getView().findViewById(R.id.segmentedViewImageView).performClick());
        assertEquals((byte) 0xF4, pair[0]);
        assertEquals(List.of(0x0A, 0x0B, 0x0C), List.of((int) pair[4], (int) pair[5], (int) pair[6]));
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        // The loading dialog lasts 15 seconds: it is still showing at 14 and gone by 16.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertTrue(loading.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(loading.isShowing());

        // Made anew (a rotation): the old device fragment is not restored beside the new one.
        FragmentActivity recreated = controller.recreate().get();
        idle();
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RgbFragment).count());
    }

    @Test
    public void scanAndShareDialogsOpenAgainVisibleAndTheSheetShowsAnIconSetBeforeIt() {
        // A plain Activity hosts the dialogs, since neither needs the app's screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanDialog scan = new ScanDialog(activity);
        scan.show();
        scan.findViewById(R.id.confirmButton).performClick();
        // One second of looper time lets the close finish before the dialog is shown again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(scan.isShowing());
        scan.show();
        assertShownVisible(scan);

        BottomDialog sheet = new BottomDialog(activity);
        Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        sheet.setIcon(icon);
        sheet.show();
        // The icon set before show() must be the very bitmap in the sheet's image view.
        assertSame(icon, ((BitmapDrawable) ((ImageView) sheet.findViewById(R.id.imageView)).getDrawable()).getBitmap());
        sheet.findViewById(R.id.cancelButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(sheet.isShowing());
        sheet.show();
        assertShownVisible(sheet);
    }

    private static void assertShownVisible(Dialog dialog) {
        idle();
        assertTrue(dialog.isShowing());
        // Showing again must leave the content visible and the window at full alpha, not in the
        // state the close left it in.
        assertEquals(View.VISIBLE, dialog.getWindow().getDecorView().findViewById(android.R.id.content).getVisibility());
        assertEquals(1f, dialog.getWindow().getAttributes().alpha, 0);
    }

    private static Activity deviceList(GroupModel group) {
        // The activity reads its group from the "GroupModel" extra.
        Intent intent = new Intent().putExtra("GroupModel", group);
        Activity activity = Robolectric.buildActivity(DeviceRecyclerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the main looper 100 ms, so posted and briefly delayed work such as layout and
        // dialog actions runs.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static View row(Activity activity, int position) {
        // Idles first so the RecyclerView has laid out and bound the row; an unbound position
        // would return null and fail here.
        idle();
        return rows(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Index 0 of a row's SegmentedButton is off, index 1 on. */
    private static View segment(Activity activity, int position, int index) {
        // The SegmentedButton's children are its segments in order.
        return ((android.view.ViewGroup) row(activity, position).findViewById(R.id.segmentedButton)).getChildAt(index);
    }

    private static GroupModel group(String id, String name, int type) {
        GroupModel group = new GroupModel();
        // Each record carries this phone's Android id as its UUID string, as the app's own records
        // do.
        group.setUUIDString(DeviceUtils.getAndroidId());
        group.setGroupId(id);
        group.setGroupName(name);
        group.setDeviceType(type);
        return group;
    }

    private static void device(String groupId, String deviceId, int type, String name) {
        DeviceModel device = new DeviceModel();
        device.setUUIDString(DeviceUtils.getAndroidId());
        device.setGroupId(groupId);
        device.setDeviceId(deviceId);
        device.setDeviceType(type);
        device.setDeviceName(name);
        // The RGB item starts off, so the switch tests change it from a known state.
        device.getRgbItem().setOn(false);
        DBDevice.insertDevice(device);
    }
}
