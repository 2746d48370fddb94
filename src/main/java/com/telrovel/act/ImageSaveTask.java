/*
 * Runs after a capture: in the background it decodes the photo at its path already scaled down,
 * recompresses it as JPEG, keeps the bytes on the owner and overwrites the file. Back on the main
 * thread it hands the bitmap to the owner, removes the waiting overlay and shows or hides the
 * preview.
 */
package com.telrovel.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.telrovel.core.AppLog;
import com.telrovel.settings.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a captured photo by the photo size N (to 1/2^N of its width and height) and saves it
 * back over its file, behind the selector's waiting overlay.
 */
class ImageSaveTask extends AsyncTask<String, Void, Bitmap> {
    final Act_ImageSelector owner;

    ImageSaveTask(Act_ImageSelector owner) {
        this.owner = owner;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Photo size 1 gives a sample size of 2, so a 200 x 100 capture decodes at 100 x 50.
        options.inSampleSize = 1 << AppSettings.getPhotoSize(owner);
        Bitmap bitmap = BitmapFactory.decodeFile(paths[0], options);
        // An unreadable file yields null, and onPostExecute then hides the preview.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        owner.photoBytes = bytes.toByteArray();
        // Written back to the same path, so the stored photo path stays valid; a write failure is
        // only logged.
        try (FileOutputStream out = new FileOutputStream(paths[0])) {
            out.write(owner.photoBytes);
        } catch (IOException e) {
            AppLog.warn("ImageSaveTask", "cannot save " + paths[0] + ": " + e);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        owner.photoBitmap = bitmap;
        owner.hideWaiting();
        owner.onPhotoStateChanged(bitmap != null);
    }
}
