/*
 * Edits the user's name, email and mobile number, with the age field hidden, prefilled from values
 * read through ACU.MySP. When the pay-now button is pressed, BU reports a connection and valiDated
 * passes, the trimmed values are written back. The login status is then set to "1", "is_token" is
 * set to false, BU.GcmRegistration is called with the stored values, and the activity finishes. A
 * static Handler lets other code close the activity by sending message 0.
 */
package com.torletec.mohantravalbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.LTU;
import com.torletec.mohantravalbooking.util.VU;

import org.json.JSONArray;
import org.json.JSONException;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener  {
	Context context;
	/**
	 * Replaced on each onCreate, so it targets the most recently created instance. A message with
	 * what 0 finishes it; other values are ignored.
	 */
	public static Handler h;
	EditText edt_Pay_PassengerFirstName,edt_Pay_PassengerAge;
	EditText edtEmail,edtMobile;
	TextView btn_Pay_Paynow;
	JSONArray jArray;
	String pickupId;
	String TAG = "";
	String data;

	int TotalAmount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		setToolBar();
		initiationUI();

		finishByMSG();
	}

	private void finishByMSG() {
		h = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						finish();
						break;
				}
			};
		};
	}

	/**
	 * Returns a new array holding only the objects whose IsAvailable is "2". An entry that throws
	 * is logged and skipped, and the loop continues with the rest.
	 */
	private JSONArray getSelectedSeats(JSONArray jArray){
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
	 *  Initialize Controls/Views
	 */
	private void initiationUI() {
		context = this;

		edt_Pay_PassengerFirstName = (EditText) findViewById(R.id.    edt_Pay_PassengerFirstName);
		edt_Pay_PassengerAge = (EditText) findViewById(R.id.    edt_Pay_PassengerAge);
		// Hidden, but still filled and saved, so the stored USER_AGE is written back unchanged
		// unless set elsewhere.
		edt_Pay_PassengerAge.setVisibility(View.GONE);
		edtMobile = (EditText) findViewById(R.id.et_Pay_PhoneNo);
		edtEmail = (EditText) findViewById(R.id.et_Pay_EmailID);

		btn_Pay_Paynow = (TextView) findViewById(R.id.btn_Pay_Paynow);
		btn_Pay_Paynow.setOnClickListener(this);


		// An exception stops the remaining fields; they are filled in the order mobile, email,
		// name, age.
		try {
			edtMobile.setText(ACU.MySP.getSPString(context,
					ACU.MySP.USER_NO, ""));

			edtEmail.setText(ACU.MySP.getSPString(context,
					ACU.MySP.USER_EMAIL, ""));

			edt_Pay_PassengerFirstName.setText(ACU.MySP.getSPString(context,
					ACU.MySP.USER_NAME, ""));

			edt_Pay_PassengerAge.setText(ACU.MySP.getSPString(context,
					ACU.MySP.USER_AGE, ""));

		}catch (Exception e){e.printStackTrace();}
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
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_Pay_Paynow:
				// Without a connection, or if validation fails, this method saves nothing and
				// stays open.
				if (BU.isConnectingToInternet(context)) {
					if (valiDated()) {

						ACU.MySP.setSPString(context, ACU.MySP.USER_NAME, edt_Pay_PassengerFirstName.getText().toString().trim());
						ACU.MySP.setSPString(context, ACU.MySP.USER_EMAIL,edtEmail.getText().toString().trim());
						ACU.MySP.setSPString(context, ACU.MySP.USER_NO, edtMobile.getText().toString().trim());
						ACU.MySP.setSPString(context,ACU.MySP.USER_AGE,edt_Pay_PassengerAge.getText().toString().trim());
						ACU.MySP.setSPString(context, ACU.MySP.LOGIN_STATUS, "1");
						ACU.MySP.setSPBoolean(context, "is_token", false);
						// Reads back the values just saved, so the fallback strings apply only if
						// the read returns its default.
						BU.GcmRegistration(context, "1", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "Guest"), ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, "guest@gmail.com"), "3", ACU.MySP.getSPString(context, ACU.MySP.USER_NO, "9999999999"));
						finish();
						LTU.TOAST_L(context, "Data updated Successfully !!!");
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns true only when every check passes, even though the flag is named error. Checks run
	 * in order and stop at the first failure: empty name, empty email, invalid email, empty
	 * mobile, invalid mobile. The failing field shakes and its hint turns the error colour; age is
	 * not checked.
	 */
	private boolean valiDated(){
		boolean error = false;
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		if (VU.isEmpty(edt_Pay_PassengerFirstName )) {
			LTU.TIS(context, TAG, "User name can not be empty!");
			edt_Pay_PassengerFirstName.startAnimation(shake);
			edt_Pay_PassengerFirstName.setHintTextColor(getResources().getColor(R.color.error_color));

		} else if (VU.isEmpty(edtEmail)) {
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
		}else{
			error = true;
		}		return error;
	}


}
