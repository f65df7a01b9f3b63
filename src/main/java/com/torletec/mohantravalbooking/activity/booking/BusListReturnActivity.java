/*
 * Lists the return-leg bus trips and opens the return seat screen for a chosen one; it follows the
 * outbound list screen with these differences. Trips are read as a JSON array from the ACU.MySP
 * key "bus_list_return", not from the intent, and are reloaded on every onResume. The click
 * handler and download_seats store their values under the RETURN_* keys, so the outbound values
 * are left untouched. A good seat reply opens SeatViewReturnActivity. The home icon closes the
 * earlier booking screens through their static handlers before closing this one.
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
public class BusListReturnActivity extends AppCompatActivity {

	private JSONArray jArray;
	private Context context;
	private TextView txtNoData;
	private ListView listViewMain;
	ArrayList<ModelBusList> list;
	ProgressBar progressBar;
	String strData = "";
	public static Handler h;
	private AccessWebServices aws;
	public String bus_details;
	private Intent intent;

	@Override
	protected void onResume() {
		super.onResume();
		setListAdapter();
		// Logs the raw stored string on each resume.
		LTU.LI("BLRA", "on resume" + ACU.MySP.getSPString(context, "bus_list_return", ""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_list);
		// initiationUI must come before setListAdapter, which uses the context and the views
		// assigned there.
		setToolBar();
		initiationUI();
		setListAdapter();
		finishByMSG();
	}

	private void finishByMSG() {
		// Static and replaced on every onCreate; message 0 finishes this screen and other values
		// are ignored.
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
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView img_home = (ImageView) findViewById(R.id.img_home);
		img_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends message 0 to BookingActivity, BusListActivity and SeatViewActivity in
				// turn, then finishes this screen. Each of those static handlers must be non-null
				// by then, or the send throws before finish is reached.
				BookingActivity.h.sendEmptyMessage(0);
				BusListActivity.h.sendEmptyMessage(0);
				SeatViewActivity.h.sendEmptyMessage(0);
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
		try {
			// A parse failure is swallowed and jArray is not reassigned. It stays null on the
			// first load, and later it keeps the previously shown trips.
			jArray = new JSONArray(ACU.MySP.getSPString(context,"bus_list_return",""));
		} catch (JSONException e) {
		}
		progressBar.setVisibility(View.GONE);
		if (jArray != null && jArray.length() > 0) {
			txtNoData.setVisibility(View.GONE);
			// The list is made visible again here because a resume can move from the empty state
			// back to having trips.
			listViewMain.setVisibility(View.VISIBLE);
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

		txtNoData = (TextView) findViewById(R.id.txt_no_data);
		listViewMain = (ListView) findViewById(R.id.list_main);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {

                    // The position indexes jArray directly, so it assumes the adapter shows one
                    // row per entry in array order.
                    JSONObject jObj = jArray.getJSONObject(position);
                        strData = jObj.toString();
                    // A missing key throws and is only logged, which skips both the download and
                    // the preference writes.
                    if(jObj.getString("Availability").equals("0")){
                        LTU.TOAST_L(context, "All seats are booked. Please select other trip.!");
                    }else {
                        // Offline, no download starts, but the return-leg preferences below are
                        // still written.
                        if (BU.isConnectingToInternet(context)) {
                            new download_seats().execute(jObj.getString("RouteCode"));
                        }
                        // The RETURN_ keys keep the return trip's sleeper flag and route name
                        // apart from the outbound ones saved by BusListActivity.
                        ACU.MySP.setSPString(context, ACU.MySP.RETURN_HAS_SLEEPER, jObj.getString("HasSleepers"));
                        ACU.MySP.setSPString(context, ACU.MySP.RETURN_ROUTE_NAME, jObj.getString("RouteName"));
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
	}


	class download_seats extends AsyncTask<String, Void, String> {

		/**
		 * The dialog is shown in onPreExecute and dismissed in the finally block, including when
		 * reading the reply throws.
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
			// Saved under RETURN_ROUTE_ID so that the outbound ROUTE_ID stays as it was.
			ACU.MySP.setSPString(context, ACU.MySP.RETURN_ROUTE_ID, params[0]);
			return aws.upload_download(AccessWebServices.METHOD_GET_SEATS + "/" + params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Trimmed "fail" shows a server error and any reply containing "{" goes on
				// unparsed. Anything else means no seats, and a null result is caught with the
				// dialog still dismissed.
				if (result.trim().equals("fail")) {
					LTU.TOAST_L(context, "Server error please try again !!!");
				} else if(result.trim().contains("{")){
					intent = new Intent(context, SeatViewReturnActivity.class);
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
