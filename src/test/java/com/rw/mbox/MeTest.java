/*
 * Drives MainActivity's Me tab under Robolectric by clicking its buttons and then polling the main
 * looper until the expected dialog, toast or started activity appears. The update tests point the
 * update-server setting at a local UpdateServer held in the server field, and stop() shuts that
 * server down after each test. serve must run before the version check it should answer: after
 * opening the tab for a button-triggered check, or before building the activity for the check at
 * start. The remaining tests follow the captured intents into PrivacyActivity, SigninActivity and
 * SignupActivity and build each target activity from its intent.
 */
package com.rw.mbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.net.AppManager;
import com.rw.mbox.DUX_Utils.PreferenceUtils;
import com.rw.mbox.DUX_Utils.ProgressDialogUtils;
import com.rw.mbox.DUX_View_Home_CVT.activitys.PrivacyActivity;
import com.rw.mbox.DUX_View_Home_CVT.activitys.SigninActivity;
import com.rw.mbox.DUX_View_Home_CVT.activitys.SignupActivity;
import com.rw.mbox.stubs.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The Me tab: the update check against the stand-in server, the privacy pages and the sign-in screens. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    private UpdateServer server;

    @After
    public void stop() {
        // server is still null when a test never served, and theSameVersion... stops and clears it
        // itself, so the null check keeps @After from stopping a server twice.
        if (server != null) server.stop();
        // BleScanner is reached through getInstance, so it is shared across tests; stopping it
        // here keeps a scan from one test running into the next.
        BleScanner.getInstance().stopLeScan();
    }

    /** Starts the stand-in on a free port and points the setting at it. */
    private void serve(int versionCode, String versionName, byte[] apk) throws Exception {
        // start(0) asks for any free port and returns the port it bound, so tests running close
        // together don't collide on a fixed port.
        server = new UpdateServer(versionCode, versionName, apk);
        // The check reads this preference, so it has to be set before the version button is
        // clicked or the activity is built.
        PreferenceUtils.put(AppManager.UPDATE_SERVER_URL, "http://127.0.0.1:" + server.start(0));
    }

    private static MainActivity openMeTab() {
        // setup() runs the activity through create, start and resume; idling after the tab click
        // runs the posted work so the Me tab's views exist before callers look them up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rlMe).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms give the condition about 10 s of real time; idling each round
        // runs callbacks that background work has posted to the main thread.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Asserting after the loop turns a timeout into a test failure instead of letting the
        // caller go on with a missing dialog or toast.
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        // The cast throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsShownOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        MainActivity activity = openMeTab();
        // 3 << 20 is 3,145,728 bytes; the asserted progress maximum of 3 is this size divided by 1
        // << 20. Filling with i * 31 truncated to a byte varies the content, so the final byte
        // comparison catches dropped or reordered chunks.
        byte[] apk = new byte[3 << 20];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        // The test treats 19002 as newer than the build's own version code, which is what makes
        // the dialog appear.
        serve(19002, "1.9.2", apk);

        activity.findViewById(R.id.versionButton).performClick();
        // The check finishes off the click's call stack, so the test polls for the alert instead
        // of reading it right away.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("New version 1.9.2", text(activity, R.id.newVersionTextView));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is taken right after the positive button is clicked, so the later assertions
        // see its state after the download has finished.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The install intent is the sign that the download is complete; the progress assertions
        // wait for it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(3, progress.getMax());
        assertEquals(3, progress.getProgress());
        // The progress dialog has to be dismissed by the time the installer is started.
        assertFalse(progress.isShowing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.rw.mbox.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The intent's last path segment names a file in the cache directory, and reading it back
        // checks that the download is byte-exact.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getCacheDir(), install.getData().getLastPathSegment()).toPath()));
    }

    @Test
    public void aProgressDialogShownFromAnotherScreenShowsItsBar() {
        // Each openMeTab call builds its own MainActivity, so the second dialog is shown from a
        // different activity than the first and must still get a determinate bar.
        ProgressDialogUtils.showProgressDialog(openMeTab(), "first");
        ProgressDialogUtils.showProgressDialog(openMeTab(), "second");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(((ProgressBar) progress.findViewById(android.R.id.progress)).isIndeterminate());
        // cancel takes no activity, so the utility keeps hold of the dialog; cancelling here keeps
        // it from carrying over into other tests.
        ProgressDialogUtils.cancel();
    }

    @Test
    public void theSameVersionSaysUpToDateAndASilentServerLeavesAMessage() throws Exception {
        MainActivity activity = openMeTab();
        // Serving the build's own code and name makes the versions equal; the APK is empty because
        // no download should start.
        serve(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, new byte[0]);
        activity.findViewById(R.id.versionButton).performClick();
        await(() -> "This is the latest version".equals(ShadowToast.getTextOfLatestToast()));

        // Stopping the server leaves nothing listening on the stored port, and clearing the field
        // keeps @After from stopping it again.
        server.stop();
        server = null;
        activity.findViewById(R.id.versionButton).performClick();
        await(() -> "The update server does not answer".equals(ShadowToast.getTextOfLatestToast()));
        // A server that does not answer must leave the activity running and raise no update
        // dialog.
        assertFalse(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theCheckAtStartQuietlyOffersANewerVersion() throws Exception {
        // Serving before the activity is built lets the automatic check at start reach this
        // server.
        serve(19003, "1.9.3", new byte[0]);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The check at start offers the update without a toast, unlike the button-triggered check.
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rlMe).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("New version 1.9.3", text(activity, R.id.newVersionTextView));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is consumed here, so each call checks the next activity in start order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes its extras, such as which page to load, to the
        // new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void privacyPagesLoadTheirAddressAndBackStepsThroughTheWebHistoryFirst() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.agreementButton).performClick();
        PrivacyActivity agreement = next(main, PrivacyActivity.class);
        assertEquals("User agreement", text(agreement, R.id.titleTextView));
        // The agreement button opens PrivacyActivity with the user agreement page.
        assertEquals("http://www.vendor.example/mobile/html/privacy_service_agreement.html", shadowOf(web(agreement)).getLastLoadedUrl());

        main.findViewById(R.id.privacyButton).performClick();
        PrivacyActivity policy = next(main, PrivacyActivity.class);
        assertEquals("Privacy policy", text(policy, R.id.titleTextView));
        WebView web = web(policy);
        assertEquals("http://www.vendor.example/mobile/html/privacy_protection.html", shadowOf(web).getLastLoadedUrl());
        // A link followed inside the page: the shadow keeps the history the real WebView would.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // With two history entries the WebView can go back once, so the first back press must call
        // goBack and leave the activity open.
        shadowOf(web).pushEntryToHistory("http://www.vendor.example/mobile/html/other.html");
        policy.findViewById(R.id.backBarButton).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(policy.isFinishing());
        // After that one step back the test expects no further web history, so the second press
        // finishes the activity.
        policy.findViewById(R.id.backBarButton).performClick();
        assertTrue(policy.isFinishing());
    }

    private static WebView web(PrivacyActivity activity) {
        // The WebView is the first child of the first child of R.id.view; a change to that layout
        // breaks this cast.
        return (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.view)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void signinEyeTogglesThePasswordAndBothLinksOpenSignupWhoseEyeDoesTheSame() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.signinButton).performClick();
        SigninActivity signin = next(main, SigninActivity.class);
        eyeShowsAndHidesThePassword(signin);
        // Both the forgot-password link and the sign-up link open SignupActivity; the first one is
        // built only to check its class.
        signin.findViewById(R.id.forgetButton).performClick();
        next(signin, SignupActivity.class);
        signin.findViewById(R.id.signupButton).performClick();
        eyeShowsAndHidesThePassword(next(signin, SignupActivity.class));
    }

    /**
     * The helper assumes the password starts hidden: the first click must show plain text with the
     * visible-password input type, and the second must bring the password transformation back.
     */
    private static void eyeShowsAndHidesThePassword(Activity activity) {
        EditText password = activity.findViewById(R.id.passwordEditText);
        View eye = activity.findViewById(R.id.eyeButton);
        eye.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
