/*
 * Drives the booking screens end to end against the local server. Search picks two cities and
 * optionally a return date, and tapping a bus row opens its seat grid. Seats are chosen through a
 * gender dialog and the pickup and drop spinners are set; booking then opens the confirm screen,
 * where passengers are filled in and seats held. The private helpers chain in that order, each
 * settling before the next reads the UI. Assertions pin exact toast and dialog texts, so changing
 * the app's wording breaks them.
 */
package com.torletec.mohantravalbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.torletec.mohantravalbooking.activity.booking.BookingActivity;
import com.torletec.mohantravalbooking.activity.booking.BusListActivity;
import com.torletec.mohantravalbooking.activity.booking.BusListReturnActivity;
import com.torletec.mohantravalbooking.activity.booking.ConfirmActivity;
import com.torletec.mohantravalbooking.activity.booking.MyBookingActivity;
import com.torletec.mohantravalbooking.activity.booking.SeatViewActivity;
import com.torletec.mohantravalbooking.activity.booking.SeatViewReturnActivity;
import com.torletec.mohantravalbooking.adapter.DashboardAdapter;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowListView;
import org.robolectric.Shadows;

/** Search, bus lists, seats, confirm, hold and payment. */
public class BookingFlowTest extends AppTestBase {

    /** Test-only: makes the payment stand-in answer paid. */
    @Implements(PaytmPGService.class)
    public static class PaidPaytm {
        /**
         * Replaces the payment call so it reports success at once with an empty bundle; tests
         * without this config take the unpaid path and see "Payment Fail".
         */
        @Implementation
        protected void startPaymentTransaction(Context context, boolean a, boolean b, PaytmPaymentTransactionCallback callback) {
            callback.onTransactionSuccess(new Bundle());
        }
    }

    private void pick(AutoCompleteTextView view, String city) {
        view.setText(city);
        // Fires the listener as if row 0 were tapped, because the screens react to the pick and
        // not to typed text.
        view.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private BusListActivity search(boolean roundTrip) throws Exception {
        register();
        BookingActivity booking = start(BookingActivity.class, null);
        AutoCompleteTextView from = (AutoCompleteTextView) booking.findViewById(R.id.activity_booking_atu_from);
        AutoCompleteTextView to = (AutoCompleteTextView) booking.findViewById(R.id.activity_booking_atu_to);
        // There are four origins at first; after Mumbai is picked, the destination list narrows to
        // two.
        assertEquals(4, from.getAdapter().getCount());
        pick(from, "Mumbai");
        assertEquals(2, to.getAdapter().getCount());
        pick(to, "Kolhapur");
        ((RadioButton) booking.findViewById(roundTrip ? R.id.activity_map_rb_from_two : R.id.activity_map_rb_from_one)).setChecked(true);
        if (roundTrip) {
            click(booking, R.id.activity_booking_txt_return_date);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, 2);
            DatePickerDialog picker = (DatePickerDialog) dialog();
            // Sets the dialog to two days ahead and presses OK; the field must then show that day
            // in dd-MM-yyyy form.
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            // %td-%<tm-%<tY takes day, month and year from the one Calendar, joined by dashes.
            assertEquals(String.format("%td-%<tm-%<tY", day), texts(booking.findViewById(R.id.activity_booking_txt_return_date)).trim());
        }
        click(booking, R.id.activity_booking_txt_btn_search_bus);
        return next(booking);
    }

    /** Taps a bus row and follows to its seat screen. */
    private <T extends Activity> T tapBus(Activity list, int row) throws Exception {
        ((ListView) list.findViewById(R.id.list_main)).performItemClick(null, row, row);
        settle();
        return next(list);
    }

    private void tapSeat(Activity seats, String label) throws Exception {
        GridView grid = (GridView) seats.findViewById(R.id.activity_category_gv_list_category);
        // Seats are found by their SeatLabel in the adapter's JSON, not by grid position; tapping
        // a chosen label again is how the tests deselect it.
        JSONArray cells = ((DashboardAdapter) grid.getAdapter()).list;
        for (int i = 0; i < cells.length(); i++) {
            if (cells.getJSONObject(i).getString("SeatLabel").equals(label)) grid.performItemClick(null, i, i);
        }
        settle();
    }

