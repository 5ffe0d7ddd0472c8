/*
 * Tests each device-type control screen end to end: a group or device is stored, the screen is
 * reached through MainActivity's home tab or SmartDeviceActivity, and touch events are dispatched
 * to its real views. Each gesture helper returns the packet the advertiser received. assertPacket
 * checks the command, target and parameter bytes, and stored() rereads the group with the session
 * cache cleared. Every send first sleeps 130 ms of real time so BLERequest does not drop it.
 * Single-device screens address the device id and add 0x80 to the command, as 0x01 becoming 0x81
 * and 0x6B becoming 0xEB show.
 */
package com.rw.mbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_Core.db.DaoManager;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_View_Home_CVT.activitys.SmartDeviceActivity;
import com.rw.mbox.DUX_View_Home_CVT.fragments.AuraFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.ColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.FanColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.RgbColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.RgbFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.SmartCarLockFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.SmartCurtainFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.SmartOutletFragment;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.selteren.radiowayble.BleAdvertiser;
import com.weigan.loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The device control screens as HomeFragment (a stored group, selected) or SmartDeviceActivity (a
 * DeviceModel extra) show them: real views clicked and dragged, the packet the advertiser got and
 * what the database holds. Native graphics, so views have real pivots and bitmaps real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceScreensTest {
    /**
     * The group and device ids every test stores and addresses; assertPacket parses them as hex
     * into the three target bytes.
     */
    static final String GROUP = "010000";
    static final String DEVICE = "A1B2C3";

    @Test
    public void colorTempLight() throws Exception {
        // Type 1 is shown by ColorTempFragment.
        storeGroup(GROUP, 1);
        ColorTempFragment screen = home(ColorTempFragment.class);

        // The first switch tap turns the light on, sent as 0x01 to the group with parameter 0.
        assertPacket(send(() -> view(screen, R.id.colorTempRoundSwitch).performClick()), 0x01, GROUP, 0);
        assertTrue(stored().getColorTempItem().getOn());
        // A point up and to the right of the wheel's centre gives colour temperature 66, sent as
        // 0x0C and stored.
        assertPacket(turn(view(screen, R.id.colorTempCircularSeekBar), -45), 0x0C, GROUP, 66);
        assertEquals(66, (int) stored().getColorTempItem().getColorTemp());
        assertPacket(slide(view(screen, R.id.brightnessSeekBar), 37), 0x0B, GROUP, 37);
        assertEquals(37, stored().getColorTempItem().getBrightness(), 0);

        // Mode items 0 to 3 send these commands in order, and the last index chosen, 3, is stored.
        int[] modes = {0x08, 0x07, 0x09, 0x0A};
        for (int i = 0; i < 4; i++) assertPacket(item(screen, R.id.colorTempMoreModeView, i), modes[i], GROUP, 0);
        assertEquals(3, stored().getColorTempItem().getModeIndex());
        // Choosing a mode sets brightness to 30, both in storage and on the seek bar.
        assertEquals(30, stored().getColorTempItem().getBrightness(), 0);
        assertEquals(30, ((SeekBar) view(screen, R.id.brightnessSeekBar)).getProgress());

        // Timer item 4 at 2 h 30 min sends 0x0E with hour and minute in bytes 7 and 8, 0 in byte 9
        // and 1 in byte 12, and stores 150 min, which is 9,000,000 ms.
        assertPacket(timer(screen, R.id.colorTempMoreModeView, 4, 2, 30), 0x0E, GROUP, 2, 30, 0, 1, 0);
        assertEquals((2 * 60 + 30) * 60_000L, stored().getTimeInterval());
    }

    @Test
    public void rgbLight() throws Exception {
        storeGroup(GROUP, 2);
        RgbFragment screen = home(RgbFragment.class);

        assertPacket(send(() -> view(screen, R.id.rgbRoundSwitch).performClick()), 0x01, GROUP, 1);
        // Left of the centre is hue 180, cyan.
        assertPacket(turn(view(screen, R.id.rgbCircularSeekBar), 180), 0x48, GROUP, 0x00, 0xFF, 0xFF);
        // The stored colour is ARGB with full alpha, so 0xFF00FFFF is opaque cyan.
        assertEquals(0xFF00FFFF, stored().getRgbItem().getRgb());
        assertPacket(slide(view(screen, R.id.brightnessSeekBar), 64), 0x47, GROUP, 64);
        assertEquals(64, stored().getRgbItem().getBrightness(), 0);

        // Items 1 to 4 are the effects; item 0 is the microphone.
        int[] effects = {0x3F, 0x3D, 0x3B, 0x43};
        for (int i = 1; i <= 4; i++) assertPacket(item(screen, R.id.rgbMoreModeView, i), effects[i - 1], GROUP, 0);
        assertEquals(4, stored().getRgbItem().getModeIndex());
        // Item 0 switches voice on, sending 0x4A with 1.
        assertPacket(item(screen, R.id.rgbMoreModeView, 0), 0x4A, GROUP, 1);
        assertTrue(stored().getRgbItem().getVoiceOn());
        assertPacket(timer(screen, R.id.rgbMoreModeView, 5, 1, 15), 0x0E, GROUP, 1, 15, 0, 1, 0);
        // 1 h 15 min is 75 minutes, stored in milliseconds.
        assertEquals(75 * 60_000L, stored().getTimeInterval());
    }

    @Test
    public void rgbColorTempLight() throws Exception {
        // Type 4 shows the colour-temperature and RGB channels on one screen.
        storeGroup(GROUP, 4);
        RgbColorTempFragment screen = home(RgbColorTempFragment.class);

        assertPacket(send(() -> view(screen, R.id.rgbColorTempRoundSwitch).performClick()), 0x01, GROUP, 1);
        // The upper half of the polygon switch sends 0x01 with parameter 0, where the round switch
        // sent 1.
        assertPacket(flip(view(screen, R.id.rgbColortempPolygonSwitch), true), 0x01, GROUP, 0);
        View wheel = view(screen, R.id.rgbColorTempCircularSeekBar);
        assertPacket(turn(wheel, -45), 0x0C, GROUP, 66);
        assertEquals(66, (int) stored().getColorTempItem().getColorTemp());
        // Inside the arc the same view picks a colour: left of the centre, at the rim, is cyan.
        assertPacket(drag(wheel, wheel.getPivotX() * 0.35f, wheel.getPivotY()), 0x48, GROUP, 0x00, 0xFF, 0xFF);
        assertEquals(0xFF00FFFF, stored().getRgbItem().getRgb());
        assertPacket(slide(view(screen, R.id.rgbBrightnessSeekBar), 64), 0x47, GROUP, 64);
        assertPacket(slide(view(screen, R.id.brightnessSeekBar), 37), 0x0B, GROUP, 37);
        // The two brightnesses are stored apart: 64 on the RGB item and 37 on the
        // colour-temperature item.
        assertEquals(64, stored().getRgbItem().getBrightness(), 0);
        assertEquals(37, stored().getColorTempItem().getBrightness(), 0);

        int[] modes = {0x08, 0x07, 0x09, 0x0A, 0x3F, 0x3D, 0x3B, 0x43};
        // Items 1 to 8 run the four light modes and then the four RGB effects; index 8 is stored
        // and brightness goes to 30.
        for (int i = 1; i <= 8; i++) assertPacket(item(screen, R.id.rgbColorTempMoreModeView, i), modes[i - 1], GROUP, 0);
        assertEquals(8, stored().getColorTempItem().getModeIndex());
        assertEquals(30, stored().getColorTempItem().getBrightness(), 0);
        assertPacket(item(screen, R.id.rgbColorTempMoreModeView, 0), 0x4A, GROUP, 1);
        assertTrue(stored().getRgbItem().getVoiceOn());
        // Three hours are sent as hour 3 and minute 0 and stored as 180 minutes.
        assertPacket(timer(screen, R.id.rgbColorTempMoreModeView, 9, 3, 0), 0x0E, GROUP, 3, 0, 0, 1, 0);
        assertEquals(180 * 60_000L, stored().getTimeInterval());
    }

    @Test
    public void smartOutlet() throws Exception {
        // Type 7 is the outlet screen.
        storeGroup(GROUP, 7);
        SmartOutletFragment screen = home(SmartOutletFragment.class);

        // Pressing the lower half turns the outlet off: 0x02 with 4 is sent, the stored item is
        // off, and the text becomes the power-off string.
        assertPacket(flip(view(screen, R.id.smartOutletPolygonSwitch), false), 0x02, GROUP, 4);
        assertFalse(stored().getColorTempItem().getOn());
        assertEquals(screen.getString(R.string.home_outlet_power_off), ((TextView) view(screen, R.id.outletTextView)).getText());
        int[][] countdowns = {{0, 15}, {0, 30}, {2, 0}, {4, 0}};
        // Each countdown row is an int[] passed as the whole varargs array, so it fills params 0
        // and 1 with hours then minutes, for example 0 and 15.
        for (int i = 0; i < 4; i++) assertPacket(item(screen, R.id.smartOutletMoreModeView, i), 0x0E, GROUP, countdowns[i]);
        assertEquals(3, stored().getColorTempItem().getModeIndex());
        assertPacket(item(screen, R.id.smartOutletMoreModeView, 4), 0x6D, GROUP, 1);
        // Item 4 sends 0x6D with 1, and bit 0 of the stored index records it.
        assertEquals(1, stored().getColorTempItem().getIndex() & 0x01);
    }

    @Test
    public void fanLight() throws Exception {
        storeGroup(GROUP, 19);
        FanColorTempFragment screen = home(FanColorTempFragment.class);

        // For type 19 the switch parameter is 2.
        assertPacket(send(() -> view(screen, R.id.fanRoundSwitch).performClick()), 0x01, GROUP, 2);
        assertTrue(stored().getFanItem().getOn());
        assertPacket(flip(view(screen, R.id.fanPolygonSwitch), true), 0x01, GROUP, 0);
        assertPacket(turn(view(screen, R.id.colorTempCircularSeekBar), -45), 0x0C, GROUP, 66);
        // The speed bar sends 0x62 with 0 and then the speed 40.
        assertPacket(slide(view(screen, R.id.speedSeekBar), 40), 0x62, GROUP, 0, 40);
        assertPacket(slide(view(screen, R.id.brightnessSeekBar), 37), 0x0B, GROUP, 37);
        assertEquals(40, stored().getFanItem().getSpeed(), 0);
        assertEquals(66, (int) stored().getColorTempItem().getColorTemp());

        int[] lightModes = {0x08, 0x07, 0x09, 0x0A};
        for (int i = 0; i < 4; i++) assertPacket(item(screen, R.id.fanMoreModeView, i), lightModes[i], GROUP, 0);
        // Night light's preset is stored with the mode.
        assertEquals(50, stored().getColorTempItem().getColorTemp(), 0);
        assertEquals(30, stored().getColorTempItem().getBrightness(), 0);
        // Items 4 to 6 are fan controls: 0x62 with 1, then 0x61 with 2 and either 0 or 1; index 6
        // is the last mode stored.
        assertPacket(item(screen, R.id.fanMoreModeView, 4), 0x62, GROUP, 1);
        assertPacket(item(screen, R.id.fanMoreModeView, 5), 0x61, GROUP, 2, 0);
        assertPacket(item(screen, R.id.fanMoreModeView, 6), 0x61, GROUP, 2, 1);
        assertEquals(6, stored().getColorTempItem().getModeIndex());
        // The fan timer uses its own command 0x63 with hour and minute, not 0x0E.
        assertPacket(timer(screen, R.id.fanMoreModeView, 7, 0, 45), 0x63, GROUP, 0, 45);
        assertEquals(45 * 60_000L, stored().getTimeInterval());

        // The buzzer is stored on, shown on, and the tap turns it off.
        assertPacket(send(() -> view(screen, R.id.segmentedButton).performClick()), 0x61, GROUP, 1, 0);
        assertFalse(stored().getFanItem().getBuzzer());
    }

    @Test
    public void smartCurtain() throws Exception {
        storeGroup(GROUP, 22);
        SmartCurtainFragment screen = home(SmartCurtainFragment.class);

        // The curtain items send 0x02 with 3, 0x67 with 0 and 1, and 0x01 with 3; the last index,
        // 2, is stored.
        assertPacket(item(screen, R.id.smartCurtainMoreModeView, 0), 0x02, GROUP, 3);
        assertPacket(item(screen, R.id.smartCurtainMoreModeView, 1), 0x67, GROUP, 0, 1);
        assertPacket(item(screen, R.id.smartCurtainMoreModeView, 2), 0x01, GROUP, 3);
        assertEquals(2, stored().getColorTempItem().getModeIndex());
        // The percentage bar also uses 0x67, with the percentage as the only parameter, and stores
        // it as var.
        assertPacket(slide(view(screen, R.id.percentageSeekBar), 70), 0x67, GROUP, 70);
        assertEquals(70, stored().getColorTempItem().getVar(), 0);
    }

    /** A screen where the colour wheel is laid out larger than its 300 px image. */
    @Test
    @Config(qualifiers = "w800dp-h2000dp")
    public void auraLight() throws Exception {
        // The microphone is stored on before the screen is built, so the screen has to read that
        // state from storage.
        GroupModel group = storeGroup(GROUP, 23);
        group.getRgbItem().setVoiceOn(true);
        // updateRgbItem writes the changed RGB item to the stored group.
        DBGroup.updateRgbItem(group);
        AuraFragment screen = home(AuraFragment.class);

        assertPacket(send(() -> view(screen, R.id.auraRoundSwitch).performClick()), 0x01, GROUP, 0);
        assertPacket(flip(view(screen, R.id.auraPolygonSwitch), true), 0x01, GROUP, 1);
        // Colour channel: the picker samples its wheel image; brightness goes to the RGB item.
        View picker = view(screen, R.id.circularColorPicker);
        // The point lies right of the centre at 1.5 times the pivot x; the colour there depends on
        // the wheel image's pixel, so the packet is checked against the stored colour's red, green
        // and blue.
        byte[] colour = drag(picker, picker.getPivotX() * 1.5f, picker.getPivotY());
        int rgb = stored().getRgbItem().getRgb();
        // A non-transparent result shows the sample hit the wheel image even though the view is
        // laid out larger than the image.
        assertNotEquals(Color.TRANSPARENT, rgb);
        assertPacket(colour, 0x48, GROUP, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        assertPacket(slide(view(screen, R.id.brightnessSeekBar), 64), 0x47, GROUP, 64);
        assertEquals(64, stored().getRgbItem().getBrightness(), 0);

        // White channel, chosen and stored: the arc and the same bar now drive colour temperature.
        view(screen, R.id.auraSegmented).findViewWithTag("1").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, stored().getSegmentedIndex());
        assertPacket(turn(view(screen, R.id.auraColorTempCircularSeekBar), -45), 0x0C, GROUP, 66);
        assertPacket(slide(view(screen, R.id.brightnessSeekBar), 37), 0x0B, GROUP, 37);
        assertEquals(37, stored().getColorTempItem().getBrightness(), 0);
        // The RGB brightness keeps its 64 while the white channel's bar changes the
        // colour-temperature item.
        assertEquals(64, stored().getRgbItem().getBrightness(), 0);
        // Speed goes out as 0x45 and is stored on the RGB item.
        assertPacket(slide(view(screen, R.id.speedSeekBar), 55), 0x45, GROUP, 55);
        assertEquals(55, stored().getRgbItem().getSpeed(), 0);

        // Effects go through setAuraMode's index map.
        int[][] effects = {{1, 4}, {2, 1}, {8, 5}, {10, 16}, {17, 23}};
        for (int[] e : effects) assertPacket(item(screen, R.id.auraMoreModeView, e[0]), 0x4E, GROUP, e[1]);
        assertEquals(17, stored().getColorTempItem().getModeIndex());
        ImageButton microphone = view(screen, R.id.auraMoreModeView).findViewWithTag(0);
        // The microphone icon is in its selected state, showing the stored on value.
        assertEquals(R.drawable.aura_more_mode_000_sel, shadowOf(microphone.getDrawable()).getCreatedFromResId());
        // The microphone was stored on and is shown on, so the tap turns it off.
        assertPacket(item(screen, R.id.auraMoreModeView, 0), 0x4A, GROUP, 0);
        assertFalse(stored().getRgbItem().getVoiceOn());
        // 5 h 5 min is 305 minutes.
        assertPacket(timer(screen, R.id.auraMoreModeView, 18, 5, 5), 0x0E, GROUP, 5, 5, 0, 1, 0);
        assertEquals(305 * 60_000L, stored().getTimeInterval());
    }

    @Test
    public void carLockRepeatsWhileHeldUntilReleaseOrEightSeconds() throws Exception {
        storeGroup(GROUP, 24);
        SmartCarLockFragment screen = home(SmartCarLockFragment.class);
        View button = view(screen, R.id.button1);

        // Pressing sends 0x6B with 2 to the group.
        assertPacket(send(() -> touch(button, MotionEvent.ACTION_DOWN, 1, 1)), 0x6B, GROUP, 0x02);
        // Called without the 130 ms sleep, the empty action returns the next advertisement, which
        // must repeat the same command while the button stays down.
        assertPacket(BleTestSupport.send(() -> { }), 0x6B, GROUP, 0x02);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        // After release, no new advertisement appears.
        assertNothingMoreSent();

        assertPacket(send(() -> touch(button, MotionEvent.ACTION_DOWN, 1, 1)), 0x6B, GROUP, 0x02);
        // Held without release, eight seconds of looper time end the repeats.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
        assertNothingMoreSent();
    }

    @Test
    public void carLockGivenOnlyADeviceSendsToThatDevice() throws Exception {
        // Built outside SmartDeviceActivity and given only a DeviceModel, so the fragment has to
        // address the device.
        SmartCarLockFragment screen = new SmartCarLockFragment();
        screen.setItem(storeDevice(24));
        // commitNow adds the fragment at once, so its view exists for the touch.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, screen).commitNow();
        View button = view(screen, R.id.button4);

        // Button 4 sends 0xEB, the group command 0x6B plus 0x80, to A1B2C3 with parameter 5.
        assertPacket(send(() -> touch(button, MotionEvent.ACTION_DOWN, 1, 1)), 0xEB, DEVICE, 0x05);
        // Released so the repeats stop.
        touch(button, MotionEvent.ACTION_UP, 1, 1);
    }

    @Test
    public void singleDeviceSetsTheLrBitAndStoresOnTheDeviceWhichShowsItAgain() throws Exception {
        // Only a device is stored; the screen comes from SmartDeviceActivity.
        storeDevice(19);
        FanColorTempFragment screen = smartDevice(FanColorTempFragment.class);

        assertPacket(send(() -> view(screen, R.id.fanRoundSwitch).performClick()), 0x81, DEVICE, 2);
        assertPacket(slide(view(screen, R.id.speedSeekBar), 40), 0xE2, DEVICE, 0, 40);
        // The buzzer tap sends 0xE1 with 1 and 0, the device form of the group's 0x61.
        assertPacket(send(() -> view(screen, R.id.segmentedButton).performClick()), 0xE1, DEVICE, 1, 0);

        // A second screen built from the reread device shows the buzzer off and speed 40, and its
        // switch still sends 0x81 with 2.
        FanColorTempFragment again = smartDevice(FanColorTempFragment.class);
        assertFalse(view(again, R.id.segmentedButton).isSelected());
        assertEquals(40, ((SeekBar) view(again, R.id.speedSeekBar)).getProgress());
        assertPacket(send(() -> view(again, R.id.fanRoundSwitch).performClick()), 0x81, DEVICE, 2);
    }

    // ---- set-up ----

    static DeviceModel storeDevice(int type) {
        DeviceModel device = new DeviceModel();
        device.setUUIDString(DeviceUtils.getAndroidId());
        device.setGroupId(GROUP);
        device.setDeviceId(DEVICE);
        device.setDeviceType(type);
        DBDevice.insertDevice(device);
        return device;
    }

    /** A group of this type after the main group, as the tab bar keeps them; the first is selected. */
    static GroupModel storeGroup(String groupId, int type) {
        // The main group is inserted only when missing, so a second storeGroup call in one test
        // adds no second FFFFFF.
        if (!DBGroup.queryExistsGroupId("FFFFFF")) {
            GroupModel main = new GroupModel();
            main.setUUIDString(DeviceUtils.getAndroidId());
            main.setGroupId("FFFFFF");
            main.setGroupedType(1);
            main.setDeviceType(20);
            DBGroup.insertGroup(main);
        }
        GroupModel group = new GroupModel();
        group.setUUIDString(DeviceUtils.getAndroidId());
        group.setGroupId(groupId);
        // The group keeps DEVICE as its device id.
        group.setDeviceId(DEVICE);
        group.setDeviceType(type);
        DBGroup.insertGroup(group);
        return group;
    }

    /** MainActivity started; HomeFragment selects the stored group and shows its screen. */
    static <T extends Fragment> T home(Class<T> type) {
        return shown(Robolectric.buildActivity(MainActivity.class).setup().get(), type);
    }

    /** SmartDeviceActivity started as the device list starts it, with the stored device. */
    static <T extends Fragment> T smartDevice(Class<T> type) {
        // Clearing the session makes getDevices return the row as stored, including what an
        // earlier screen saved.
        DaoManager.getInstance().getDaoSession().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartDeviceActivity.class)
                .putExtra("DeviceModel", DBDevice.getDevices(DEVICE).get(0));
        return shown(Robolectric.buildActivity(SmartDeviceActivity.class, intent).setup().get(), type);
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Runs pending fragment transactions and posted work before the fragments are looked up.
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments of other types can sit hidden in the same manager, so only a visible
            // instance of the type counts.
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static GroupModel stored() {
        return stored(GROUP);
    }

    /** Read afresh, so the screen's own model is not what is checked. */
    static GroupModel stored(String groupId) {
        // Clearing the session cache makes getGroup read the row instead of returning the instance
        // the screen changes.
        DaoManager.getInstance().getDaoSession().clear();
        return DBGroup.getGroup(groupId);
    }

    // ---- gestures; each returns the packet the last step sent ----

    static View view(Fragment screen, int id) {
        return screen.requireView().findViewById(id);
    }

    /** Waits out BLERequest's throttle (real time), then runs the action and returns its packet. */
    static byte[] send(Runnable action) throws InterruptedException {
        // A real sleep, because the throttle uses wall-clock time, which idling the looper does
        // not move; 130 ms leaves a clear margin.
        Thread.sleep(130);
        return BleTestSupport.send(action);
    }

    static void touch(View v, int action, float x, float y) {
        // Down time is 0 and event time is now, with meta state 0; the views use only the action
        // and x, y.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to MotionEvent's pool after dispatch.
        e.recycle();
    }

    /** Down at fromX, move to (x, y), release there; the move and the release send the same value. */
    private static byte[] drag(View v, float fromX, float x, float y) throws InterruptedException {
        // The down and the move form one action for send, which returns once an advertisement
        // differs from the previous one.
        byte[] moving = send(() -> {
            touch(v, MotionEvent.ACTION_DOWN, fromX, y);
            touch(v, MotionEvent.ACTION_MOVE, x, y);
        });
        byte[] released = send(() -> touch(v, MotionEvent.ACTION_UP, x, y));
        // The sequence and random bytes differ between the two packets, so only the payloads are
        // compared.
        assertArrayEquals(payload(moving), payload(released));
        return released;
    }

    private static byte[] drag(View v, float x, float y) throws InterruptedException {
        // Down and up at the same point: the control is pressed where the value is read.
        return drag(v, x, x, y);
    }

    /** Drags a round control to the point at this angle (degrees, clockwise from 3 o'clock). */
    private static byte[] turn(View v, double degrees) throws InterruptedException {
        double a = Math.toRadians(degrees);
        // A radius of 0.85 of the half width keeps the point inside the view; angles run clockwise
        // because screen y grows downward, so -45 is up and to the right.
        float r = v.getPivotX() * 0.85f;
        // Example: with pivot (300, 300), r = 255 and -45 degrees give about (480.3, 119.7).
        return drag(v, v.getPivotX() + (float) (r * Math.cos(a)), v.getPivotY() + (float) (r * Math.sin(a)));
    }

    /** Drags a seek bar from its left end to this progress. */
    private static byte[] slide(View v, int progress) throws InterruptedException {
        SeekBar bar = (SeekBar) v;
        // Only the track between the paddings maps to progress.
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Starts at x 0 and releases at paddingLeft + track * progress / max; with padding 20,
        // track 500 and max 100, progress 37 lands at x 205.
        return drag(bar, 0, bar.getPaddingLeft() + track * progress / bar.getMax(), bar.getHeight() / 2f);
    }

    /** Presses a PolygonSwitch in its upper (on) or lower (off) half. */
    private static byte[] flip(View v, boolean on) throws InterruptedException {
        // A quarter or three quarters of the height keeps the press well inside one half.
        float y = on ? v.getHeight() * 0.25f : v.getHeight() * 0.75f;
        return send(() -> {
            // A down and an up at the same point, with no move, make a press.
            touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y);
            touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, y);
        });
    }

    static byte[] item(Fragment screen, int moreModeView, int index) throws InterruptedException {
        // The mode items are tagged with their Integer index, so the int is boxed and matched with
        // equals.
        return send(() -> view(screen, moreModeView).findViewWithTag(index).performClick());
    }

    /** Taps the timer item, picks hour and minute in the TimeDialog, confirms. */
    private static byte[] timer(Fragment screen, int moreModeView, int index, int hour, int minute) throws InterruptedException {
        return send(() -> {
            view(screen, moreModeView).findViewWithTag(index).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((LoopView) dialog.findViewById(R.id.hourLoopView)).setInitPosition(hour);
            ((LoopView) dialog.findViewById(R.id.minuteLoopView)).setInitPosition(minute);
            dialog.findViewById(R.id.confirmButton).performClick();
        });
    }

    // ---- packets ----

    /** Command byte, target id, then param[0..4] (packet bytes 7-9, 12-13); missing params are 0. */
    static void assertPacket(byte[] packet, int command, String target, int... params) {
        assertEquals("command", (byte) command, packet[0]);
        // Parses the hex id: "A1B2C3" gives 0xA1B2C3, whose shifts give A1, B2 and C3 for packet
        // bytes 4 to 6.
        int id = Integer.parseInt(target, 16);
        assertArrayEquals("target", new byte[]{(byte) (id >> 16), (byte) (id >> 8), (byte) id}, Arrays.copyOfRange(packet, 4, 7));
        // copyOf pads missing params with zeros and cuts any beyond five.
        int[] p = Arrays.copyOf(params, 5);
        assertArrayEquals("params", new byte[]{(byte) p[0], (byte) p[1], (byte) p[2], (byte) p[3], (byte) p[4]},
                new byte[]{packet[7], packet[8], packet[9], packet[12], packet[13]});
    }

    /** The packet without its sequence number and random byte. */
    private static byte[] payload(byte[] packet) {
        byte[] p = packet.clone();
        // Zeroing bytes 1 and 10 lets two sends of the same value compare equal.
        p[1] = 0;
        p[10] = 0;
        return p;
    }

    private static void assertNothingMoreSent() throws InterruptedException {
        ShadowBluetoothLeAdvertiser advertiser = shadowOf(BleAdvertiser.getInstance().getBluetoothLeAdvertiser());
        // The first sleep and idle let a send already under way land before the last packet is
        // taken.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        Object last = advertiser.getLastAdvertisingData();
        Thread.sleep(400);
        ShadowLooper.idleMainLooper();
        // Any new advertisement would be a different AdvertiseData object, so sameness across 400
        // ms means nothing was sent.
        assertSame(last, advertiser.getLastAdvertisingData());
    }
}
