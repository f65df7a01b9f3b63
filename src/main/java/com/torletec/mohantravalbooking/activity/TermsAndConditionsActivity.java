/*
 * Shows a fixed terms-and-conditions page. onCreate sets the layout, sets up the toolbar, then
 * fills a single TextView with an HTML string rendered by Html.fromHtml. The toolbar field is
 * assigned in setToolBar and read again in initUI, so setToolBar has to run first. If rendering
 * the terms or setting the title throws, the text view shows a short contact block instead. The
 * toolbar's up arrow and the back key both leave the screen.
 */
package com.torletec.mohantravalbooking.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;

public class TermsAndConditionsActivity extends AppCompatActivity {


    /**
     * Assigned in setToolBar and used again by initUI to set the title. It stays null until
     * setToolBar has run.
     */
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_condition);
        // The order matters. If initUI ran first, toolbar.setTitle would throw a
        // NullPointerException inside initUI's try, and the catch would replace the terms with the
        // contact block.
        setToolBar();
        initUI();
    }

    /**
     * Builds both HTML strings, renders the terms, and keeps the second string only for the
     * failure path.
     */
    private void initUI() {
        TextView txtData= (TextView) findViewById(R.id.txtData);

        // Entities such as &amp; are decoded by Html.fromHtml. The section numbers are typed into
        // the text itself, so adding or removing a section means renumbering by hand.
        String strAboutUs = "<html><body><ol>\n" +
                "<li><font color=red><b>1. General terms &amp; conditions<br></b></font>\n" +
                "<li><b>Please Carry following documents compulsorily before boarding:</b><br>\n" +
                "<li>Travel Ticket (2 Copies – One copy is retained by us)</li><br>\n" +
                "<li>Photo Identity Card (One Copy - Govt. Approved)</li><br>\n" +
                "<li>Reporting time is 30 minutes before scheduled departure.</li><br>\n" +
                "<li>The arrival &amp; departure time mentioned on the ticket are tentative timings and may change due to unforeseen events. The coach will not leave the source before the time that is mentioned on the ticket.</li><br>\n" +
                "<li>Seats Will Be Confirmed Only After Successful Payment. (Depending Upon Seat Availability).</li>\n" +
                "<li>Management reserves the right to change the seat numbers.</li><br>\n" +
                "<li>Ticket is neither transferable, nor refundable.</li><br>\n" +
                "<li>Co-Seats of lady passenger to be confirmed to a lady passenger only.</li><br>\n" +
                "</li><br>\n" +
                "\n" +
                "<li><font color=red><b>2. Ticket cancellation / modification/Refund:<br></b></font>\n" +
                "<li><b>Cancellation:</b><br>\n" +
                "<li>Cancellations are not entertained over phone</li><br><li>Cancellation charges within 12 hrs  - 100%</li><br><li>Cancellation charges before 45 days  - 20%</li>" +
                "<br>" +
                "<li>Partial cancellation is not allowed.</li><br>" +
                "<li>Cancelled ticket amount is transferred back to the source, which means your credit / debit / net banking / cash card or mobile payment account. The cancelled ticket amount is refunded by the respective bank subject to terms and conditions of the bank. However, if you need any assistance for repayments you can contact our Head office.</li><br>\n" +
                "<li><b>Modification:</b><br>\n" +
                "<li>For any modification: Rs 10 per ticket</li><br>\n" +
                "<li>Modification/changes to the origin and/or destination of travel and/or customer name, etc are not permitted on ticket.</li><br>\n" +
                "<li><b>Refund:</b><br>\n" +
                "<li>No-Refund less than 24 hrs before departure time</li><br>\n"  +
                "<li>No-Refund after departure.</li><br>\n" +
                "<li>No-Refunds or Complaints will be entertained for passenger waiting for the Bus at an incorrect boarding point. The passenger is requested to confirm the exact boarding point and time with Example Coachlines well in advance.</li><br>\n" +
                "<li>In case of valid reasons, refund will be done by producing proper PNR and identity proof by passenger to the satisfaction of operator.</li><br>\n" +
                "</li><br>\n" +
                "\n" +
                "<li><font color=red><b>3. Other facilities<br></b></font>\n" +
                "<li>Video is an additional facility and not a condition</li><br>\n" +
                "<li>In case AC unit fails, proportionate refund will be paid back from the Head Office.</li><br>\n" +
                "</li><br><br>\n" +
                "\n" +
                "<li><font color=red><b>4. Baggage &amp; luggage:<br></b></font>\n" +
                "<li>Maximum 20kg of Baggage &amp; Luggage is allowed per passenger. Above 20kgs is chargeable as per policies.</li><br>\n" +
                "<li>Management is not responsible for any loss, theft or damages to the goods or property of the passenger.</li><br>\n" +
                "<li>Luggage &amp; Baggage is carried at your own risk.</li><br>\n" +
                "<li>No Contraband articles are permitted to be carried by any passenger.</li><br>\n" +
                "</li><br>\n" +
                "\n" +
                "<li><font color=red><b>5. Other terms &amp; conditions:</b></font><br>\n" +
                "<li>Management is not responsible for delay and cancellation of trips on account of Breakdown, Accident, Riots etc., and due to any unforeseen circumstances.</li><br>\n" +
                "<li>In case of cancellation of a coach, proportionate refund will be paid back.</li><br>\n" +
                "<li>In case of coach break-down, management is not responsible for any alternate transport arrangement, though management will try its best to provide another available coach.</li><br>\n" +
                "<li>Pets, Animals, Birds are not permitted in the coach, and if found, the passenger is bound to be alighted (get out) from coach.</li><br>\n" +
                "<li>Smoking and Drinking are not permitted inside the coach. Any implication to that effect, will be borne by passenger only.</li><br>\n" +
                "<li>Passenger found disturbing the co-passenger, in a logical way, is liable to be alighted from the coach. However for further assistance or complaint please feel free to contact us.</li><br>\n" +
                "<li>All transaction amount is in INR (Indian National Rupee)</li><br>\n" +
                "</ol></body></html>";

        // This string is rendered only from the catch below, when showing the terms or setting the
        // title fails.
        String strContactUs = "<h2>Our Address</h2>\n" +
                "<p>Sunrise Coaches<br>(Division of Example Holdings Ltd) <br>12, Sample Street, Example City - 000 000.<br>PH No: (0000) 0000000</p>\n" +
                "\n" +
                "<h2>For Enquiry</h2>\n" +
                "Call : +910000000000<br>Email : contact@coaches.example\n" +
                "\n" +
                "<h4>For Reservation</h4>\n" +
                "Call : +910000000000<br>Email : contact@coaches.example\n";

        // One try covers both calls. If setText succeeds but setTitle then throws, the terms
        // already shown are overwritten by the contact block, and the stack trace is only printed.
        try {

            txtData.setText(Html.fromHtml(strAboutUs));
            toolbar.setTitle("Terms And Conditions");
        }catch (Exception e){
            txtData.setText(Html.fromHtml(strContactUs));
            e.printStackTrace();
        }
    }

    /**
     * Finds the toolbar, gives it the title, installs it as the support action bar and enables the
     * up arrow. It also hides the separate home image.
     */
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A failure here is only printed. setup continues with whatever findViewById returned.
        try {
            toolbar.setTitle("Terms And Conditions");
        }catch (Exception e){
            e.printStackTrace();
        }
        setSupportActionBar(toolbar);
        // The up arrow reports its clicks as android.R.id.home, which onOptionsItemSelected
        // handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView img_home=(ImageView)findViewById(R.id.img_home);
        // The view is set to GONE, so the finish() listener attached next can only fire if
        // something makes the image visible again.
        img_home.setVisibility(View.GONE);
        img_home.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }
        );


    }

    /**
     * Maps the up arrow to onBackPressed and returns true to mark the click as consumed. Every
     * other item id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
