/*
 * Exercises the form screens against the server fake. Each form is filled field by field,
 * submitted by clicking its button, and judged by the toast text, whether the screen finished, and
 * what the server or shared preferences recorded. Rule failures are triggered before a valid
 * submit so each validation toast is seen in order. The feedback test also stops and restarts the
 * server to cover the error path while the form stays filled.
 */
package com.torletec.mohantravalbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.torletec.mohantravalbooking.activity.AboutUsActivity;
import com.torletec.mohantravalbooking.activity.CanclellationActivity;
import com.torletec.mohantravalbooking.activity.ContactUsActivity;
import com.torletec.mohantravalbooking.activity.FeedBackActivity;
import com.torletec.mohantravalbooking.activity.ProfileActivity;
import com.torletec.mohantravalbooking.activity.TermsAndConditionsActivity;
import com.torletec.mohantravalbooking.util.ACU;

import org.junit.Test;

/** Feedback, cancellation by PNR, profile, and the information screens. */
public class FormsTest extends AppTestBase {

    @Test
    public void feedbackIsValidatedThenPostedAndScreenCloses() throws Exception {
        register();
        FeedBackActivity screen = start(FeedBackActivity.class, null);
        // With nothing checked, the first click must stop at the feedback-type rule.
        click(screen, R.id.txtBtnBookNow);
        assertEquals("Please select feedback type!", toast());
        ((CheckBox) screen.findViewById(R.id.chk_complaints)).setChecked(true);
        ((Spinner) screen.findViewById(R.id.sp_subject)).setSelection(1);
        type(screen, R.id.et_Pay_feed_back, "Bus was late");
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        // Stopping the server after the form is filled makes the submit fail with the error toast
        // while the screen stays open. The retry after restartServer therefore sends the same
        // values.
        server.stop();
        click(screen, R.id.txtBtnBookNow);
        assertEquals("Server error please try again !!!", toast());
        assertFalse(screen.isFinishing());
        restartServer();
        click(screen, R.id.txtBtnBookNow);
        assertEquals("Feedback send successfully.!!!", toast());
        assertTrue(screen.isFinishing());
        // The type arrives as the checked box's label after a leading comma, and spinner position
        // 1 is sent as "Bus Service".
        assertEquals(",Complaints", server.getFeedback().get(0).getString("feedback_type"));
        assertEquals("Bus Service", server.getFeedback().get(0).getString("feedback_sub"));
    }

    @Test
    public void cancellationByPnrNeedsPnrAndTermsThenShowsServerMessage() throws Exception {
        register();
        // book(today()) returns the PNR of a booking made today. The three clicks then hit, in
        // order, the empty-PNR rule, the unchecked-terms rule and the server's cancel message
        // naming that PNR.
        String pnr = book(today());
        CanclellationActivity screen = start(CanclellationActivity.class, null);
        click(screen, R.id.txt_cancle);
        assertEquals("Please enter PNR number.!", toast());
        type(screen, R.id.edt_pnr_no, pnr);
        click(screen, R.id.txt_cancle);
        assertEquals("Please check terms & conditions.!", toast());
        ((CheckBox) screen.findViewById(R.id.chk_terms)).setChecked(true);
        click(screen, R.id.txt_cancle);
        assertEquals("Booking with PNR " + pnr + " is cancelled.", toast());
    }

    @Test
    public void profileEditIsStoredAndRegisteredAgain() throws Exception {
        register();
        ProfileActivity screen = start(ProfileActivity.class, null);
        // A five-digit phone is rejected before anything is stored.
        type(screen, R.id.et_Pay_PhoneNo, "12345");
        click(screen, R.id.btn_Pay_Paynow);
        assertEquals("Mobile is incorrect!", toast());
        type(screen, R.id.edt_Pay_PassengerFirstName, "Asha P");
        type(screen, R.id.et_Pay_PhoneNo, "9123456780");
        // After a new name and a ten-digit phone, both are saved under USER_NAME and USER_NO. The
        // server's first registration record then holds the new name, so a profile save sends the
        // registration again.
        click(screen, R.id.btn_Pay_Paynow);
        assertEquals("Data updated Successfully !!!", toast());
        assertEquals("Asha P", ACU.MySP.getSPString(app(), ACU.MySP.USER_NAME, ""));
        assertEquals("9123456780", ACU.MySP.getSPString(app(), ACU.MySP.USER_NO, ""));
        assertEquals("Asha P", server.getRegistrations().get(0).getString("Name"));
    }

    @Test
    public void informationScreensShowTheirTexts() {
        // Only the about screen gets an explicit intent, carrying isAboutUs set to "1"; contact
        // and terms start without extras. Each check matches a phrase contained in txtData, not
        // the whole text.
        AboutUsActivity about = start(AboutUsActivity.class, new Intent(app(), AboutUsActivity.class).putExtra("isAboutUs", "1"));
        assertTrue(texts(about.findViewById(R.id.txtData)).contains("Established in 1972"));
        ContactUsActivity contact = start(ContactUsActivity.class, null);
        assertTrue(texts(contact.findViewById(R.id.txtData)).contains("OUR ADDRESS"));
        TermsAndConditionsActivity terms = start(TermsAndConditionsActivity.class, null);
        assertTrue(texts(terms.findViewById(R.id.txtData)).contains("In case of cancellation of a coach"));
    }
}
