/*
 * Turns each push intent into one stored row, then passes the message text to
 * CommonUtilities.displayMessage. Both kinds are stamped with today's yyyy-MM-dd date and an empty
 * fifth value.
 */
package com.torletec.mohantravalbooking.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torletec.mohantravalbooking.database.DataBaseHelper;
import com.torletec.mohantravalbooking.util.CommonUtilities;
import com.torletec.mohantravalbooking.util.DTU;

/**
 * Receives push messages (com.google.android.c2dm.intent.RECEIVE). A message with an end_date is
 * a deal and goes to tbl_deals; any other goes to tbl_message.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DataBaseHelper dh = new DataBaseHelper(context);
        String message = intent.getStringExtra("message");
        String end_date = intent.getStringExtra("end_date");
        // Only null counts as absent, so an empty end_date string still files the message as a
        // deal, with end_date as the extra last column.
        if (end_date != null) {
            dh.insertMessagesDeals(intent.getStringExtra("id"), intent.getStringExtra("shortcode"), message, DTU.getCurrentDate(), "",
                    intent.getStringExtra("title"), intent.getStringExtra("created_time"), end_date);
        } else {
            dh.insertMessagesW(intent.getStringExtra("id"), intent.getStringExtra("shortcode"), message, DTU.getCurrentDate(), "",
                    intent.getStringExtra("title"), intent.getStringExtra("created_time"));
        }
        // Runs for both kinds, and message is null when the intent lacks that extra.
        CommonUtilities.displayMessage(context, message);
    }
}
