/*
 * Shows the settings menu, whose rows open other screens or change preferences stored through
 * SessionManager. onCreate sizes the window the same way as the forgot-password screen, builds the
 * title bar and calls init. init reads the login state to hide the forgot-password row and label
 * the sign-in row, seeds both checkboxes from Common, and registers this activity as click
 * listener on each row. onClick matches the clicked row and either starts an activity, toggles GPS
 * at once in the checkbox and session, or sends a server request. A notification change is posted
 * with the GCM registration id and applied only when the request completes; sign-out posts the
 * user id and device key, then logs out and finishes with RESULT_OK.
 */
package com.fennodex.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.reservations.MyReservations;
import com.fennodex.signin.SessionManager;
import com.fennodex.signin.UserProfile;
import com.fennodex.signin.notification.ApplicationNotification;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements OnClickListener,
		TitleViewListener {

	private LinearLayout update_profile, my_booking, my_reward_point,
			my_notifications_point, notification, gps_setting, change_password,
			forget_password, sign_in_out;

	private TextView sign_in_text;

	private CheckBox CheckGPS, notificationCheck;

	private TitleView titleview;

	SessionManager session;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Theme and orientation are chosen before super.onCreate so they apply when the window is
		// created.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}

		if (Common.isTablet()) {

			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int w = size.x;
			int h = size.y;

			// For example, a 1280x800 display first gives a 1280 by 400 window, which is replaced
			// after setContentView.
			getWindow().setLayout(w, (h / 2));
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getWindow().setDimAmount(0.6f);

		}

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);

		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);

			// On tablets the dialog-style window takes nearly the full screen height
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			int h = size.y;
			// A screen height of 800 gives a window 720 high with WRAP_CONTENT width.
			int height = h - 80;
			getWindow().setLayout(LayoutParams.WRAP_CONTENT, height);

		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);

		}

		session = new SessionManager(this);

		// init needs session, so it must run after the SessionManager is created.
		init();

	}

	private void init() {

		sign_in_text = (TextView) findViewById(R.id.sign_in_text);
		forget_password = (LinearLayout) findViewById(R.id.forget_password);
		View fpline = findViewById(R.id.fpline);
		// When a user is logged in, the forgot-password row and its separator are set to GONE, so
		// they take no space in the layout.
		if (session.isLoggedIn()) {
			forget_password.setVisibility(View.GONE);
			fpline.setVisibility(View.GONE);
		}

		update_profile = (LinearLayout) findViewById(R.id.update_profile);
		my_booking = (LinearLayout) findViewById(R.id.my_booking);
		my_reward_point = (LinearLayout) findViewById(R.id.my_reward_point);
		my_notifications_point = (LinearLayout) findViewById(R.id.my_notifications_point);
		notification = (LinearLayout) findViewById(R.id.notification);
		gps_setting = (LinearLayout) findViewById(R.id.gps_setting);
		change_password = (LinearLayout) findViewById(R.id.change_password);
		sign_in_out = (LinearLayout) findViewById(R.id.sign_in_out);

		CheckGPS = (CheckBox) findViewById(R.id.CheckGPS);
		CheckGPS.setEnabled(Common.getGPSStatus());
		notificationCheck = (CheckBox) findViewById(R.id.notificationCheck);
		notificationCheck.setEnabled(Common.getGPSStatus());
		// Both initial checked states come from Common, while the GPS toggle in onClick writes to
		// the session.
		notificationCheck.setChecked(Common.getNotificationStatus());
		CheckGPS.setChecked(Common.getGPSStatus());

		// The label is set once here from the login state and is not refreshed in onResume.
		if (session.isLoggedIn()) {

			sign_in_text.setText("Sign Out");
		} else {

			sign_in_text.setText("Sign In");
		}

		update_profile.setOnClickListener(this);
		my_booking.setOnClickListener(this);
		my_reward_point.setOnClickListener(this);
		my_notifications_point.setOnClickListener(this);
		notification.setOnClickListener(this);
		gps_setting.setOnClickListener(this);
		change_password.setOnClickListener(this);
		sign_in_out.setOnClickListener(this);
		forget_password.setOnClickListener(this);

	}

	/**
	 * Adds the title view to the header and sets the visibility of the
	 * title and of the left and right buttons.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String backbuttontext = getResources().getString(R.string.back);
		String donebuttontext = getResources().getString(R.string.close);
		String titletext = "Settings";
		titleview = new TitleView(this);
		titleview.settitleview(titletext, titlevisi, backbuttontext,
				leftbtnvisi, donebuttontext, rightbtnvisi);
		header.addView(titleview.getview());

	}

	/**
	 * Sends {"registrationkey", "webapikey": "Android", "isNotificationOn"} to the event service.
	 * The session and checkbox change only inside Complete, so until the reply arrives the
	 * checkbox keeps its old state. For example, with the box unchecked, two quick taps both send
	 * true.
	 */
	private void updateNotificationStatus(final Boolean isChecked) {
		final String regId = GCMRegistrar.getRegistrationId(this);

		JSONObject jsonObj = new JSONObject();

		try {
			System.out.println("="+"noti"+regId);
			System.out.println("="+"notiischeck"+isChecked);
			jsonObj.put("registrationkey", regId);
			jsonObj.put("webapikey", "Android");
			jsonObj.put("isNotificationOn", isChecked);


			HttpClient download = new HttpClient(Common.webEventService
					+ "UpdateIsNotificationOn",  
					this, jsonObj, Common.serviceAuthorisationKey);
			download.setListener(new AsyncDownloadComplete() {
				@Override
				public void Complete() {

					Log.e("DownloadData", HttpClient.getJsonArray().toString()); 

					// The new status is saved in the session and the checkbox is updated only
					// after the request completes.
					session.setNotificationStatus(isChecked);
					notificationCheck.setChecked(isChecked);

				}
			});
		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// registering listener
		titleview.setTitleListner(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {

		// Each row field is compared with the clicked view in turn; the first match decides the
		// action.
		if (update_profile.equals(v)) {

			Intent in = new Intent(this, UserProfile.class);
			startActivity(in);

		} else if (my_booking.equals(v)) {

			startActivity(new Intent(this, MyReservations.class));

		} else if (notification.equals(v)) {

			// The checkbox is only updated once the server call completes
			Boolean booleanChecked = !notificationCheck.isChecked();

			updateNotificationStatus(booleanChecked);

		} else if (gps_setting.equals(v)) {

			Log.e("Seesion Gps Status",
					String.valueOf(session.getGPSStatus()));

			// Unlike notifications, GPS changes right away with no server call. For example, a
			// checked box becomes unchecked and false is stored in the session.
			boolean checkstatus = !CheckGPS.isChecked();

			CheckGPS.setChecked(checkstatus);

			setGPSInSession(checkstatus);

		}

		else if (change_password.equals(v)) {

			Intent in = new Intent(this, ChangePasswordActivity.class);
			startActivity(in);

		} else if (forget_password.equals(v)) {

			startActivity(new Intent(this, ForgotPasswordActivity.class));

		} else if (sign_in_out.equals(v)) {

			// A logged-in user is signed out through the server. Otherwise the profile screen
			// opens and this screen closes, so the sign-in label is rebuilt the next time it is
			// opened.
			if (session.isLoggedIn()) {
				LogOutFromServer();

			} else {
				Intent in = new Intent(this, UserProfile.class);
				startActivity(in);
				finish();
			}

		} else if (my_reward_point.equals(v)) {

			// Despite the field name, this row opens the FAQ screen, passing its title and the
			// "faq.html" page name as extras.
			Intent intent = new Intent(this, FAQViewActivity.class);
			intent.putExtra("title", "Express Check-In FAQ");
			intent.putExtra("html", "faq.html");
			startActivity(intent);

		}

		else if (my_notifications_point.equals(v)) {

			startActivity(new Intent(this, ApplicationNotification.class));
		}

	}

	/**
	 * Posts the user's "ID" detail and the device key. A JSONException is only printed, and the
	 * request is still built with whatever fields were added. In Complete, both branches log the
	 * session out, set RESULT_OK and finish, whatever response string comes back.
	 */
	protected void LogOutFromServer() {

		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("userid", session.getUserFullDetails().get("ID"));
			jsonObj.put("devicekey", session.getDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient httpclient = new HttpClient(Common.webHotelService
				+ "UpdateLoginSession", this, jsonObj,
				Common.serviceAuthorisationKey);
		httpclient.setListener(new AsyncDownloadComplete() {

			@Override
			public void Complete() {

				if (HttpClient.getResponseString().equalsIgnoreCase("success")) {

					session.logoutUser(SettingActivity.this);
					Intent returnIntent = new Intent();
					setResult(RESULT_OK, returnIntent);
					finish();
				} else {

					session.logoutUser(SettingActivity.this);
					Intent returnIntent = new Intent();
					setResult(RESULT_OK, returnIntent);
					finish();
				}

			}
		});

	}

	private void setGPSInSession(boolean checkstatus) {
		session.setGPSStatus(checkstatus);
	}

	
	
	public void showdialog(String msg) {

		// dialogSingleButton(msg) runs before the listener is set and show() is called; OK and
		// cancel both only dismiss the dialog.
		CustomDialog customdialog = new CustomDialog(SettingActivity.this);
		customdialog.dialogSingleButton(msg);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog dialoginstance) {
				dialoginstance.dismiss();
			}

			@Override
			public void onDialogCancel(CustomDialog dialoginstance) {
				dialoginstance.dismiss();
			}
		});

		customdialog.show();
	}

	/**
	 * Both title-bar buttons close the screen without setting a result.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
}
