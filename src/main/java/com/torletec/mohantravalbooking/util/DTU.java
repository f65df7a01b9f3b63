package com.torletec.mohantravalbooking.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates are "yyyy-MM-dd" for storage and the server, "dd-MM-yyyy" on the booking screen.
 */
public class DTU {

    private static final String YMD = "yyyy-MM-dd";
    private static final String DMY = "dd-MM-yyyy";

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setLenient(false);
        return sdf;
    }

    public static String getCurrentDate() {
        return format(YMD).format(Calendar.getInstance().getTime());
    }

    /**
     * Both converters return the input unchanged when it does not parse.
     */
    public static String getddmmyyDate(String date) {
        return convert(date, YMD, DMY);
    }

    public static String getyymmddDate(String date) {
        return convert(date, DMY, YMD);
    }

    private static String convert(String date, String from, String to) {
        try {
            return format(to).format(format(from).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" shifted by hours (negative goes back); unparsable input is returned unchanged.
     */
    public static String addHour(String dateTime, int hours) {
        SimpleDateFormat sdf = format("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(dateTime));
            cal.add(Calendar.HOUR_OF_DAY, hours);
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            return dateTime;
        }
    }

    /**
     * Writes the picked date as dd-MM-yyyy. The picker opens at the date shown, or today.
     */
    public static void showDatePickerDialogNew(Context context, int id, TextView textView) {
        showPicker(context, textView, DMY);
    }

    /**
     * Writes the picked date as yyyy-MM-dd.
     */
    public static void showDatePickerDialog(Context context, int id, TextView textView) {
        showPicker(context, textView, YMD);
    }

    private static void showPicker(Context context, final TextView textView, final String pattern) {
        final Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format(pattern).parse(textView.getText().toString()));
        } catch (Exception e) {
            // keep today
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                cal.set(year, month, day);
                textView.setText(format(pattern).format(cal.getTime()));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }
}
