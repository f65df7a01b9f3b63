/*
 * Shows one bus's seat map for booking and collects the rider's seats, genders, and pickup and
 * drop points. The seat list arrives as a JSON string in the intent and is parsed into jArray.
 * That one array is both the grid adapter's data and the state every check reads, and taps and the
 * gender dialog change each seat's IsAvailable and Gender in place. Pickup and drop-off points
 * come from two web calls run in one background task, which then fills the two spinners. The book
 * button checks the points, the picks and the neighbours' genders, stores the trip in shared
 * preferences, and opens the confirm or return-trip screen.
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

public class SeatViewActivity extends AppCompatActivity implements
		AdapterView.OnItemSelectedListener {
	private static final String TAG = "SeatViewActivity";
	private ArrayAdapter<String> arrayAdapter;
	private ArrayList<String> autoArray;
	/**
	 * Seat entries, each with IsAvailable, Gender, Deck, RowNo, IsAisle and fare fields. The grid
	 * adapter and every check read this same array, so edits to it show on screen after
	 * notifyDataSetChanged.
	 */
	private JSONArray jArray;
	private JSONObject json_data, jObjectBus;
	private DashboardAdapter adapter;
	private TextView txt_bus_name, txt_route, txt_bus_type, txt_time;
	TextView txtBtnBook;
	private String routes, strData, str_dropup;
	private Intent intent;
	private AccessWebServices aws;
	/**
	 * Recounted from zero by isTotalValid on each tap of a free seat.
	 */
	private int total_booked = 0;
	Context context;
    /**
     * Static so other screens can reach it. A message whose what is 0 finishes this activity, as
     * set up in finishByMSG.
     */
    public static Handler h;
    private JSONArray pickupArray, dropupArray, jArrayMain;
	Spinner spPickUp, spDropUp;
	/**
	 * Set by onItemSelected from the chosen spinner rows, and saved to preferences when booking.
	 */
	private String pickup_id, dropup_id;
	GridView listCategory;
	MaterialDialog mainDialog;
	private JSONObject obj_next, obj_prev;
	private Toolbar toolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seat_view);
		context = this;
		setToolBar();
		// Must run before initializeDashboard, since it parses jArray from the intent that the
		// grid then lays out.
		initiationUI();
		initializeDashboard();

		// The route id comes from shared preferences. Without a connection the task is not started
		// and the spinners get no rows, so validate rejects every booking, because a spinner with
		// no rows reports position -1.
		if (BU.isConnectingToInternet(context))
			new download_pickup().execute(ACU.MySP.getSPString(context,
					ACU.MySP.ROUTE_ID, ""));

		finishByMSG();
	}

	private void finishByMSG() {
		h = new Handler() {
			@Override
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
			routes = getIntent().getStringExtra("route");
			strData = getIntent().getStringExtra("strData");
			// for seat
			jArray = new JSONArray(routes);
			// for details AC, Sleeper etc
			jObjectBus = new JSONObject(strData);
			txt_bus_name.setText(jObjectBus.getString("CompanyName"));
			txt_route.setText(jObjectBus.getString("Suffix"));
			// HasAC and HasSleepers are compared as the text "true". For example, HasAC "true"
			// with HasSleepers "false" gives "AC - Seater".
			String ac_sleeper = jObjectBus.getString("HasAC").equals("true") ? "AC "
					: "Non AC ";
			ac_sleeper += jObjectBus.getString("HasSleepers").equals("true") ? "- Sleeper"
					: "- Seater";
			txt_bus_type.setText(ac_sleeper);
			// Both times are split on spaces. The departure shows the second and third parts, and
			// the arrival shows the first three parts.
			String[] a_time = jObjectBus.getString("ArrivalTime").split(" ");
			String[] d_time = jObjectBus.getString("DepartureTime").split(" ");
			txt_time.setText("Depart : " + d_time[1] + " " + d_time[2]
					+ "\nArrive   : " + a_time[0] + " " + a_time[1] + " "
					+ a_time[2]);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		txtBtnBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validate()){
					// An empty return_date means a one-way trip, which goes straight to
					// confirmation. Otherwise the same outbound choices are saved and the
					// return-trip list opens with the bus data stored under trip_data_return.
					if (ACU.MySP.getSPString(context, "return_date", "").equals("")) {
						Intent intent = new Intent(context, ConfirmActivity.class);
						ACU.MySP.setSPString(context, "trip_data",
								jArray.toString());
						ACU.MySP.setSPString(context, "pickup_id", pickup_id);
						ACU.MySP.setSPString(context, "drop_id", dropup_id);
						startActivity(intent);
					} else {
						ACU.MySP.setSPString(context, "trip_data",
								jArray.toString());
						ACU.MySP.setSPString(context, "pickup_id", pickup_id);
						ACU.MySP.setSPString(context, "drop_id", dropup_id);
						intent = new Intent(context, BusListReturnActivity.class);
						intent.putExtra("bus_details", ACU.MySP.getSPString(
								context, "trip_data_return", ""));
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * Checks run in order and only the first failure is shown: pickup, drop, at least one picked
	 * seat, then neighbour genders. Spinner position 0 is the placeholder row added in SetAdapter
	 * and -1 means the spinner has no rows, so both fail.
	 */
	private boolean validate() {
		boolean value = false;
		if(spPickUp.getSelectedItemPosition()<=0){
			Animation shake = AnimationUtils.loadAnimation(this,R.anim.shake);
			LTU.TIS(context, TAG, "Please select the pickup point");
			spPickUp.startAnimation(shake);	
		}else if(spDropUp.getSelectedItemPosition()<=0){
			Animation shake = AnimationUtils.loadAnimation(this,R.anim.shake);
			LTU.TIS(context, TAG, "Please select the dropup point");
			spDropUp.startAnimation(shake);	
		}else if(isNothingSelected()){
				LTU.TIS(context, TAG, "Please select the atleast ");
		}else if(!isValidSeat()){
				LTU.TIS(context, TAG, "Cant Book Seat Near Same Gender.!!!");
		}else{
			value=true;
		}
		
		return value;
	}
	
	/**
	 * Returns true when no seat has IsAvailable "2", that is, nothing was picked in this session.
	 * An entry that fails to parse is logged and skipped.
	 */
	private boolean isNothingSelected() {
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
	
	// every selected seat is checked against both neighbours in its row
	private boolean isValidSeat() {
		for (int i = 0; i < jArray.length(); i++) {
			try {
				if (jArray.getJSONObject(i).getString("IsAvailable").equals("2")) {
					// The first and last seats have one neighbour only.
					obj_prev=jArray.optJSONObject((i-1));
					obj_next=jArray.optJSONObject((i+1));
					// prev seat
					if(obj_prev!=null&&obj_prev.getString("Deck").equals(jArray.getJSONObject(i).getString("Deck"))&&
							obj_prev.getString("IsAisle").equals("false")&&
							jArray.getJSONObject(i).getString("IsAisle").equals("false")&&
							obj_prev.getString("RowNo").equals(jArray.getJSONObject(i).getString("RowNo"))&&
							!obj_prev.getString("IsAvailable").equals("2")){
						// Reached only for a neighbour on the same deck and row, where neither
						// seat is an aisle and the neighbour was not picked in this session. An
						// empty or equal gender passes. A picked "M" seat beside a booked "F" seat
						// returns false at once.
						if(obj_prev.getString("Gender").trim().equals("")||obj_prev.getString("Gender").equals(jArray.getJSONObject(i).getString("Gender"))){
							LTU.LI(TAG, "prev not same gender");
						}else{
							LTU.LI(TAG, "prev same gender");
							return false;
						}
					}
					if(obj_next!=null&&obj_next.getString("Deck").equals(jArray.getJSONObject(i).getString("Deck"))&&
							obj_next.getString("IsAisle").equals("false")&&
							jArray.getJSONObject(i).getString("IsAisle").equals("false")&&
							obj_next.getString("RowNo").equals(jArray.getJSONObject(i).getString("RowNo"))&&
							!obj_next.getString("IsAvailable").equals("2")){
						// Same test for the following entry, but here both genders are trimmed
						// before comparing.
						if(obj_next.getString("Gender").trim().equals("")||obj_next.getString("Gender").trim().equals(jArray.getJSONObject(i).getString("Gender").trim())){
							LTU.LI(TAG, "next not same gender"+obj_next.getString("Gender")+"_"+jArray.getJSONObject(i).getString("Gender"));
						}else{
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
	 * Counts the seats picked in this session and returns true while there are fewer than six.
	 * With five picked, total_booked is 5 and a sixth pick is allowed; with six picked, the
	 * seventh is refused.
	 */
	private boolean isTotalValid() {
		boolean booked = false;
		total_booked = 0;
		for (int i = 0; i < jArray.length(); i++) {
			try {
				if (jArray.getJSONObject(i).getString("IsAvailable").equals("2")) {
					total_booked++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (total_booked < 6) {
			booked = true;
		}
		return booked;
	}

	private  void setToolBar(){
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView img_home = (ImageView) findViewById(R.id.img_home);
		img_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends message 0 to the static handlers of BookingActivity and BusListActivity,
				// then closes this screen as well.
				BookingActivity.h.sendEmptyMessage(0);
                BusListActivity.h.sendEmptyMessage(0);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar up arrow behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	private void setListViewAdapter() {

	}
	private JSONArray removeLines(JSONArray jArray) {
		JSONArray tempArray = new JSONArray();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				json_data = jArray.getJSONObject(i);

				// Keeps entries whose RowNo is even, "0" included. RowNo "3" is dropped and "4" is
				// kept. A RowNo that is not a number throws, the loop stops, and the entries kept
				// so far are returned.
				if ((Integer.parseInt(json_data.getString("RowNo")) % 2 == 0)
						|| json_data.getString("RowNo").equals("0")) {
					tempArray.put(jArray.getJSONObject(i));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return tempArray;
	}
	//for dashboard code
		private void setData(){
			// Called only when jArray has entries, so adapter stays null for an empty list.
			adapter=new DashboardAdapter(context, jArray);
			listCategory.setAdapter(adapter); 
		}
		private void initializeDashboard(){
			//defining views
			listCategory=(GridView) findViewById(R.id.activity_category_gv_list_category);
			//set grid view item
			if (ACU.MySP.getSPString(context, "HasSleeper", "true").equals("true")) {
				listCategory.setNumColumns(7);
				jArray = removeLines(jArray);
			} else {
				if (jArray.length() == 44)
					listCategory.setNumColumns(4);
				else
					listCategory.setNumColumns(5);
			}
			
			if(jArray.length()>0){
				LTU.LI(TAG, jArray.toString());
				setData();
			}
			
			listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View arg1,
						final int position, long arg3) {
					try {
						final JSONObject object = jArray.getJSONObject(position);
						// Seat status: "1" is free, "2" is picked in this session, and any other
						// value is booked. Tapping a "2" seat frees it again and clears its
						// gender.
						if (jArray.getJSONObject(position).getString("IsAvailable").equals("1")) {
							// The count is taken before the dialog opens, so the limit covers the
							// seats already picked, not this one.
							if(isTotalValid()){
								showDialogAll(object, position);
							}else{
								LTU.TIS(context, TAG, "You can't select more than 6 seats .!!!");
							}
						}else if (jArray.getJSONObject(position).getString("IsAvailable").equals("2")) {
							jArray.getJSONObject(position).put("IsAvailable", "1");
							jArray.getJSONObject(position).put("Gender", "");
							adapter.notifyDataSetChanged();
						}else {
							LTU.TIS(context, TAG, "Seat is already booked...!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		private void showDialogAll(JSONObject object,final int position){
			// autoDismiss is off, so each button callback dismisses the dialog itself. Male and
			// Female mark the seat picked with "M" or "F", and Cancel leaves the seat free.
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
			
			TextView txtSeat=(TextView) mainDialog.getCustomView().findViewById(R.id.txt_seat_no);
			try {
				// Example: Fare 550, ServiceTax 50 and ServiceCharge 20 give fa 500, a shown fare
				// of 480.0, tax 50 and a total of 530.0. The total always equals Fare minus
				// ServiceCharge.
				Double fa = Double.parseDouble(object.getString("Fare"))-Double.parseDouble(object.getString("ServiceTax"));
				long comision = Long.parseLong(object.getString("ServiceCharge"));
				txtSeat.setText("Seat No: "+object.getString("SeatLabel")+"\n Amount:\n  Fare: "+(fa-comision)+"\n  Tax: "+object.getString("ServiceTax")+"\n  Total: "+((fa-comision)+Double.parseDouble(object.getString("ServiceTax"))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Not cancelable, so back or an outside touch cannot close it without a button choice.
			mainDialog.setCancelable(false);
			mainDialog.show();
		}
		
		/**
		 * Shows the given text in the seat dialog. Only Cancel dismisses it, since the other
		 * callbacks just log.
		 */
		private void showDialogOne(String strData){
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
			
			TextView txtSeat=(TextView) mainDialog.getCustomView().findViewById(R.id.txt_seat_no);
			txtSeat.setText(strData);
			mainDialog.setCancelable(false);
			mainDialog.show();
		}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		// Both spinners share this listener, so the view id tells them apart.
		switch (parent.getId()) {
			case R.id.spinner:
				try {
					// Minus one skips the placeholder row added in SetAdapter, so spinner row 3
					// reads pickupArray entry 2.
					pickup_id=pickupArray.getJSONObject((spPickUp.getSelectedItemPosition()-1)).getString("PickupID");
					LTU.LI(TAG, "pickup_id-"+pickup_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case R.id.spinner_drop:
				try {
					dropup_id=dropupArray.getJSONObject((spDropUp.getSelectedItemPosition()-1)).getString("DropoffID");
					LTU.LI(TAG, "dropup_id-"+dropup_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private void SetAdapter() {
		try{
			autoArray = new ArrayList<String>();
			autoArray.clear();
			// Row 0 is a placeholder that validate treats as no choice. Each later label is the
			// point name plus the second and third space-separated parts of its time.
			autoArray.add("-Pickup Point-");
			for (int i = 0; i < pickupArray.length(); i++) {
				JSONObject json_data = pickupArray.getJSONObject(i);
				String[] p_time= json_data.getString("PickupTime").split(" ");
				autoArray.add(json_data.getString("PickupName")+"-"+p_time[1]+" "+p_time[2]);
			}
			BU.SetAdapter(context, spPickUp, autoArray);
			spPickUp.setOnItemSelectedListener(this);

			autoArray = new ArrayList<String>();
			autoArray.clear();
			// The drop-off spinner is built the same way, with its own placeholder at row 0.
			autoArray.add("-Drop Point-");
			for (int i = 0; i < dropupArray.length(); i++) {
				JSONObject json_data = dropupArray.getJSONObject(i);
				String[] p_time= json_data.getString("DropoffTime").split(" ");
				autoArray.add(json_data.getString("DropoffName")+"-"+p_time[1]+" "+p_time[2]);
			}
			BU.SetAdapter(context, spDropUp, autoArray);
			spDropUp.setOnItemSelectedListener(this);

		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests routes with three path parts taken from params. On the UI thread it opens the bus
	 * list when the reply contains "{", shows a server error on "fail", and otherwise reports no
	 * return trips. The progress dialog is dismissed in every case.
	 */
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
			return aws.upload_download(
					AccessWebServices.METHOD_GET_ROUTES + "/" + params[0] + "/" + params[1]
							+ "/" + params[2]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result.trim().equals("fail")) {
					LTU.TOAST_L(context,"Server error please try again !!!");
				} else if (result.trim().contains("{")) {
					intent = new Intent(context, BusListActivity.class);
					intent.putExtra("bus_details", result);
					startActivity(intent);
				} else {
					LTU.TOAST_L(context, "No Return Trips Available.!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				pd.dismiss();
			}
		}
	}

	/**
	 * Started from onCreate with the route id. It fetches drop-off and pickup points and hands
	 * them to SetAdapter.
	 */
	class download_pickup extends AsyncTask<String, Void, String> {
		ProgressDialog pd = new ProgressDialog(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage("Getting data...");
			pd.show();
		}

		/**
		 * Runs both requests one after the other on the background thread. The drop-off reply goes
		 * into str_dropup for onPostExecute. Both replies are tested for "fail", and only the pickup
		 * reply for "{".
		 */
		@Override
		protected String doInBackground(String... params) {
			str_dropup=aws.upload_download(
					AccessWebServices.METHOD_GET_DROUPUP + "/" + params[0]);
			return aws.upload_download(
					AccessWebServices.METHOD_GET_PICKUP + "/" + params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Every branch ends in SetAdapter. When the arrays were set to null, its first
				// length() call throws, the catch below logs it, and the spinners stay as they
				// were.
				if (result.trim().equals("fail") || str_dropup.trim().equals("fail")) {
					LTU.TOAST_L(context,"Server error please try again !!!");
					pickupArray=null;
					dropupArray=null;
				} else if (result.trim().contains("{")) {
					// Only the pickup reply was tested for "{", so a drop-off reply that is not a
					// JSON array throws here and SetAdapter is skipped.
					pickupArray=new JSONArray(result.trim());
					dropupArray=new JSONArray(str_dropup.trim());
				} else {
					LTU.TOAST_L(context, "Server error.!");
					pickupArray=null;
					dropupArray=null;
				}
				SetAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs after success or failure, so the progress dialog closes either way.
				pd.dismiss();
			}
		}
	}
}
