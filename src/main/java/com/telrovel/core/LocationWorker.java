/*
 * Wraps the system LocationManager. The constructor records which network and GPS providers exist,
 * getProviderStatus turns their enabled state into a status code, and getLastKnownLatLng returns a
 * cached or last-known position. The has-provider flags set in the constructor feed the status
 * checks, so a worker built without a LocationManager reports -1 and keeps both flags false.
 */
package com.telrovel.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationWorker {

	private static boolean sDebug = false;

	private final boolean autoRequest = false;

	protected LocationManager locationManager;
	protected Context context = null;
    protected boolean hasNetworkProvider = false;
    protected boolean hasGpsProvider = false;
    protected boolean networkEnabled = false; 
    protected boolean gpsEnabled = false;
    protected ApiKeys apiKeys = null;
    protected boolean ready = false;
    protected boolean active = false;

	private long lastUpdateTime = 0;
	
	protected LatLng cachedLatLng = null;

	private List<LocationCallback> listeners = new ArrayList<LocationCallback>();
	
	public LocationWorker(Context context) {
		this.context = context;
		
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		if (locationManager == null) {
			AppLog.wtf("LocationWorker", AppLog.getCallerInfo() + " LocationManager is null");
			
			return;
		}

		List<String> providerList = locationManager.getAllProviders();
		
		for (int i = 0; i < providerList.size(); i++) {
			AppLog.info("LocationWorker", "location provider : " + providerList.get(i));
			
			if (providerList.get(i).equals(LocationManager.NETWORK_PROVIDER)) {
				hasNetworkProvider = true;
				
			} else if (providerList.get(i).equals(LocationManager.GPS_PROVIDER)) {
				hasGpsProvider = true;
			}
		}
	}
	
	/**
	 * Codes are -1 for no manager, -4 for both providers present and disabled, -2 for GPS present
	 * and disabled, -3 for network present and disabled, and 0 otherwise. The checks run in that
	 * order, so GPS off with network on gives -2, and a missing provider counts as fine.
	 */
	public int getProviderStatus() {
		int state = -1;

		if (locationManager == null) {
			return state;
		}
		
		// The enabled state is re-read on each call and kept in the fields.
		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    
	    if (hasNetworkProvider && !networkEnabled && hasGpsProvider && !gpsEnabled) {
	    	state = -4;
	    	
	    } else if (hasGpsProvider && !gpsEnabled) {
	    	state = -2;
	    	
	    } else if (hasNetworkProvider && !networkEnabled) {
	    	state = -3;
	    	
	    } else {
	    	state = 0;
	    	
	    }

		return state;
	}

	public void addListener(LocationCallback listener) {
		listeners.add(listener);
	}

	/**
	 * Order is the cached value, then the last GPS fix, then the last network fix; the result is
	 * null when none passes the check.
	 */
	public LatLng getLastKnownLatLng() {
		if (cachedLatLng != null) {
			return cachedLatLng;
		}
		
		// device maybe return (90.0, -81.0)
		
		Location lastKnownGpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		
		if (lastKnownGpsLocation != null) {
			double latitude = lastKnownGpsLocation.getLatitude();
			double longitude = lastKnownGpsLocation.getLongitude();

			// A fix is dropped if either coordinate matches the bad value, because both
			// inequalities must hold; (90.0, 10.0) is rejected.
			if (latitude != 90.0 && longitude != -81.0) {
				return new LatLng(latitude, longitude);
			}
		}
		
		Location lastKnownNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		if (lastKnownNetworkLocation != null) {
			double latitude = lastKnownNetworkLocation.getLatitude();
			double longitude = lastKnownNetworkLocation.getLongitude();
			
			if (latitude != 90.0 && longitude != -81.0) {
				return new LatLng(latitude, longitude);
			}
		}
		
		return null;
	}

}
