/*
 * Tests MoxFragment reached two ways: as a tab of HomeFragment for stored groups of types 21 and
 * 25, and as a single stored device through smartDevice. Setup, packet capture (send) and packet
 * checks (assertPacket) come from DeviceScreensTest's static helpers. A device reply injected
 * through BleTestSupport updates the stored MoxItem, and later assertions read it back through
 * stored(GROUP), not the screen. stopPolling removes BLERequest's query after each test so the
 * status poll does not go on into the next one.
 */
package com.rw.mbox;

import static com.rw.mbox.DeviceScreensTest.DEVICE;
import static com.rw.mbox.DeviceScreensTest.GROUP;
import static com.rw.mbox.DeviceScreensTest.assertPacket;
import static com.rw.mbox.DeviceScreensTest.home;
import static com.rw.mbox.DeviceScreensTest.item;
import static com.rw.mbox.DeviceScreensTest.send;
import static com.rw.mbox.DeviceScreensTest.smartDevice;
import static com.rw.mbox.DeviceScreensTest.storeDevice;
import static com.rw.mbox.DeviceScreensTest.storeGroup;
import static com.rw.mbox.DeviceScreensTest.stored;
import static com.rw.mbox.DeviceScreensTest.touch;
import static com.rw.mbox.DeviceScreensTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_View_Home_CVT.fragments.MoxFragment;
import com.rw.mbox.DUX_View_Home_CVT.models.MoxItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The moxibustion screen (types 21 and 25) from HomeFragment, with its live status. A class of its
 * own: the app skips its status poll for 15 s (real time) after any other command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoxScreenTest {

    @After
    public void stopPolling() {
        // BLERequest is a shared instance, so a query left in place would keep polling after the
        // test.
        BLERequest.getInstance().removeQuery();
    }

    @Test
    public void moxibustionShowsTheLiveStatusAndSendsSwitchesTimeAndLevels() throws Exception {
        // Scanning has to be allowed before the screen opens because the status poll listens for
        // the reply with a scan.
        BleTestSupport.allowScan();
        // GROUP becomes tab 0 and "020000" tab 1, which is how the test later switches between
        // type 21 and type 25.
        storeGroup(GROUP, 21);
        storeGroup("020000", 25);
        MoxFragment screen = home(MoxFragment.class);

        // Selecting the group polls at once; the device answers with the poll's sequence number.
        RecyclerView tabs = screen.requireActivity().findViewById(R.id.tabPagerBar).findViewById(R.id.recyclerView);
        // send runs the click and returns the bytes sent while it ran, here the status poll the
        // tab selection triggers.
        byte[] query = send(tabs.findViewHolderForAdapterPosition(0).itemView::performClick);
        assertPacket(query, 0xFA, DEVICE);
        // The phone's ids are copied into the reply so that it is addressed to this phone.
        byte[] id = DeviceUtils.getAndroidIds();
        // real-time 123 °C / 12 min, set 130 °C / 20 min, level 4 (index 3) with battery 5, all switches on
        answer(new byte[]{0x11, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x7A, query[1],
                id[0], id[1], (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, 123, 12, (byte) 130, 20, 0x45, 0x07, 0x00});
        // The stored MoxItem shows what the app parsed from the reply, apart from what the screen
        // displays.
        MoxItem mox = stored(GROUP).getMoxItem();
        assertEquals(130, mox.getTemp(), 0);
        assertEquals(20, mox.getTime(), 0);
        assertEquals(123, mox.getRealtimeTemp(), 0);
        assertEquals(12, mox.getRealtimeTime(), 0);
        assertEquals(5, mox.getBatteryLevel(), 0);
        assertEquals(3, mox.getModeIndex());
        assertEquals(7, mox.getStatus());
        assertEquals("123 °C", ((TextView) view(screen, R.id.temperatureTextView)).getText().toString());
        assertEquals("12 分钟", ((TextView) view(screen, R.id.timeTextView)).getText().toString());
        // lockButton is selected because the reported status has all switches on.
        assertTrue(view(screen, R.id.lockButton).isSelected());

        // Each switch clears its own status bit; the reported set temperature stays stored.
        assertPacket(send(() -> view(screen, R.id.lightButton).performClick()), 0xE4, DEVICE, 0x02, 0);
        assertEquals(5, stored(GROUP).getMoxItem().getStatus());
        assertEquals(130, stored(GROUP).getMoxItem().getTemp(), 0);
        // Clearing 0x01 takes 5 to 4, and clearing 0x04 below takes 4 to 0, the status asserted
        // after the lock click.
        assertPacket(send(() -> view(screen, R.id.moxRoundSwitch).performClick()), 0xE4, DEVICE, 0x01, 0);
        assertPacket(send(() -> view(screen, R.id.lockButton).performClick()), 0xE4, DEVICE, 0x04, 0);
        assertEquals(0, stored(GROUP).getMoxItem().getStatus());

        View plus = view(screen, R.id.stepperImageView1);
        // One press of the plus stepper raises the stored time of 20 to 25 and sends the new
        // value.
        assertPacket(send(() -> {
            touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
            touch(plus, MotionEvent.ACTION_UP, 1, 1);
        }), 0xE5, DEVICE, 0x01, 25);
        assertEquals(25, stored(GROUP).getMoxItem().getTime(), 0);

        // The fifth level is 170 °C on type 21 ...
        assertPacket(item(screen, R.id.moxMoreModeView, 4), 0xE5, DEVICE, 0x00, 170);
        assertEquals(170, stored(GROUP).getMoxItem().getTemp(), 0);
        assertEquals(4, stored(GROUP).getMoxItem().getModeIndex());
        assertEquals("170 °C", ((TextView) view(screen, R.id.temperatureTextView)).getText().toString());

        // ... and 140 °C on type 25, the next tab.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The same level index on the type 25 tab sends a different temperature, so the level
        // table depends on the device type.
        assertPacket(item(screen, R.id.moxMoreModeView, 4), 0xE5, DEVICE, 0x00, 140);
        assertEquals(140, stored("020000").getMoxItem().getTemp(), 0);
        // No reply has been given for the second group, so its lock shows as off.
        assertFalse(view(screen, R.id.lockButton).isSelected());
    }

    @Test
    public void aSingleMoxibustionDeviceSendsSwitchesTimeAndLevels() throws Exception {
        // With no status reply, each switch click below sends 1, and the stepper sends 10.
        storeDevice(21);
        MoxFragment screen = smartDevice(MoxFragment.class);

        assertPacket(send(() -> view(screen, R.id.moxRoundSwitch).performClick()), 0xE4, DEVICE, 0x01, 1);
        assertPacket(send(() -> view(screen, R.id.lockButton).performClick()), 0xE4, DEVICE, 0x04, 1);
        assertPacket(send(() -> view(screen, R.id.lightButton).performClick()), 0xE4, DEVICE, 0x02, 1);
        View plus = view(screen, R.id.stepperImageView1);
        assertPacket(send(() -> {
            touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
            touch(plus, MotionEvent.ACTION_UP, 1, 1);
        }), 0xE5, DEVICE, 0x01, 10);
        assertPacket(item(screen, R.id.moxMoreModeView, 4), 0xE5, DEVICE, 0x00, 170);
        assertEquals("170 °C", ((TextView) view(screen, R.id.temperatureTextView)).getText().toString());
    }

    /**
     * Hands the app the device's reply until it is taken: RxAndroidBle registers the poll's scan
     * from a background thread, so the first delivery can reach only the scan it replaced.
     */
    private static void answer(byte[] reply) throws InterruptedException {
        for (int i = 0; i < 50 && stored(GROUP).getMoxItem().getStatus() != reply[16]; i++) {
            BleTestSupport.deliver(BleTestSupport.scramble(reply));
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
