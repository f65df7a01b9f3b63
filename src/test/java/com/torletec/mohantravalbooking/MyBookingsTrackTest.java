/*
 * Covers the two booking-list screens, which take the "type" extra ("1" for My Bookings, "2" for
 * Track My Bus), and the map screen that tracking opens. Lists are populated through the shadow
 * ListView so that row views exist and their buttons can be clicked. The map test checks markers,
 * the track polyline and the points saved locally. It then restarts the screen with no active
 * network, where the no-connection toast appears but the four markers are still drawn. The last
 * test closes each list while it is still loading and checks that its progress dialog goes away.
 */
package com.torletec.mohantravalbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.torletec.mohantravalbooking.activity.BirdEyeViewActivity;
import com.torletec.mohantravalbooking.activity.booking.FindMyBusActivity;
import com.torletec.mohantravalbooking.activity.booking.MyBookingActivity;
import com.torletec.mohantravalbooking.services.AccessWebServices;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My Bookings with cancelling, Track My Bus with sharing, and the map screen. */
public class MyBookingsTrackTest extends AppTestBase {

    /**
     * Registers first, then passes the list mode in the "type" extra that both list screens read.
     */
    private <T extends Activity> T open(Class<T> screen, String type) {
        register();
        return start(screen, new Intent(app(), screen).putExtra("type", type));
    }

    private View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_main);
        // populateItems makes the shadow list create its child views, which a list that was never
        // laid out lacks. Calling it on each lookup also picks up adapter changes, such as the
        // status shown after a cancel.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void myBookingsListsAndCancelsABooking() throws Exception {
        // The booking is made before the screen opens so the first load includes it.
        String pnr = book(today());
        MyBookingActivity bookings = open(MyBookingActivity.class, "1");
        assertTrue(texts(row(bookings, 0)).contains(pnr));
        assertTrue(texts(row(bookings, 0)).contains("Booked"));
        // On My Bookings the row's btnFindBus button asks for confirmation. Pressing Yes cancels
        // through the server, and the row then shows "Cancel".
        row(bookings, 0).findViewById(R.id.btnFindBus).performClick();
        assertTrue(dialogText().contains("Would you like to cancel this booking.."));
        press("Yes");
        assertEquals("Booking with PNR " + pnr + " is cancelled.", toast());
        assertTrue(texts(row(bookings, 0)).contains("Cancel"));
        // Reads bus 101's seat list for today straight from the server and checks that seat L5
        // reads IsAvailable "1" after the cancel.
        JSONArray seats = new JSONArray(new AccessWebServices(app()).upload_download("getSeats/101_" + today()));
        for (int i = 0; i < seats.length(); i++) {
            if (seats.getJSONObject(i).getString("SeatLabel").equals("L5")) assertEquals("1", seats.getJSONObject(i).getString("IsAvailable"));
        }
    }

    @Test
    public void trackOpensMapAndShareOffersLinkOnlyOnJourneyDay() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Books tomorrow's journey (formatted yyyyMMdd) before today's. The later clicks show
        // today's at row 0 and tomorrow's at row 1.
        book(String.format("%tY%<tm%<td", tomorrow));
        String pnr = book(today());
        FindMyBusActivity track = open(FindMyBusActivity.class, "2");
        // Row 0, today's journey: Find Bus opens the map with its PNR in prn_no, and Share opens a
        // chooser whose text ends with the pnr parameter.
        row(track, 0).findViewById(R.id.btnFindBus).performClick();
        Intent map = shadowOf(track).getNextStartedActivity();
        assertEquals(BirdEyeViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(pnr, map.getStringExtra("prn_no"));
        row(track, 0).findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(track).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("pnr=" + pnr));
        // Row 1 is tomorrow's journey: Find Bus toasts a refusal and queues no activity, so
        // tracking is offered only on the journey day.
        row(track, 1).findViewById(R.id.btnFindBus).performClick();
        assertEquals("Todays booking not available.", toast());
        assertEquals(null, shadowOf(track).getNextStartedActivity());
    }

    @Test
    public void mapStoresAndDrawsNewPointsAndSwitchesMapType() throws Exception {
        String pnr = book(today());
        BirdEyeViewActivity screen = start(BirdEyeViewActivity.class, new Intent(app(), BirdEyeViewActivity.class).putExtra("prn_no", pnr));
        // By the time start returns, the map already holds the track: four markers with the start
        // icon first, a red icon last whose title has the vehicle number, and one polyline through
        // four points.
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        List<Marker> markers = map.getMarkers();
        assertEquals(4, markers.size());
        assertEquals(R.drawable.start_marker, markers.get(0).getIcon().resourceId);
        assertEquals(R.drawable.marker_red, markers.get(3).getIcon().resourceId);
        assertTrue(markers.get(3).getTitle().contains("MH09 CV 4512"));
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        assertEquals(16.7050, map.getCamera().target.latitude, 1e-6);
        // The last stored point id is the PNR followed by "04", so the points were saved to the
        // local database as well as drawn.
        assertEquals(pnr + "04", new com.torletec.mohantravalbooking.database.DataBaseHelper(app()).getLastID(pnr));
        // Refresh fetches again, yet the polyline keeps four points, so points already known are
        // not added twice.
        click(screen, R.id.img_refresh);
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        shadowOf(screen).clickMenuItem(R.id.action_satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // With no active network, a fresh start toasts the connection error but still draws four
        // markers from what was stored on the first visit.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BirdEyeViewActivity offline = start(BirdEyeViewActivity.class, screen.getIntent());
        assertEquals("Couldn't connect to internet! Please try again.", toast());
        assertEquals(4, ((SupportMapFragment) offline.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().size());
    }

    @Test
    public void bookingListsClosedWhileLoadingCloseTheirDialogAndTakeNoReloads() {
        register();
        Class<?>[] screens = {MyBookingActivity.class, FindMyBusActivity.class};
        for (Class<?> screen : screens) {
            // A controller is used instead of start so the lifecycle can be driven to destroy
            // while the load is still pending. setup runs create, start and resume, and the
            // progress dialog is showing by then.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class),
                    new Intent(app(), screen).putExtra("type", "1")).setup();
            assertTrue(dialog().isShowing());
            // Destroying before the load ends must dismiss the dialog. settle then lets the
            // pending load complete after the screen is gone.
            controller.pause().stop().destroy();
            assertFalse(dialog().isShowing());
            settle();
        }
        assertEquals(null, MyBookingActivity.h);
        assertEquals(null, FindMyBusActivity.h);
    }
}
