/*
 * Shows the seat grid for a return trip, built from seat JSON passed in the Intent, and lets the
 * user mark up to six free seats as chosen, each with a gender. While the grid is shown, a
 * background task fetches the pickup and drop-off points for the stored return route and fills the
 * two spinners with them. The Book button checks the spinners, the selected seats and the gender
 * rule, then writes the edited seat list and chosen point ids to shared preferences and opens
 * ConfirmActivity. The field jArray is the single seat list that the grid, the validators and the
 * saved data all use, and it is edited in place.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.adapter.DashboardAdapter;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.LTU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both spinners report to this one listener, and onItemSelected tells them apart by view id.
 */
public class SeatViewReturnActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "SeatViewReturnActivity";
    Context context;
    Spinner spPickUp, spDropUp;
    GridView listCategory;
    TextView txtBtnBook;
    /**
     * In jArray, IsAvailable "1" means a free seat and "2" a seat chosen on this screen; any other
     * value is treated as already booked. pickupArray and dropupArray stay null until the download
     * succeeds.
     */
    private JSONArray jArray, jArrayMain, pickupArray, dropupArray;
    private AccessWebServices aws;
    private DashboardAdapter adapter;
    private JSONObject json_data, obj_next, obj_prev, jObjectBus;
    MaterialDialog mainDialog;
    private ArrayAdapter<String> arrayAdapter;
    private ArrayList<String> autoArray;
    private TextView txt_bus_name, txt_route, txt_bus_type, txt_time;
    /**
     * pickup_id and dropup_id are set only by spinner selection. str_dropup is written on the
     * background thread and read in onPostExecute.
     */
    private String routes, strData, str_dropup, pickup_id, dropup_id;
    /**
     * Rebuilt from scratch on every isTotalValid call, so it never drifts from the grid state.
     */
    private int total_booked = 0;
    /**
     * Static so other screens can close this one by posting message 0 to it.
     */
    public static Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_view);
        this.context = this;
        setToolBar();
        initiationUI();
        // Must run after initiationUI, because it reads the jArray that initiationUI parses from
        // the Intent.
        initializeDashboard();
        // Without a connection no download runs, the spinners stay empty (position -1), and
        // validate blocks booking.
        if (BU.isConnectingToInternet(context))
            new download_pickup().execute(ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_ID, ""));
        finishByMSG();
    }

    private void finishByMSG() {
        // Replaced on each onCreate. Any message other than 0 is ignored.
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: /* finish activity */
                        finish();
                        break;
                }
            }
        };
    }

    private void initiationUI() {
        aws = new AccessWebServices(context);
        spPickUp = (Spinner) findViewById(R.id.spinner);
        spDropUp = (Spinner) findViewById(R.id.spinner_drop);
        txt_bus_name = (TextView) findViewById(R.id.txt_bus_name);
        txt_route = (TextView) findViewById(R.id.txt_route);
        txt_bus_type = (TextView) findViewById(R.id.txt_bus_type);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txtBtnBook = (TextView) findViewById(R.id.txt_btn_book);

        try {
            // A JSONException here stops the rest of the block, so later labels stay unset and
            // jArray may remain null.
            routes = getIntent().getStringExtra("route"); // all seat layout
            strData = getIntent().getStringExtra("strData");
            jArray = new JSONArray(routes);
            jObjectBus = new JSONObject(strData);
            txt_bus_name.setText(jObjectBus.getString("CompanyName"));
            txt_route.setText(jObjectBus.getString("RouteName"));
            // HasAC and HasSleepers are compared as strings, so "true"/"false" gives labels such
            // as "AC - Sleeper" or "Non AC - Seater".
            String s = jObjectBus.getString("HasAC").equals("true") ? "AC " : "Non AC ";
            s += jObjectBus.getString("HasSleepers").equals("true") ? "- Sleeper" : "- Seater";
            txt_bus_type.setText(s);
            // Both times are split on spaces. Departure shows tokens 2 and 3 and arrival shows
            // tokens 1 to 3, so each value needs at least three tokens.
            String[] a_time = jObjectBus.getString("ArrivalTime").split(" ");
            String[] d_time = jObjectBus.getString("DepartureTime").split(" ");
            txt_time.setText("Depart : " + d_time[1] + " " + d_time[2] + "\nArrive   : " + a_time[0] + " " + a_time[1] + " " + a_time[2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        txtBtnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only after every check in validate passes are the seat list and both ids saved
                // under the return keys.
                if (validate()) {
                    Intent intent = new Intent(context, ConfirmActivity.class);
                    // jArray is saved with the user's "2" and Gender edits still in it, and after
                    // any sleeper row filtering.
                    ACU.MySP.setSPString(context, "trip_data_return", jArray.toString());
                    ACU.MySP.setSPString(context, "pickup_id_return", pickup_id);
                    ACU.MySP.setSPString(context, "drop_id_return", dropup_id);
                    startActivity(intent);
                }
            }
        });
    }

    private boolean validate() {
        boolean flag = false;
        // Index 0 of both spinners is the placeholder entry, so position 0 means nothing was
        // chosen, and -1 that the points did not load. Checks run in order and only the first
        // failure is reported.
        if (spPickUp.getSelectedItemPosition() <= 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            LTU.TIS(context, TAG, "Please select the pickup point");
            spPickUp.startAnimation(shake);
        } else if (spDropUp.getSelectedItemPosition() <= 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            LTU.TIS(context, TAG, "Please select the dropup point");
            spDropUp.startAnimation(shake);
        } else if (isNothingSelected()) {
            LTU.TIS(context, TAG, "Please select the atleast ");
        } else if (!isValidSeat()) {
            LTU.TIS(context, TAG, "Cant Book Seat Near Same Gender.!!!");
        } else
            flag = true;
        return flag;
    }

    private boolean isNothingSelected() {
        // Stops at the first seat marked "2". A row that throws JSONException is skipped rather
        // than counted.
        for (int i = 0; i < jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2"))
                    return false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    // Checks every selected seat against both neighbours in its row; true if none has another gender
    private boolean isValidSeat() {
        // obj_prev and obj_next are fields that are overwritten for each selected seat. Example:
        // seat i is "2" with Gender "F", and seat i-1 has the same deck and row, is not an aisle
        // and has Gender "M", so the result is false.
        for (int i = 0; i < jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2")) {
                    // The first and last seats have one neighbour only.
                    obj_prev = jArray.optJSONObject(i - 1);
                    obj_next = jArray.optJSONObject(i + 1);
                    // A seat counts as a neighbour only if it is on the same deck and row, neither
                    // seat is an aisle, and it is not itself selected here ("2"). An empty or
                    // equal Gender passes.
                    if (obj_prev != null && obj_prev.getString("Deck").equals(jArray.getJSONObject(i).getString("Deck"))
                            && obj_prev.getString("IsAisle").equals("false") && jArray.getJSONObject(i).getString("IsAisle").equals("false")
                            && obj_prev.getString("RowNo").equals(jArray.getJSONObject(i).getString("RowNo")) && !obj_prev.getString("IsAvailable").equals("2")) {
                        // compare with prev seat gender
                        if (obj_prev.getString("Gender").trim().equals("") || obj_prev.getString("Gender").equals(jArray.getJSONObject(i).getString("Gender"))) {
                            LTU.LI(TAG, "prev not same gender");
                        } else {
                            LTU.LI(TAG, "prev same gender");
                            return false;
                        }
                    }
                    if (obj_next != null && obj_next.getString("Deck").equals(jArray.getJSONObject(i).getString("Deck"))
                            && obj_next.getString("IsAisle").equals("false") && jArray.getJSONObject(i).getString("IsAisle").equals("false")
                            && obj_next.getString("RowNo").equals(jArray.getJSONObject(i).getString("RowNo")) && !obj_next.getString("IsAvailable").equals("2")) {
                        // compare with next seat gender
                        if (obj_next.getString("Gender").trim().equals("") || obj_next.getString("Gender").trim().equals(jArray.getJSONObject(i).getString("Gender").trim())) {
                            LTU.LI(TAG, "next not same gender" + obj_next.getString("Gender") + "_" + jArray.getJSONObject(i).getString("Gender"));
                        } else {
                            LTU.LI(TAG, "next same gender");
                            return false;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Counts the seats marked "2" and allows another pick only while fewer than six are chosen.
     * With five chosen a sixth is allowed; with six chosen the next tap is refused.
     */
    private boolean isTotalValid() {
        boolean flag = false;
        total_booked = 0;
        for (int i = 0; i < jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2"))
                    total_booked++;
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (total_booked < 6)
            flag = true;
        return flag;
    }


    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow goes to onOptionsItemSelected, while img_home below closes the whole
        // booking chain.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts message 0 to the static handlers of four other screens so each one
                // finishes, then closes this one.
                BookingActivity.h.sendEmptyMessage(0);
                BusListActivity.h.sendEmptyMessage(0);
                SeatViewActivity.h.sendEmptyMessage(0);
                BusListReturnActivity.h.sendEmptyMessage(0);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow behaves like the Back button.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    private void setListViewAdapter() {

    }

    /**
     * Keeps only entries whose RowNo is even. Example: RowNo "3" is dropped and "4" or "0" is
     * kept. Because the try surrounds the loop, a non-numeric RowNo ends filtering and returns
     * only the entries collected up to that point.
     */
    private JSONArray removeLines(JSONArray jArray) {
        JSONArray jArr = new JSONArray();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                json_data = jArray.getJSONObject(i);
                if ((Integer.parseInt(json_data.getString("RowNo")) % 2 == 0) || json_data.getString("RowNo").equals("0")) {
                    jArr.put(jArray.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jArr;
    }

    private void setData() {
        adapter = new DashboardAdapter(context, jArray);
        listCategory.setAdapter(adapter);
    }

    private void initializeDashboard() {
        listCategory = (GridView) findViewById(R.id.activity_category_gv_list_category);
        // The sleeper flag defaults to "true", so a missing preference gives the 7-column filtered
        // layout.
        if (ACU.MySP.getSPString(context, ACU.MySP.RETURN_HAS_SLEEPER, "true").equals("true")) {
            listCategory.setNumColumns(7);
            jArray = removeLines(jArray);
        } else {
            // Without sleepers, an array of exactly 44 entries gets 4 columns and any other size
            // gets 5.
            if (jArray.length() == 44) {
                listCategory.setNumColumns(4);
            } else listCategory.setNumColumns(5);
        }
        // An empty list never creates the adapter, so the grid shows nothing.
        if (jArray.length() > 0) {
            LTU.LI(TAG, jArray.toString());
            setData();
        }

        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                try {
                    // A grid position indexes jArray directly, because the adapter was built from
                    // this same, possibly filtered, array.
                    JSONObject obj = jArray.getJSONObject(position);
                    if (jArray.getJSONObject(position).getString("IsAvailable").equals("1")) {
                        // Tapping a free seat opens the gender dialog only while the six-seat
                        // limit allows it. Tapping a chosen seat frees it again.
                        if (isTotalValid())
                            showDialogAll(obj, position);
                        else
                            LTU.TIS(context, TAG, "You can't select more than 6 seats .!!!");
                    } else if (jArray.getJSONObject(position).getString("IsAvailable").equals("2")) {
                        // The Gender written by the dialog is cleared with it.
                        jArray.getJSONObject(position).put("IsAvailable", "1");
                        jArray.getJSONObject(position).put("Gender", "");
                        adapter.notifyDataSetChanged();
                    } else {
                        LTU.TIS(context, TAG, "Seat is already booked...!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a non-cancelable gender dialog for one free seat. Male or Female marks the seat "2"
     * with Gender "M" or "F" and refreshes the grid, and Cancel leaves it unchanged. Because
     * autoDismiss is off, each button handler dismisses the dialog itself.
     */
    private void showDialogAll(JSONObject object, final int position) {
        mainDialog = new MaterialDialog.Builder(context)
                .title("Select Gender:")
                .customView(R.layout.dialog_select_seat, true)
                .positiveText("Male")
                .negativeText("Female")
                .neutralText("Cancel")
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        LTU.LI(TAG, "MaterialDialog onPositive");
                        try {
                            // The seat object is changed in place, so isValidSeat, isTotalValid
                            // and the saved data all see the new state.
                            jArray.getJSONObject(position).put("IsAvailable", "2");
                            jArray.getJSONObject(position).put("Gender", "M");
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mainDialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        LTU.LI(TAG, "MaterialDialog onPositive");
                        try {
                            jArray.getJSONObject(position).put("IsAvailable", "2");
                            jArray.getJSONObject(position).put("Gender", "F");
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mainDialog.dismiss();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                        mainDialog.dismiss();
                    }

                }).build();
        TextView txtSeat = (TextView) mainDialog.getCustomView().findViewById(R.id.txt_seat_no);
        try {
            // Example: Fare "500", ServiceTax "25" and ServiceCharge "20" give fare 475.0. The
            // dialog then shows Fare 455.0, Tax 25 and Total 480.0.
            Double fare = Double.parseDouble(object.getString("Fare")) - Double.parseDouble(object.getString("ServiceTax"));
            // ServiceCharge is parsed as a whole number, and the parse errors it raises are
            // outside the JSONException catch.
            long comision = Long.parseLong(object.getString("ServiceCharge"));
            String s = "Seat No: " + object.getString("SeatLabel") + "\n Amount:\n  Fare: " + (fare - comision) + "\n  Tax: " + object.getString("ServiceTax") + "\n  Total: " + ((fare - comision) + Double.parseDouble(object.getString("ServiceTax")));
            txtSeat.setText(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog closes only through its buttons, not through Back or an outside touch.
        mainDialog.setCancelable(false);
        mainDialog.show();
    }

    /**
     * Shows the given text in the seat dialog. Only Cancel dismisses it, because autoDismiss is
     * off and the other handlers only log.
     */
    private void showDialogOne(String strData) {
        mainDialog = new MaterialDialog.Builder(context)
                .title("Selected Seat")
                .customView(R.layout.dialog_select_seat, true)
                .negativeText("Female")
                .neutralText("Cancel")
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        LTU.LI(TAG, "MaterialDialog onPositive");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        LTU.LI(TAG, "MaterialDialog onPositive");
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                        mainDialog.dismiss();
                    }
                }).build();
        TextView txtSeat = (TextView) mainDialog.getCustomView().findViewById(R.id.txt_seat_no);
        txtSeat.setText(strData);
        mainDialog.setCancelable(false);
        mainDialog.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner position 0 is the placeholder, so array index = position - 1. For the
        // placeholder, index -1 throws JSONException, which is caught, and the earlier id is kept.
        switch (parent.getId()) {
            case R.id.spinner:
                try {
                    pickup_id = pickupArray.getJSONObject(spPickUp.getSelectedItemPosition() - 1).getString("PickupID");
                    LTU.LI(TAG, "pickup_id-" + pickup_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.spinner_drop:
                try {
                    dropup_id = dropupArray.getJSONObject(spDropUp.getSelectedItemPosition() - 1).getString("DropoffID");
                    LTU.LI(TAG, "dropup_id-" + dropup_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Fetches drop-off and then pickup points for one route id on a background thread, then parses
     * both and fills the spinners on the UI thread.
     */
    class download_pickup extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is created when the task is constructed, which happens on the UI
         * thread in onCreate.
         */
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
            // The two requests run one after the other. The drop-off reply goes into the field,
            // and the pickup reply becomes the result passed to onPostExecute.
            str_dropup = aws.upload_download(AccessWebServices.METHOD_GET_DROUPUP + "/" + params[0]);
            return aws.upload_download(AccessWebServices.METHOD_GET_PICKUP + "/" + params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A failed pickup or drop-off request is reported. The drop-off text is parsed
                // only when the pickup text contains "{".
                if (s.trim().equals("fail") || str_dropup.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                    pickupArray = null;
                    dropupArray = null;
                } else if (s.trim().contains("{")) {
                    pickupArray = new JSONArray(s.trim());
                    dropupArray = new JSONArray(str_dropup.trim());
                } else {
                    LTU.TOAST_L(context, "Server error.!");
                    pickupArray = null;
                    dropupArray = null;
                }
                // Called even after a failure, when both arrays are null. The exception that
                // follows is caught by the outer catch.
                SetAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The progress dialog closes whether parsing succeeds or throws.
                pd.dismiss();
            }
        }
    }

    /**
     * Builds each spinner's list with a placeholder first, so list position i maps to array index
     * i - 1 in onItemSelected.
     */
    private void SetAdapter() {
        try {
            autoArray = new ArrayList<String>();
            // Each entry label joins the point name with the second and third space-separated
            // tokens of its time, so each time needs at least three tokens.
            autoArray.clear();
            autoArray.add("-Pickup point-");
            for (int i = 0; i < pickupArray.length(); i++) {
                JSONObject json_data = pickupArray.getJSONObject(i);
                String[] p_time = json_data.getString("PickupTime").split(" ");
                autoArray.add(json_data.getString("PickupName") + "-" + p_time[1] + " " + p_time[2]);
            }
            BU.SetAdapter(context, spPickUp, autoArray);
            // The listener is attached only after the adapter is set, so selections always have a
            // loaded array behind them.
            spPickUp.setOnItemSelectedListener(this);

            autoArray = new ArrayList<String>();
            autoArray.clear();
            autoArray.add("-Drop Point-");
            for (int i = 0; i < dropupArray.length(); i++) {
                JSONObject json_data = dropupArray.getJSONObject(i);
                String[] p_time = json_data.getString("DropoffTime").split(" ");
                autoArray.add(json_data.getString("DropoffName") + "-" + p_time[1] + " " + p_time[2]);
            }
            // A JSONException in the pickup loop skips this part, leaving the drop-off spinner
            // unfilled.
            BU.SetAdapter(context, spDropUp, autoArray);
            spDropUp.setOnItemSelectedListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