    private void chooseSeat(Activity seats, String label, String gender) throws Exception {
        tapSeat(seats, label);
        // Tapping a free seat opens a dialog whose buttons are the genders and Cancel; pressing a
        // gender selects the seat.
        press(gender);
    }

    private void choosePoints(Activity seats) {
        ((Spinner) seats.findViewById(R.id.spinner)).setSelection(1);
        ((Spinner) seats.findViewById(R.id.spinner_drop)).setSelection(1);
        settle();
    }

    private ConfirmActivity confirmOneWay(String... seatsAndGenders) throws Exception {
        SeatViewActivity seats = tapBus(search(false), 0);
        for (int i = 0; i < seatsAndGenders.length; i += 2) chooseSeat(seats, seatsAndGenders[i], seatsAndGenders[i + 1]);
        choosePoints(seats);
        click(seats, R.id.txt_btn_book);
        return next(seats);
    }

    /** Taps book on a seat screen that must refuse it; answers the toast. */
    private String refused(Activity seats) {
        click(seats, R.id.txt_btn_book);
        // A refusal means a toast and no new started activity.
        assertEquals(null, Shadows.shadowOf(seats).getNextStartedActivity());
        return toast();
    }

    private void fillPassengers(ConfirmActivity confirm, int list) {
        ListView passengers = (ListView) confirm.findViewById(list);
        // populateItems lays out the list's rows so getChildAt finds them; without it the list has
        // no children and nothing gets filled in.
        Shadows.shadowOf(passengers).populateItems();
        for (int i = 0; i < passengers.getChildCount(); i++) {
            ((EditText) passengers.getChildAt(i).findViewById(R.id.edt_name)).setText("Passenger " + i);
            ((EditText) passengers.getChildAt(i).findViewById(R.id.edt_age)).setText("30");
        }
    }

    private void hold(ConfirmActivity confirm) {
        fillPassengers(confirm, R.id.list);
        ((CheckBox) confirm.findViewById(R.id.chk_Pay_AcceptTerms)).setChecked(true);
        click(confirm, R.id.btn_Pay_Paynow);
    }

