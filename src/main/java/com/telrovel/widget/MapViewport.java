package com.telrovel.widget;

/**
 * The visible part of the map, filled by MapMarkerManager.getViewport.
 */
public class MapViewport {

	/**
	 * Every field stays 0 until MapMarkerManager.getViewport fills it in.
	 */
	public float zoom = 0;
	public double southLatitude = 0;
	public double westLongitude = 0;
	public double northLatitude = 0;
	public double eastLongitude = 0;
	public double longitudeSpan = 0;
	public double latitudeSpan = 0;
	public double centerLongitude = 0;
	public double centerLatitude = 0;

}
