/*
 * Per-marker data kept by MapMarkerManager: anchor type, icon bitmap and priority.
 */
package com.telrovel.widget;

import android.graphics.Bitmap;

public class MarkerInfo {

	public int anchorType = 0;
	public Bitmap icon = null;
	public int priority = 0;

	public MarkerInfo() {}
	
}
