/*
 * Follows app entry. The splash screen downloads data and then routes by the stored login status,
 * while the login screen either registers a user after field checks or enters as a guest. Each
 * test asserts which activity comes next, whether the starting screen finished, and what login
 * status shared preferences hold: "1" after registration, "2" for a guest.
 */
package com.torletec.mohantravalbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torletec.mohantravalbooking.activity.DashboardActivity;
import com.torletec.mohantravalbooking.activity.login.LogInActivity;
import com.torletec.mohantravalbooking.database.DataBaseHelper;
import com.torletec.mohantravalbooking.util.ACU;

import org.junit.Test;

/** Splash, login and guest entry. */
public class SplashLoginTest extends AppTestBase {

    @Test
    public void firstRunStoresBannersAndOpensLogin() throws Exception {
        // With nothing registered, the splash finishes and opens login, having stored the two
        // active banners it downloaded.
        SplashActivity splash = start(SplashActivity.class, null);
        assertTrue(splash.isFinishing());
        assertTrue(next(splash) instanceof LogInActivity);
        assertEquals(2, new DataBaseHelper(app()).getAllDetailsActive("tbl_banners").getCount());
    }

    @Test
    public void registeredUserGoesToDashboardAndGuestStatusToLogin() throws Exception {
        register();
        // A registered status leads to the dashboard. Forcing the guest status "2" sends the next
        // splash to login instead.
        assertTrue(next(start(SplashActivity.class, null)) instanceof DashboardActivity);
        setSP(ACU.MySP.LOGIN_STATUS, "2");
        assertTrue(next(start(SplashActivity.class, null)) instanceof LogInActivity);
    }

    @Test
    public void failedDownloadToastsAndStays() {
        // With the server stopped the download fails, so the splash toasts and stays open rather
        // than moving on.
        server.stop();
        SplashActivity splash = start(SplashActivity.class, null);
        assertEquals("Error to download data !!!", toast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void registerShowsFirstFailingFieldThenOpensDashboard() throws Exception {
        LogInActivity login = start(LogInActivity.class, null);
        // Each click reports only the first failing field, in the order name, email, mobile. The
        // screen stays open until all three pass, then finishes into the dashboard with status "1"
        // and the email stored.
        click(login, R.id.activity_login_txt_btn_registration);
        assertEquals("User name can not be empty!", toast());
        type(login, R.id.activity_login_edt_name, "Asha Patil");
        type(login, R.id.activity_login_edt_email, "asha@example");
        click(login, R.id.activity_login_txt_btn_registration);
        assertEquals("Email is incorrect!", toast());
        type(login, R.id.activity_login_edt_email, "asha@example.com");
        type(login, R.id.activity_login_edt_mobile, "98765");
        click(login, R.id.activity_login_txt_btn_registration);
        assertEquals("Mobile is incorrect!", toast());
        assertFalse(login.isFinishing());
        type(login, R.id.activity_login_edt_mobile, "9876543210");
        click(login, R.id.activity_login_txt_btn_registration);
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof DashboardActivity);
        assertEquals("1", ACU.MySP.getSPString(app(), ACU.MySP.LOGIN_STATUS, ""));
        assertEquals("asha@example.com", ACU.MySP.getSPString(app(), ACU.MySP.USER_EMAIL, ""));
    }

    @Test
    public void guestEntersDashboard() throws Exception {
        LogInActivity login = start(LogInActivity.class, null);
        // Guest entry needs no fields and stores status "2" with the user name "Guest".
        click(login, R.id.activity_login_txt_btn_guest_user);
        Activity dashboard = next(login);
        assertTrue(dashboard instanceof DashboardActivity);
        assertEquals("2", ACU.MySP.getSPString(app(), ACU.MySP.LOGIN_STATUS, ""));
        assertEquals("Guest", ACU.MySP.getSPString(app(), ACU.MySP.USER_NAME, ""));
    }
}
