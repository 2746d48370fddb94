package com.telrovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telrovel.motoparking.app.R;
import com.telrovel.settings.AppSettings;
import com.telrovel.widget.MapViewport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActMainTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager locations =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    @Before
    public void switchLocationOn() {
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private void lastGpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static LatLng onlyMarker(Act_Main main) {
        List<Marker> markers = main.map.getMarkers();
        assertEquals(1, markers.size());
        return markers.get(0).getPosition();
    }

    @Test
    public void parkHereSavesTheFixAndMovesTheOneMarker() {
        lastGpsFix(25.03, 121.56);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        assertTrue(main.map.getMarkers().isEmpty());

        main.findViewById(R.id.btnPark).performClick();
        double[] saved = AppSettings.getParkingPosition(main);
        assertTrue(AppSettings.hasMark(main));
        assertEquals(121.56, saved[0], 1e-4);
        assertEquals(25.03, saved[1], 1e-4);
        assertEquals(25.03, onlyMarker(main).latitude, 1e-9);

        lastGpsFix(24.15, 120.67);
        main.findViewById(R.id.btnPark).performClick();
        assertEquals(120.67, onlyMarker(main).longitude, 1e-9);
        assertEquals(120.67, AppSettings.getParkingPosition(main)[0], 1e-4);
    }

    @Test
    public void parkHereTellsWhyNothingIsSaved() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        main.findViewById(R.id.btnPark).performClick();
        assertEquals(main.getString(R.string.position_unknown), ShadowToast.getTextOfLatestToast());

        lastGpsFix(25.03, 121.56);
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
        AppSettings.saveParkingPosition(context, 121.56, 25.03);
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        assertEquals(121.56, onlyMarker(main).longitude, 1e-4);

        main.findViewById(R.id.btnClear).performClick();
        assertTrue(main.map.getMarkers().isEmpty());
        assertFalse(AppSettings.hasMark(main));
    }

    @Test
    public void viewportTakesBoundsFromTheMapAndCentreFromTheCameraListener() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        MapViewport viewport = main.markerManager.getViewport();
        assertEquals(0, viewport.centerLatitude, 0);
        assertEquals(0, viewport.centerLongitude, 0);
        assertEquals(0, main.markerManager.getZoom(), 0);
        int width = main.getFragmentManager().findFragmentById(R.id.map).getView().getWidth();
        assertTrue(width > 0);
        // zoom 2: a world of 1024 px
        assertEquals(width * 360.0 / 1024, viewport.longitudeSpan, 1e-6);

        lastGpsFix(25.03, 121.56);
        main.findViewById(R.id.btnPark).performClick();
        viewport = main.markerManager.getViewport();
        assertEquals(16, main.markerManager.getZoom(), 0);
        assertEquals(16, viewport.zoom, 0);
        assertEquals(25.03, viewport.centerLatitude, 1e-9);
        assertEquals(121.56, viewport.centerLongitude, 1e-9);
        assertEquals(width * 360.0 / (256 << 16), viewport.longitudeSpan, 1e-9);
        assertTrue(viewport.westLongitude < 121.56 && 121.56 < viewport.eastLongitude);
        assertTrue(viewport.southLatitude < 25.03 && 25.03 < viewport.northLatitude);
    }
}
