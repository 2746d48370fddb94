/*
 * Opens Act_About with its background licence load held on a paused executor, then checks that the
 * shown licence equals the raw resource file and that the version line reads the recorded version.
 * A pause and resume afterwards must queue no new load.
 */
package com.telrovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.telrovel.core.VersionManager;
import com.telrovel.motoparking.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ActAboutTest {

    @Test
    public void showsTheLicenceOnceAndTheVersion() throws Exception {
        // Runs the version check that the start screen runs, before the about screen is built.
        new VersionManager(RuntimeEnvironment.getApplication()).checkVersion();
        // The paused executor holds LicenseTask until runAll, and the idle that follows delivers
        // its onPostExecute.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<Act_About> controller = Robolectric.buildActivity(Act_About.class).setup();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        Act_About about = controller.get();
        // Read as UTF-8, which matches how LicenseTask decodes the resource.
        String licence = new String(Files.readAllBytes(Paths.get("src/main/res/raw/license.txt")), "UTF-8");
        assertEquals(licence, ((TextView) about.findViewById(R.id.licenseText)).getText().toString());
        assertEquals("V_1.0.20150308", ((TextView) about.findViewById(R.id.versionText)).getText().toString());

        // With the text already loaded, a pause and resume must not queue a second load.
        controller.pause().resume();
        assertFalse(background.hasQueuedTasks());
    }
}
