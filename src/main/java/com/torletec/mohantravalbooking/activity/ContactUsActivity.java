/*
 * Shows fixed contact details as HTML in a TextView, with an embedded map frame in a WebView,
 * under a toolbar titled Contact Us. onCreate sets up the toolbar first, then initUI fills the
 * text and loads the frame, and no intent data is read. The home image and the toolbar up arrow
 * both close the screen.
 */
package com.torletec.mohantravalbooking.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;

public class ContactUsActivity extends AppCompatActivity {

  private WebView webMap;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_us);
      setToolBar();
      initUI();
  }


    private void initUI() {

        TextView txtData = (TextView) findViewById(R.id.txtData);
        // Rendered through Html.fromHtml, which converts the headings and list items into styled
        // text for the TextView.
        String strContactUs = "<h2>OUR ADDRESS -</h2>\n" +
                "<ul><li><p>SUNWAYCOACHES</p></li>\n" +
                "<li><p>REDHILLGROUP COMPLEX </p></li>\n" +
                "<li><p>12 A EXAMPLE ROAD</p></li>\n" +
                "<li><p>SAMPLE CITY-000000</p></li>\n" +
                "<li><p>SAMPLE STATE</p></ul></li>\n" +
                "\n" +
                "<h2>FOR ENQUIRY -</h2>\n" +
                "<ul><li><p>CALL : +910000000000</p></li>\n" +
                "<li><p>EMAIL : sunwaycoaches@sunwaycoaches.example</p></li>\n" +
                "<li><p>FEEDBACK : customercaresunwaycoaches@sunwaycoaches.example</p></li>\n" +
                "<li><p>ONLINE BOOKING : <u>www.sunwaycoaches.example</u></p></li></ul>\n" +
                "\n" +
                "<h6>MOBILE APP SUNWAYCOACHES ON GOOGLE PLAY AND THE APP STORE</h6>\n";
        txtData.setText(Html.fromHtml(strContactUs));

        webMap = (WebView) findViewById(R.id.map);

        // JavaScript is enabled because the embedded map page inside the iframe runs scripts, and
        // the zoom controls let the user scale the 300 by 350 frame.
        WebSettings webViewSettings = webMap.getSettings();
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setPluginState(WebSettings.PluginState.ON);

        // loadData takes the markup itself rather than a URL, with text/html as the MIME type and
        // utf-8 as the encoding; the iframe then fetches its page over the network.
        webMap.loadData( "<iframe src=\"https://www.google.com/maps/embed?pb=!1m18!1m12!1m3!1d3821.493507023697!2d74.24900621439294!3d16.702210226600567!2m3!1f0!2f0!3f0!3m2!1i1024!2i768!4f13.1!3m3!1m2!1s0x0000000000000000%3A0x7ef6e141eac054f3!2sMai+Hyundai!5e0!3m2!1sen!2sin!4v1449494522454\" width=\"300\" height=\"350\" frameborder=\"0\" style=\"border:0\"></iframe>", "text/html", "utf-8" );


    }

    private void setToolBar() {
      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      // The title is fixed here, unlike AboutUsActivity, which picks its title from an intent
      // extra.
      toolbar.setTitle("Contact Us");
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      ImageView img_home = (ImageView) findViewById(R.id.img_home);


      // Closes the screen directly with finish, skipping onBackPressed.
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
            // The up arrow enabled in setToolBar arrives as android.R.id.home and is handled as a
            // back press.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
