/*
 * Simulates push delivery by broadcasting the C2DM receive intent with message extras, then checks
 * what the app stores and shows. The notifications test pushes messages without an end date; the
 * deals test pushes one deal that ends later and one that has already ended. push() settles after
 * each broadcast so the receiver's work is finished before a screen reads the list. day() builds
 * end dates relative to now, so the expiry check holds whenever the tests run.
 */
package com.torletec.mohantravalbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.torletec.mohantravalbooking.activity.DealsActivity;
import com.torletec.mohantravalbooking.activity.NotificationActivity;
import com.torletec.mohantravalbooking.activity.booking.BookingActivity;
import com.torletec.mohantravalbooking.activity.booking.BusListActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** Pushed messages stored as notifications or deals, and their screens. */
public class MessagesTest extends AppTestBase {

    /** Does the push service's part: delivers one message to the device. */
    private void push(String id, String title, String message, String endDate) {
        // Every push shares the shortcode and creation time; only id, title, message and the
        // optional end_date differ.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("id", id).putExtra("shortcode", "GEN")
                .putExtra("message", message).putExtra("title", title).putExtra("created_time", "2026-12-17 10:00:00");
        if (endDate != null) intent.putExtra("end_date", endDate);
        app().sendBroadcast(intent);
        settle();
    }

    /**
     * Returns the date offset days from today as yyyy-MM-dd through %tF. For example, 3 gives a
     * date three days ahead, a deal still valid, and -1 gives yesterday, already expired.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return String.format("%tF", c);
    }

    private static int rows(android.app.Activity screen) {
        // Counts adapter items rather than child views, so no layout pass is needed.
        return ((ListView) screen.findViewById(R.id.list_main)).getAdapter().getCount();
    }

    @Test
    public void pushedMessagesShowInNotificationsWithCopyAndRefresh() throws Exception {
        push("1", "Bus delayed", "Your bus leaves at 10 PM", null);
        push("2", "Welcome", "Thanks for registering", null);
        // The same id is pushed twice, yet the list below has two rows, so a repeated id is not
        // stored again.
        push("2", "Welcome", "Thanks for registering", null);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The last broadcast the app sent after the receiver ran is DISPLAY_MESSAGE, carrying the
        // latest message text.
        assertEquals("com.gcm.notification.DISPLAY_MESSAGE", sent.get(sent.size() - 1).getAction());
        assertEquals("Thanks for registering", sent.get(sent.size() - 1).getStringExtra("message"));
        NotificationActivity screen = start(NotificationActivity.class, null);
        assertEquals(2, rows(screen));
        // Row 0 holds the message pushed last, so the list is newest first. Clicking position 1,
        // the older message, copies its text to the clipboard.
        assertTrue(texts(((ListView) screen.findViewById(R.id.list_main)).getAdapter().getView(0, null, null)).contains("Thanks for registering"));
        assertEquals("--All Notifications--", ((Spinner) screen.findViewById(R.id.spinner_feature)).getSelectedItem());
        ((ListView) screen.findViewById(R.id.list_main)).performItemClick(null, 1, 1);
        assertEquals("Copied!!!", toast());
        assertEquals("Your bus leaves at 10 PM", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        push("3", "Offer", "Half price on Sunday", null);
        // The refresh menu item reloads the list, picking up the message pushed while the screen
        // was open.
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        assertEquals(3, rows(screen));
    }

    @Test
    public void dealsShowOnlyUnexpiredDealsAndBookNowSearchesMumbaiToKolhapur() throws Exception {
        // Of the deal ending in three days and the one that ended yesterday, only the first is
        // listed. Book Now opens booking with the from field set to Mumbai, and the search lists
        // three buses.
        push("7", "Weekend deal", "20% off to Kolhapur", day(3));
        push("8", "Old deal", "Expired offer", day(-1));
        DealsActivity deals = start(DealsActivity.class, null);
        assertEquals(1, rows(deals));
        click(deals, R.id.txtBtnBookNow);
        BookingActivity booking = next(deals);
        assertEquals("Mumbai", texts(booking.findViewById(R.id.activity_booking_atu_from)).trim());
        click(booking, R.id.activity_booking_txt_btn_search_bus);
        BusListActivity buses = next(booking);
        assertEquals(3, rows(buses));
    }
}
