/*
 * Cancels a booking by PNR number. Tapping the terms text opens TermsAndConditionsActivity.
 * Tapping cancel checks that a PNR was entered and the terms box is ticked, and if online starts
 * the download task. That task requests "setCancleBooking/<pnr>" in the background and shows as a
 * toast the Message field of the first object in the JSON array reply.
 */
package com.torletec.mohantravalbooking.activity.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.activity.TermsAndConditionsActivity;
import com.torletec.mohantravalbooking.models.ModelBusList;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.LTU;
import com.torletec.mohantravalbooking.util.VU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanclellationActivity extends AppCompatActivity implements View.OnClickListener{

		private Context context;
		ArrayList<ModelBusList> list;
		ProgressBar progressBar;
		private EditText edt_pnr_no;
		private AccessWebServices aws;
		private TextView txt_cancle, txt_terms;
		private CheckBox chk_terms;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_cancellation);
			setToolBar();
			initiationUI();
		}

	/**
	 * The home icon only finishes this screen; it sends no messages to other screens.
	 */
	private void setToolBar() {
		// Set the support Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView img_home = (ImageView) findViewById(R.id.img_home);
		img_home.setOnClickListener(new View.OnClickListener() {
			 @Override
	            public void onClick(View v) {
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

	/**
	 * Assigns context first because aws and the task's ProgressDialog both need it.
	 */
	private void initiationUI() {
		context = this;
		aws = new AccessWebServices(context);
		txt_cancle = (TextView) findViewById(R.id.txt_cancle);
		txt_cancle.setOnClickListener(this);
		txt_terms = (TextView) findViewById(R.id.txt_terms);
		txt_terms.setOnClickListener(this);
		edt_pnr_no = (EditText) findViewById(R.id.edt_pnr_no);
		chk_terms = (CheckBox) findViewById(R.id.chk_terms);
	}

	@Override
	public void onClick(View v) {
		// One listener serves both clickable texts, chosen by view id; clicks from any other view
		// fall through and do nothing.
		switch (v.getId()) {
			case R.id.txt_terms:
				Intent intent = new Intent(context, TermsAndConditionsActivity.class);
				startActivity(intent);
            break;
			case R.id.txt_cancle:
				// The checks run in order: empty PNR, then unticked terms, then connectivity. Only
				// the first failing check gives its toast, and offline there is no toast here.
				if (VU.isEmpty(edt_pnr_no)) {
					LTU.TOAST_L(context, "Please enter PNR number.!");
				} else if (!chk_terms.isChecked()) {
					LTU.TOAST_L(context, "Please check terms & conditions.!");
				} else if (BU.isConnectingToInternet(this)) {
					// The PNR text is passed exactly as typed, with no trimming.
					new download().execute(edt_pnr_no.getText().toString());
				}
            break;
		}
	}

	class download extends AsyncTask<String, Void, String> {
		ProgressDialog pd = new ProgressDialog(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage("Cancelling please wait...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The PNR is appended to the path as is; for example, "AB123" gives
			// "setCancleBooking/AB123".
			return aws.upload_download("setCancleBooking/" + params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Trimmed "fail" and replies without "{" both show the server-error toast.
				if (result.trim().equals("fail")) {
					LTU.TOAST_L(context, "Server error please try again !!!");
				} else if (result.trim().contains("{")) {
					// The reply must be a JSON array whose first element has a Message string. A
					// plain object, an empty array or a missing key throws, and the catch below
					// only logs it, so no toast appears.
					JSONArray jarry = new JSONArray(result.trim());
						JSONObject jobj = jarry.getJSONObject(0);
						LTU.TOAST_L(context, jobj.getString("Message"));
				} else {
					LTU.TOAST_L(context,"Server error please try again !!!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Dismissed in finally so the dialog closes even when parsing the reply fails.
				pd.dismiss();
			}
		}
	}
}
