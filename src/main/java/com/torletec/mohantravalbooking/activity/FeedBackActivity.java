/*
 * Collects a feedback form, checks it field by field, packs it into a one-element JSON array and
 * sends it through AccessWebServices on a background task. The send button's click handler builds
 * array_o, which upload_feedback then reads, so the array must be built before the task starts.
 * Name, mobile and email are filled from stored user values unless the stored name is "Guest". The
 * task shows a progress dialog while sending. It closes the screen unless the trimmed server reply
 * is exactly "fail".
 */
package com.torletec.mohantravalbooking.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.LTU;
import com.torletec.mohantravalbooking.util.VU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {

    CheckBox chk_suggessions, chk_complaints, chk_compliments;
    Context context;
    Spinner sp_subject;
    String TAG = "";
    /**
     * Built fresh on each valid send click and read by upload_feedback on its worker thread.
     */
    JSONArray array_o = null;
    EditText edt_pnr_no, edtFeedBack, edtEmail, edtMobile, edt_Pay_PassengerFirstName, edt_Pay_PassengerAge;
    RatingBar ratingBar;
    private ArrayList<String> autoArray;
    private AccessWebServices aws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setToolBar();
        initUI();
    }

    private void initUI() {
        context = this;
        // Created once here and used by every upload_feedback run.
        aws = new AccessWebServices(context);
        TextView txtBtnBookNow = (TextView) findViewById(R.id.txtBtnBookNow);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // The listener is set before the fields below are found; it runs only on a click, and by
        // then initUI has assigned them.
        txtBtnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (valiDated()) {
                    try {
                        // Types are joined with commas in a fixed order; suggestions plus
                        // complaints gives "Suggestions,Complaints".
                        String str_checked = "";
                        if (chk_suggessions.isChecked()) {
                            str_checked += "Suggestions";
                        }
                        if (chk_complaints.isChecked()) {
                            str_checked += ",Complaints";
                        }
                        if (chk_compliments.isChecked()) {
                            str_checked += ",Compliments";
                        }
                        array_o = new JSONArray();
                        JSONObject obj = new JSONObject();
                        obj.put("user_name", edt_Pay_PassengerFirstName.getText().toString());
                        obj.put("email_id", edtEmail.getText().toString());
                        obj.put("mobile_no", edtMobile.getText().toString());
                        obj.put("prn_no", edt_pnr_no.getText().toString());
                        obj.put("feedback_type", str_checked);
                        obj.put("feedback", edtFeedBack.getText().toString());
                        // valiDated has already rejected position 0, so this is one of the three
                        // real subjects.
                        obj.put("feedback_sub", sp_subject.getSelectedItem().toString());
                        // The float rating is sent as text; for example 3.5 stars becomes "3.5".
                        obj.put("rating", ratingBar.getRating() + "");

                        obj.put("application_id", ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));

                        array_o.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // When this check returns false, no task starts and the form stays as filled.
                    if (BU.isConnectingToInternet(context)) {
                        new upload_feedback().execute();
                    }
                }
            }
        });
        context = this;
        edt_Pay_PassengerFirstName = (EditText) findViewById(R.id.edt_Pay_PassengerFirstName);
        edt_Pay_PassengerAge = (EditText) findViewById(R.id.edt_Pay_PassengerAge);
        edtMobile = (EditText) findViewById(R.id.et_Pay_PhoneNo);
        edtEmail = (EditText) findViewById(R.id.et_Pay_EmailID);
        edtFeedBack = (EditText) findViewById(R.id.et_Pay_feed_back);
        edt_pnr_no = (EditText) findViewById(R.id.edt_pnr_no);
        chk_suggessions = (CheckBox) findViewById(R.id.chk_suggessions);
        chk_complaints = (CheckBox) findViewById(R.id.chk_complaints);
        chk_compliments = (CheckBox) findViewById(R.id.chk_compliments);
        sp_subject = (Spinner) findViewById(R.id.sp_subject);
        SetSpinner();
        setAllData();
    }

    private void SetSpinner() {
        autoArray = new ArrayList<>();
        autoArray.clear();
        // Position 0 is a placeholder that valiDated treats as no subject chosen.
        autoArray.add("--select subject--");
        autoArray.add("Bus Service");
        autoArray.add("Android App");
        autoArray.add("Call Centre");

        BU.SetAdapter(context, sp_subject, autoArray);
    }

    private void setAllData() {
        String name = ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "");
        // A stored name of "Guest" leaves name, mobile and email blank for the user to type; any
        // other name, even an empty one, fills all three from storage.
        if (name.equals("Guest")) {
            edt_Pay_PassengerFirstName.setText("");
            edtMobile.setText("");
            edtEmail.setText("");
        } else {
            edt_Pay_PassengerFirstName.setText(name);
            edtMobile.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
            edtEmail.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
        }
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean valiDated() {
        // Stops at the first failing check and shows its message, and for text fields also shakes
        // the field and colours its hint; the result is true only when every check passes.
        boolean bool = false;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (VU.isEmpty(edt_Pay_PassengerFirstName)) {
            LTU.TIS(context, TAG, "User name can not be empty!");
            edt_Pay_PassengerFirstName.startAnimation(shake);
            edt_Pay_PassengerFirstName.setHintTextColor(getResources().getColor(R.color.error_color));
        } else if (VU.isEmpty(edtEmail)) {
            LTU.TIS(context, TAG, "Email can not be empty!");
            edtEmail.startAnimation(shake);
            edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
        } else if (VU.isInvalidEmailId(edtEmail)) {
            LTU.TIS(context, TAG, "Email can not be empty!");
            edtEmail.startAnimation(shake);
            edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
        } else if (VU.isEmpty(edtMobile)) {
            LTU.TIS(context, TAG, "Mobile can not be empty!");
            edtMobile.startAnimation(shake);
            edtMobile.setHintTextColor(getResources().getColor(R.color.error_color));
        } else if (VU.isInvalidContactNo(edtMobile)) {
            LTU.TIS(context, TAG, "Mobile is incorrect!");
            edtMobile.startAnimation(shake);
            edtMobile.setHintTextColor(getResources().getColor(R.color.error_color));
        } else if (!chk_complaints.isChecked() && !chk_suggessions.isChecked() && !chk_compliments.isChecked()) {
            LTU.TIS(context, TAG, "Please select feedback type!");
        } else if (sp_subject.getSelectedItemPosition() == 0) {
            LTU.TIS(context, TAG, "Please select subject!");
        } else if (VU.isEmpty(edtFeedBack)) {
            LTU.TIS(context, TAG, "Feedback is missing!");
            edtFeedBack.startAnimation(shake);
            edtFeedBack.setHintTextColor(getResources().getColor(R.color.error_color));
        } else if (ratingBar.getRating() == 0) {
            LTU.TIS(context, TAG, "Rating is missing!");
        } else {
            bool = true;
        }
        return bool;

    }

    class upload_feedback extends AsyncTask<String, Void, String> {
        /**
         * Built with the activity context when the task object is created, before onPreExecute
         * shows it.
         */
        ProgressDialog pd = new ProgressDialog(context);
        private String strConfirmResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Taps outside do not dismiss the dialog; it closes only in onPostExecute.
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Sending...please wait.");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread, and the raw reply string goes to onPostExecute.
            strConfirmResult = aws.upload_download(array_o, AccessWebServices.METHOD_SET_FEEDBACK);
            return strConfirmResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A null result throws here. The finally still dismisses the dialog; the screen
                // stays open after a failure, so the feedback can be sent again.
                if (s.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (s.trim().contains("success")) {
                    LTU.TOAST_L(context, "Feedback send successfully.!!!");
                    finish();
                } else {
                    finish();
                    LTU.TOAST_L(context, "Feedback send successfully.!!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }
        }
    }
}
