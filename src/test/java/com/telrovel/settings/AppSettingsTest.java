/*
 * Checks that AppSettings.clearParking drops the parking mark and photo path, and deletes the
 * photo file only once local photo saving is off.
 */
package com.telrovel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void clearParkingDeletesThePhotoOnlyWhenPhotosAreNotKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "spot.jpg");
        // createNewFile returns true only for a file that did not exist before, so the later
        // checks start from a real file.
        assertTrue(photo.createNewFile());

        AppSettings.saveParkingPosition(context, 121.5, 25.0);
        AppSettings.setParkingPhotoPath(context, photo.getAbsolutePath());
        AppSettings.clearParking(context);
        assertFalse(AppSettings.hasMark(context));
        assertEquals("", AppSettings.getParkingPhotoPath(context));
        // Under the default setting, the file stays on disk even though its path is cleared.
        assertTrue(photo.exists());

        AppSettings.setSavePhotoInLocal(context, false);
        // The path is set again because the previous clearParking emptied it.
        AppSettings.setParkingPhotoPath(context, photo.getAbsolutePath());
        AppSettings.clearParking(context);
        assertFalse(photo.exists());
    }
}
