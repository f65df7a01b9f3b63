/*
 * Collects stateless UI and network helpers plus a one-shot push registration. GcmRegistration
 * builds a single JSON object and posts it through AccessWebServices on an AsyncTask. On the main
 * thread it records success in the is_token preference, so later calls return at once.
 */
package com.torletec.mohantravalbooking.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.torletec.mohantravalbooking.services.AccessWebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BU {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline, and a network that is
        // still connecting also answers false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void SetAdapter(Context context, Spinner spinner, ArrayList<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public static void SetToAutocompleteTextView(Context context, AutoCompleteTextView view, ArrayList<String> list) {
        view.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, list));
        // Suggestions appear after the first typed character.
        view.setThreshold(1);
    }

    /**
     * Registers the device and user for push messages once: is_token turns true when the server
     * accepts, and log out or a profile save turn it false again.
     */
    public static void GcmRegistration(final Context context, String appId, String name, String email, String deviceType, String mobile) {
        // The flag is read with a false default, so a fresh install always attempts registration.
        if (ACU.MySP.getSPBoolean(context, "is_token", false)) {
            return;
        }
        final JSONArray array = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put("ApplicationID", appId);
            obj.put("Name", name);
            obj.put("EmailID", email);
            obj.put("DeviceType", deviceType);
            obj.put("MobileNo", mobile);
            // The platform's ANDROID_ID is sent as the device id alongside the user fields.
            obj.put("DeviceID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            array.put(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AccessWebServices aws = new AccessWebServices(context);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return aws.upload_download(array, AccessWebServices.METHOD_SET_GCM_REGISTRATION);
            }

            @Override
            protected void onPostExecute(String result) {
                // The reply is compared after trimming, so a trailing newline still counts as
                // success. "fail" or any other reply leaves the flag false, and the next call
                // tries again.
                if (result.trim().equals("success")) {
                    ACU.MySP.setSPBoolean(context, "is_token", true);
                }
            }
        }.execute();
    }
}
