/*
 * Lists the bookings fetched for the stored user email, app id and the "type" extra, and titles
 * the toolbar from that type. onCreate builds the toolbar, reads the type, installs a reload
 * handler in the static h through finishByMSG and starts the first download_my_booking load. That
 * task shows a dialog and requests the bookings path on a background thread. On the main thread it
 * then fills the list, shows the empty view or toasts a server error. Message 0 sent to h repeats
 * the load; onDestroy dismisses an open dialog and clears h if it still holds this screen's
 * handler.
 */
package com.torletec.mohantravalbooking.activity.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.adapter.MyBookingNewAdapter;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.CG;
import com.torletec.mohantravalbooking.util.LTU;
import com.torletec.mohantravalbooking.util.TD;

import org.json.JSONArray;

public class MyBookingActivity extends AppCompatActivity {

    /**
     * Static and shared: whichever instance assigned it last receives message 0 and reloads its
     * own list, until it is closed.
     */
    public static Handler h;
    private Handler reload;
    private ProgressDialog loading;
    MyBookingNewAdapter adapter;
    JSONArray jsonArray;
    ProgressBar progressBar;
    private Context context;
    private AccessWebServices aws;
    private ListView listViewMain;
    private TextView txtNoData;
    private Toolbar toolbar;
    private Intent intent;
    private String type;

    private void finishByMSG(){
        // This handler reads the field type when each message arrives rather than capturing a
        // copy. h and reload share the same instance so onDestroy can compare them.
        h = reload = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {

                    // Any other what value is ignored. Each reload rereads email and app id, so
                    // stored values changed since onCreate take effect.
                    case 0:
                        if (BU.isConnectingToInternet(context)) {
                            new download_my_booking().execute(ACU.MySP.getSPString(
                                    context, ACU.MySP.USER_EMAIL, ""),ACU.MySP.getSPString(
                                    context,ACU.MySP.APP_ID,""),type);
                        }
                        break;
                    default:
                        break;
                }


            }

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);
        setToolBar();
        // Depends on setToolBar having run, because it sets the title on toolbar; a null toolbar
        // would throw inside the try and leave the title unset.
        getIntentData();
        // Comes before initiationUI, but its handler uses context only when a message is handled,
        // by which time context is set.
        finishByMSG();
        initiationUI();
        // If this check fails, nothing loads, no toast appears and the list stays empty.
        if (BU.isConnectingToInternet(context)) {
            new download_my_booking().execute(ACU.MySP.getSPString(
                    context, ACU.MySP.USER_EMAIL, ""),ACU.MySP.getSPString(
                    context,ACU.MySP.APP_ID,""),type);
        }
    }

    private void getIntentData(){
        try{
            // With no extras or no "type" key this throws; the catch keeps the default title and
            // type stays null, sent later as the path segment "null".
            type = getIntent().getExtras().getString("type");
            LTU.LI("MBA","type:"+type);
            if(type.equals("2")){
                toolbar.setTitle("Track My Bus");
            }else if(type.equals("1")){
                toolbar.setTitle("My Bookings");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Hides the progress bar and replaces the adapter. A parse failure keeps whatever adapter was
     * set before and is reported.
     */
    private void setListAdapter(String f_result) {
        try {
            progressBar.setVisibility(View.GONE);
            // A JSON object or broken text fails here; for example "{}" passes the brace test in
            // onPostExecute and then lands in this catch.
            jsonArray = new JSONArray(f_result);
            adapter = new MyBookingNewAdapter(jsonArray, context,type);
            listViewMain.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            LTU.TOAST_L(context, "Server error please try again !!!");
        }
    }

    private void refreshBooking(final String type){

        // Sets h alone and leaves reload as it was, and onDestroy clears h only when it equals
        // reload. The type used here is the parameter fixed at call time, not the field.
        h = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {

                    case 0:
                        if (BU.isConnectingToInternet(context)) {
                            new download_my_booking().execute(ACU.MySP.getSPString(
                                    context, ACU.MySP.USER_EMAIL, ""),ACU.MySP.getSPString(
                                    context,ACU.MySP.APP_ID,""),type);
                        }
                        break;
                    default:
                        break;
                }


            }

        };
    }

    private void setToolBar(){

        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView img_home = (ImageView)findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home image finishes the screen directly; the up arrow is handled in
                // onOptionsItemSelected through onBackPressed.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initiationUI(){
        context = this;
        aws = new AccessWebServices(context);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        listViewMain =(ListView) findViewById(R.id.list_main);
        progressBar =(ProgressBar) findViewById(R.id.progressBar);
        // Kept hidden; each load shows its own ProgressDialog instead.
        progressBar.setVisibility(View.GONE);


        // listener...
        listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            }
        });
    }
    void colorTest(String str, ImageView imgIcon){
        CG generator = CG.MATERIAL;
        int color = generator.getRandomColor();


        TD drawable;
        // A non-empty str yields its first character, e.g. "Goa" gives "G"; null or "" falls back
        // to "A".
        if (str != null && !str.equals("")){
            String firstLetter = String.valueOf(str.charAt(0));
            drawable = TD.builder().buildRound(firstLetter, color);
        }else {
            drawable = TD.builder().buildRound("A", color);
        }
        imgIcon.setBackgroundDrawable(drawable);

    }

    class download_my_booking extends AsyncTask<String, Void, String> {
        /**
         * Initialized with the task, so it relies on context having been set by initiationUI
         * before any execute call.
         */
        ProgressDialog pd = new ProgressDialog(context);

        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();
            // Holds only the newest load's dialog; an older load still running dismisses its own
            // dialog when it finishes.
            loading = pd;
        }


        @Override
        protected String doInBackground(String... params) {
            return aws.upload_download(AccessWebServices.METHOD_GET_MYBOOKING + "/" + Uri.encode(params[0]) + "/" + params[1] + "/" + params[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // "fail" after trimming leaves the current list and views unchanged; a null result
                // throws at trim and the catch handles it.
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {
                    listViewMain.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                    setListAdapter(result.trim());
                } else {
                    LTU.TOAST_L(context, "No Booking Available.!");
                    listViewMain.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Executes after every branch and after an exception, so the dialog is closed when
                // each load ends.
                pd.dismiss();
            }
        }
    }

    /**
     * Closes the dialog of a load still running with the screen, and stops taking reloads unless
     * a newer screen has taken the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null) loading.dismiss();
        if (h == reload) h = null;
    }
}
