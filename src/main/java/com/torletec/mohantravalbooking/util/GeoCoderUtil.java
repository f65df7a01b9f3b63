package com.torletec.mohantravalbooking.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class GeoCoderUtil {

    /**
     * The first address line for the point, or "" when there is none or the lookup fails.
     */
    public static String getAddress(LatLng latLng, Context context) {
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null)
                return list.get(0).getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
