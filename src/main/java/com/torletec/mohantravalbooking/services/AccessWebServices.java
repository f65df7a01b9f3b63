/*
 * Sends requests to the booking server by joining the configured base URL with a method name and
 * reading the whole reply as UTF-8 text. Every public entry point funnels into call. Call sends a
 * GET when there is no body and a JSON POST when there is one. Any non-200 reply or thrown
 * exception becomes the literal "fail", so callers compare strings instead of catching. The base
 * URL is a static field that each constructor sets from the server_url resource, and the static
 * upload shares it. DownloadDataBanner builds on this by storing a reply only when it looks like a
 * JSON array.
 */
package com.torletec.mohantravalbooking.services;

import android.content.Context;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.database.DataBaseHelper;
import com.torletec.mohantravalbooking.util.LTU;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * Client for the booking server. Every call answers the reply body, or "fail" on any error.
 */
public class AccessWebServices {

    /**
     * These names are appended verbatim to the base URL, and callers may add more path, as the
     * confirm call does with "/" and a hold id.
     */
    public static final String METHOD_GET_BANNERS = "getBanners";
    public static final String METHOD_GET_SOURCE = "getSource";
    public static final String METHOD_GET_ROUTES = "getRoutes";
    public static final String METHOD_GET_SEATS = "getSeats";
    public static final String METHOD_GET_PICKUP = "getPickup";
    public static final String METHOD_GET_DROUPUP = "getDropup";
    public static final String METHOD_GET_MYBOOKING = "getMyBooking";
    public static final String SET_HOLD_BOOKING_NOW = "setHoldBookingNow";
    public static final String METHOD_SET_CONFIRM_BOOKING_NEW = "setConfirmBookingNew";
    public static final String METHOD_SET_FEEDBACK = "setFeedback";
    public static final String METHOD_GET_BUS_LOCATION = "getBusLocation";
    public static final String METHOD_SET_GCM_REGISTRATION = "setGcmRegistration";

    /**
     * Read from the server_url setting by the constructor, so the static upload works once an
     * instance exists.
     */
    private static String serverUrl;
    private Context context;

    public AccessWebServices(Context context) {
        this.context = context;
        serverUrl = context.getString(R.string.server_url);
    }

    public String upload_download(String method) {
        return call(method, null);
    }

    public String upload_download(JSONArray array, String method) {
        return call(method, array);
    }

    public static String upload(JSONArray array, String method) {
        return call(method, array);
    }

    /**
     * Downloads the banners and stores them in tbl_banners. Returns true when they were stored.
     */
    public boolean DownloadDataBanner(String method) {
        String result = upload_download(method);
        // Any reply that does not start with '[' after trimming, including "fail", is rejected
        // before the database is touched.
        if (!result.trim().startsWith("[")) {
            return false;
        }
        new DataBaseHelper(context).InsertDownloadAll("tbl_banners", result);
        return true;
    }

    /**
     * GET when body is null, else POST of the JSON array.
     */
    private static String call(String method, JSONArray body) {
        try {
            // The two parts are concatenated with no separator added, so the base must already end
            // in one.
            HttpURLConnection con = (HttpURLConnection) new URL(serverUrl + method).openConnection();
            // Connect and read are capped at 15 and 30 seconds; a timeout throws and ends in the
            // catch as "fail".
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/json");
                OutputStream os = con.getOutputStream();
                os.write(body.toString().getBytes("UTF-8"));
                os.close();
            }
            // Only 200 counts; other success codes such as 201 also answer "fail", and the error
            // body is never read.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "fail";
            }
            InputStream is = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, so a reply of any length is kept
            // whole. Decoding happens once at the end, so a multi-byte character split across two
            // chunks is still decoded correctly.
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Passes the method name and exception text to LTU.LE, then answers "fail" like a bad
            // status would.
            LTU.LE("AccessWebServices", method + " " + e.toString());
            return "fail";
        }
    }
}
