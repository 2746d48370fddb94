/*
 * Checks the start screen's timing: it records the app version on creation, its two-second wait
 * before opening Act_Main does not complete while it is paused, and the wait restarts in full
 * after a resume, ending with the screen finishing and a slide-in transition.
 */
package com.telrovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telrovel.motoparking.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActInitTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensMainAfterTwoSecondsAndRecordsVersion() {
        ActivityController<Act_Init> controller = Robolectric.buildActivity(Act_Init.class).setup();
        Act_Init init = controller.get();
        // The version is recorded during setup, before any delay passes.
        assertEquals("V_1.0.20150308",
                init.getSharedPreferences("appVersion", Context.MODE_PRIVATE).getString("version", null));

        // The screen pauses 1.5 s into the delay, and two more seconds while paused must open
        // nothing.
        idle(1500);
        controller.pause();
        idle(2000);
        assertNull(shadowOf(init).getNextStartedActivity());

        // After the resume the full two seconds are counted again: at 1999 ms nothing has started,
        // and at 2000 ms Act_Main opens.
        controller.resume();
        idle(1999);
        assertNull(shadowOf(init).getNextStartedActivity());
        assertFalse(init.isFinishing());
        idle(1);
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(Act_Main.class.getName(), next.getComponent().getClassName());
        // The start screen finishes itself and uses anim_right_in as the enter animation.
        assertTrue(init.isFinishing());
        assertEquals(R.anim.anim_right_in, shadowOf(init).getPendingTransitionEnterAnimationResourceId());
    }
}
