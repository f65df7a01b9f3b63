/*
 * Wraps Android logging, Toast and Snackbar calls under one "ECS" tag. Most methods take two
 * strings, log them joined by a space, and show only the second to the user. In the T methods the
 * second letter picks info or error log level and the last letter picks short or long display.
 */
package com.torletec.mohantravalbooking.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class LTU {

    public static final String TAG = "ECS";

    /**
     * Example: LI("a", "b") writes "a b" at info level.
     */
    public static void LI(String msg1, String msg2) {
        Log.i(TAG, msg1 + " " + msg2);

    }

    public static void LE(String msg1, String msg2) {
        Log.e(TAG, msg1 + " " + msg2);
    }

    public static void TIS(Context context, String msg1, String msg2) {
        Log.i(TAG, "Toast : " + msg1 + " " + msg2);
        Toast.makeText(context, msg2, Toast.LENGTH_SHORT).show();
    }

    public static void TIL(Context context, String msg1, String msg2) {
        Log.i(TAG, "Toast : " + msg1 + " " + msg2);
        Toast.makeText(context, msg2, Toast.LENGTH_LONG).show();
    }

    public static void TES(Context context, String msg1, String msg2) {
        Log.e(TAG, "Toast : " + msg1 + " " + msg2);
        Toast.makeText(context, msg2, Toast.LENGTH_SHORT).show();
    }

    public static void TEL(Context context, String msg1, String msg2) {
        Log.e(TAG, "Toast : " + msg1 + " " + msg2);
        Toast.makeText(context, msg2, Toast.LENGTH_LONG).show();
    }

    /**
     * Logs at error level; the Snackbar action is labelled but has no click listener attached.
     */
    public static void SBS(View view, String msg1, String msg2) {
        Log.e(TAG, "Toast : " + msg1 + " " + msg2);
        Snackbar.make(view, msg2, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
    }

    /**
     * Shows fixed text and writes no log entry.
     */
    public static void SBL(View view) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    /**
     * Logs only msg2, with no first string before it.
     */
    public static void TOAST_L(Context context, String msg2) {
        Log.e(TAG, "Toast : " + msg2);
        Toast.makeText(context, msg2, Toast.LENGTH_LONG).show();
    }
}
