/*
 * Adds and removes Google Map markers while keeping a MarkerInfo for each one, and snapshots the
 * visible map region into a MapViewport. The map field is static, so every instance uses the map
 * passed to the most recent constructor. getZoom and the viewport center use whatever camera
 * position setCameraPosition last stored, not one read from the map.
 */
package com.telrovel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.HashMap;

public class MapMarkerManager {
	
	public LatLngBounds defaultBounds = new LatLngBounds(new LatLng(21, 119.436759), new LatLng(25.628802, 122.19432));
	
	private static GoogleMap map = null;
	
	private MapViewport viewport = null;
	private CameraPosition cameraPosition = null;
	private Paint paint = new Paint();
	private HashMap<Marker, MarkerInfo> markerInfos;

	public MapMarkerManager(Context context, GoogleMap map) {
		this.map = map;  
		markerInfos = new HashMap<Marker, MarkerInfo>();
	}
	
	/**
	 * The marker must already be in markerInfos, which addMarker ensures. Type 0 anchors at the
	 * bottom middle, so the icon's lower edge sits on the position; other types center it.
	 */
	private void applyAnchor(Marker marker) {
		if (markerInfos.get(marker).anchorType == 0) {
			marker.setAnchor(0.5f, 1);
		} else {
			marker.setAnchor(0.5f, 0.5f);
		}
	}

	public float getZoom() {
		return cameraPosition != null ? cameraPosition.zoom : 0;
	}

	/**
	 * Arguments come longitude first but LatLng takes latitude first, so they are swapped when
	 * building the position.
	 */
	public Marker addMarker(double longitude, double latitude, Bitmap markerIcon, int markerPriority) {
		LatLng markerLocation = new LatLng(latitude, longitude);
		Marker marker = map.addMarker(
			new MarkerOptions().
				position(markerLocation)
				.icon(BitmapDescriptorFactory.fromBitmap(markerIcon)) 
			);

		MarkerInfo markerInfo = new MarkerInfo();

		markerInfo.anchorType = 0;
		markerInfo.icon = markerIcon;

		markerInfos.put(marker, markerInfo);

		marker.setDraggable(false);

		applyAnchor(marker);

		return marker;
	}

	public void setCameraPosition(CameraPosition position) {
		cameraPosition = position;
	}

	public void removeMarker(Marker marker) {
		markerInfos.remove(marker);
		marker.remove();
	}

	/* 計算可視VIEW */
	public MapViewport getViewport() {
		// Reuses one MapViewport, so every call overwrites the object returned earlier. Example:
		// bounds of west 120 and east 122 give a longitudeSpan of 2. Zoom comes from the map's own
		// camera, while the center stays at (0, 0) until setCameraPosition is called.
		if (map == null) {
			return null;
		}
		
		Projection proj = map.getProjection();
		
		if (viewport == null) {
			viewport = new MapViewport();
		}
		
		VisibleRegion visibleRegion = proj.getVisibleRegion();

		viewport.zoom = map.getCameraPosition().zoom;
		viewport.southLatitude = visibleRegion.latLngBounds.southwest.latitude;
		viewport.westLongitude = visibleRegion.latLngBounds.southwest.longitude;
		viewport.northLatitude = visibleRegion.latLngBounds.northeast.latitude;
		viewport.eastLongitude = visibleRegion.latLngBounds.northeast.longitude;
		viewport.longitudeSpan = Math.abs(viewport.eastLongitude - viewport.westLongitude);
		viewport.latitudeSpan = Math.abs(viewport.northLatitude - viewport.southLatitude);

		if (cameraPosition != null) {
			viewport.centerLongitude = cameraPosition.target.longitude;
			viewport.centerLatitude = cameraPosition.target.latitude;
		} else {
			viewport.centerLongitude = 0;
			viewport.centerLatitude = 0;
		}

		return viewport;
	}
}
