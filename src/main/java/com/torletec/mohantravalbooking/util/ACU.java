/*
 * Groups two small Android helpers: one hides the soft keyboard for whichever view holds focus,
 * and one gives typed access to the app's single private SharedPreferences file. The key constants
 * come in a plain set and a RETURN_-prefixed set, so the outbound and return legs of a round trip
 * can be stored side by side. Writes use apply, so they reach memory at once and disk later, and
 * reads of the same file see them immediately.
 */
package com.torletec.mohantravalbooking.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ACU {

    /**
     * Does nothing when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // getSystemService may answer null, hence the second check; without a focused view there
        // is no window token to pass.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * All values live in one preferences file. TRIP_DATE, SEAT_NO, BOOKING_STATUS, HAS_SLEEPER,
     * ROUTE_ID and RETURN_SEAT_NO are also written or read as literals elsewhere, so their values
     * must not change.
     */
    public static class MySP {
        /**
         * Renaming this file starts from an empty store, so every saved login and booking value
         * would read as its default.
         */
        private static final String FILE = "app_prefs";

        public static final String LOGIN_STATUS = "login_status";
        public static final String APP_ID = "app_id";
        public static final String USER_NAME = "user_name";
        public static final String USER_EMAIL = "user_email";
        public static final String USER_NO = "user_no";
        public static final String USER_AGE = "user_age";
        public static final String TRIP_DATE = "tdate";
        public static final String SEAT_NO = "seat_no";
        public static final String BOOKING_STATUS = "status";
        public static final String HAS_SLEEPER = "HasSleeper";
        public static final String ROUTE_ID = "routeId";
        public static final String ROUTE_NAME = "route_name";
        public static final String TOTAL_SEAT = "total_seat";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String HOLD_ID = "hold_id";
        public static final String ORDER_ID = "order_id";
        public static final String RETURN_SEAT_NO = "return_seat_no";
        public static final String RETURN_BOOKING_STATUS = "return_status";
        public static final String RETURN_HAS_SLEEPER = "return_HasSleeper";
        public static final String RETURN_ROUTE_ID = "return_routeId";
        public static final String RETURN_ROUTE_NAME = "return_route_name";
        public static final String RETURN_TOTAL_SEAT = "return_total_seat";
        public static final String RETURN_TOTAL_AMOUNT = "return_total_amount";
        public static final String RETURN_HOLD_ID = "return_hold_id";
        public static final String RETURN_ORDER_ID = "return_order_id";

        /**
         * The file is opened on every call rather than cached; the platform keeps one instance per
         * name, so calls share edits and stay cheap.
         */
        private static SharedPreferences sp(Context context) {
            return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }

        public static String getSPString(Context context, String key, String def) {
            return sp(context).getString(key, def);
        }

        public static void setSPString(Context context, String key, String value) {
            // With apply the caller never learns whether the disk write failed, but a getSPString
            // right after already returns the new value.
            sp(context).edit().putString(key, value).apply();
        }

        public static boolean getSPBoolean(Context context, String key, boolean def) {
            return sp(context).getBoolean(key, def);
        }

        public static void setSPBoolean(Context context, String key, boolean value) {
            sp(context).edit().putBoolean(key, value).apply();
        }
    }
}
