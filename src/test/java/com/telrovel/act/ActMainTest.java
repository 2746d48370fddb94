/*
 * Drives Act_Main under Robolectric with native graphics; it sets providers and last fixes through
 * the shadow location manager and answers camera requests with a JPEG written to the requested
 * file. The tests cover parking and clearing a spot, the no-network and no-location warnings, how
 * the marker manager's viewport follows the camera, the photo path through ImageSaveTask and its
 * waiting overlay, including a screen recreated mid-capture, and the settings dialog. Async tasks
 * are held on a paused executor where the order of overlay and result matters.
 */
package com.telrovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telrovel.motoparking.app.R;
import com.telrovel.settings.AppSettings;
import com.telrovel.widget.MapViewport;
import com.telrovel.widget.UiWaiting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActMainTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the app's location manager, shared by the helpers and the tests to switch
     * providers and set last fixes.
     */
    private final ShadowLocationManager locations =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    /**
     * The device's media scanner, which Robolectric lacks: for targets below 30 Intent hands the
     * camera's file: output to it. It answers with the file's own Uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // The answer travels under EXTRA_STREAM as a file Uri for the requested path.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining members give empty answers.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void switchLocationOnAndScanMedia() {
        // Each test starts with the network provider on; a test that wants location off turns GPS
        // off itself.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    private void lastGpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The arguments are latitude then longitude, the reverse of
        // AppSettings.saveParkingPosition.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static LatLng onlyMarker(Act_Main main) {
        List<Marker> markers = main.map.getMarkers();
        // Fails if clearing or re-parking left a stale marker behind.
        assertEquals(1, markers.size());
        return markers.get(0).getPosition();
    }

    @Test
    public void parkHereSavesTheFixAndMovesTheOneMarker() {
        // Set before the activity is built, so the fix is present when the button is pressed.
        lastGpsFix(25.03, 121.56);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        // Nothing is saved yet, so onCreate draws no marker.
        assertTrue(main.map.getMarkers().isEmpty());

        main.findViewById(R.id.btnPark).performClick();
        double[] saved = AppSettings.getParkingPosition(main);
        assertTrue(AppSettings.hasMark(main));
        // The stored order is longitude then latitude; the stored copy is checked to 1e-4 and the
        // marker to 1e-9.
        assertEquals(121.56, saved[0], 1e-4);
        assertEquals(25.03, saved[1], 1e-4);
        assertEquals(25.03, onlyMarker(main).latitude, 1e-9);

        lastGpsFix(24.15, 120.67);
        main.findViewById(R.id.btnPark).performClick();
        // The second park moves the one marker rather than adding another.
        assertEquals(120.67, onlyMarker(main).longitude, 1e-9);
        assertEquals(120.67, AppSettings.getParkingPosition(main)[0], 1e-4);
    }

    @Test
    public void parkHereTellsWhyNothingIsSaved() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        // No fix has been set, so the null-position branch answers.
        main.findViewById(R.id.btnPark).performClick();
        assertEquals(main.getString(R.string.position_unknown), ShadowToast.getTextOfLatestToast());

        lastGpsFix(25.03, 121.56);
        // A fix is present but GPS is off, so the provider check answers first and nothing is
        // stored.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.findViewById(R.id.btnPark).performClick();
        assertEquals(main.getString(R.string.location_off), ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.hasMark(main));
        assertTrue(main.map.getMarkers().isEmpty());
    }

    @Test
    public void noNetworkIsTold() {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        assertEquals(main.getString(R.string.network_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedSpotIsShownAndClearRemovesIt() {
        // Longitude first, as parkHere stores it.
        AppSettings.saveParkingPosition(context, 121.56, 25.03);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        assertEquals(121.56, onlyMarker(main).longitude, 1e-4);

        // Clear removes both the drawn marker and the stored spot.
        main.findViewById(R.id.btnClear).performClick();
        assertTrue(main.map.getMarkers().isEmpty());
        assertFalse(AppSettings.hasMark(main));
    }

    @Test
    public void viewportTakesBoundsFromTheMapAndCentreFromTheCameraListener() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        MapViewport viewport = main.markerManager.getViewport();
        // No camera change has reached the manager yet, so the centre and zoom are still 0.
        assertEquals(0, viewport.centerLatitude, 0);
        assertEquals(0, viewport.centerLongitude, 0);
        assertEquals(0, main.markerManager.getZoom(), 0);
        // The spans depend on the fragment's pixel width, which must be laid out and non-zero.
        int width = main.getFragmentManager().findFragmentById(R.id.map).getView().getWidth();
        assertTrue(width > 0);
        // zoom 2: a world of 1024 px
        assertEquals(width * 360.0 / 1024, viewport.longitudeSpan, 1e-6);

        lastGpsFix(25.03, 121.56);
        main.findViewById(R.id.btnPark).performClick();
        viewport = main.markerManager.getViewport();
        // showParkingMarker moved the camera to zoom 16, and the camera listener passed that on.
        assertEquals(16, main.markerManager.getZoom(), 0);
        assertEquals(16, viewport.zoom, 0);
        assertEquals(25.03, viewport.centerLatitude, 1e-9);
        assertEquals(121.56, viewport.centerLongitude, 1e-9);
        // At zoom 16 the world is 256 << 16 = 16,777,216 px wide, so each pixel spans 360 /
        // 16,777,216 degrees.
        assertEquals(width * 360.0 / (256 << 16), viewport.longitudeSpan, 1e-9);
        assertTrue(viewport.westLongitude < 121.56 && 121.56 < viewport.eastLongitude);
        // The parked spot must lie strictly inside the bounds.
        assertTrue(viewport.southLatitude < 25.03 && 25.03 < viewport.northLatitude);
    }

    /** Presses the photo button and writes a 200 x 100 JPEG where the camera was asked to. */
    private static ShadowActivity.IntentForResult capture(Act_Main main) throws Exception {
        main.findViewById(R.id.btnPhoto).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera output is a file Uri, so its path names a writable file.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A blank 200 x 100 image, so a width of 200 means unscaled and 100 means halved.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return request;
    }

    private static boolean waiting(Act_Main main) {
        // While a shrink runs, the overlay is a UiWaiting child of the content container.
        for (int i = 0; i < main.contentContainer.getChildCount(); i++) {
            if (main.contentContainer.getChildAt(i) instanceof UiWaiting) {
                return true;
            }
        }
        return false;
    }

    private static int previewWidth(Act_Main main) {
        assertEquals(View.VISIBLE, main.photoPreview.getVisibility());
        // The width of the previewed bitmap tells a halved photo from a whole one.
        return ((BitmapDrawable) main.photoPreview.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void capturedPhotoIsHalvedBehindTheWaitingOverlayAndPreviewed() throws Exception {
        // The paused executor keeps ImageSaveTask queued, so the overlay can be seen before the
        // task runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        ShadowActivity.IntentForResult request = capture(main);
        File photo = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The overlay goes up as the result arrives, before any background work.
        assertTrue(waiting(main));
        background.runAll();
        // runAll does the background shrink, and idle then runs onPostExecute on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(waiting(main));
        // The default photo size of 1 halves 200 to 100, both on disk and in the preview.
        assertEquals(100, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        assertEquals(photo.getAbsolutePath(), AppSettings.getParkingPhotoPath(main));
        assertEquals(100, previewWidth(main));

        // A fresh instance has no bitmap, so it decodes the saved file and still shows a width of
        // 100.
        Act_Main reopened = Robolectric.buildActivity(Act_Main.class).setup().get();
        assertEquals(100, previewWidth(reopened));
    }

    @Test
    public void photoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        AppSettings.setPhotoSize(context, 0);
        ActivityController<Act_Main> controller = Robolectric.buildActivity(Act_Main.class).setup();
        ShadowActivity.IntentForResult request = capture(controller.get());
        File photo = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

        // Recreating between the request and its result sends the result to a new instance; the
        // path must still be stored, and under size 0 the photo shows at its full width of 200.
        Act_Main recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(photo.getAbsolutePath(), AppSettings.getParkingPhotoPath(recreated));
        assertEquals(200, previewWidth(recreated));
    }

    @Test
    public void photoSizeZeroSkipsTheTaskAndCancelKeepsThePath() throws Exception {
        // Size 0 means no shrink, so no overlay appears and the file keeps its length.
        AppSettings.setPhotoSize(context, 0);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        ShadowActivity.IntentForResult request = capture(main);
        File photo = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        long length = photo.length();

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(waiting(main));
        assertEquals(200, previewWidth(main));
        assertEquals(length, photo.length());

        // A cancelled second capture must not erase the first photo's path.
        shadowOf(main).receiveResult(capture(main).intent, Activity.RESULT_CANCELED, null);
        assertEquals(photo.getAbsolutePath(), AppSettings.getParkingPhotoPath(main));

        // With activity checks on, the capture intent has no handler, so pressing the photo button
        // shows cannot_use_app instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.btnPhoto).performClick();
        assertEquals(main.getString(R.string.cannot_use_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsDialogStoresBothSettings() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        main.findViewById(R.id.btnSettings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CheckBox savePhotoInLocal = (CheckBox) dialog.findViewById(R.id.savePhotoInLocal);
        // The defaults are save locally on and photo size 1, the second button.
        assertTrue(savePhotoInLocal.isChecked());
        savePhotoInLocal.performClick();
        assertFalse(AppSettings.isSavePhotoInLocal(main));

        RadioGroup photoSize = (RadioGroup) dialog.findViewById(R.id.photoSize);
        assertEquals(photoSize.getChildAt(1).getId(), photoSize.getCheckedRadioButtonId());
        // Pressing the third button stores size 2.
        photoSize.getChildAt(2).performClick();
        assertEquals(2, AppSettings.getPhotoSize(main));
    }
}