    @Test
    public void oneWaySearchListsBusesWithDiscountedFareAndSoldOutToast() throws Exception {
        BusListActivity list = search(false);
        ListView buses = (ListView) list.findViewById(R.id.list_main);
        // There are three buses, and the third is sold out, so tapping it toasts and starts
        // nothing.
        assertEquals(3, buses.getAdapter().getCount());
        String row = texts(buses.getAdapter().getView(0, null, buses));
        // Row text is checked by substring, so labels around the values do not matter.
        assertTrue(row, row.contains("Sahyadri Travels") && row.contains("AC - Sleeper") && row.contains("945") && row.contains("22"));
        assertTrue(row.contains("09:30 PM"));
        buses.performItemClick(null, 2, 2);
        settle();
        assertEquals("All seats are booked. Please select other trip.!", toast());
        assertEquals(null, Shadows.shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void citiesTypedWithoutPickingFromTheListFindNoBuses() {
        register();
        BookingActivity booking = start(BookingActivity.class, null);
        // Typing sets the text but never fires the item listener, so no city is picked and the
        // search finds no trips.
        type(booking, R.id.activity_booking_atu_from, "Kolhapur");
        type(booking, R.id.activity_booking_atu_to, "Panaji");
        click(booking, R.id.activity_booking_txt_btn_search_bus);
        assertEquals("No Trips Available.!", toast());
        assertEquals(null, Shadows.shadowOf(booking).getNextStartedActivity());
    }

    @Test
    public void seatDialogShowsTotalAndSeatsFollowGenderAndLimitRules() throws Exception {
        SeatViewActivity seats = tapBus(search(false), 0);
        tapSeat(seats, "L2");
        // The seat dialog shows the label and a total of 980.0 before any gender is chosen, and
        // Cancel closes it without selecting.
        assertTrue(dialogText(), dialogText().contains("Seat No: L2") && dialogText().contains("Total: 980.0"));
        press("Cancel");
        assertFalse(dialog().isShowing());
        tapSeat(seats, "L3");
        // L3 is taken on this trip before the test starts, so tapping it only toasts.
        assertEquals("Seat is already booked...!", toast());
        chooseSeat(seats, "L2", "Male");
        choosePoints(seats);
        click(seats, R.id.txt_btn_book);
        // The gender rule is enforced when book is pressed, not when the seat is chosen.
        assertEquals("Cant Book Seat Near Same Gender.!!!", toast());
        tapSeat(seats, "L2");
        // The tap above frees L2, and six seats are then chosen as Female to reach the limit; a
        // seventh tap toasts instead of opening the dialog.
        for (String seat : new String[] {"L2", "L4", "L5", "L6", "L7", "L8"}) chooseSeat(seats, seat, "Female");
        tapSeat(seats, "L9");
        assertEquals("You can't select more than 6 seats .!!!", toast());
        click(seats, R.id.txt_btn_book);
        // The six female seats pass the gender rule, and booking moves on to confirm.
        assertTrue(next(seats) instanceof ConfirmActivity);
    }

    @Test
    public void genderRuleChecksBothNeighboursOfEverySeatAndForgetsAFreedSeat() throws Exception {
        // Another user holds L6 and U9 as male before the search, so seats near them can be
        // tested.
        holdForOther("101_" + today(), "L6", "M", "U9", "M");
        SeatViewActivity seats = tapBus(search(false), 0);
        choosePoints(seats);
        chooseSeat(seats, "L2", "Female");
        chooseSeat(seats, "L5", "Female");
        // Each refused pick is deselected before the next attempt, so each refusal comes from the
        // seats just added.
        assertEquals("Cant Book Seat Near Same Gender.!!!", refused(seats));
        tapSeat(seats, "L2");
        tapSeat(seats, "L5");
        chooseSeat(seats, "U10", "Female");
        assertEquals("Cant Book Seat Near Same Gender.!!!", refused(seats));
        tapSeat(seats, "U10");
        // L8 is chosen as Male and then freed; the later booking with L9 succeeds, so a freed seat
        // no longer counts toward the rule.
        chooseSeat(seats, "L8", "Male");
        tapSeat(seats, "L8");
        chooseSeat(seats, "L9", "Female");
        click(seats, R.id.txt_btn_book);
        assertTrue(next(seats) instanceof ConfirmActivity);
    }

    @Test
    public void seatScreensRefuseBookingWhenPickupPointsFailedToLoad() throws Exception {
        BusListActivity list = search(true);
        ((ListView) list.findViewById(R.id.list_main)).performItemClick(null, 0, 0);
        settle();
        // The server stops after the list tap but before the seat screen starts, so that screen's
        // pickup and drop requests fail.
        server.stop();
        SeatViewActivity seats = next(list);
        chooseSeat(seats, "L2", "Female");
        assertEquals("Please select the pickup point", refused(seats));
        restartServer();
        // After the restart, the seat screen is rebuilt from its own intent, so the points load
        // this time.
        seats = start(SeatViewActivity.class, seats.getIntent());
        chooseSeat(seats, "L2", "Female");
        choosePoints(seats);
        click(seats, R.id.txt_btn_book);
        // On a round trip, booking the outbound seats opens the return bus list instead of
        // confirm.
        BusListReturnActivity returnList = next(seats);
        ((ListView) returnList.findViewById(R.id.list_main)).performItemClick(null, 1, 1);
        settle();
        server.stop();
        SeatViewReturnActivity returnSeats = next(returnList);
        chooseSeat(returnSeats, "S8", "Male");
        assertEquals("Please select the pickup point", refused(returnSeats));
    }

    @Test
    public void confirmHoldsSeatsThenUnpaidPaymentFailsAndClosesBooking() throws Exception {
        ConfirmActivity confirm = confirmOneWay("L2", "Female");
        assertTrue(texts(confirm.findViewById(R.id.activity_confirm_text_seat)).contains("L2"));
        ((CheckBox) confirm.findViewById(R.id.chk_Pay_AcceptTerms)).setChecked(true);
        click(confirm, R.id.btn_Pay_Paynow);
        // Paying with blank passenger fields only toasts.
        assertEquals("Filled all passenger details.!", toast());
        hold(confirm);
        ListView passengers = (ListView) confirm.findViewById(R.id.list);
        assertTrue(texts(passengers.getAdapter().getView(0, null, passengers)).contains("Passenger 0"));
        // A successful hold asks whether to pay; the unpaid payment then reports failure, and Ok
        // finishes the screen.
        assertTrue(dialogText().contains("Your seat is hold for 15 minutes. Please make payment."));
        press("Yes");
        assertTrue(dialogText().contains("Payment Fail"));
        press("Ok");
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void seatTakenMeanwhileOrFailedHoldIsShown() throws Exception {
        ConfirmActivity confirm = confirmOneWay("L2", "Female");
        // Another user holds the seat after it was chosen, so the hold reply names the taken seat.
        holdForOther("101_" + today(), "L2", "M");
        hold(confirm);
        assertTrue(dialogText(), dialogText().contains("Seat L2 is already booked"));
        press("Ok");
        server.stop();
        // With the server down, the hold fails and the screen toasts instead of showing a dialog.
        click(confirm, R.id.btn_Pay_Paynow);
        assertEquals("Server Error. Please try again.", toast());
    }

    @Test
    @Config(shadows = PaidPaytm.class)
    public void paidBookingShowsPnrAndIsListedInMyBookings() throws Exception {
        hold(confirmOneWay("L2", "Female"));
        press("Yes");
        // The replaced payment succeeds, so the dialog carries the PNR the server issued, and My
        // Bookings opened with type "1" lists it.
        assertTrue(dialogText(), dialogText().contains("PNR No is-100001"));
        MyBookingActivity bookings = start(MyBookingActivity.class, new Intent(app(), MyBookingActivity.class).putExtra("type", "1"));
        ListView list = (ListView) bookings.findViewById(R.id.list_main);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("100001"));
    }

    @Test
    public void roundTripGoesThroughReturnListAndSeatsToConfirm() throws Exception {
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DATE, 2);
        // %tY%<tm%<td formats the return day as yyyyMMdd for route 202, and S2 and S10 are held as
        // male on that trip.
        holdForOther(String.format("202_%tY%<tm%<td", back), "S2", "M", "S10", "M");
        SeatViewActivity seats = tapBus(search(true), 0);
        chooseSeat(seats, "L2", "Female");
        choosePoints(seats);
        click(seats, R.id.txt_btn_book);
        BusListReturnActivity returnList = next(seats);
        assertEquals(2, ((ListView) returnList.findViewById(R.id.list_main)).getAdapter().getCount());
        SeatViewReturnActivity returnSeats = tapBus(returnList, 1);
        // The return bus grid is laid out in five columns.
        assertEquals(5, ((GridView) returnSeats.findViewById(R.id.activity_category_gv_list_category)).getNumColumns());
        choosePoints(returnSeats);
        chooseSeat(returnSeats, "S7", "Female");
        chooseSeat(returnSeats, "S9", "Female");
        // On the return bus, S7 with S9 is refused and so is S1 alone; S7 is chosen and dropped
        // before S8 as Male passes.
        assertEquals("Cant Book Seat Near Same Gender.!!!", refused(returnSeats));
        tapSeat(returnSeats, "S7");
        tapSeat(returnSeats, "S9");
        chooseSeat(returnSeats, "S1", "Female");
        assertEquals("Cant Book Seat Near Same Gender.!!!", refused(returnSeats));
        tapSeat(returnSeats, "S1");
        chooseSeat(returnSeats, "S7", "Female");
        tapSeat(returnSeats, "S7");
        chooseSeat(returnSeats, "S8", "Male");
        click(returnSeats, R.id.txt_btn_book);
        ConfirmActivity confirm = next(returnSeats);
        assertTrue(texts(confirm.findViewById(R.id.activity_confirm_text_seat_return)).contains("Return Seat Numbers: S8"));
        fillPassengers(confirm, R.id.list_return);
        hold(confirm);
        assertTrue(dialogText().contains("Your seat is hold for 15 minutes. Please make payment."));
        // The last hold the server recorded must carry the return leg's journey type, the bus
        // type, the reversed route and the return date in yyyy-MM-dd form (%tF).
        JSONObject held = server.getHolds().get(server.getHolds().size() - 1).getJSONArray("seats").getJSONObject(0);
        assertEquals("return", held.getString("JourneyType"));
        assertEquals("Seater", held.getString("BusType"));
        assertEquals("Kolhapur - Mumbai", held.getString("Route"));
        assertEquals(String.format("%tF", back), held.getString("JourneyDate"));
    }
}
