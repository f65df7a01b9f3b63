/*
 * Lets the user pick a source city, a destination city and a travel date, plus a return date for
 * round trips, then searches for bus routes. On start it downloads the source list as a JSON
 * array, keeps it in cities, and offers its FromCityName values in the from box. Picking a from
 * city offers that city's ToCityName values in the to box. The chosen IDs, the dates and a
 * return_date preference decide between a one-way AsyncTask and a round-trip AsyncTask. A JSON
 * result from either opens BusListActivity. The public static Handler h lets other code close this
 * screen by sending message 0.
 */
package com.torletec.mohantravalbooking.activity.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.DTU;
import com.torletec.mohantravalbooking.util.LTU;
import com.torletec.mohantravalbooking.util.VU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txt_btn_search_bus, txt_btn_one_way, txt_btn_round_trip, txt_from_date, txt_return_date;
    AutoCompleteTextView atu_from, atu_to;
    /**
     * "0" means no city picked. The pick listeners or getIntentData set these, and each successful
     * search resets them. valiDated checks only the text boxes, so a name typed but never picked
     * from the list goes into the route request as "0".
     */
    String from_id = "0", to_id = "0";
    /**
     * Reassigned by every onCreate through finishByMSG, so a message reaches the instance created
     * most recently.
     */
    public static Handler h;
    private Context context;
    /**
     * The parsed source list. Rows carry FromCityID, FromCityName and ToCityName. It is set in
     * ShowDetails before the from box gets any suggestions.
     */
    private JSONArray cities;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * autoArray first holds the source names, then is replaced with destination names on each from
     * pick. cityidArray is declared but never assigned.
     */
    private ArrayList<String> cityidArray, autoArray;
    private Intent intent;
    private AccessWebServices aws;
    private String TAG = "BookingActivity";
    /**
     * Written on the background thread by download_route_both and read in its onPostExecute.
     * AsyncTask runs doInBackground to completion before onPostExecute starts.
     */
    private String return_data = "";
    LinearLayout llRetun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        // Initialize must come before download runs. The task's ProgressDialog is built from
        // context when the task is constructed, and context is null until Initialize sets it.
        Initialize();
        // The source list is requested only when BU.isConnectingToInternet returns true. Otherwise
        // the from box gets no suggestions on this visit.
        if (BU.isConnectingToInternet(this)) {
            new download().execute();
        }
        setToolBar();
        finishByMSG();

        // Runs after Initialize because it writes to atu_from and atu_to. Before that they are
        // null, and the empty catch would silently drop the preset.
        getIntentData();

    }

    private void getIntentData() {
        try {
            // Only the deals screen passes the cities, Mumbai (11) to Kolhapur (206).
            if (!getIntent().hasExtra("From")) return;
            atu_from.setText(getIntent().getStringExtra("From"));
            from_id = "11";
            atu_to.setText(getIntent().getStringExtra("To"));
            to_id = "206";
        }catch (Exception e){
        }
    }

    private void finishByMSG() {
        // Created on the main thread during onCreate, so messages are handled there. Only what ==
        // 0 has an effect, and other values are ignored.
        h = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        finish();
                        break;
                }
            }
        };
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Unlike the terms screen, this image stays visible. A tap finishes the screen directly,
        // without going through onBackPressed.
        ImageView img_home=(ImageView)findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            finish();

                                        }
                                    }
        );


    }
    /**
     * The up arrow arrives as android.R.id.home and is treated like the back key. Other items go
     * to the superclass.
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

    private void Initialize() {
        context = BookingActivity.this;
        aws = new AccessWebServices(context);

        txt_from_date = (TextView) findViewById(R.id.activity_booking_txt_from_date);
        txt_from_date.setOnClickListener(this);
        // Both date boxes start at today's date as formatted by DTU.getddmmyyDate.
        txt_from_date.setText(DTU.getddmmyyDate(DTU.getCurrentDate()));

        txt_return_date = (TextView) findViewById(R.id.activity_booking_txt_return_date);
        txt_return_date.setOnClickListener(this);
        txt_return_date.setText(DTU.getddmmyyDate(DTU.getCurrentDate()));

        txt_btn_search_bus = (TextView) findViewById(R.id.activity_booking_txt_btn_search_bus);
        txt_btn_search_bus.setOnClickListener(this);

        atu_from = (AutoCompleteTextView) findViewById(R.id.activity_booking_atu_from);
        atu_to = (AutoCompleteTextView) findViewById(R.id.activity_booking_atu_to);

        // The preference persists between visits, so it is cleared here. Otherwise a round trip
        // chosen earlier would send the next search down the round-trip path while the return row
        // is hidden.
        ACU.MySP.setSPString(context, "return_date", "");

        atu_from.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scans every row whose FromCityName equals the trimmed text. Each match sets
                // from_id and adds its ToCityName. Example: with rows A→B, A→C and D→A, picking A
                // gives A's ID and the destinations B and C.
                try {
                    from_id = "0";
                    autoArray = new ArrayList<String>();
                    autoArray.clear();
                    for (int i = 0; i < cities.length(); i++) {
                        JSONObject json_data = cities.getJSONObject(i);
                        if (json_data.getString("FromCityName").equals(atu_from.getText().toString().trim())) {
                            from_id = json_data.getString("FromCityID");
                            autoArray.add(json_data.getString("ToCityName"));
                        }
                    }

                    BU.SetToAutocompleteTextView(context, atu_to, autoArray);
                    ACU.hideKeyboard(BookingActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        atu_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The destination is looked up among the FromCityName values. Example: if C only
                // ever appears as a ToCityName, picking C leaves to_id at "0".
                try {
                    to_id = "0";
                    for (int i = 0; i < cities.length(); i++) {
                        JSONObject json_data = cities.getJSONObject(i);
                        if (json_data.getString("FromCityName").equals(atu_to.getText().toString().trim())) {
                            to_id = json_data.getString("FromCityID");
                        }
                    }

                    ACU.hideKeyboard(BookingActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        llRetun = (LinearLayout) findViewById(R.id.activity_booking_ll_return);
        // INVISIBLE rather than GONE, so the return row keeps its space and the layout does not
        // shift when it appears.
        llRetun.setVisibility(View.INVISIBLE);

        RadioGroup rbg = (RadioGroup) findViewById(R.id.activity_map_rbg_from);
        RadioButton rbFromOne = (RadioButton) findViewById(R.id.activity_map_rb_from_one);
        RadioButton rbFromTwo = (RadioButton) findViewById(R.id.activity_map_rb_from_two);
        rbg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.activity_map_rb_from_two) {
                    llRetun.setVisibility(View.VISIBLE);
                    // This preference flags a round trip. It is set again from txt_return_date at
                    // search time, and the later screens send it as the return journey date.
                    ACU.MySP.setSPString(context, "return_date", DTU.getyymmddDate(txt_return_date.getText().toString()));
                } else {
                    llRetun.setVisibility(View.INVISIBLE);
                    // An empty value is what onClick later takes as a one-way search.
                    ACU.MySP.setSPString(context, "return_date", "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_booking_txt_from_date:
                // Both pickers write the chosen date back into the TextView they are given. The
                // dates are read back from that text at search time.
                DTU.showDatePickerDialogNew(context, 1, txt_from_date);
                break;
            case R.id.activity_booking_txt_return_date:
                DTU.showDatePickerDialogNew(context, 1, txt_return_date);
                break;
            case R.id.activity_booking_txt_btn_search_bus:
                // The && short-circuits, so valiDated runs, with its shake and message, only when
                // the connectivity check returns true.
                if (BU.isConnectingToInternet(this) && valiDated()) {

                    // Stored as "From-To", for example "A-B", using the text as shown rather than
                    // the IDs.
                    ACU.MySP.setSPString(this, "from_to", atu_from.getText().toString() + "-" + atu_to.getText().toString());
                    ACU.MySP.setSPString(context, ACU.MySP.TRIP_DATE, DTU.getyymmddDate(txt_from_date.getText().toString()));
                    // The branch follows the preference, which the radio group keeps in step,
                    // rather than the radio buttons directly.
                    if (ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                        ACU.MySP.setSPString(this, "to_from", atu_to.getText().toString() + "-" + atu_from.getText().toString());
                        new download_route().execute(from_id, to_id, DTU.getyymmddDate(txt_from_date.getText().toString()));
                    } else {
                        // Reads txt_return_date again so that a return date picked after switching
                        // to round trip is the one saved.
                        ACU.MySP.setSPString(context, "return_date", DTU.getyymmddDate(txt_return_date.getText().toString()));
                        // Parameter order is from, to, outbound date, return date.
                        // download_route_both reads them by index 0 to 3.
                        new download_route_both().execute(from_id, to_id, DTU.getyymmddDate(txt_from_date.getText().toString()), DTU.getyymmddDate(txt_return_date.getText().toString()));
                    }
                }
                break;

        }
    }

    /**
     * Fetches the source city list and hands any JSON-looking reply to ShowDetails, showing a
     * non-cancellable progress dialog while it loads.
     */
    class download extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            return aws.upload_download(AccessWebServices.METHOD_GET_SOURCE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // "fail" and replies without "{" both show the server-error toast. A null result
                // throws inside the try and is only printed, and finally still closes the dialog.
                if (result.trim().equals("fail"))
                    LTU.TOAST_L(context, "Server error please try again !!!");
                else if (result.trim().contains("{"))
                    ShowDetails(result);
                else
                    LTU.TOAST_L(context, "Server error please try again !!!");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }
        }
    }

    /**
     * Adds a name only when FromCityID differs from the previous row's, so only adjacent repeats
     * collapse. Example: IDs 1, 1, 2, 1 yield the names for 1, 2 and 1 again.
     */
    private void ShowDetails(String result) {
        try {
            String FromCityID = "0";
            cities = new JSONArray(result);
            for (int i = 0; i < cities.length(); i++) {
                JSONObject json_data = cities.getJSONObject(i);
                if (FromCityID.equals("0")) {
                    FromCityID = json_data.getString("FromCityID");
                    autoArray = new ArrayList<String>();
                    autoArray.clear();
                    autoArray.add(json_data.getString("FromCityName"));
                } else if (!FromCityID.equals(json_data.getString("FromCityID"))) {
                    FromCityID = json_data.getString("FromCityID");
                    autoArray.add(json_data.getString("FromCityName"));
                }
            }
            BU.SetToAutocompleteTextView(context, atu_from, autoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Checks from, then to, and stops at the first empty box with a message, a shake and a red
     * hint. Dates are not checked.
     */
    private boolean valiDated() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (VU.isEmpty(atu_from)) {
            LTU.TIS(context, TAG, "From city can not be empty!");
            atu_from.startAnimation(shake);
            atu_from.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        } else if (VU.isEmpty(atu_to)) {
            LTU.TIS(context, TAG, "To city can not be empty!");
            atu_to.startAnimation(shake);
            atu_to.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        return true;
    }

    /**
     * Makes two route requests one after the other on the same background thread. The return leg
     * is stored for later screens, and the outbound leg opens the list.
     */
    class download_route_both extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // return trip: source and destination swapped, with the return date
            return_data = aws.upload_download(AccessWebServices.METHOD_GET_ROUTES + "/" + params[1] + "/" + params[0] + "/" + params[3]);
            // Outbound leg, built as METHOD_GET_ROUTES/from/to/date.
            return aws.upload_download(AccessWebServices.METHOD_GET_ROUTES + "/" + params[0] + "/" + params[1] + "/" + params[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.trim().equals("fail"))
                    LTU.TOAST_L(context, "Server error please try again !!!");
                else if (result.trim().contains("{")) {
                    // The outbound reply is checked first, so "No Trips Available" wins even if
                    // the return leg had results. Navigation happens only when both replies
                    // contain "{".
                    if (return_data.trim().equals("fail"))
                        LTU.TOAST_L(context, "Server error please try again !!!");
                    else if (return_data.trim().contains("{")) {
                        // The return leg goes to the bus_list_return preference, and the outbound
                        // JSON travels as the bus_details extra.
                        ACU.MySP.setSPString(context, "bus_list_return", return_data.trim());
                        // Clears the cities and IDs so the form is empty on coming back. The dates
                        // and the return_date preference are kept.
                        from_id = "0";
                        to_id = "0";
                        atu_from.setText("");
                        atu_to.setText("");
                        intent = new Intent(context, BusListActivity.class);
                        intent.putExtra("bus_details", result);
                        startActivity(intent);
                    } else
                        LTU.TOAST_L(context, "No Return Trips Available.!");
                } else
                    LTU.TOAST_L(context, "No Trips Available.!");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }
        }
    }

    class download_route extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // One-way request: METHOD_GET_ROUTES followed by /from/to/date.
            return aws.upload_download(AccessWebServices.METHOD_GET_ROUTES + "/" + params[0] + "/" + params[1] + "/" + params[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.trim().equals("fail"))
                   LTU.TOAST_L(context, "Server error please try again !!!");
                else if (result.trim().contains("{")) {
                    // Resets the same fields as the round-trip path before opening the bus list.
                    from_id = "0";
                    to_id = "0";
                    atu_from.setText("");
                    atu_to.setText("");
                    intent = new Intent(context, BusListActivity.class);
                    intent.putExtra("bus_details", result);
                    startActivity(intent);
                } else
                    LTU.TOAST_L(context, "No Trips Available.!");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }
        }
    }
}
