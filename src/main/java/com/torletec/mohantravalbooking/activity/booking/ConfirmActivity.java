/*
 * Shows the seats picked for the onward trip and, when a return date is stored, for the return
 * trip too, collects contact and passenger details, holds the seats on the server, takes payment
 * through the Paytm SDK and then confirms the booking. onCreate reads trip JSON from the ACU.MySP
 * store, keeps only seats whose IsAvailable is "2", fills the two lists and the totals, and writes
 * seat labels and totals back to the store. Pay now validates the form and runs UploadTask; its
 * hold ids lead to a dialog that calls startTransaction, and a successful payment runs
 * upload_confirm_booking. Most steps pass data through the store and activity fields rather than
 * parameters, and closing the booking flow relies on the static Handlers of the earlier booking
 * screens.
 */
package com.torletec.mohantravalbooking.activity.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.activity.TermsAndConditionsActivity;
import com.torletec.mohantravalbooking.adapter.PassengerListAdapter;
import com.torletec.mohantravalbooking.adapter.PassengerListAdapterReturn;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.DTU;
import com.torletec.mohantravalbooking.util.LTU;
import com.torletec.mohantravalbooking.util.VU;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the Pay now button and the terms link, and its own
 * item listener for both passenger lists, though item clicks do nothing.
 */
