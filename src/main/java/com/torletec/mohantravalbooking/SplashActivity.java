package com.torletec.mohantravalbooking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torletec.mohantravalbooking.activity.DashboardActivity;
import com.torletec.mohantravalbooking.activity.login.LogInActivity;
import com.torletec.mohantravalbooking.database.DataBaseHelper;
import com.torletec.mohantravalbooking.services.AccessWebServices;
import com.torletec.mohantravalbooking.util.ACU;
import com.torletec.mohantravalbooking.util.BU;
import com.torletec.mohantravalbooking.util.LTU;

/**
 * This SplashActivity is Using To Show Splash Screen When App Open .In This
 * Screen We Are Using Thread To Wait While We Are Fetching Data From Server
 *
 */
public class SplashActivity extends AppCompatActivity {

	// --------initiate Context,web service,and success status------//
	private Context context;
	/**
	 * Written by the background task and read in onPostExecute. It stays false unless
	 * DownloadDataBanner reports success.
	 */
	private boolean is_success = false;
	private AccessWebServices aws;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// --------initiation of Context and object of web
		// services------//
		context = this;
		// Created before the task starts, because doInBackground uses this instance.
		aws = new AccessWebServices(this);

		ImageView img_logo = (ImageView) findViewById(R.id.img);
		img_logo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.move_in));

		// --------Checking for network connectivity and make
		// request to download data from server------//
		if (BU.isConnectingToInternet(this)) {
			// The banner download runs off the main thread. The next screen is chosen only after
			// it reports back.
			new DownloadThreadBack().execute();
		} else {
			// With no connection the app closes without showing a message or any other screen.
			finish();
		}
	}

	/**
	 * Inner Class To Fetch Data From server. This class itself is thread using
	 * AsyncTask
	 */
	class DownloadThreadBack extends AsyncTask<String, Void, String> {

		// --------Initialization of progress dialog------//
		ProgressDialog pd = new ProgressDialog(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// ---------Downloading data from web services and sending status
			// ------//
			is_success = aws
					.DownloadDataBanner(AccessWebServices.METHOD_GET_BANNERS);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// ---------Checking for success and failure------//
			try {

				if (is_success) {
					DataBaseHelper dbh = new DataBaseHelper(SplashActivity.this);
					Intent i = null;
					// The splash finishes before the next screen starts, so Back from login or
					// dashboard does not return here.
					finish();

					// ---------Checking for login status ------//
					String login_status = ACU.MySP.getSPString(SplashActivity.this, ACU.MySP.LOGIN_STATUS, "0");

					// ---------Calling activity based on status------//
					if (login_status.equals("0")) {
						// Status "0" (the default when nothing is stored) and "2" both open login,
						// and "1" opens the dashboard. Any other value starts no screen.
						i = new Intent(SplashActivity.this, LogInActivity.class);
						startActivity(i);
					} else if (login_status.equals("1")) {
						i = new Intent(SplashActivity.this, DashboardActivity.class);
						startActivity(i);
					} else if (login_status.equals("2")) {
						i = new Intent(SplashActivity.this, LogInActivity.class);
						startActivity(i);
					}
					// --------Failure status message------//
				} else {
					// On failure the splash stays open and only a toast is shown.
					LTU.TOAST_L(context, "Error to download data !!!");
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when navigation throws.
				pd.dismiss();
			}
		}
	}

}
