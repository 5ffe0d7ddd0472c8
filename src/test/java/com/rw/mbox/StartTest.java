/*
 * Robolectric tests walk the app's start-up from splash to the main screen, the main screen's
 * bottom tabs and drawer, and the Me tab's version text and links. The tests share four helpers:
 * idle advances the main looper's virtual clock so posted work runs, assertShown checks which tab
 * fragment is visible along with the bar's title and colour, open builds the activity a click
 * asked for, and text reads a TextView. Each click is followed by an idle, directly or through
 * assertShown, before anything it posts is checked.
 */
package com.rw.mbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.rw.mbox.DUX_Utils.PreferenceUtils;
import com.rw.mbox.DUX_View_Home_CVT.HomeFragment;
import com.rw.mbox.DUX_View_Home_CVT.activitys.PrivacyActivity;
import com.rw.mbox.DUX_View_Home_CVT.activitys.SigninActivity;
import com.rw.mbox.DUX_View_Me_CVT.MeFragment;
import com.rw.mbox.DUX_View_Scene_CVT.SceneFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start (splash, then Main), the tabs and drawer of Main, and the Me tab's entries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsItsLayoutThenHandsOverToMainAfter600ms() {
        // Read the clock before setup so the 600 ms is counted from creation, not from when the
        // window is shown.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The two drawables are separate instances, so the test compares their shared constant
        // state instead.
        assertSame(splash.getDrawable(R.drawable.splash_logo).getConstantState(), logo(splash).getConstantState());
        // Idle up to 599 ms after creation. For example, if setup moved the clock by 12 ms, this
        // idles 587 ms and Main must not have started yet.
        idle(created + 599 - SystemClock.uptimeMillis()); // showing the window moves the clock a little
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One more millisecond reaches 600 ms, when the splash starts Main and finishes.
        idle(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With the SPLASH preference set to 1, a newly built splash shows the other logo.
        PreferenceUtils.put(SplashActivity.SPLASH, 1);
        SplashActivity splash1 = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(splash1.getDrawable(R.drawable.splash1_logo).getConstantState(), logo(splash1).getConstantState());
    }

    @Test
    public void tabsShowTheirFragmentsTitlesAndBarsAndTheDrawerOpens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertShown(main, HomeFragment.class, R.string.bottom_bar_home, R.color.clearColor);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scanBarButton).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rightBarImageButton).getVisibility());
        main.findViewById(R.id.rightBarImageButton).performClick();
        // Lets the drawer's posted open work run on the virtual clock.
        idle(1000);
        // Robolectric draws no frames: run the drawer's animation step a frame would run.
        main.findViewById(R.id.drawerLayout).computeScroll();
        // Runs, without moving the clock, whatever is already due after the scroll step.
        idle(0);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.END));

        main.findViewById(R.id.rlScene).performClick();
        assertShown(main, SceneFragment.class, R.string.bottom_bar_scene, R.color.basicColor);
        // The Scene tab hides both bar buttons that Home shows.
        assertEquals(View.GONE, main.findViewById(R.id.scanBarButton).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rightBarImageButton).getVisibility());
        main.findViewById(R.id.rlMe).performClick();
        assertShown(main, MeFragment.class, R.string.bottom_bar_me, R.color.basicColor);
        assertTrue(main.findViewById(R.id.ivMe).isSelected());
        assertFalse(main.findViewById(R.id.ivScene).isSelected());

        // Made anew (a rotation): the old Me tab is not restored beside the new Home tab.
        main = controller.recreate().get();
        assertShown(main, HomeFragment.class, R.string.bottom_bar_home, R.color.clearColor);
    }

    @Test
    public void meShowsTheVersionAndOpensPrivacyAgreementAndSignin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlMe).performClick();
        // Lets the Me fragment's view be built before its text is read.
        idle(0);
        // For version name 1.2 and code 5, these read "V1.2" and "1.2 (5)".
        assertEquals("V" + BuildConfig.VERSION_NAME, text(main, R.id.versionTextView));
        assertEquals(BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")", text(main, R.id.versionDetailTextView));

        main.findViewById(R.id.privacyButton).performClick();
        // Privacy and agreement open the same activity; only the title tells them apart.
        assertEquals(main.getString(R.string.privacy_policy), text(open(main, PrivacyActivity.class), R.id.titleTextView));
        main.findViewById(R.id.agreementButton).performClick();
        assertEquals(main.getString(R.string.privacy_user_agreement), text(open(main, PrivacyActivity.class), R.id.titleTextView));
        main.findViewById(R.id.signinButton).performClick();
        open(main, SigninActivity.class);
    }

    /**
     * idleFor runs every task due within ms of virtual time, so idle(0) runs only the tasks
     * already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Assumes the layout's root is a ViewGroup whose first child is the logo ImageView.
     */
    private static Drawable logo(Activity splash) {
        ViewGroup content = splash.findViewById(android.R.id.content);
        return ((ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getDrawable();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Searching under a given view lets assertShown read the action bar's titleTextView rather
     * than another view with the same id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Starts the activity the last click asked for, checking it is of the given class. */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        // Each call takes the oldest started intent not yet checked; with none, it returns null
        // and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the same intent passes its extras, such as which page to show, to the new
        // activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> type, int title, int barColor) {
        idle(0);
        // Only the three tab fragments are checked; exactly the one of the given type must be
        // visible.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment || fragment instanceof SceneFragment || fragment instanceof MeFragment) {
                assertEquals(type.isInstance(fragment), fragment.isVisible());
            }
        }
        assertEquals(main.getString(title), text(main.findViewById(R.id.actionBar), R.id.titleTextView));
        // The bar's background must be a ColorDrawable, or the cast fails.
        assertEquals(main.getColor(barColor), ((ColorDrawable) main.findViewById(R.id.actionBar).getBackground()).getColor());
    }
}
