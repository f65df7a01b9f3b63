/*
 * Form checks on text views; each answers true when the field fails its rule, so callers show an
 * error on true.
 */
package com.torletec.mohantravalbooking.util;

import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

public class VU {

    public static boolean isEmpty(TextView view) {
        return view.getText().toString().trim().length() == 0;
    }

    public static boolean isInvalidEmailId(EditText editText) {
        // The text is not trimmed, so a leading or trailing space makes an address invalid.
        return !Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches();
    }

    /**
     * A mobile number is exactly 10 digits.
     */
    public static boolean isInvalidContactNo(EditText editText) {
        // Spaces, a leading + or a country code all fail.
        return !editText.getText().toString().matches("[0-9]{10}");
    }
}
