// Stand-in for the Google Maps marker: keeps its position, title, snippet, icon, visibility and shown info window.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final LatLng position;
    private final String title, snippet;
    private final BitmapDescriptor icon;
    private final GoogleMap map;
    private boolean visible = true;
    private View infoWindow;

    public Marker(MarkerOptions o, GoogleMap map) {
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        icon = o.icon;
        this.map = map;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setVisible(boolean v) { visible = v; }
    public boolean isVisible() { return visible; }
    /**
     * Draws nothing, unlike Google Maps; keeps the adapter's view, null without an adapter, for
     * getInfoWindow.
     */
    public void showInfoWindow() { infoWindow = map.infoWindowFor(this); }
    public View getInfoWindow() { return infoWindow; }
}
