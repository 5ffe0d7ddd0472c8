/*
 * Drives the app in Robolectric from its launcher intent. The splash activity is created, the main
 * looper is advanced so its delayed start fires, and the recorded intent builds MainActivity. Each
 * screen is then reached by clicking a tab or bar button and captured by shoot, which idles the
 * looper, lays the window out at screen size and writes a PNG.
 */
package com.rw.mbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do and writes target/screens/{home,scene,me,drawer}.png.
 * Not a test (the name does not end in Test): mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launcher activity from the manifest (SplashActivity); after 600 ms it starts MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Robolectric records a started activity instead of running it, so the main screen is
        // built from the intent the splash left behind.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        File dir = new File("target/screens");
        dir.mkdirs();
        shoot(main, new File(dir, "home.png"));
        // performClick runs the listener at once, and the screen it leads to settles during
        // shoot's one-second idle.
        main.findViewById(R.id.rlScene).performClick();
        shoot(main, new File(dir, "scene.png"));
        main.findViewById(R.id.rlMe).performClick();
        shoot(main, new File(dir, "me.png"));
        main.findViewById(R.id.rlHome).performClick();
        main.findViewById(R.id.rightBarImageButton).performClick();
        shoot(main, new File(dir, "drawer.png"));
        System.out.println("Screens written to " + dir.getAbsolutePath());
    }

    private static void shoot(Activity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        // With the w360dp-h780dp xxhdpi qualifiers the density is 3, giving a 1080 by 2340 px
        // bitmap.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out with exact specs sizes the decor view to the full screen before
        // it is drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored, and try-with-resources closes the
            // stream even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
