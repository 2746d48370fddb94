/*
 * Drives LocationWorker through Robolectric's shadow LocationManager, checking the status codes it
 * reports as providers are toggled and which last-known fix it turns into a LatLng, with
 * implausible fixes skipped.
 */
package com.telrovel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationWorkerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the LocationManager that the worker gets from this same context, so the
     * provider switches and fixes set here are what the worker sees.
     */
    private final ShadowLocationManager locations =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    /**
     * Sets only provider, latitude and longitude; the fix carries no time or accuracy.
     */
    static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void providerStatusCodes() {
        LocationWorker worker = new LocationWorker(context);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals(0, worker.getProviderStatus());
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Expected codes: network on and GPS off gives -2, both off gives -4, GPS on and network
        // off gives -3, and no location service gives -1.
        assertEquals(-2, worker.getProviderStatus());
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(-4, worker.getProviderStatus());
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(-3, worker.getProviderStatus());

        // Returns null for every service name, so the worker finds no LocationManager.
        Context noLocation = new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertEquals(-1, new LocationWorker(noLocation).getProviderStatus());
    }

    @Test
    public void bogusFixesArePassedOverForTheNextProvider() {
        LocationWorker worker = new LocationWorker(context);
        assertNull(worker.getLastKnownLatLng());

        // The GPS fix at latitude 90.0 is expected to be passed over, so the network fix 25, 121
        // comes back.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 90.0, 10));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 25, 121));
        LatLng latLng = worker.getLastKnownLatLng();
        assertEquals(25, latLng.latitude, 0);
        assertEquals(121, latLng.longitude, 0);

        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 20, -81.0));
        // The network fix at 20, -81.0 is rejected too, and GPS still holds latitude 90.0, so no
        // fix is usable and null is returned.
        assertNull(worker.getLastKnownLatLng());

        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 24, 120));
        // A plausible GPS fix is returned while the network fix stays rejected.
        assertEquals(24, worker.getLastKnownLatLng().latitude, 0);
    }
}
