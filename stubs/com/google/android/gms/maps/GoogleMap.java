// Stand-in for the Google Maps map: draws nothing, keeps the markers, lines, camera and map type it is given.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    /**
     * 3 is MAP_TYPE_TERRAIN in Google Maps, where hybrid is 4.
     */
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_HYBRID = 3;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private InfoWindowAdapter adapter;
    private CameraUpdate camera;
    private int mapType = MAP_TYPE_NORMAL;

    public UiSettings getUiSettings() { return uiSettings; }
    /**
     * Ignored here; in Google Maps this turns on the my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) { }
    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    public void setInfoWindowAdapter(InfoWindowAdapter a) { adapter = a; }
    public void moveCamera(CameraUpdate update) { camera = update; }
    public CameraUpdate getCamera() { return camera; }
    public List<Marker> getMarkers() { return markers; }
    public List<PolylineOptions> getPolylines() { return polylines; }
    /**
     * Google Maps returns a Polyline here; this returns nothing.
     */
    public void addPolyline(PolylineOptions options) { polylines.add(options); }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, this);
        markers.add(m);
        return m;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public View infoWindowFor(Marker m) {
        if (adapter == null) return null;
        View v = adapter.getInfoWindow(m);
        return v != null ? v : adapter.getInfoContents(m);
    }
}
