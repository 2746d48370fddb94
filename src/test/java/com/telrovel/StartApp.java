/*
 * Launches the start screen through Robolectric with native graphics, captures it, lets its delay
 * pass, then follows the intent it fires and captures the next screen too. Each capture draws the
 * window's decor view into a bitmap and writes it as a PNG named after the activity class.
 */
package com.telrovel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telrovel.act.Act_Init;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does, with Robolectric as the host, and saves a screenshot of
 * each screen under target/. Run by name: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup takes the activity through create, start and resume, as a launch would.
        Activity init = Robolectric.buildActivity(Act_Init.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        screenshot(init);
        // Two seconds of main-looper time covers the start screen's delay, after which it starts
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(init).getNextStartedActivity();
        // The next screen's class is read from the intent, so the test follows whatever the start
        // screen opens.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        screenshot(Robolectric.buildActivity(screen, next).setup().get());
    }

    private static void screenshot(Activity activity) throws Exception {
        // Runs pending main-thread work so the view is laid out before drawing; a zero width or
        // height would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a repeat run overwrites the file.
        File file = new File("target", activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + " -> " + file.getAbsolutePath());
    }
}
