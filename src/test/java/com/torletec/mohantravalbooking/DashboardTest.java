/*
 * Drives the dashboard through Robolectric. Most tests register a user, start the splash screen
 * and take the dashboard it opens, then check the header, the banner slider, the first-run drawer,
 * push registration, and tile, drawer and logout navigation. Navigation is judged by reading the
 * next started intent off the activity's shadow rather than running the target screen, so each
 * read consumes one queued intent. State the checks depend on sits in the server fake and in
 * shared preferences read through ACU.MySP.
 */
package com.torletec.mohantravalbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.daimajia.slider.library.SliderLayout;
import com.torletec.mohantravalbooking.activity.AboutUsActivity;
import com.torletec.mohantravalbooking.activity.CanclellationActivity;
import com.torletec.mohantravalbooking.activity.ContactUsActivity;
import com.torletec.mohantravalbooking.activity.DashboardActivity;
import com.torletec.mohantravalbooking.activity.DealsActivity;
import com.torletec.mohantravalbooking.activity.FeedBackActivity;
import com.torletec.mohantravalbooking.activity.NotificationActivity;
import com.torletec.mohantravalbooking.activity.ProfileActivity;
import com.torletec.mohantravalbooking.activity.booking.BookingActivity;
import com.torletec.mohantravalbooking.activity.booking.FindMyBusActivity;
import com.torletec.mohantravalbooking.activity.booking.MyBookingActivity;
import com.torletec.mohantravalbooking.activity.login.LogInActivity;
import com.torletec.mohantravalbooking.util.ACU;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** The dashboard, its tiles and its drawer. */
public class DashboardTest extends AppTestBase {

    /**
     * Registers first so the splash screen routes to the dashboard instead of login;
     * registeredUserGoesToDashboardAndGuestStatusToLogin shows that routing. next() returns the
     * activity the splash started.
     */
    private DashboardActivity openDashboard() throws Exception {
        register();
        return next(start(SplashActivity.class, null));
    }

    /**
     * Calls the dashboard's drawer handler directly with the menu item found by id, then settles
     * pending work so any start is queued. Returns that next intent, or null when the item started
     * nothing, which the guest-profile test relies on.
     */
    private Intent select(DashboardActivity dashboard, int item) {
        NavigationView drawer = (NavigationView) dashboard.findViewById(R.id.main_drawer);
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(item));
        settle();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void showsUserBannersAndOpensDrawerOnFirstRunOnly() throws Exception {
        DashboardActivity dashboard = openDashboard();
        assertTrue(texts(dashboard.findViewById(R.id.layout_drawer_header_txt_name)).contains("Asha Patil"));
        assertTrue(texts(dashboard.findViewById(R.id.layout_drawer_header_txt_email)).contains("asha@example.com"));
        SliderLayout slider = (SliderLayout) dashboard.findViewById(R.id.slider);
        // Auto cycling is stopped so the slider moves only when moveNextPosition is called;
        // otherwise the current slide could change between reads.
        slider.stopAutoCycle();
        HashSet<String> slides = new HashSet<String>();
        // Three steps over two expected banners visit both whatever the starting index. The set
        // drops the repeat, so the equality also proves there is no third banner.
        for (int i = 0; i < 3; i++) {
            slides.add(slider.getCurrentSlider().getDescription());
            slider.moveNextPosition(false);
        }
        assertEquals(new HashSet<String>(Arrays.asList("Monsoon offer: 10% off on sleeper buses", "New AC seater to Panaji")), slides);
        // The drawer is open on this first launch, while the second start below finds it closed,
        // so the open drawer belongs to the first run only.
        assertTrue(((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        DashboardActivity again = start(DashboardActivity.class, null);
        assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void registersDeviceForPushOnce() throws Exception {
        openDashboard();
        // Exactly one registration reaches the server, carrying the stored email, and is_token is
        // set. The count staying at one after a second start is the once-only rule.
        assertEquals(1, server.getRegistrations().size());
        assertEquals("asha@example.com", server.getRegistrations().get(0).getString("EmailID"));
        assertTrue(ACU.MySP.getSPBoolean(app(), "is_token", false));
        start(DashboardActivity.class, null);
        assertEquals(1, server.getRegistrations().size());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // The three arrays are parallel by index: tile i must open screens[i] with the "type"
        // extra types[i], where null means the extra was not set. My Bookings gets "1" and Find My
        // Bus gets "2".
        int[] tiles = {R.id.llbooking, R.id.llmybooking, R.id.llfindbus, R.id.lldeals};
        Class<?>[] screens = {BookingActivity.class, MyBookingActivity.class, FindMyBusActivity.class, DealsActivity.class};
        String[] types = {null, "1", "2", null};
        for (int i = 0; i < tiles.length; i++) {
            click(dashboard, tiles[i]);
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // items and screens are parallel: drawer entries 2 to 7 map in order to profile,
        // notifications, feedback, cancellation, about and contact. Entry 8, logout, is tested
        // below.
        int[] items = {R.id.navigation_item_2, R.id.navigation_item_3, R.id.navigation_item_4, R.id.navigation_item_5,
                R.id.navigation_item_6, R.id.navigation_item_7};
        Class<?>[] screens = {ProfileActivity.class, NotificationActivity.class, FeedBackActivity.class,
                CanclellationActivity.class, AboutUsActivity.class, ContactUsActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), select(dashboard, items[i]).getComponent().getClassName());
        }
    }

    @Test
    public void guestIsRefusedProfileAndLogOutReturnsToLogin() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // Setting the login status to "2", the value guest entry stores, after the dashboard is
        // open makes the profile entry start nothing and toast instead.
        setSP(ACU.MySP.LOGIN_STATUS, "2");
        assertEquals(null, select(dashboard, R.id.navigation_item_2));
        assertEquals("Please login first to update profile.!", toast());
        // Logout opens login, resets the login status to "0" and clears is_token. The boolean is
        // read with default true, so the check passes only if false was actually stored.
        Intent login = select(dashboard, R.id.navigation_item_8);
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("0", ACU.MySP.getSPString(app(), ACU.MySP.LOGIN_STATUS, ""));
        assertFalse(ACU.MySP.getSPBoolean(app(), "is_token", true));
        assertTrue(dashboard.isFinishing());
    }
}
