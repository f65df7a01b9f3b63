package com.torletec.mohantravalbooking.util;

import android.content.Context;
import android.content.Intent;

/**
 * Holds shared constants and one broadcast helper. It is final and has only static members, so it
 * is never subclassed or instantiated for state.
 */
public final class CommonUtilities {

    public static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Order Updates";

    /**
     * A receiver must register for this exact action string to receive the displayMessage
     * broadcasts.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.gcm.notification.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    public static final String CHANNEL_ID = "WAP";
    public static final String WEBSITE = "YOUR_WEBSITE";
    public static final String THEME = "merchant";
    public static final String INDUSTRY_TYPE_ID = "Retail92";
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

    /**
     * Broadcasts a message to be displayed by the UI.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Receivers read the text back under the EXTRA_MESSAGE key, so the key and the action must
        // stay in step with them.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

}
