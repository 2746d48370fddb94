/*
 * Base for screens that take a photo with a camera app. takePhoto asks the camera to write a
 * timestamped JPEG under imageDir. On RESULT_OK for request 3023 the file path is stored in
 * AppSettings. A photo size of 0 then goes straight to onPhotoStateChanged(true); any other size
 * shows the waiting overlay and hands the path to ImageSaveTask. photoFile survives activity
 * recreation through the instance state.
 */
package com.telrovel.act;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.telrovel.core.AppLog;
import com.telrovel.motoparking.app.R;
import com.telrovel.settings.AppSettings;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Image Selector
 */
public class Act_ImageSelector extends Act_Basic {

    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    protected static final File imageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/motoparking/");

    /**
     * Kept in the saved instance state, so a recreated activity still has it when the camera returns.
     */
    private File photoFile;

    byte[] imageBytes = null;
    protected byte[] photoBytes = null;
    protected Bitmap photoBitmap = null;

    /**
     * Intent要實際完成的動作,啟動Camera
     */
    private static Intent createCaptureIntent(File newPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newPath));
        return intent;
    }

    private void handleCapturedPhoto(File f) {
        // A null file, such as after a recreation that restored nothing, clears the stored path
        // and reports false.
        if (f != null) {
            AppSettings.setParkingPhotoPath(this, f.getAbsolutePath());
            if (AppSettings.getPhotoSize(this)==0) {
                onPhotoStateChanged(true);
            } else {
                showWaiting(contentContainer, "");
                new ImageSaveTask(this).execute(f.getAbsolutePath());
            }
        } else {
            AppSettings.setParkingPhotoPath(this, "");
            onPhotoStateChanged(false);
        }
    }

    /**
     * Empty hook for subclasses: true comes from the photo-size-0 path here, false when there is
     * no file.
     */
    protected void onPhotoStateChanged(boolean needPreview) {

    }

    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal and is followed by date and time to the second, so two photos
        // in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.TAIWAN);
        return dateFormat.format(date) + ".JPG";
    }

    protected void showToast(int messageId) {
        Toast.makeText(Act_ImageSelector.this, messageId, Toast.LENGTH_LONG).show();
    }

    protected void takePhoto() {
        try {
            // Creates the folder first because the camera app is handed a path inside it.
            imageDir.mkdirs();
            photoFile = new File(imageDir, createPhotoFileName());
            // 3023 links the result back in onActivityResult.
            startActivityForResult(createCaptureIntent(photoFile), 3023);
        } catch (ActivityNotFoundException ex) {
            // Reached when no app on the device handles image capture.
            showToast(R.string.cannot_use_app);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(tag, "onActivityResult " + requestCode);
        // Cancelled or failed captures are ignored and leave the stored path unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 3023:
                AppLog.debug(tag, "CAMERA_WITH_DATA");
                handleCapturedPhoto(photoFile);
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Null when no file was saved.
        photoFile = (File) savedInstanceState.getSerializable("photoFile");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory once the screen is gone.
        if (photoBitmap != null) {
            photoBitmap.recycle();
        }
    }
}
