/*
 * Shows the locally stored notification messages in a list and lets the user filter them by a
 * feature chosen in a spinner. loadGeneralList reads every message from DataBaseHelper into a
 * JSONArray of message_id, title, message and message_date objects and shows them through
 * NotificationAdapter. loadFeaturesInSpinner fills the spinner from the feature list, with "--All
 * Notifications--" always first. Choosing that entry, or pressing the General button, reloads the
 * full list; any other entry swaps in a plain string adapter built by loadShortCodeMessageList.
 * Two AsyncTask inner classes show a progress dialog and reload the spinner or the list when they
 * finish.
 */
package com.torletec.mohantravalbooking.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.adapter.NotificationAdapter;
import com.torletec.mohantravalbooking.database.DataBaseHelper;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.LTU;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements
		View.OnClickListener  ,AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	private Toolbar mActionBar;
	/**
	 * Cursor from the latest loadGeneralList call; it is closed once its rows have been copied
	 * into array_notification_list.
	 */
	private  Cursor c;
	private Cursor cursor_sub_app = null;
	Spinner spinner_feature;
	Button button_general;
	Context context;


	ListView listView;
	private NotificationAdapter adapter;
	private AccessWebServices aws;
	private JSONArray array_notification_list;
	private String str_short_code;


	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate as well, so on first launch the full list is built twice. On every
		// later return the list shows all messages again, even if the spinner still shows a
		// feature.
		loadGeneralList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		// Must come first: loadGeneralList uses listView and loadFeaturesInSpinner uses
		// spinner_feature, and both are only assigned in Initialize.
		Initialize();
		setToolBar();
		loadGeneralList();
		loadFeaturesInSpinner();
	}


	/**
	 * Registers this activity as the list, spinner and button listener, so the single onItemClick,
	 * onItemSelected and onClick methods dispatch by view id.
	 */
	private void Initialize() {
		context = this;
		aws = new AccessWebServices(this);

		listView = (ListView) findViewById(R.id.list_main);
		listView.setOnItemClickListener(this);

		spinner_feature = (Spinner) findViewById(R.id.spinner_feature);
		spinner_feature.setOnItemSelectedListener(this);

		button_general = (Button) findViewById(R.id.button_general);
		button_general.setOnClickListener(this);
	}


	private void setToolBar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView img_home = (ImageView)findViewById(R.id.img_home);
		img_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_notification, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				break;
			// This menu item works as a refresh: the list and the spinner are both rebuilt from
			// the database.
			case R.id.action_settings:
				loadGeneralList();
				loadFeaturesInSpinner();
				break;
			default:
				break;
		}

		// Handled ids also reach the superclass, so the return value always comes from the base
		// implementation.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		switch (parent.getId()) {
		case R.id.list_main:
			// Position 0 is never copied. The copied text is getItemAtPosition(...).toString(), so
			// it depends on which adapter is set: for the short-code list it is the message string
			// itself.
			if(position!=0)
			{
			Toast.makeText(this, "Copied!!!", Toast.LENGTH_LONG).show();
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			clipboard.setText(parent.getItemAtPosition(position).toString());
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		case R.id.button_general:
			// Index 0 is the "--All Notifications--" entry. If it was already selected the spinner
			// fires no selection event, so the list is reloaded directly as well.
			spinner_feature.setSelection(0);
            loadGeneralList();
			break;

		default:
			break;
		}

	}


	/**
	 * Builds a fresh array on each call, so rows from an earlier load never linger. If an
	 * exception occurs, such as a missing column, the stack trace is printed and the list keeps
	 * its previous adapter.
	 */
	private void loadGeneralList(){			
		try
		{
			DataBaseHelper dh_messages = new DataBaseHelper(this);
			array_notification_list = new JSONArray();
			c = dh_messages.getNewMessageNew();
			while (c.moveToNext()) {

				JSONObject jobj = new JSONObject();
				jobj.put("message_id", c.getString(c.getColumnIndex("message_id")));
				jobj.put("title", c.getString(c.getColumnIndex("title")));
				jobj.put("message", c.getString(c.getColumnIndex("message")));
				// The created_time column is exposed to the adapter under the key message_date.
				jobj.put("message_date",c.getString(c.getColumnIndex("created_time")));
				array_notification_list.put(jobj);
			}
			c.close();

			LTU.LI("array_notification_list", "" + array_notification_list.toString());
			listView.setAdapter(new NotificationAdapter(this, array_notification_list));
		}catch(Exception e){e.printStackTrace();}

	}

	/**
	 * With 3 feature rows the array gets 4 slots: index 0 holds the label and indices 1 to 3 hold
	 * the names. With no rows, or on any exception, the spinner gets only the label, so it always
	 * has at least one entry.
	 */
	public void loadFeaturesInSpinner() {

		DataBaseHelper dh = new DataBaseHelper(this);
		String items [];
		try{
			cursor_sub_app = dh.getFeatureList();

			if(cursor_sub_app.getCount() > 0)
			{
				items = new String[cursor_sub_app.getCount()+1];
				int i=0;
				items[i]= "--All Notifications--";
				i=1;

				while (cursor_sub_app.moveToNext()) {

					// This full name is later passed, trimmed, as the short code to
					// loadShortCodeMessageList.
					String vno = cursor_sub_app.getString(cursor_sub_app.getColumnIndex("short_code_full_name"));

					items[i]= vno;
					i++;
				}
			}
			else {
				items= new String[1];
				items[0] = "--All Notifications--";
			}
			cursor_sub_app.close();

		}catch(Exception e){items = new String[]{"--All Notifications--"};}

		ArrayAdapter<String> product_adapter = new ArrayAdapter<String>(this,R.layout.spinner_item_center,items);
		product_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner_feature.setAdapter(product_adapter);
	}

	public void loadList() {


	}

	public void cleanUpProcedures(String date) {
		DataBaseHelper dh = new DataBaseHelper(this);
		System.out.println("Inside Clean Up Procedures!!!");
	}

	/** 
	 * AdapterView.OnItemSelectedListener methods
	 * Actions for Spinners
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		switch (parent.getId()) {
		case R.id.spinner_feature:
			try{
				DataBaseHelper dh = new DataBaseHelper(getApplicationContext());
				System.out.println(" Product Sub APP Spinner Value : "
						+ spinner_feature.getSelectedItem());
				// Must match the label literal used in loadFeaturesInSpinner exactly, or the full
				// list can never be chosen from the spinner.
				if(spinner_feature.getSelectedItem().toString().equals("--All Notifications--")){
					loadGeneralList();
				}
				else {
					String str_product_sub_app;
					str_product_sub_app = spinner_feature.getSelectedItem().toString().trim();
					loadShortCodeMessageList(str_product_sub_app);
				}
			}catch(Exception e){e.printStackTrace();}
			break;

		default:
			break;
		}


	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 
	 * @param short_code
	 *            it is for getting shortcode list
	 */
	public void loadShortCodeMessageList(String short_code) 
	{
        try{
			LTU.LI("NotificationActivity", "short_code" + short_code);
			DataBaseHelper dh_messages = new DataBaseHelper(this);
			// An empty short code falls back to the full list.
			if(!short_code.equals("")){
				Cursor cursor_message;
				cursor_message = dh_messages.getShortCodeNewMessage(short_code);
				// Sized to the row count of the cursor, then cut to the rows kept.
				String[] items = new String[cursor_message.getCount()];
				int i = 0;

				while (cursor_message.moveToNext()) 
				{
					// Only column 0 of each row is read. For example, 4 rows with the second one
					// empty leave i at 3, giving a 3-element array.
					if (cursor_message.getString(0) == null || cursor_message.getString(0).equals(""))
						continue;
					items[i] = cursor_message.getString(0);
					i++;
				}
				// Skipped rows leave no empty slots.
				items = java.util.Arrays.copyOf(items, i);
				LTU.LI("NotificationActivity", "items" + items.toString());
				// Replaces NotificationAdapter with one TextView per string, inside layout
				// list_text_short_code_color.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.list_text_short_code_color,
						R.id.list_short_code_orders, items);
				listView.setAdapter(adapter);
				cursor_message.close();
			}else{
				loadGeneralList();
			}

        }catch (Exception e){e.printStackTrace();}
	}

	/**
	 * class to get data from a server
	 */

	public String connectionFromServer(String url) throws IOException {
		// Blocking call that returns only the first line of the response body, or null if the body
		// is empty. Connect and read each time out after 20 seconds, and the reader is closed even
		// when readLine throws.
		URL myurl = new URL(url);
		URLConnection dc = myurl.openConnection();
		dc.setConnectTimeout(20000);
		dc.setReadTimeout(20000);
		BufferedReader inputStream = new BufferedReader(new InputStreamReader(
				dc.getInputStream()));
		try {
			return inputStream.readLine();
		} finally {
			inputStream.close();
		}
	}

	public String getCurrentDate() {

		String s = "";

		try {
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int monthOfYear = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

			// Calendar.MONTH is 0-based, so monthOfYear below 9 covers months 1 to 9, which need a
			// leading zero. Month index 2 with day 5 gives "-03-05"; month index 10 with day 12
			// gives "-11-12".
			if ((monthOfYear >= 0 && monthOfYear < 9)
					&& (dayOfMonth > 0 && dayOfMonth < 10))
				s = String.valueOf(year) + "-0"
						+ String.valueOf(monthOfYear + 1) + "-0"
						+ String.valueOf(dayOfMonth);
			else if (monthOfYear >= 0 && monthOfYear < 9)
				s = String.valueOf(year) + "-0"
						+ String.valueOf(monthOfYear + 1) + "-"
						+ String.valueOf(dayOfMonth);
			else if (dayOfMonth > 0 && dayOfMonth < 10)
				s = String.valueOf(year) + "-"
						+ String.valueOf(monthOfYear + 1) + "-0"
						+ String.valueOf(dayOfMonth);
			else
				s = String.valueOf(year) + "-"
						+ String.valueOf(monthOfYear + 1) + "-"
						+ String.valueOf(dayOfMonth);
		} catch (Exception e) {
		}
		// Any exception leaves the result as an empty string.
		return s;
	}

	public String getDateForDeletion() {

		// Same format as getCurrentDate, for the day two days before today. On the 12th it yields
		// day "10", and on the 1st a day of the month before.
		String s = "";

		try {
			Calendar c = Calendar.getInstance();
			// Calendar.add also carries across a year start, lowering YEAR when needed.
			c.add(Calendar.DATE, -2);
			int year = c.get(Calendar.YEAR);
			int monthOfYear = c.get(Calendar.MONTH);
			int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

			if ((monthOfYear >= 0 && monthOfYear < 9)
					&& (dayOfMonth > 0 && dayOfMonth < 10))
				s = String.valueOf(year) + "-0"
						+ String.valueOf(monthOfYear + 1) + "-0"
						+ String.valueOf(dayOfMonth);
			else if (monthOfYear >= 0 && monthOfYear < 9)
				s = String.valueOf(year) + "-0"
						+ String.valueOf(monthOfYear + 1) + "-"
						+ String.valueOf(dayOfMonth);
			else if (dayOfMonth > 0 && dayOfMonth < 10)
				s = String.valueOf(year) + "-"
						+ String.valueOf(monthOfYear + 1) + "-0"
						+ String.valueOf(dayOfMonth);
			else
				s = String.valueOf(year) + "-"
						+ String.valueOf(monthOfYear + 1) + "-"
						+ String.valueOf(dayOfMonth);
		} catch (Exception e) {
		}
		return s;
	}

	public void displayMessage(String msg) {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setMessage(msg);
		dlgAlert.setTitle("Message");
		dlgAlert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dlgAlert.setCancelable(true);
		dlgAlert.create().show();
	}

	/**
	 * Takes an explicit context so the inner tasks can show the dialog with their own context. The
	 * OK button only closes the dialog, and back also cancels it.
	 */
	public void displayMessage(String msg, Context con) {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(con);
		dlgAlert.setMessage(msg);
		dlgAlert.setTitle("Message");
		dlgAlert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dlgAlert.setCancelable(true);
		dlgAlert.create().show();
	}
	
	class download extends AsyncTask<String, Void,Void>
	{
		/**
		 * Built when the task is constructed, from the activity's context field, so Initialize
		 * must have run first.
		 */
		ProgressDialog pd = new ProgressDialog(context);
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage("Getting data...");
			pd.show();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try{
				LTU.TOAST_L(context,"Data downloaded Successfully !!!");
				// The spinner is refilled here, and the finally block dismisses the dialog even if
				// the refill throws.
				loadFeaturesInSpinner();
			}catch(Exception e){e.printStackTrace();}finally{pd.dismiss();}
		}
	}

	class RecoverMissedMessage extends AsyncTask<String, Void, Boolean>
	{
		ProgressDialog dialog1 = null;
		JSONArray jArray;
		Context context;
		String response = null, max_server_message_id="", regid = "";
		DataBaseHelper dh = null;
		int flag = 0;
		/**
		 * Keeps the caller's context for the dialog, the database helper and the messages shown in
		 * onPostExecute.
		 */
		public RecoverMissedMessage(Context con, String max_server_message_id, String regid)
		{
			this.context = con;
			dialog1 = new ProgressDialog(context);
			dh = new DataBaseHelper(context);
			this.max_server_message_id = max_server_message_id;
			this.regid = regid;
		}

		@Override
		protected void onPreExecute()
		{
			try{
				dialog1.setMessage("Please Wait While Refreshing Message List......");
				dialog1.setTitle("Refreshing....");
				dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog1.setCanceledOnTouchOutside( false );
				dialog1.show();

			}catch(Exception e) {e.printStackTrace();		}
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			try{
				Log.d("GetResponse", "" + response);

				// Expects a JSON array of objects. Each object must have message, shortcode, id,
				// title and created_time; a missing key aborts the whole loop and returns false.
				jArray = new JSONArray(response);
				System.out.println("Total Records : " + jArray.length());

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					String actual_message = json_data.getString("message");
					String short_code = json_data.getString("shortcode");
					String server_message_id = json_data.getString("id");
					String title = json_data.getString("title");
					String created_time = json_data.getString("created_time");
					// Each message is stored with today's date from getCurrentDate and an empty
					// string in its fifth argument.
					boolean is_inserted = dh.insertMessages(server_message_id,
							short_code, actual_message, getCurrentDate(), "",title,created_time);
				}



				return true;
			}catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success)
		{
			try {
				if (dialog1.isShowing()) {
					dialog1.dismiss();
				}
				// Success is checked first because, on failure, jArray may never have been
				// assigned, and the later branches read its length.
				if(!success){
					displayMessage("Sorry, Server Connection Issue In Refreshing Message List, Please Try It After Sometime!!!",context);
				}
				else if(success && jArray.length()>0){
					displayMessage("Message List Refreshed Successfully!!!",context);
				}
				else{
					if(jArray.length() <=0){
						displayMessage("Sorry, No Message Being Missed, Message List Already Updated!!!",context);
					}
					else{
						displayMessage("Sorry, Possibly No Data To Download From Server!!!",context);
					}
				}
				// The full list is reloaded whatever the outcome, so newly inserted rows appear.
				loadGeneralList();
			} catch (Exception e){e.printStackTrace();Log.d("", "Error catch of onpost execute");}

		}
	}

}
