/*
 * Shared harness for Robolectric app tests. Before each test it swaps the AsyncTask executor for a
 * paused one and starts a local BookingServer on the port named in server_url; after each test it
 * stops both. Tests drive the UI through start, next, click and press, which settle background
 * work and the main looper before returning, so assertions see finished network calls and dialogs.
 * Other helpers seed preferences for a logged-in user and create holds and bookings directly
 * through AccessWebServices.
 */
package com.torletec.mohantravalbooking;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookingserver.BookingServer;

import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.DTU;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Runs the app against the booking server stand-in, with AsyncTasks run by settle(). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BookingServer server;
    private PausedExecutorService executor;

    @Before
    public void startServer() {
        executor = new PausedExecutorService();
        // This must run before any activity starts; with the paused executor, background work runs
        // only when settle calls runAll.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        restartServer();
    }

    /** Starts the booking server stand-in, again after a test has stopped it. */
    protected void restartServer() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // Only the port is taken from server_url, so the app's own requests reach this server.
        server = BookingServer.start(URI.create(url).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
        executor.shutdown();
    }

    /** Runs the background tasks and the main looper until nothing is left. */
    protected void settle() {
        // Idling the looper can queue new tasks, for example from onPostExecute, and running tasks
        // can post new looper messages. So the two alternate until runAll finds nothing, and the
        // final idle delivers the results of the last batch.
        do {
            shadowOf(getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the given one started last, as the device would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Loads the recorded intent's target class by name and starts it with that same intent so
        // its extras arrive; getNextStartedActivity also removes the record it returns.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setSP(String... keyValues) {
        // Arguments are key and value pairs; an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) ACU.MySP.setSPString(app(), keyValues[i], keyValues[i + 1]);
    }

    /** Logs in as a registered user. */
    protected static void register() {
        // Writes five preference strings directly and makes no server call.
        setSP(ACU.MySP.USER_NAME, "Asha Patil", ACU.MySP.USER_EMAIL, "asha@example.com", ACU.MySP.USER_NO, "9876543210",
                ACU.MySP.APP_ID, "1", ACU.MySP.LOGIN_STATUS, "1");
    }

    /** Books seat L5 of route 101 on the given day (yyyyMMdd) for the registered user; answers the PNR. */
    protected String book(String day) throws Exception {
        AccessWebServices aws = new AccessWebServices(app());
        // RouteCode is the route id, an underscore and the day, so day must already be in the
        // yyyyMMdd form that today() gives.
        JSONObject seat = new JSONObject().put("RouteCode", "101_" + day).put("SeatLabel", "L5").put("Gender", "F")
                .put("EmailID", "asha@example.com").put("BookedName", "Asha Patil");
        // Mirrors the app's two steps: the first HoldID of the hold reply becomes part of the
        // confirm method path, and the first PNRNo of the confirm reply is answered. A "fail"
        // reply makes the JSONArray constructor throw.
        String hold = new JSONArray(AccessWebServices.upload(new JSONArray().put(seat), AccessWebServices.SET_HOLD_BOOKING_NOW))
                .getJSONObject(0).getString("HoldID");
        return new JSONArray(aws.upload_download(new JSONArray().put(new JSONObject()), AccessWebServices.METHOD_SET_CONFIRM_BOOKING_NEW + "/" + hold))
                .getJSONObject(0).getString("PNRNo");
    }

    /** Holds seats of the trip (route_yyyyMMdd) for another user: label and gender pairs. */
    protected static void holdForOther(String trip, String... seatsAndGenders) throws Exception {
        JSONArray seats = new JSONArray();
        for (int i = 0; i < seatsAndGenders.length; i += 2) {
            seats.put(new JSONObject().put("RouteCode", trip).put("SeatLabel", seatsAndGenders[i]).put("Gender", seatsAndGenders[i + 1])
                    .put("EmailID", "other@example.com"));
        }
        AccessWebServices.upload(seats, AccessWebServices.SET_HOLD_BOOKING_NOW);
    }

    protected static String today() {
        // Strips the dashes from yyyy-MM-dd to get the yyyyMMdd form that route codes use.
        return DTU.getCurrentDate().replace("-", "");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        return texts(dialog().getWindow().getDecorView());
    }

    /** Presses the button with the given text in the latest dialog. */
    protected void press(String button) {
        ArrayList<View> found = new ArrayList<View>();
        dialog().getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // findViewsWithText matches substrings without regard to case, so this exact check
            // stops "Ok" from also clicking a longer label that contains it.
            if (((TextView) view).getText().toString().equals(button)) view.performClick();
        }
        settle();
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of the visible TextViews under view (hints of empty ones), one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // A hidden view and everything beneath it contribute nothing.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field contributes its hint instead, matching what a user sees.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) sb.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
