/*
 * Stand-in for the Google Maps Android API: a marker on a map; remove() takes it off that map.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mapMarkers;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1;
    private boolean draggable;

    /**
     * Made by GoogleMap.addMarker, with the list of markers of that map.
     */
    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
