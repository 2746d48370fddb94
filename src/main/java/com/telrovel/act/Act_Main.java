/*
 * Runs the main screen: it builds the map and its marker manager, restores any saved parking spot
 * and photo preview from AppSettings, and routes the five buttons. Parking reads the last known
 * location, stores it and redraws the single marker, and clearing undoes the stored spot, the
 * marker and the preview. Photo capture is inherited, and ImageSaveTask calls back into
 * onPhotoStateChanged once a shrunk photo is ready. The settings dialog writes both photo options
 * straight to AppSettings.
 */
package com.telrovel.act;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telrovel.core.LocationWorker;
import com.telrovel.motoparking.app.R;
import com.telrovel.settings.AppSettings;
import com.telrovel.widget.MapMarkerManager;

/**
 * Main screen: the map with the parking spot, its photo and the settings.
 */
public class Act_Main extends Act_ImageSelector implements View.OnClickListener,
        GoogleMap.OnCameraChangeListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Taken from the map fragment in onCreate; every marker and camera move goes through it, and
     * the tests read its markers.
     */
    GoogleMap map;
    /**
     * Wraps map for adding and removing markers, and holds the camera position that onCameraChange
     * feeds to it.
     */
    MapMarkerManager markerManager;
    private LocationWorker locationWorker;
    /**
     * Decoded once in onCreate and reused for every parking marker.
     */
    private Bitmap markerIcon;
    /**
     * The one parking marker on the map, or null when none is shown; it is kept so the old marker
     * can be removed before a new one is added, or on clear.
     */
    private Marker parkingMarker;
    ImageView photoPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // The waiting overlay shown while a photo is shrunk is added to this container, as
        // ActMainTest checks.
        contentContainer = (ViewGroup) findViewById(R.id.mainContainer);
        photoPreview = (ImageView) findViewById(R.id.photoPreview);
        // One listener serves all five buttons, and onClick tells them apart by id.
        for (int id : new int[] { R.id.btnPark, R.id.btnClear, R.id.btnPhoto, R.id.btnSettings, R.id.btnAbout }) {
            findViewById(id).setOnClickListener(this);
        }

        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        // Needs map, so it must come after getMap.
        markerManager = new MapMarkerManager(this, map);
        // Without this listener the marker manager would never learn the camera's centre and zoom.
        map.setOnCameraChangeListener(this);
        markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.marker_icon);
        locationWorker = new LocationWorker(this);

        if (AppSettings.hasMark(this)) {
            // Index 0 is longitude and index 1 is latitude, the order in which parkHere saves
            // them.
            double[] position = AppSettings.getParkingPosition(this);
            showParkingMarker(position[0], position[1]);
        }
        if (!TextUtils.isEmpty(AppSettings.getParkingPhotoPath(this))) {
            // photoBitmap is still null at this point, so onPhotoStateChanged decodes the preview
            // from the stored path.
            onPhotoStateChanged(true);
        }
        if (!isNetworkAvailable()) {
            showToast(R.string.network_needed);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnPark:
            parkHere();
            break;
        case R.id.btnClear:
            // The stored spot is cleared even when no marker is on screen; the null check covers a
            // clear pressed before any park.
            AppSettings.clearParking(this);
            if (parkingMarker != null) {
                markerManager.removeMarker(parkingMarker);
                parkingMarker = null;
            }
            // Hides the preview too, so a photo never stays up for a cleared spot.
            onPhotoStateChanged(false);
            break;
        case R.id.btnPhoto:
            takePhoto();
            break;
        case R.id.btnSettings:
            showSettings();
            break;
        case R.id.btnAbout:
            openActivity(Act_About.class, true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        markerManager.setCameraPosition(position);
    }

    private void parkHere() {
        // getLastKnownLatLng needs a LocationManager, which a status of 0 implies.
        if (locationWorker.getProviderStatus() != 0) {
            showToast(R.string.location_off);
            return;
        }
        // Null when no provider has a last fix yet; nothing is saved in that case.
        LatLng latLng = locationWorker.getLastKnownLatLng();
        if (latLng == null) {
            showToast(R.string.position_unknown);
            return;
        }
        // Saved before drawing, longitude first, so that onCreate shows the same spot after a
        // restart.
        AppSettings.saveParkingPosition(this, latLng.longitude, latLng.latitude);
        showParkingMarker(latLng.longitude, latLng.latitude);
    }

    private void showParkingMarker(double longitude, double latitude) {
        // Removing the old marker first keeps exactly one marker on the map, so a second park
        // moves it.
        if (parkingMarker != null) {
            markerManager.removeMarker(parkingMarker);
        }
        parkingMarker = markerManager.addMarker(longitude, latitude, markerIcon, 0);
        // LatLng takes latitude first, the reverse of this method's arguments; at zoom 16 the
        // world is 256 << 16 pixels wide.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
    }

    /**
     * Shows photoBitmap, which ImageSaveTask leaves; with a photo size of 0, or after a restart,
     * the photo is decoded from its stored path.
     */
    @Override
    protected void onPhotoStateChanged(boolean needPreview) {
        if (needPreview) {
            Bitmap bitmap = photoBitmap;
            if (bitmap == null || AppSettings.getPhotoSize(this) == 0) {
                bitmap = BitmapFactory.decodeFile(AppSettings.getParkingPhotoPath(this));
            }
            photoPreview.setImageBitmap(bitmap);
            photoPreview.setVisibility(View.VISIBLE);
        } else {
            // Releases the view's reference to the bitmap, and GONE gives its space back to the
            // layout.
            photoPreview.setImageBitmap(null);
            photoPreview.setVisibility(View.GONE);
        }
    }

    private void showSettings() {
        Dialog dialog = createDialog(R.layout.dialog_settings);
        CheckBox savePhotoInLocal = (CheckBox) dialog.findViewById(R.id.savePhotoInLocal);
        // Set before the listener is attached, so filling in the dialog does not write the setting
        // back.
        savePhotoInLocal.setChecked(AppSettings.isSavePhotoInLocal(this));
        savePhotoInLocal.setOnCheckedChangeListener(this);
        // The radio buttons stand in photo size order.
        RadioGroup photoSize = (RadioGroup) dialog.findViewById(R.id.photoSize);
        // For example, photo size 1 checks the second button; check runs before the listener, so
        // opening the dialog stores nothing.
        photoSize.check(photoSize.getChildAt(AppSettings.getPhotoSize(this)).getId());
        photoSize.setOnCheckedChangeListener(this);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the one check box uses this listener, so buttonView is not consulted.
        AppSettings.setSavePhotoInLocal(this, isChecked);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores the checked button's position as the size; the third button gives 2, which
        // ImageSaveTask turns into a sample size of 1 << 2 = 4.
        AppSettings.setPhotoSize(this, group.indexOfChild(group.findViewById(checkedId)));
    }
}