public class ConfirmActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    EditText edt_Pay_PassengerAge, edt_Pay_PassengerFirstName, edtMobile, edtEmail;
    ListView listView, listViewReturn;
    TextView txt_return;
    Context context;
    Button btn_Pay_Paynow;
    TextView btn_Pay_Terms;
    CheckBox ck;
    /**
     * Left empty, so every LTU log and toast call made from this activity passes an empty tag.
     */
    String TAG = "";
    TextView text_seat, text_seat_return, text_sleeper, text_total_seat, text_total_seat_return, text_total_amount;
    /**
     * Raw trip JSON and pickup/drop ids read from the store; the _return fields are only filled
     * when a return date is stored and stay null otherwise.
     */
    String data, data_return, pickupId, pickupId_return, dropId, dropId_return;
    /**
     * Seat arrays for each leg. They start as the selected seats from the store, and
     * checkEmptyValues later points them at the adapters' passenger arrays, which getJsonArray
     * then reads.
     */
    JSONArray jArray, jArray_return;
    private PassengerListAdapter adapter;
    private PassengerListAdapterReturn adapter_ret;
    private JSONObject json_data;
    /**
     * Running fare sums built by setAllData, starting at 0.0; their sum is the amount passed to
     * startTransaction.
     */
    Double TotalAmount = 0.0, ReturnTotalAmount = 0.0;
    /**
     * Static so other screens can reach this activity's handler; finishByMSG assigns it and
     * message 0 closes this screen.
     */
    public static Handler h;

    private String strResult,strResultReturn ;
    /**
     * "Y"/"N" results of the two hold uploads. holdSeat sets them on the worker thread and
     * onPostExecute reads them; a one-way trip sets the return flag to "Y" so that only the onward
     * result counts.
     */
    String is_done="N" ,is_done1 ="N";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        context = this;


        // read the selected seats from shared preferences
        getIntentData();
        // The order matters: initiationUI builds adapters from the arrays filled by getIntentData,
        // and setAllData writes into text views that initiationUI has looked up.
        initiationUI();
        setAllData();
        setToolBar();
        finishByMSG();
    }

    /**
     * Installs the handler stored in the static h. Any screen that sends message 0 closes this
     * activity, and other what values are ignored.
     */
    private void finishByMSG() {
         h = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what)
                {
                    case 0:
                        ConfirmActivity.this.finish();
                        break;
                }

            }

        };
    }

    /**
     * Loads the onward leg, and the return leg when "return_date" is non-empty, each reduced to
     * its selected seats. If a stored trip string is empty or not valid JSON, the JSONException is
     * caught and that array stays null; loadList and setAllData then fail inside their own catch
     * blocks.
     */
    private void getIntentData() {
        try {
            data = ACU.MySP.getSPString(context, "trip_data", "");
            pickupId = ACU.MySP.getSPString(context, "pickup_id", "");
            dropId = ACU.MySP.getSPString(context, "drop_id", "");
            jArray = new JSONArray(data);
            jArray = getSelectedSeats(jArray);

            // A non-empty "return_date" marks a round trip; this same check recurs throughout the
            // class to decide whether the return leg is handled.
            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                data_return = ACU.MySP.getSPString(context, "trip_data_return", "");
                pickupId_return = ACU.MySP.getSPString(context, "pickup_id_return", "");
                dropId_return = ACU.MySP.getSPString(context, "drop_id_return", "");
                jArray_return = new JSONArray(data_return);
                jArray_return = getSelectedSeats(jArray_return);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new array holding only the seat objects whose IsAvailable string is "2". For
     * example, seats marked "1", "2" and "2" give a two-item array. A seat without IsAvailable is
     * logged and skipped instead of aborting the loop, and an empty input gives an empty array.
     */
    private JSONArray getSelectedSeats(JSONArray jArray) {

        JSONArray jArrayTemp = new JSONArray();
        for (int position = 0; position < jArray.length(); position++) {
            try {
                if (jArray.getJSONObject(position).getString("IsAvailable").equals("2")) {
                    jArrayTemp.put(jArray.getJSONObject(position));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArrayTemp;
    }

    /**
     * initiation UI Elements
     */
    private void initiationUI() {
        // The AccessWebServices instance created here is used later by upload_confirm_booking for
        // the confirm requests.
        aws = new AccessWebServices(context);

        /* EDIT TEXT */
        edt_Pay_PassengerFirstName = (EditText) findViewById(R.id.edt_Pay_PassengerFirstName);
        edt_Pay_PassengerAge = (EditText) findViewById(R.id.edt_Pay_PassengerAge);
        edtMobile = (EditText) findViewById(R.id.et_Pay_PhoneNo);
        edtEmail = (EditText) findViewById(R.id.et_Pay_EmailID);

        txt_return = (TextView) findViewById(R.id.txt_return);
        /* Listview */
        listView = (ListView) findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
        // listener on item click
        listView.setOnItemClickListener(this);
        listViewReturn = (ListView) findViewById(R.id.list_return);
        listViewReturn.setVisibility(View.VISIBLE);
        listViewReturn.setOnItemClickListener(this);

        // Fills the onward list before the return list is shown or hidden; the return list and its
        // heading are hidden for a one-way trip.
        loadList();
        if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
            loadListReturn();
            listViewReturn.setVisibility(View.VISIBLE);
            txt_return.setVisibility(View.VISIBLE);
        } else {
            listViewReturn.setVisibility(View.GONE);
            txt_return.setVisibility(View.GONE);
        }
        /* Button */
        btn_Pay_Paynow = (Button) findViewById(R.id.btn_Pay_Paynow);
        btn_Pay_Paynow.setOnClickListener(this);
        btn_Pay_Terms = (TextView) findViewById(R.id.btn_Pay_Terms);
        btn_Pay_Terms.setOnClickListener(this);
        text_seat = (TextView) findViewById(R.id.activity_confirm_text_seat);
        text_seat_return = (TextView) findViewById(R.id.activity_confirm_text_seat_return);
        text_sleeper = (TextView) findViewById(R.id.activity_confirm_text_sleeper);
        ck = (CheckBox) findViewById(R.id. chk_Pay_AcceptTerms);
        text_total_seat = (TextView) findViewById(R.id.activity_confirm_text_total_seat);
        text_total_amount = (TextView) findViewById(R.id.activity_confirm_text_total_amount);

        // Prefills contact fields from the stored user; a user stored under the name "Guest" gets
        // blank name, mobile and email fields, and only other users also get their stored age.
        edtMobile.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
        edtEmail.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
        String name = ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "");
        if(name.equals("Guest"))
        {
            edt_Pay_PassengerFirstName.setText("");
            edtMobile.setText("");
            edtEmail.setText("");
        }
        else
        {
            edt_Pay_PassengerFirstName.setText(name);
            edt_Pay_PassengerAge.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_AGE, ""));
        }

    }

    /**
     * Loads list.
     */
    public void loadList() {
        // Wraps the current jArray in a PassengerListAdapter. If jArray is null, the exception is
        // caught and the list stays empty.
        try {
            LTU.LI("jarray", "" + jArray.toString());
            adapter = new PassengerListAdapter(this, jArray);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads list.
     */
    public void loadListReturn() {
        try {
            LTU.LI("jarray", "" + jArray.toString());
            // The return adapter gets jArray_return; PassengerListAdapterReturn keeps its own
            // static passenger_array, which checkEmptyValues reads.
            adapter_ret = new PassengerListAdapterReturn(this, jArray_return);
            listViewReturn.setAdapter(adapter_ret);
            adapter_ret.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the seat-label string and fare totals for each leg, shows them, and stores them for
     * the hold and confirm requests. Per seat the sum gains (Fare - ServiceTax - ServiceCharge) +
     * ServiceTax, which is Fare - ServiceCharge: Fare "500", ServiceTax "25" and ServiceCharge
     * "20" give fa 475, i 455 and add 480. ServiceCharge is parsed as a long, so a value such as
     * "20.5" throws NumberFormatException; the outer catch handles it and the remaining seats and
     * labels are skipped.
     */
    private void setAllData() {

        try {
            String strSeat = "NA";
            String strSeatReturn = "NA";
            int seat_count = 0;
            for (int position = 0; position < jArray.length(); position++) {
                // Counts every selected seat, even one whose JSON fails to parse in the try below.
                seat_count++;
                try {
                    if (strSeat.equals("NA")) {
                        strSeat = jArray.getJSONObject(position).getString("SeatLabel");
                    } else {
                        strSeat = strSeat + ", " + jArray.getJSONObject(position).getString("SeatLabel");
                    }
                    Double fa = Double.parseDouble(jArray.getJSONObject(position).getString("Fare")) - Double.parseDouble(jArray.getJSONObject(position).getString("ServiceTax"));
                    long comision = Long.parseLong(jArray.getJSONObject(position).getString("ServiceCharge"));
                    Double i = (fa - comision);
                    TotalAmount = TotalAmount + i + Double.parseDouble(jArray.getJSONObject(position).getString("ServiceTax"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These writes happen inside the loop, so the stored values are those after the
                // last seat. With no selected seats, nothing is written and any earlier values in
                // the store stay.
                ACU.MySP.setSPString(ConfirmActivity.this, ACU.MySP.SEAT_NO, strSeat);
                ACU.MySP.setSPString(ConfirmActivity.this, ACU.MySP.TOTAL_AMOUNT, "" + TotalAmount);
                ACU.MySP.setSPString(ConfirmActivity.this, ACU.MySP.TOTAL_SEAT, "" + seat_count);

            }
            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                text_seat_return.setVisibility(View.VISIBLE);
                int r_seat_count = 0;
                // The same calculation for the return leg, accumulated separately in
                // ReturnTotalAmount and stored under the RETURN_ keys and "return_seat_no".
                for (int position = 0; position < jArray_return.length(); position++) {
                    r_seat_count++;
                    try {
                        if (strSeatReturn.equals("NA")) {
                            strSeatReturn = jArray_return.getJSONObject(position).getString("SeatLabel");
                        } else {
                            strSeatReturn = strSeatReturn + ", " + jArray_return.getJSONObject(position).getString("SeatLabel");
                        }
                        Double fa = Double.parseDouble(jArray_return.getJSONObject(position).getString("Fare")) - Double.parseDouble(jArray_return.getJSONObject(position).getString("ServiceTax"));
                        long comision = Long.parseLong(jArray_return.getJSONObject(position).getString("ServiceCharge"));
                        Double i = (fa - comision);
                        ReturnTotalAmount = ReturnTotalAmount + i + Double.parseDouble(jArray_return.getJSONObject(position).getString("ServiceTax"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ACU.MySP.setSPString(ConfirmActivity.this, "return_seat_no", strSeatReturn);
                    ACU.MySP.setSPString(ConfirmActivity.this, ACU.MySP.RETURN_TOTAL_AMOUNT, "" + ReturnTotalAmount);
                    ACU.MySP.setSPString(ConfirmActivity.this, ACU.MySP.RETURN_TOTAL_SEAT, "" + r_seat_count);
                }
            } else {
                text_seat_return.setVisibility(View.GONE);
            }
            text_sleeper.setVisibility(View.GONE);
            text_total_seat.setVisibility(View.GONE);
            // A leg with no selected seats shows "NA"; the displayed total adds both legs, for
            // example 480.0 + 0.0 shows 480.0.
            text_seat.setText("Seat Numbers: " + strSeat);
            text_seat_return.setText("Return Seat Numbers: " + strSeatReturn);
            text_total_amount.setText("Total Amount:   " + (TotalAmount + ReturnTotalAmount) + "/- Rs");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * set ToolBar UI
     * Sets tool bar.
     */
    private void setToolBar() {
        // Besides the up arrow, the home image sends message 0 to the static handlers of the
        // earlier booking screens, including both return screens on a round trip, and then
        // finishes this one. Those screens must have set their h fields before this runs.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookingActivity.h.sendEmptyMessage(0);
                BusListActivity.h.sendEmptyMessage(0);
                SeatViewActivity.h.sendEmptyMessage(0);
                if (!ACU.MySP.getSPString(ConfirmActivity.this, "return_date","").equals("")) {
                    BusListReturnActivity.h.sendEmptyMessage(0);
                    SeatViewReturnActivity.h.sendEmptyMessage(0);
                }
                finish();
            }
        });
    }

    /* Toolbar menu item click
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow acts like the back key and only leaves this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* Button Click */
    @Override
    public void onClick(View v) {

        // Terms opens TermsAndConditionsActivity. Pay now goes ahead only when BU reports a
        // connection and the form passes valiDated; otherwise nothing happens here.
        switch (v.getId()) {
            case R.id.btn_Pay_Terms:
                Intent intent = new Intent(context, TermsAndConditionsActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_Pay_Paynow:
                // save the contact details, then hold the seats
                if (BU.isConnectingToInternet(context)) {
                    if(valiDated()) {
                        // The edited mobile and email are stored before the hold starts, because
                        // startTransaction and upload_confirm_booking read USER_NO and USER_EMAIL
                        // from the store rather than from the fields.
                        ACU.MySP.setSPString(context,ACU.MySP.USER_NO ,edtMobile.getText().toString());
                        ACU.MySP.setSPString(context,ACU.MySP.USER_EMAIL ,edtEmail.getText().toString());

                        new UploadTask().execute();
                    }
                }
                break;

        }
    }

    /* Validation */
    private boolean valiDated() {
        // Checks run in this order: email empty, email invalid, mobile empty, mobile invalid,
        // terms box, passenger details. The first failure shakes its field (or only shakes the
        // checkbox) and returns false; true comes only when every check passes.
        boolean b = false;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        if (VU.isEmpty(edtEmail)) {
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
        } else if (!ck.isChecked()) {
            ck.startAnimation(shake);
        } else if (!checkEmptyValues()) {
            LTU.TIS(context, TAG, "Filled all passenger details.!");
        } else {
            b = true;
        }

        return b;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Points jArray and, on a round trip, jArray_return at the adapters' static passenger_array
     * objects, so later hold requests read the names and ages typed into the lists. Returns false
     * at the first seat whose PassengerName or PassengerAge is "", and also returns false when a
     * key is missing, because the JSONException skips the b = true step.
     */
    private boolean checkEmptyValues() {
        boolean b = false;
        try {
            jArray = PassengerListAdapter.passenger_array;
            LTU.LI(TAG, "PLIST:" + jArray.toString());
            for (int i = 0; i < jArray.length(); i++) {
                json_data = jArray.getJSONObject(i);
                if (json_data.getString("PassengerName").equals("") || json_data.getString("PassengerAge").equals("")) {
                    return b;
                }
            }

            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {

                jArray_return = PassengerListAdapterReturn.passenger_array;
                LTU.LI(TAG, "PLIST:" + jArray_return.toString());
                for (int i = 0; i < jArray_return.length(); i++) {
                    json_data = jArray_return.getJSONObject(i);
                    if (json_data.getString("PassengerName").equals("") || json_data.getString("PassengerAge").equals("")) {
                        return b;
                    }
                }
            }
            b = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return b;
    }

    private AccessWebServices aws;
    /**
     * Start as "", so onPostExecute can trim them safely when a leg was never sent; the return
     * result stays "" on a one-way trip.
     */
    private String strConfirmResult="",strReturnConfirmResult="";

    /**
     * Builds the Paytm order parameters from the stored order id and contact details, then starts
     * a production transaction. Example: stored order id 123456789 gives CUST_ID "CUST123456789".
     * The amount is appended as a Double, so 960.0 is sent as "960.0".
     */
    public void startTransaction(Double amount) {
        // Paytm production service
        PaytmPGService  Service = PaytmPGService.getProductionService();


        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("ORDER_ID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
        paramMap.put("MID", "YOUR_MERCHANT_ID");
        paramMap.put("CUST_ID", "CUST"+ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
        paramMap.put("CHANNEL_ID", "WAP");

        paramMap.put("INDUSTRY_TYPE_ID", "Retail92");
        paramMap.put("WEBSITE", "YOUR_WEBSITE_NAME");
        paramMap.put("TXN_AMOUNT", ""+amount);
        paramMap.put("THEME", "merchant");
        paramMap.put("EMAIL",ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, "") );
        paramMap.put("MOBILE_NO", ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));

        //Create the order Object
        PaytmOrder Order = new PaytmOrder(paramMap);

        PaytmMerchant Merchant = new PaytmMerchant("https://payments.example/checksum/generateChecksum.php", "https://payments.example/checksum/verifyChecksum.php");

        PaytmMerchant Merchant_UAT = new PaytmMerchant("https://pguat.paytm.com/merchant-chksum/ChecksumGenerator", "https://pguat.paytm.com/merchant-chksum/ValidateChksum");

        //Set the Order and the Merchant in the Transaction Service
        Service.initialize(Order,Merchant, null);

        // Of the callbacks, only success and failure act. Success keeps the response and starts
        // the confirm task. Failure shows the SDK message and, on Ok, closes this screen and the
        // earlier booking screens. UI errors, network loss, authentication failure, page-load
        // errors and back-press cancellation do nothing here.
        Service.startPaymentTransaction(ConfirmActivity.this, true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {

            }

            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                Log.d("LOG", "Payment Transaction is successful " + inResponse);
                try {
                    // Stores the Bundle's string form; upload_confirm_booking sends it as
                    // PaymentResponse for both legs.
                    inResponseStr = inResponse + "";

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                Toast.makeText(getApplicationContext(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();

                new upload_confirm_booking().execute();
            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                dlgAlert.setMessage(inErrorMessage);
                dlgAlert.setTitle("Payment Fail");
                dlgAlert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BookingActivity.h.sendEmptyMessage(0);
                        BusListActivity.h.sendEmptyMessage(0);
                        SeatViewActivity.h.sendEmptyMessage(0);
                        if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                            BusListReturnActivity.h.sendEmptyMessage(0);
                            SeatViewReturnActivity.h.sendEmptyMessage(0);

                        }
                        finish();
                    }
                });
                dlgAlert.setCancelable(true);
                dlgAlert.create().show();
            }

            @Override
            public void networkNotAvailable() {
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode,String inErrorMessage, String inFailingUrl) {

            }

            @Override
            public void onBackPressedCancelTransaction() {
            }

        });

    }
    /**
     * Empty until a payment succeeds, so hold requests normally send "" as PaymentResponse.
     */
    String inResponseStr ="";

    /**
     * Ids taken from the first object of each hold response in UploadTask.onPostExecute. They stay
     * "0" until then and are sent in the confirm request as TempId and BId.
     */
    String OnwardHoldId = "0";
    String OnwardTempId = "0" ;
    String OnwardId ="0";

    String ReturnHoldId= "0";
    String ReturnTempId= "0";
    String ReturnId ="0";

    /*
    Confirms the held booking on the server after a successful payment
  */
    class upload_confirm_booking extends AsyncTask<String, Void, String> {


        /**
         * Built when the task object is created, so the task has to be created on the UI thread
         * with the activity context.
         */
        ProgressDialog pd = new ProgressDialog(context);



        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Confirming...please wait.");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONArray array_o = null;
            try {
                array_o = new JSONArray();
                JSONObject obj = new JSONObject();



                obj.put("BusType", ((ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.HAS_SLEEPER, "")).equals("true")?"Sleeper":"Seater"));
                // TotalFare is the Fare - ServiceCharge sum that setAllData stored, not the
                // per-seat rounded fares sent in the hold request.
                obj.put("TotalFare", ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.TOTAL_AMOUNT, ""));
                obj.put("EmailID", ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.USER_EMAIL, ""));
                obj.put("MobNo", ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.USER_NO, ""));
                obj.put("HoldID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.HOLD_ID, ""));
                obj.put("PassengerName",ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.USER_NAME, ""));
                obj.put("BookingDate",DTU.getCurrentDate());
                obj.put("TotalSeats",ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.TOTAL_SEAT, ""));
                obj.put("JourneyDate",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.TRIP_DATE, ""));
                obj.put("OrderID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.ORDER_ID, ""));
                obj.put("Route",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.ROUTE_NAME, ""));
                obj.put("SeatNos",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.SEAT_NO, ""));
                obj.put("ApplicationID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.APP_ID, ""));
                obj.put("JourneyType", "oneway");
                obj.put("BookedFrom", "AndroidApp");

                obj.put("PaymentResponse", inResponseStr);
                obj.put("RouteCode", " ");
                obj.put("BookedName",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.USER_NAME, ""));
                obj.put("PassengerAge", "");
                obj.put("Gender", "");

                obj.put("PickupID" ,pickupId);
                obj.put("DropoffID",dropId);
                // JSONObject.put replaces existing keys, so these two lines rewrite OrderID and
                // HoldID with the same stored values they already hold.
                obj.put("OrderID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.ORDER_ID, ""));
                obj.put("HoldID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.HOLD_ID, ""));
                obj.put("TempId",OnwardTempId);
                obj.put("BId",OnwardId);
                array_o.put(obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                strConfirmResult = aws.upload_download(array_o, AccessWebServices.METHOD_SET_CONFIRM_BOOKING_NEW+"/"+ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.HOLD_ID, ""));



            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {

                // Return leg, sent only on a round trip, with the RETURN_ keys and "return_date"
                // as its journey date.
                JSONArray r_array = null;
                try {
                    r_array = new JSONArray();
                    JSONObject obj = new JSONObject();

                    obj.put("BusType", (ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_HAS_SLEEPER, "")).equals("true")?"Sleeper":"Seater");
                    obj.put("TotalFare", ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_TOTAL_AMOUNT, ""));
                    obj.put("EmailID", ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.USER_EMAIL, ""));
                    obj.put("MobNo", ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.USER_NO, ""));
                    obj.put("HoldID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_HOLD_ID, ""));
                    obj.put("PassengerName",ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.USER_NAME, ""));
                    obj.put("BookingDate",DTU.getCurrentDate());
                    obj.put("TotalSeats",ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_TOTAL_SEAT , ""));
                    obj.put("JourneyDate",  ACU.MySP.getSPString(ConfirmActivity.this, "return_date", ""));
                    obj.put("OrderID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_ORDER_ID, ""));
                    obj.put("Route",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_ROUTE_NAME, ""));
                    obj.put("SeatNos",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_SEAT_NO, ""));
                    obj.put("ApplicationID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.APP_ID, ""));
                    obj.put("JourneyType", "return");
                    obj.put("BookedFrom", "AndroidApp");

                    obj.put("PaymentResponse", inResponseStr);
                    obj.put("RouteCode", " ");
                    obj.put("BookedName",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.USER_NAME, ""));
                    obj.put("PassengerAge", "");
                    obj.put("Gender", "");

                    obj.put("PickupID" ,pickupId_return);
                    obj.put("DropoffID",dropId_return);
                    // This put replaces the RETURN_ORDER_ID set above, so the return request
                    // carries the onward ORDER_ID that getJsonArray generated.
                    obj.put("OrderID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.ORDER_ID, ""));
                    obj.put("HoldID",  ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_HOLD_ID, ""));
                    obj.put("TempId",ReturnTempId);
                    obj.put("BId",ReturnId);
                    r_array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Unlike the onward upload, this call has no surrounding try, so its result is
                // written straight to strReturnConfirmResult.
                strReturnConfirmResult = aws.upload_download(r_array, AccessWebServices.METHOD_SET_CONFIRM_BOOKING_NEW+"/"+ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_HOLD_ID, ""));


            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A "fail" from either leg only shows a toast. Otherwise an onward result that
            // contains "{" is read as an array whose first object has a PNRNo; a PNR other than ""
            // and "0" counts as booked. Either onward dialog's Ok closes the booking flow. A
            // non-empty return result then gets its own dialog, whose Ok does nothing. The finally
            // block dismisses the progress dialog on every path.
            super.onPostExecute(result);

            try {
                if (strConfirmResult.trim().equals("fail") || strReturnConfirmResult.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (strConfirmResult.trim().contains("{")) {
                    JSONObject jo = new JSONArray(strConfirmResult.trim()).getJSONObject(0);
                    if (!(jo.getString("PNRNo")).equals("") && !(jo.getString("PNRNo")).equals("0")) {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                        dlgAlert.setMessage("Your Ticket is booked successfully. \n PNR No is-" + jo.getString("PNRNo"));
                        dlgAlert.setTitle("Confirmation Status");
                        dlgAlert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                BookingActivity.h.sendEmptyMessage(0);
                                BusListActivity.h.sendEmptyMessage(0);
                                SeatViewActivity.h.sendEmptyMessage(0);
                                    if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                                        BusListReturnActivity.h.sendEmptyMessage(0);
                                        SeatViewReturnActivity.h.sendEmptyMessage(0);
                                    }
                                finish();
                            }
                        });
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();
                    } else {
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                        dlgAlert.setMessage("Booking fail please contact to support.!!!");
                        dlgAlert.setTitle("Confirmation Status");
                        dlgAlert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                BookingActivity.h.sendEmptyMessage(0);
                                BusListActivity.h.sendEmptyMessage(0);
                                SeatViewActivity.h.sendEmptyMessage(0);
                                if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                                    BusListReturnActivity.h.sendEmptyMessage(0);
                                    SeatViewReturnActivity.h.sendEmptyMessage(0);
                                }
                                finish();
                            }
                        });
                        dlgAlert.setCancelable(true);
                        dlgAlert.create().show();
                    }

                    // Skipped on a one-way trip, where the return result is still "".
                    if (!strReturnConfirmResult.equals("")) {
                        JSONObject jo_r = new JSONArray(strReturnConfirmResult.trim()).getJSONObject(0);
                        if (!(jo_r.getString("PNRNo")).equals("") && !(jo_r.getString("PNRNo")).equals("0")) {

                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                            dlgAlert.setMessage("Your Return Ticket is booked successfully. \n PNR No is-" + jo_r.getString("PNRNo"));
                            dlgAlert.setTitle("Confirmation Status");
                            dlgAlert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dlgAlert.setCancelable(true);
                            dlgAlert.create().show();
                        } else {
                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                            dlgAlert.setMessage("Return Booking fail please contact to support.!!!");
                            dlgAlert.setTitle("Confirmation Status");
                            dlgAlert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dlgAlert.setCancelable(true);
                            dlgAlert.create().show();
                        }
                    }


                } else {
                    LTU.TOAST_L(context, "Confirmation fail please contact to support.!!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                pd.dismiss();
            }
        }

    }

    /* Holds the selected onward and return seats on the server,
    * then asks the user to start the payment.
    */
    class UploadTask extends AsyncTask<String, Void, String> {
        /**
         * Runs holdSeat off the UI thread and then acts on the is_done flags and raw results in
         * onPostExecute.
         */
        MaterialDialog dialog;

        @Override
        protected void onPreExecute() {
            LTU.LI(TAG, " In side onPreExecute :");
            super.onPreExecute();
            dialog = new MaterialDialog.Builder(context)
                    .content("Please wait....")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
        }

        @Override
        protected String doInBackground(String... params) {
            LTU.LI(TAG, " In side doInBackground :");
            return holdSeat();
        }

        /**
         * Builds the hold requests for the onward and return seats
         * and uploads them to the server.
         *
         * @return always "fail"
         */
        private String holdSeat() {
            // Resets both flags and uploads the onward hold first, because getJsonArray stores the
            // ORDER_ID that getJsonArrayReturn reuses. An upload counts as done when its result is
            // not null, not "null" and not "fail". On a one-way trip the return flag is set to "Y"
            // at once. Any exception leaves the flags as they are.
            try {
                is_done="N";
                is_done1 ="N";
                if (getJsonArray()) {
                    strResult = AccessWebServices.upload(array, AccessWebServices.SET_HOLD_BOOKING_NOW);
                    LTU.LI("UploadTask ", "str_success " + strResult);
                    if (strResult != null && !strResult.equals("null") && !strResult.equals("fail")) {
                        is_done = "Y";
                    }
                }

                if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                    if (getJsonArrayReturn()) {
                        strResultReturn = AccessWebServices.upload(array_return, AccessWebServices.SET_HOLD_BOOKING_NOW);
                        LTU.LI("UploadTask ", "str_success ret" + strResultReturn);
                        if (strResultReturn != null && !strResultReturn.equals("null") && !strResultReturn.equals("fail")) {
                            is_done1 = "Y";
                        }
                    }
                }else {
                    is_done1 = "Y";
                }


            } catch (Exception e) {
                LTU.LE(TAG, "Class Name " + TAG + " method Name  holdSeat()  Exception occurred due to :..............................");
                LTU.LE(TAG, "Exception " + e.toString());
            }
            return "fail";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LTU.LI(TAG, " result :" + result + ": ");
            dialog.dismiss();

            String HoldID="";
            String ErrorMessage="";
            String HoldID_R ="";
            String ErrorMessage_R="";
            try
            {
                
                // Needs both flags at "Y"; if either upload failed, only the generic server-error
                // toast appears.
                if(is_done=="Y" &&  is_done1 =="Y") {
                    if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {

                        // Round trip: each response must be a non-empty JSON array, and only its
                        // first object is read for HoldID, BId, TempId and ErrorMessage.
                        jArray = new JSONArray(strResult);
                        jArray_return = new JSONArray(strResultReturn);
                        if (jArray.length() > 0 && jArray_return.length() > 0) {
                            JSONObject json_data = jArray.getJSONObject(0);
                            JSONObject json_data_return = jArray_return.getJSONObject(0);

                            OnwardHoldId=json_data.getString("HoldID");
                            OnwardId=json_data.getString("BId");
                            OnwardTempId=json_data.getString("TempId");

                            ReturnHoldId=json_data_return.getString("HoldID");
                            ReturnId=json_data_return.getString("BId");
                            ReturnTempId=json_data_return.getString("TempId");

                            HoldID= json_data.getString("HoldID");
                            ErrorMessage= json_data.getString("ErrorMessage");
                            HoldID_R= json_data_return.getString("HoldID");
                            ErrorMessage_R= json_data_return.getString("ErrorMessage");

                            // Both hold ids must be non-empty and not "0" before they are stored
                            // and payment is offered. Yes starts payment with the sum of both
                            // legs, for example 480.0 + 450.0 = 930.0; Cancel just closes the
                            // dialog.
                            if (!HoldID.equals("") && !HoldID.equals("0") && !HoldID_R.equals("") && !HoldID_R.equals("0")) {
                                ACU.MySP.setSPString(context, ACU.MySP.HOLD_ID,HoldID);
                                ACU.MySP.setSPString(context, ACU.MySP.RETURN_HOLD_ID,HoldID_R);

                                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
                                dlgAlert.setMessage("Your seat is hold for 15 minutes. Please make payment.");
                                dlgAlert.setTitle("Hold Status");
                                dlgAlert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startTransaction(TotalAmount + ReturnTotalAmount);
                                    }
                                });
                                dlgAlert.setNegativeButton("Cancel", null);
                                dlgAlert.setCancelable(true);
                                dlgAlert.create().show();
                            } else {
                                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
                                // Shows the onward error message, or the return leg's message if
                                // the onward one is "".
                                ErrorMessage = ErrorMessage.equals("")?ErrorMessage_R:ErrorMessage;
                                dlgAlert.setMessage(ErrorMessage);
                                dlgAlert.setTitle("Hold Status");
                                dlgAlert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                dlgAlert.setCancelable(true);
                                dlgAlert.create().show();
                            }
                        } else {
                            LTU.TOAST_L(context, "Server Error. Please try again.");
                        }
                    }else
                    {
                        // One-way trip: the same steps with only the onward response, storing
                        // HOLD_ID alone.
                        jArray = new JSONArray(strResult);
                        if (jArray.length() > 0) {
                            JSONObject json_data = jArray.getJSONObject(0);
                            HoldID=json_data.getString("HoldID");
                            ErrorMessage=json_data.getString("ErrorMessage");
                            OnwardHoldId=json_data.getString("HoldID");
                            OnwardId=json_data.getString("BId");
                            OnwardTempId=json_data.getString("TempId");
                            if (!HoldID.equals("") && !HoldID.equals("0")) {
                                ACU.MySP.setSPString(context, ACU.MySP.HOLD_ID,HoldID);

                                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
                                dlgAlert.setMessage("Your seat is hold for 15 minutes. Please make payment.");
                                dlgAlert.setTitle("Hold Status");
                                dlgAlert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        startTransaction(TotalAmount + ReturnTotalAmount);
                                    }
                                });
                                dlgAlert.setNegativeButton("Cancel", null);
                                dlgAlert.setCancelable(true);
                                dlgAlert.create().show();
                            } else {
                                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
                                dlgAlert.setMessage(ErrorMessage);
                                dlgAlert.setTitle("Hold Status");
                                dlgAlert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                dlgAlert.setCancelable(true);
                                dlgAlert.create().show();
                            }
                        } else {
                            LTU.TOAST_L(context, "Server Error. Please try again.");
                        }
                    }
                } else {
                    LTU.TOAST_L(context, "Server Error. Please try again.");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                // Any parsing failure, such as a missing key or a result that isn't a JSON array,
                // ends with the same generic toast.
                LTU.TOAST_L(context, "Server Error. Please try again.");
            }
        }


        /**
         * The onward hold request built by getJsonArray and uploaded by holdSeat.
         */
        private JSONArray array;

        /**
         * Generates a new nine-digit order id, stores it under ORDER_ID, and adds one request
         * object per seat whose IsAvailable is "2". TotalFare per seat is round(Fare - ServiceTax
         * - ServiceCharge): 500, 25 and 20 give 455. The Integer.parseInt result is discarded, but
         * a decimal Fare such as "500.5" throws NumberFormatException there, which the outer catch
         * turns into false, so no hold is sent. A seat missing a key is skipped through the inner
         * JSONException catch.
         */
        private boolean getJsonArray() {
            boolean b;
            array = new JSONArray();
            try {
                String order_id = makeid("MT-");
                ACU.MySP.setSPString(context, ACU.MySP.ORDER_ID, order_id); // set order id to Return
                for (int position = 0; position < jArray.length(); position++) {
                    try {
                        if(jArray.getJSONObject(position).getString("IsAvailable").equals("2")) {
                            JSONObject jsonObject = new JSONObject();
                            Double fa = Double.parseDouble(jArray.getJSONObject(position).getString("Fare")) - Double.parseDouble(jArray.getJSONObject(position).getString("ServiceTax"));
                            long comision = Long.parseLong(jArray.getJSONObject(position).getString("ServiceCharge"));
                            Integer.parseInt(jArray.getJSONObject(position).getString("Fare"));
                            // The stored "routeId" is used as the route code, with "00" when none
                            // is stored.
                            jsonObject.put("RouteCode", ACU.MySP.getSPString(context, "routeId", "00"));
                            jsonObject.put("TotalFare", "" + Math.round(fa - comision));
                            jsonObject.put("PassengerName", jArray.getJSONObject(position).getString("PassengerName"));
                            jsonObject.put("BookedName", edt_Pay_PassengerFirstName.getText().toString());
                            jsonObject.put("PassengerAge", jArray.getJSONObject(position).getString("PassengerAge"));
                            jsonObject.put("ContactNo", edtMobile.getText().toString());
                            jsonObject.put("EmailID", edtEmail.getText().toString());
                            jsonObject.put("SeatLabel", jArray.getJSONObject(position).getString("SeatLabel"));
                            jsonObject.put("Gender", jArray.getJSONObject(position).getString("Gender"));
                            jsonObject.put("PickupID", pickupId);
                            jsonObject.put("DropoffID", dropId);
                            jsonObject.put("OrderID", order_id);
                            jsonObject.put("BusType", ((ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.HAS_SLEEPER, "")).equals("true")?"Sleeper":"Seater"));
                            jsonObject.put("HoldID", "0");


                            jsonObject.put("BookingDate", DTU.getCurrentDate());
                            // TotalSeats comes from setAllData's stored count, not from the number
                            // of objects added here.
                            jsonObject.put("TotalSeats", ACU.MySP.getSPString(context, ACU.MySP.TOTAL_SEAT, ""));
                            jsonObject.put("JourneyDate", ACU.MySP.getSPString(context, ACU.MySP.TRIP_DATE, ""));
                            jsonObject.put("Route", ACU.MySP.getSPString(context, ACU.MySP.ROUTE_NAME, ""));
                            jsonObject.put("ApplicationID", ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                            jsonObject.put("JourneyType", "oneway");
                            jsonObject.put("BookedFrom","AndroidApp");
                            jsonObject.put("PaymentResponse",inResponseStr);


                            array.put(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }

            return b;
        }

        /**
         * Generates a random nine-digit order id.
         *
         * @param text not used
         * @return the string
         */
        String makeid(String text) {
            // Each of the nine digits is floor(Math.random() * 10), so it lies in 0 to 9 and
            // leading zeros can occur, for example "012345678". Nothing here checks for repeated
            // ids.
            String text1 = "";
            String possible = "0123456789";
            for (int i = 0; i < 9; i++)
                text1 += possible.charAt((int) Math.floor(Math.random() * possible.length()));
            return text1;
        }


        private JSONArray array_return;

        /**
         * Same layout as getJsonArray for the return seats, with the RETURN_ keys and the return
         * pickup/drop ids. It generates no order id of its own: it reads the ORDER_ID that
         * getJsonArray stored, so holdSeat has to run the onward build first.
         */
        private boolean getJsonArrayReturn() {
            boolean b;
            array_return = new JSONArray();
            try {

                for (int position = 0; position < jArray_return.length(); position++) {
                    try {
                        if (jArray_return.getJSONObject(position).getString("IsAvailable").equals("2")) {
                            JSONObject jsonObject = new JSONObject();
                            Double price = Double.parseDouble(jArray_return.getJSONObject(position).getString("Fare")) - Double.parseDouble(jArray_return.getJSONObject(position).getString("ServiceTax"));
                            long commission = Long.parseLong(jArray_return.getJSONObject(position).getString("ServiceCharge"));
                            Integer.parseInt(jArray_return.getJSONObject(position).getString("Fare"));
                            // The return route code comes from RETURN_ROUTE_ID, with "00" when
                            // none is stored.
                            jsonObject.put("RouteCode", ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_ID, "00"));
                            // Rounded the same way as the onward leg: Fare 400, ServiceTax 20 and
                            // ServiceCharge 15 give 365.
                            jsonObject.put("TotalFare", "" + Math.round(price - commission));
                            jsonObject.put("PassengerName", jArray_return.getJSONObject(position).getString("PassengerName"));
                            jsonObject.put("BookedName", edt_Pay_PassengerFirstName.getText().toString());
                            jsonObject.put("PassengerAge", jArray_return.getJSONObject(position).getString("PassengerAge"));
                            jsonObject.put("ContactNo", edtMobile.getText().toString());
                            jsonObject.put("EmailID", edtEmail.getText().toString());
                            jsonObject.put("SeatLabel", jArray_return.getJSONObject(position).getString("SeatLabel"));
                            jsonObject.put("Gender", jArray_return.getJSONObject(position).getString("Gender"));
                            jsonObject.put("PickupID", pickupId_return);
                            jsonObject.put("DropoffID", dropId_return);
                            jsonObject.put("OrderID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
                            jsonObject.put("BusType", (ACU.MySP.getSPString(ConfirmActivity.this, ACU.MySP.RETURN_HAS_SLEEPER, "")).equals("true")?"Sleeper":"Seater");
                            jsonObject.put("HoldID", "0");



                            jsonObject.put("BookingDate", DTU.getCurrentDate());
                            jsonObject.put("TotalSeats", ACU.MySP.getSPString(context, ACU.MySP.RETURN_TOTAL_SEAT, ""));
                            jsonObject.put("JourneyDate", ACU.MySP.getSPString(context, "return_date", ""));
                            jsonObject.put("Route", ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_NAME, ""));
                            jsonObject.put("ApplicationID", ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                            jsonObject.put("JourneyType", "return");
                            jsonObject.put("BookedFrom","AndroidApp");
                            jsonObject.put("PaymentResponse",inResponseStr);

                            array_return.put(jsonObject);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }

            return b;
        }


    }
}
