/*
 * Stand-in for the Google Maps Android API: the map fragment. No map is drawn; its view is a
 * plain view in one colour, and getMap() hands out the map that keeps the markers and the camera.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFFCFE3C0);
        return view;
    }

    public final GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(getView());
        }
        return map;
    }
}
