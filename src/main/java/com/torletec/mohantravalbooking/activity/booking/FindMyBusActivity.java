/*
 * Shows a list of bookings for the stored user email and app id, filtered by the "type" extra: "2"
 * titles the screen Track My Bus and "1" My Bookings. onCreate sets up the toolbar, reads the
 * type, puts a reload handler in the static h and starts a download_my_booking load, and message 0
 * sent to h runs the same load again. Each load shows a blocking dialog and fetches a path built
 * from email, app id and type on a background thread. Back on the main thread it fills the list
 * from a JSON array, shows the empty view or toasts a server error. onDestroy closes any open
 * dialog and releases h.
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

public class FindMyBusActivity extends AppCompatActivity {

    /**
     * Static, so each new instance of this screen replaces the handler. Message 0 sent here
     * reloads the list of the screen that last set it, until that screen is closed.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);
        // setToolBar must run before getIntentData, which sets the title on toolbar; in the other
        // order toolbar is null, getIntentData's catch swallows the NullPointerException and no
        // title is set.
        setToolBar();
        getIntentData();
        initiationUI();
        // Called after getIntentData so the handler captures the final type. context is still null
        // here, but the handler reads that field only when a message arrives, after initiationUI
        // has set it.
        refreshBooking(type);
        // When this check fails no load starts and no message is shown, and neither the list's nor
        // the empty view's visibility is changed.
        if (BU.isConnectingToInternet(context)) {
            new download_my_booking().execute(ACU.MySP.getSPString(
                    context, ACU.MySP.USER_EMAIL, ""),
                    ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""),
                    type);
        }
    }

    private void getIntentData() {
        try {
            // A missing extras bundle or "type" key throws here or at equals below; the catch
            // keeps the default title, and type stays null, which later enters the request path as
            // the text "null".
            type = getIntent().getExtras().getString("type");
            LTU.LI("MBA", "type:" + type);
            if (type.equals("2")) {
                toolbar.setTitle("Track My Bus");
            } else if (type.equals("1")) {
                toolbar.setTitle("My Bookings");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on every successful load instead of updating the old one. If parsing
     * fails, the previous adapter stays on screen and the failure is reported.
     */
    private void setListAdapter(String f_result) {
        try {
            progressBar.setVisibility(View.GONE);
            // Throws for a JSON object or malformed text: "{"a":1}" contains "{" so it reaches
            // here, then fails and only the toast appears.
            jsonArray = new JSONArray(f_result);
            adapter = new MyBookingNewAdapter(jsonArray, context, type);
            listViewMain.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            LTU.TOAST_L(context, "Server error please try again !!!");
        }
    }

    private void refreshBooking(final String type) {

        // Both fields get the same handler so onDestroy can tell whether h still points at this
        // screen. The no-argument Handler binds to the creating thread's looper, here the main
        // thread, so handleMessage and the load it starts run there.
        h = reload = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {

                    // Only what == 0 reloads. Email and app id are read again at that moment, so
                    // values changed since onCreate are used.
                    case 0:
                        if (BU.isConnectingToInternet(context)) {
                            new download_my_booking().execute(ACU.MySP.getSPString(
                                    context, ACU.MySP.USER_EMAIL, ""),
                                    ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""),
                                    type);
                        }
                        break;
                    default:
                        break;
                }


            }

        };
    }

    private void setToolBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home image closes the screen at once, while the toolbar's up arrow goes
                // through onBackPressed.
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

    private void initiationUI() {
        context = this;
        aws = new AccessWebServices(context);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        listViewMain = (ListView) findViewById(R.id.list_main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stays hidden; during a load the user sees each task's ProgressDialog instead.
        progressBar.setVisibility(View.GONE);


        // listener...
        listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            }
        });
    }

    void colorTest(String str, ImageView imgIcon) {
        CG generator = CG.MATERIAL;
        int color = generator.getRandomColor();


        TD drawable;
        // A non-empty str shows its first character, so "Pune" gives "P"; null or "" falls back to
        // "A".
        if (str != null && !str.equals("")) {
            String firstLetter = String.valueOf(str.charAt(0));
            drawable = TD.builder().buildRound(firstLetter, color);
        } else {
            drawable = TD.builder().buildRound("A", color);
        }
        imgIcon.setBackgroundDrawable(drawable);

    }

    class download_my_booking extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is constructed, so context must already be set; both launch
         * points run after initiationUI.
         */
        ProgressDialog pd = new ProgressDialog(context);

        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();
            // Only the most recently started load's dialog is held for onDestroy; an earlier
            // overlapping load still dismisses its own dialog in onPostExecute.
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
                // A null result throws on trim, which the catch absorbs. A body of "fail" leaves
                // the current list and both views as they were.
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
                // Runs on every path, exceptions included, so a finished load does not leave its
                // dialog open.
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
