/*
 * Shows the bus trips passed in as a JSON array through the "bus_details" intent extra and opens
 * the seat screen for a chosen trip. onCreate sets up the toolbar, then initiationUI parses the
 * extra and binds the views, then setListAdapter fills the list, then the static handler is
 * created. Clicking a trip that still has seats saves its sleeper flag and route name through
 * ACU.MySP and, when online, starts download_seats. That task fetches the route's seats in the
 * background and opens SeatViewActivity with the reply and the clicked trip's JSON.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.adapter.BusListAdapter;
import com.torletec.mohantravalbooking.models.ModelBusList;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.LTU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class BusListActivity extends AppCompatActivity {

	/**
	 * The parsed trips; this stays null if the extra fails to parse, and setListAdapter then shows
	 * the no-data text.
	 */
	private JSONArray jArray;
	private Context context;
	private Toolbar toolbar;
	private Intent intent;
	private TextView txtNoData;
	private ListView listViewMain;
	ArrayList<ModelBusList> list;
	ProgressBar progressBar;
	/**
	 * JSON of the last clicked trip. onPostExecute reads it when the download finishes, so it
	 * holds whichever trip was clicked most recently.
	 */
	String strData = "";
	/**
	 * Static, so other screens can close this one; it is replaced on every onCreate. Message 0
	 * calls finish and any other value is ignored.
	 */
	public static Handler h;
	private AccessWebServices aws;
	public String bus_details;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_list);
		// initiationUI must run before setListAdapter, because setListAdapter reads jArray,
		// progressBar, txtNoData and listViewMain, which are all assigned there.
		setToolBar();
		initiationUI();
		setListAdapter();
		finishByMSG();
	}

	private void finishByMSG() {
		// A no-argument Handler binds to the looper of the thread that creates it, here the UI
		// thread, so finish runs on that thread.
		h = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					finish();
				break;
				default:
				break;
				}
			}
		};
	}

	private void setToolBar() {
		// Set the support Toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView img_home = (ImageView) findViewById(R.id.img_home);
		img_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends message 0 to BookingActivity's static handler before closing this screen.
                // That handler must already be assigned, or this call throws.
                BookingActivity.h.sendEmptyMessage(0);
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

	@SuppressWarnings("deprecation")
	private void setListAdapter() {

		// The progress bar is hidden whatever the outcome, because the data is already in hand
		// from the intent and nothing loads here.
		progressBar.setVisibility(View.GONE);
		// For example, an extra of "[]" parses to length 0, so the list is hidden and the no-data
		// text is shown.
		if (jArray != null && jArray.length() > 0) {
			txtNoData.setVisibility(View.GONE);
			BusListAdapter adapter = new BusListAdapter(jArray, context);
			listViewMain.setAdapter(adapter);
		} else {
			listViewMain.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
		}
	}

	private void initiationUI() {
		context = this;

				aws=new AccessWebServices(context);
		try {
			// A parse failure is only logged, and jArray keeps its null value.
			bus_details = getIntent().getStringExtra("bus_details");
			jArray = new JSONArray(bus_details);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		txtNoData = (TextView) findViewById(R.id.txt_no_data);
		listViewMain = (ListView) findViewById(R.id.list_main);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {

                    // The row position is used directly as an index into jArray, which relies on
                    // the adapter building one row per array entry in the same order.
                    JSONObject jObj = jArray.getJSONObject(position);
                        strData = jObj.toString();
                    // If Availability, RouteCode, HasSleepers or RouteName is missing, getString
                    // throws and the catch below only logs it, so the click does nothing further.
                    if(jObj.getString("Availability").equals("0")){
                        LTU.TOAST_L(context, "All seats are booked. Please select other trip.!");
                    }else {
                        // When offline the download is skipped, but the two preference writes
                        // below still run.
                        if (BU.isConnectingToInternet(context)) {
                            new download_seats().execute(jObj.getString("RouteCode"));
                        }
                        // These writes run on the UI thread before the background download can
                        // finish, so they are already saved when onPostExecute opens the seat
                        // screen.
                        ACU.MySP.setSPString(context, ACU.MySP.HAS_SLEEPER, jObj.getString("HasSleepers"));
                        ACU.MySP.setSPString(context, ACU.MySP.ROUTE_NAME, jObj.getString("RouteName"));
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
	}


	/**
	 * Takes the route code as its only parameter and yields the raw reply string from
	 * aws.upload_download.
	 */
	class download_seats extends AsyncTask<String, Void, String> {

		/**
		 * The dialog is built with the activity context when the task is constructed. It is shown
		 * in onPreExecute and dismissed in the finally block of onPostExecute.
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
			// The route id is saved on the background thread before the request is made.
			ACU.MySP.setSPString(context, ACU.MySP.ROUTE_ID, params[0]);
			// The request path is the method name, a slash, then the code; for example, route code
			// 42 becomes METHOD_GET_SEATS + "/42".
			return aws.upload_download(AccessWebServices.METHOD_GET_SEATS + "/" + params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Trimmed "fail" shows a server error. Any reply containing "{" is passed on
				// unparsed as "route", and anything else means no seats. A null result throws here
				// and is caught, and the finally block still dismisses the dialog.
				if (result.trim().equals("fail")) {
					LTU.TOAST_L(context, "Server error please try again !!!");
				} else if(result.trim().contains("{")){
					intent = new Intent(context, SeatViewActivity.class);
					intent.putExtra("route",result);
					intent.putExtra("strData", strData);
					startActivity(intent);
				}else {
					LTU.TOAST_L(context,"No Seats Available.!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				pd.dismiss();
			}
		}
	}
}
