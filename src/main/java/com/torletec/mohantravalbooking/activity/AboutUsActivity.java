/*
 * Shows one of two fixed HTML texts in a single TextView and titles the toolbar to match, chosen
 * by the "isAboutUs" string extra of the launching intent. onCreate calls setToolBar before
 * initUI, and that order matters because setToolBar assigns the toolbar field that initUI then
 * retitles. The value "1" selects the about text and any other value selects the contact text. A
 * missing extra takes the exception path, which also ends on the contact text. Both the home image
 * and the toolbar up arrow close the screen.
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

public class AboutUsActivity extends AppCompatActivity {
    /**
     * Assigned only in setToolBar and read again in initUI, so it stays null until setToolBar has
     * run.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must precede initUI: if the order were swapped, toolbar.setTitle in initUI would throw,
        // and the catch would show the contact text even for "1" while setToolBar later set the
        // title to About Us.
        setToolBar();
        initUI();
    }

    /**
     * Builds both HTML strings on every call, then renders only the one chosen by the intent extra
     * through Html.fromHtml, which turns the tags into styled text for the TextView.
     */
    private void initUI() {
        TextView txtData = (TextView) findViewById(R.id.txtData);

        // Each item carries its own &#x25cf; bullet character in the text instead of relying on
        // list markup when rendered by Html.fromHtml.
        String strAboutUsNew = "<h2>Key features :<h2>\n" +
                "<ul><li><p> &#x25cf; An ISO 9001 Certified company.</p></li>\n" +
                "<li><p> &#x25cf; Mobile app for easy bookings.(Sunway Coaches)</p></li>\n" +
                "<li><p> &#x25cf; Track My Bus to track in real time.</p></li>\n" +
                "<li><p> &#x25cf; Online Web Booking  - <u>www.sunwaycoaches.example</u></p></li>\n" +
                "<li><p> &#x25cf; GPS Enabled Buses.</p></li>\n" +
                "<li><p> &#x25cf; SMS connect to passengers.</p></li>\n" +
                "<li><p> &#x25cf; Trained , Courteous and Efficient Crew Members and Office Staff.</p></li>\n" +
                "<li><p> &#x25cf; 24x7 back office support.</p></li></ul>\n" +
                "<li><p> &#x25cf; Comprehensive insurance for passengers.</p></li></ul>\n" +
                "\n" +
                "<p>Established in 1972 Sunway Coaches is a sister concern of the Redhill Group of companies. Our first passenger schedule was introduced on the Mumbai - Mangalore route in the same year. Since then there has been no looking back.</p>\n" +
                "\n" +
                "<p>As pioneers in the passenger service industry we have been synonymous with our motto <b>Courtesy, Safety and Reliability</b>. We have established our Goodwill in the industry and have become a household name. Most of our customers have been travelling with us for many years and we are proud of the faith they have reposed in us.\n" +
                "\n" +
                "<p>IN 1995 we introduced the concept of Sleeper Coaches with the 1x1 configuration which we branded as <b>SNOOZZER</b>. Our customers were very happy with the idea of being able to sleep comfortably and travel. The concept caught on very fast and the SNOOZZER  became a very popular mode of travel. We then introduced the concept of CRUIZZER, to travel comfortably in our seater coaches. Our customers have now learned to <b>“SNOOZZE AND CRUIZZE”!!</b>. These have now become our REGISTERED TRADEMARK Names.</p>\n" +
                "\n" +
                "<p>To live up to our Brand image we take great efforts to ensure that our Crew Members, Office and Maintenance staffs undergo rigorous training. We have a continuous programme to evaluate and improve our services. We take great effort to ensure that our customers are treated with utmost care.</p>\n" +
                "\n" +
                "<p>We are continuously striving to improve & innovate. In keeping with new trends in technology we have recently introduced our Mobile App which is available on Google play and App Store. The <b>Track My Bus</b> feature enables passenger and their families to keep track of the bus in real time.</p>\n" +
                "\n" +
                "<p>As another first, we have introduced mobile tabs on the buses. Our bus attendants have been trained to use these mobile tabs. These tabs assist them to indentify where each passenger needs to be picked up and dropped. Tabs also helps passenger to book their tickets enroute.</p>\n" +
                "\n" +
                "<p>We are an ISO 9001 : 2015 Certified Company. Another stride forward in our progress to strengthen the goodwill that our brand enjoys.</p>\n" +
                "\n" +
                "<br>";

        // Used both for any extra other than "1" and as the fallback when reading the extra fails.
        String strContactUs = "<h2>Our Address</h2>\n" +
                "<p>SUNWAYCOACHES<br>REDHILLGROUP COMPLEX <br>12, A, Example Road<br>Sample City - 000000.<br>Sample State</p>\n" +
                "\n" +
                "<h2>For Enquiry</h2>\n" +
                "Call : +910000000000<br>Email : contact@sunwaycoaches.example<br>Feedback : customercaresunwaycoaches@sunwaycoaches.example<br>Online Booking : <u>www.sunwaycoaches.example</u>\n" +
                "\n" +
                "<h3>MOBILE APP SUNWAYCOACHES ON GOOGLE PLAY AND THE APP STORE</h3>\n";

        try {
            // getStringExtra returns null when the extra is absent, so the equals call below then
            // throws and control goes to the catch block.
            String status = getIntent().getStringExtra("isAboutUs");
            // Compared as a string, so "1" shows the about text while values such as "0" or "2"
            // show the contact text.
            if (status.equals("1")) {
                txtData.setText(Html.fromHtml(strAboutUsNew));
                toolbar.setTitle("About Us");
            } else {
                txtData.setText(Html.fromHtml(strContactUs));
                toolbar.setTitle("Contact Us");
            }
        } catch (Exception e) {
            // Reached for a missing extra; setToolBar has then thrown too, so neither method sets
            // a title and only the text is chosen here.
            txtData.setText(Html.fromHtml(strContactUs));
            e.printStackTrace();
        }


    }

    /**
     * Repeats the same extra check as initUI so the title is already set when setSupportActionBar
     * takes over the toolbar.
     */
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            String status = getIntent().getStringExtra("isAboutUs");
            if (status.equals("1")) {
                toolbar.setTitle("About Us");
            } else {
                toolbar.setTitle("Contact Us");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setSupportActionBar(toolbar);
        // Works only after the previous line, since getSupportActionBar returns the action bar
        // backed by this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        // The home image closes the screen directly with finish, while the up arrow goes through
        // onBackPressed.
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in setToolBar arrives as android.R.id.home; it is handled as a
            // back press and consumed by returning true.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
