/*
 * Tests the QR paths of MainActivity by opening ScanCaptureActivity from the scan button and
 * feeding it text through onScanResultCallback, as its camera analyzer would. answer() then
 * replays the scanner's result code and intent into MainActivity. The main and scanRequest fields
 * carry the activity and the request intent from main() and scan() to answer(), so each test calls
 * them in that order. shareCode builds the same format that the car-lock share test decodes:
 * encrypted JSON, a key byte and a CRC16. The gallery test drives PictureSelector through its
 * listener.
 */
package com.rw.mbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_Utils.EncryptUtils;
import com.rw.mbox.DUX_Utils.GlideEngine;
import com.rw.mbox.DUX_View_Dialog.BottomDialog;
import com.rw.mbox.DUX_View_Dialog.DateDialog;
import com.rw.mbox.DUX_View_Dialog.SelectMenu.SelectMenu;
import com.rw.mbox.DUX_View_Home_CVT.activitys.ScanCaptureActivity;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.selteren.radiowayble.BleAdvertiser;
import com.weigan.loopview.LoopView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

/** The QR scanner's answers to MainActivity, and the car-lock key shared as a QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrTest {
    private static final String DOWNLOAD_PAGE = "http://www.vendor.example/AppDownLoad/app.html";
    /**
     * A plain JSON QR with deviceType 24, used by both the camera path and the gallery path.
     */
    private static final String CAR_LOCK_QR = "{\"title\":\"CarLock\",\"deviceType\":24}";

    private MainActivity main;
    private Intent scanRequest;

    @Test
    public void carLockScreenSharesItsKeyAsAQrCode() throws Exception {
        // The groups are stored before MainActivity starts, so they are already present when it
        // first shows its tabs.
        carLockGroup();
        main();
        View screen = main.findViewById(R.id.actionContainer).getRootView();
        screen.findViewById(R.id.shareButton).performClick();
        DateDialog date = (DateDialog) ShadowDialog.getLatestDialog();
        ((LoopView) date.findViewById(R.id.timeLoopView)).setInitPosition(4);
        // Taken before confirming, so the key's timestamp must be at or after it.
        long before = System.currentTimeMillis();
        date.findViewById(R.id.confirmButton).performClick();
        BottomDialog sheet = (BottomDialog) ShadowDialog.getLatestDialog();
        // The QR bitmap is not there right after confirming; up to 500 idles of about 5 ms wait
        // for it.
        for (int i = 0; i < 500 && sheet.getIcon() == null; i++) idle();

        String text = CodeUtils.parseQRCode(sheet.getIcon());
        // zxing's finder misses a few in a hundred of these codes (the key byte is random): read it as a pure code then
        if (text == null) text = CodeUtils.parseCode(sheet.getIcon(), Map.of(DecodeHintType.PURE_BARCODE, true,
                DecodeHintType.POSSIBLE_FORMATS, List.of(BarcodeFormat.QR_CODE)));
        byte[] code = Base64.decode(text, Base64.NO_WRAP);
        // The CRC covers every byte but the last two, which hold it high byte first; for example a
        // CRC of 0x1234 ends the code with 0x12, 0x34.
        int crc = EncryptUtils.crc16Calculate(code, code.length - 2);
        assertEquals(crc, (code[code.length - 2] & 0xFF) << 8 | code[code.length - 1] & 0xFF);
        // shareCode builds a code with one encrypt call and this test reads one back with another,
        // so the test relies on encrypt undoing itself.
        EncryptUtils.encrypt(code);
        // The last three bytes, the key byte and the two CRC bytes, are left out of the JSON.
        JSONObject key = new JSONObject(new String(code, 0, code.length - 3, StandardCharsets.UTF_8));
        assertEquals("BEEF", key.getString("UUIDString"));
        assertEquals("010000", key.getString("groupId"));
        assertEquals("Lock", key.getString("groupName"));
        assertEquals(5 * 3600_000L, key.getLong("timeInterval"));
        assertTrue(key.getLong("timestamp") >= before);
        assertEquals(2, key.getInt("groupedType"));
        assertEquals(24, key.getInt("deviceType"));
    }

    @Test
    @Config(instrumentedPackages = "com.rw.mbox.DUX_View_Home_CVT.fragments")
    public void importedKeyAddsAGroupThatWorksUntilItExpires() throws Exception {
        main();
        ScanCaptureActivity scan = scan(shareCode("{\"UUIDString\":\"BEEF\",\"groupId\":\"080000\",\"groupName\":\"Shared\",\"timestamp\":"
                + ShadowSystem.currentTimeMillis() + ",\"timeInterval\":3600000,\"groupedType\":2,\"deviceType\":24}"));
        // The result codes are distinct per outcome: 65538 here, 65537 for a car-lock QR and 65536
        // for the download page.
        assertEquals(65538, shadowOf(scan).getResultCode());
        answer(scan);

        assertEquals("Shared", DBGroup.getGroup("080000").getGroupName());
        View screen = main.findViewById(R.id.actionContainer).getRootView();
        // An imported group cannot share its key onward, so the share button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.shareButton).getVisibility());
        View key = screen.findViewById(R.id.button1);
        byte[] packet = BleTestSupport.send(() -> touch(key, MotionEvent.ACTION_DOWN));
        touch(key, MotionEvent.ACTION_UP);
        // Byte 0 is asserted as 0x6B, bytes 2 and 3 carry the UUID BEEF, byte 4 the first byte of
        // group id 080000, and byte 7 the groupedType 2.
        assertEquals(List.of((byte) 0x6B, (byte) 0xBE, (byte) 0xEF, (byte) 0x08, (byte) 0x02),
                List.of(packet[0], packet[2], packet[3], packet[4], packet[7]));

        // Advancing by the one-hour interval makes the imported key expire.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        Object last = shadowOf(BleAdvertiser.getInstance().getBluetoothLeAdvertiser()).getLastAdvertisingData();
        touch(key, MotionEvent.ACTION_DOWN);
        // The real-time sleep and the idle give any delayed send time to happen before release, so
        // the unchanged advertising data shows that none was made.
        Thread.sleep(300);
        idle();
        touch(key, MotionEvent.ACTION_UP);
        assertSame(last, shadowOf(BleAdvertiser.getInstance().getBluetoothLeAdvertiser()).getLastAdvertisingData());
        // The expired key also dims the action area to half opacity.
        assertEquals(0.5f, screen.findViewById(R.id.actionContainer).getAlpha(), 0);
    }

    @Test
    public void carLockQrAddsACarLockTab() {
        main();
        int groups = DBGroup.getAllGroups().size();
        ScanCaptureActivity scan = scan(CAR_LOCK_QR);
        // 65537 marks a car-lock QR.
        assertEquals(65537, shadowOf(scan).getResultCode());
        answer(scan);
        List<GroupModel> all = DBGroup.getAllGroups();
        assertEquals(groups + 1, all.size());
        // The new group is appended last and named from the home tab string for type 24.
        assertEquals(main.getString(R.string.home_tab_pager_bar_024), all.get(groups).getGroupName());
        assertEquals(24, all.get(groups).getDeviceType());
    }

    @Test
    public void downloadPageOpensTheDeviceTypeMenu() {
        main();
        ScanCaptureActivity scan = scan(DOWNLOAD_PAGE);
        assertEquals(65536, shadowOf(scan).getResultCode());
        answer(scan);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectMenu);
    }

    @Test
    public void otherTextLeavesTheScannerOpen() {
        main();
        // Flipping the lowest bit of the last byte makes the CRC check fail on an otherwise valid
        // share code.
        String good = shareCode("{\"groupId\":\"080000\",\"deviceType\":24}");
        byte[] bad = Base64.decode(good, Base64.NO_WRAP);
        bad[bad.length - 1] ^= 1;
        ScanCaptureActivity scan = scan(Base64.encodeToString(bad, Base64.NO_WRAP));
        // A titled QR whose deviceType is 1 and plain text are not acted on either.
        scan(scan, "{\"title\":\"Lamp\",\"deviceType\":1}");
        scan(scan, "hello");
        assertFalse(scan.isFinishing());
        // None of the three texts sets a result, so the scanner stays open with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    @Test
    public void galleryPictureIsDecodedLikeTheCamera() throws Exception {
        // With storage permission granted, the album click goes straight to the picker without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main();
        ScanCaptureActivity scan = scan(null);
        ViewGroup frame = (ViewGroup) scan.findViewById(R.id.previewView).getParent();
        // The album label is the last child of the preview's parent.
        TextView album = (TextView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(scan.getString(R.string.scan_album), album.getText().toString());
        // Each startCamera makes a new provider request, so a changed handle shows that the camera
        // was restarted.
        Object camera = camera(scan);
        album.performClick(); // storage permission granted above
        idle();
        Intent gallery = shadowOf(scan).getNextStartedActivity();
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(PictureSelectionConfig.imageEngine instanceof GlideEngine);
        // In callback mode (forResult(listener)) PictureSelector hands its answer to this listener.
        PictureSelectionConfig.listener.onCancel();
        // Cancelling the picker restarts the camera.
        assertNotSame(camera, camera = camera(scan));

        File picture = new File(scan.getCacheDir(), "lock.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400-pixel PNG of CAR_LOCK_QR, so a decoded gallery picture must give the same
            // result as the camera scan.
            CodeUtils.createQRCode(CAR_LOCK_QR, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // The media is marked as cut with the same file as its cut path.
        media.setCut(true);
        media.setCutPath(picture.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        for (int i = 0; i < 500 && !scan.isFinishing(); i++) idle();
        // The gallery picture gives the car-lock result code, and the camera has been restarted
        // again.
        assertEquals(65537, shadowOf(scan).getResultCode());
        assertNotSame(camera, camera(scan));
    }

    /** A car-lock group stored before MainActivity starts: with the main group, it is the selected tab. */
    private static void carLockGroup() {
        // The main group, id FFFFFF with groupedType 1 and deviceType 20, is stored together with
        // the car-lock group.
        GroupModel all = new GroupModel();
        all.setGroupId("FFFFFF");
        all.setGroupedType(1);
        all.setDeviceType(20);
        DBGroup.insertGroup(all);
        GroupModel lock = new GroupModel();
        lock.setUUIDString("BEEF");
        lock.setGroupId("010000");
        lock.setGroupName("Lock");
        lock.setDeviceType(24);
        DBGroup.insertGroup(lock);
    }

    private void main() {
        // The camera permission is granted first so that the scanner opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Opens the scanner from the title bar and hands it text as its camera analyzer would. */
    private ScanCaptureActivity scan(String text) {
        main.findViewById(R.id.scanBarButton).performClick();
        idle();
        // The request intent is kept so that answer() can hand the scanner's result back under it.
        scanRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        ScanCaptureActivity scan = Robolectric.buildActivity(ScanCaptureActivity.class, scanRequest).setup().get();
        // A null text only opens the scanner, as the gallery test needs.
        if (text != null) scan(scan, text);
        return scan;
    }

    private static void scan(ScanCaptureActivity scan, String text) {
        // Only the text and the QR_CODE format are given; the raw bytes and result points are
        // null.
        scan.onScanResultCallback(new Result(text, null, null, BarcodeFormat.QR_CODE));
        idle();
    }

    private void answer(ScanCaptureActivity scan) {
        // The scanner must have finished, which means it accepted the text, before its result is
        // relayed.
        assertTrue(scan.isFinishing());
        shadowOf(main).receiveResult(scanRequest, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        idle();
    }

    /** The share format: data, a key byte, then the CRC16 of both, high byte first, all in Base64. */
    private static String shareCode(String json) {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        byte[] code = Arrays.copyOf(data, data.length + 3);
        code[data.length] = 0x5A;
        EncryptUtils.encrypt(code);
        int crc = EncryptUtils.crc16Calculate(code, code.length - 2);
        code[code.length - 2] = (byte) (crc >> 8);
        code[code.length - 1] = (byte) crc;
        return Base64.encodeToString(code, Base64.NO_WRAP);
    }

    /** zxing-lite's CameraX provider request: each startCamera makes a new one, stopCamera keeps it. */
    private static Object camera(ScanCaptureActivity scan) throws Exception {
        // The private field is looked up by name, so this breaks if the library renames it.
        Field field = scan.getCameraScan().getClass().getDeclaredField("mCameraProviderFuture");
        field.setAccessible(true);
        return field.get(scan.getCameraScan());
    }

    private static void touch(View view, int action) {
        // The event is at (0, 0) with down and event times of 0; only its action matters to these
        // keys.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static void idle() {
        try {
            // The short real-time sleep lets background threads post their work before the looper
            // is drained.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }
}
