/*
 * Runs the sign-in screen, with name, mobile and email fields and two text buttons. A tap on the
 * registration button runs validateInputs, and only when it returns true does saveData store the
 * trimmed fields with APP_ID "1" and LOGIN_STATUS "1". A tap on the guest button skips validation
 * and stores the name "Guest", blank email and number, and LOGIN_STATUS "2". Both paths finish
 * this activity and start DashboardActivity, and the bus image plays the move_in animation once
 * when the screen is built.
 */
package com.torletec.mohantravalbooking.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohantravalbooking.R;
import com.torletec.mohantravalbooking.activity.DashboardActivity;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.LTU;
import com.torletec.mohantravalbooking.util.VU;

public class LogInActivity extends AppCompatActivity {

	/**
	 * Set in initializeUI and captured by both click listeners, which pass it on when they store
	 * values and show messages.
	 */
	Context context;
	EditText edtName,edtNo,edtEmail;
	TextView txtBtnRegistration,txtBtnGuestUser;
	ImageView imgBus;
	String Tag="LogInActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_in);
		// initializeUI looks up views by id, so it must run after setContentView has set the
		// layout.
		initializeUI();
	}

	private void initializeUI() {

		context=this;
		edtName=(EditText)findViewById(R.id.activity_login_edt_name);
		edtNo=(EditText)findViewById(R.id.activity_login_edt_mobile);
		edtEmail=(EditText)findViewById(R.id.activity_login_edt_email);

		txtBtnGuestUser=(TextView)findViewById(R.id.activity_login_txt_btn_guest_user);
		txtBtnRegistration=(TextView)findViewById(R.id.activity_login_txt_btn_registration);

		txtBtnRegistration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(validateInputs()) {
					saveData();
				}
			}
		});

		txtBtnGuestUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The blank email and number overwrite anything kept from an earlier registration,
				// and status "2" tells guests apart from status "1" set in saveData; APP_ID is not
				// written on this path.
				ACU.MySP.setSPString(context, ACU.MySP.USER_NAME, "Guest");
				ACU.MySP.setSPString(context, ACU.MySP.USER_EMAIL, "");
				ACU.MySP.setSPString(context, ACU.MySP.USER_NO, "");
				ACU.MySP.setSPString(context, ACU.MySP.LOGIN_STATUS, "2");
				// Finishing first keeps the login screen off the back stack, so Back from the
				// dashboard does not return here.
				finish();
				startActivity(new Intent(context, DashboardActivity.class));
			}
		});



		final ImageView imgBus=(ImageView)findViewById(R.id.activity_login_img_bus);
		Animation shake= AnimationUtils.loadAnimation(this, R.anim.move_in);
		imgBus.startAnimation(shake);
	}

	private void saveData() {

		// Each value is trimmed before it is stored, so "  abc " is kept as "abc".
		ACU.MySP.setSPString(context, ACU.MySP.USER_NAME, edtName.getText().toString().trim());
		ACU.MySP.setSPString(context, ACU.MySP.USER_EMAIL, edtEmail.getText().toString().trim());
		ACU.MySP.setSPString(context, ACU.MySP.USER_NO, edtNo.getText().toString().trim());
		ACU.MySP.setSPString(context, ACU.MySP.APP_ID, "1");
		ACU.MySP.setSPString(context, ACU.MySP.LOGIN_STATUS, "1");
		finish();
		startActivity(new Intent(this, DashboardActivity.class));
	}

	/**
	 * Checks name, email, then mobile, and stops at the first failure, so only one message shows
	 * per tap. Returns true only when every check passes.
	 */
	private boolean validateInputs() {

		// Only the final else sets this to true; every failing branch leaves it false.
		boolean isValid=false;
		// One shake animation is loaded per call and shared by whichever field fails.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		if(VU.isEmpty(edtName))
		{
			LTU.TIS(context,Tag,"User name can not be empty!");
			edtName.startAnimation(shake);
			edtName.setHintTextColor(getResources().getColor(R.color.error_color));
			isValid=false;
		}else if(VU.isEmpty(edtEmail))
		{
			LTU.TIS(context,Tag,"Email can not be empty!");
			edtEmail.startAnimation(shake);
			edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
			isValid=false;
		}else if(VU.isInvalidEmailId(edtEmail))
			{
				LTU.TIS(context,Tag,"Email is incorrect!");
				edtEmail.startAnimation(shake);
				edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
				isValid=false;
			}else if(VU.isEmpty(edtNo))
			{
				LTU.TIS(context,Tag,"Mobile can not be empty!");
				edtNo.startAnimation(shake);
				edtNo.setHintTextColor(getResources().getColor(R.color.error_color));
				isValid=false;
			}
			else if(VU.isInvalidContactNo(edtNo))
			{
				LTU.TIS(context,Tag,"Mobile is incorrect!");
				edtNo.setHintTextColor(getResources().getColor(R.color.error_color));
				isValid=false;
			}
			else
			{
				isValid=true;
			}
		return isValid;
	}

}
