// Stand-in for the Google Maps UI settings: the stand-in map has no controls, so these do nothing.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) { }
    public void setCompassEnabled(boolean enabled) { }
    public void setZoomControlsEnabled(boolean enabled) { }
    public void setAllGesturesEnabled(boolean enabled) { }
}
