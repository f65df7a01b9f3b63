/*
 * Lets the user cancel a booking by PNR number. A click on the cancel text checks that the PNR
 * field is filled and the terms box is ticked, then runs the download task with the entered PNR.
 * The task shows a blocking progress dialog and sends the request through the AccessWebServices
 * instance on a background thread. Back on the main thread, it turns the reply into a toast. The
 * terms text opens TermsAndConditionsActivity instead, and initiationUI must run before any click
 * because it sets the context and web service object that the handler and task use.
 */
package com.torletec.mohantravalbooking.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.models.ModelBusList;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.LTU;
import com.torletec.mohantravalbooking.util.VU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for both the cancel and terms texts, dispatching on view id in
 * onClick.
 */
public class CanclellationActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txt_cancle, txt_terms;
    private EditText edt_pnr_no;
    private AccessWebServices aws;
    private Context context;
    ArrayList<ModelBusList> list ;
    private CheckBox chk_terms;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        setToolBar();
        initiationUI();
    }


    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);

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
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Also sets context, from which the task builds its ProgressDialog, so this must run before
     * any task instance is created.
     */
    private void initiationUI() {
        context = this;
        aws = new AccessWebServices(context);
        txt_cancle = (TextView) findViewById(R.id.txt_cancle);
        txt_cancle.setOnClickListener(this);
        txt_terms = (TextView) findViewById(R.id.txt_terms);
        txt_terms.setOnClickListener(this);
        edt_pnr_no = (EditText) findViewById(R.id.edt_pnr_no);
        chk_terms = (CheckBox) findViewById(R.id.chk_terms);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {


            case R.id.txt_terms:
                intent = new Intent(context, TermsAndConditionsActivity.class);
                startActivity(intent);
                break;

            case R.id.txt_cancle:
                // Each failed check shows its message and breaks out, so only the first unmet
                // condition is reported, with an empty PNR checked before the terms box.
                if (VU.isEmpty(edt_pnr_no)) {
                    LTU.TOAST_L(context, "Please enter PNR number.!");
                    break;
                }
                if (!chk_terms.isChecked()) {
                    LTU.TOAST_L(context, "Please check terms & conditions.!");
                    break;
                }

                // When this check returns false, nothing is sent and no message is shown.
                if (BU.isConnectingToInternet(this)) {
                    // A new task instance is made for each click, since an AsyncTask can be
                    // executed only once.
                    new download().execute(edt_pnr_no.getText().toString());
                }


                break;
        }

    }

// ==========================Cancelling Booking==========================//

    class download extends AsyncTask<String, Void, String> {

        /**
         * Built with the activity context when the task object is constructed, and dismissed in
         * the finally block of onPostExecute.
         */
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Touches outside the dialog do not close it, so it stays up until the reply is
            // handled.
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Cancelling please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String method = null;
            String server_res = "fail";
            // The PNR is appended as a path segment, so PNR "AB123" gives the method string
            // "setCancleBooking/AB123".
            method = "setCancleBooking/" + params[0];
            server_res = aws.upload_download(method);
            return server_res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONArray jarr = null;
                JSONObject jobj = null;

                // A reply that reads "fail" after trimming is treated as a server error.
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {
                    jarr = new JSONArray(result.trim());
                    jobj = jarr.getJSONObject(0);
                    String msg = jobj.getString("Message");
                    LTU.TOAST_L(context, msg);
                } else {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                }

            } catch (Exception e) {
                // Malformed JSON, an empty array, a missing Message key or a null result all end
                // here without a toast.
                e.printStackTrace();
            } finally {
                // Runs on every path, so the dialog closes whether the reply succeeded, failed or
                // threw.
                pd.dismiss();
            }
        }
    }
}
