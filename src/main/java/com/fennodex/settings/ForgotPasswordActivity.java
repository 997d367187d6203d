/*
 * Lets the user ask the server to email their login details. onCreate styles and sizes the window
 * according to Common.isTablet(), builds the title bar and wires the finish button. onClick reads
 * the email field and passes a non-empty value to SendEmailToServer, which posts it as JSON to the
 * ForgotPassword service through HttpClient. The completion listener then shows a CustomDialog
 * whose OK button closes the activity only after a "Success" response. The title bar's listener is
 * attached in onResume, which relies on setTitleBar having created titleview during onCreate.
 */
package com.fennodex.settings;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.signin.SessionManager;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements
		OnClickListener,TitleViewListener {

	private EditText email_id;

	private Button btn_finish;

	SessionManager session;

	private TitleView titleview;
	
	
	/**
	 * The theme and orientation are set before super.onCreate so they are in place before the
	 * window and views are built, and requestWindowFeature has to run before setContentView.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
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

			// Worked example: on a 1280x800 display this first sizes the window to 1280 by 400;
			// the layout set further down replaces it.
			getWindow().setLayout(w, (h / 2));
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getWindow().setDimAmount(0.6f);

		}

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgot_password);

		
		if (Common.isTablet()) {
			// When isTablet() is true the left (back) button is hidden and the right (close)
			// button shown; otherwise it is the reverse. Both buttons finish the activity.
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);

			// On tablets the dialog-style window takes nearly the full screen height
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			int h = size.y;
			// For example, a screen height of 800 gives 720, with the width left as WRAP_CONTENT.
			int height = h - 80;
			getWindow().setLayout(LayoutParams.WRAP_CONTENT, height);

		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);

		}

		session = new SessionManager(this);

		init();

		// Keeps the soft keyboard hidden when the screen opens, even though the email field is
		// present.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	private void init() {

		email_id = (EditText) findViewById(R.id.email_id);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v.equals(btn_finish)) {

			String email=email_id.getText().toString();

			// An empty field sends nothing and shows no message; any non-empty text, including
			// only spaces, is sent as is.
			if (email.length() != 0) {

				SendEmailToServer(email);
			}

		}

	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String backbuttontext = getResources().getString(R.string.back);
		String donebuttontext = getResources().getString(R.string.close);
		String titletext = "Forget Password";
		titleview = new TitleView(this);
		titleview.settitleview(titletext, titlevisi, backbuttontext,
				leftbtnvisi, donebuttontext, rightbtnvisi);
		header.addView(titleview.getview());

	}

	/**
	 * Builds the body {"email": email}. If put or the HttpClient construction throws, the catch
	 * ends the method without setting a listener, so no message appears.
	 */
	private void SendEmailToServer(String email) {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("email",email);

			HttpClient download = new HttpClient(Common.webHotelService
					+ "ForgotPassword", this, jsonObj,
					Common.serviceAuthorisationKey);
			download.setListener(new AsyncDownloadComplete() {
				@Override
				public void Complete() {
					// The response comes from HttpClient's static getter, not from the download
					// instance. The match against "Success" ignores case; any other text shows the
					// retry message and keeps the screen open.
					String responce = HttpClient.getResponseString();
					Log.e("DownloadData", responce);

					if (responce.equalsIgnoreCase("Success")) {
						displayMessage("Your log In details has been sent on registered email id. Please check your mail.", true);
					} else {
						displayMessage("Please Check Your Email Id and Try Again.", false);
					}

				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * The finish flag is final so the anonymous listener can read it. OK dismisses the dialog and
	 * closes the activity only when the flag is true; cancel does nothing.
	 */
	private void displayMessage(String msg, final boolean finish) {

		CustomDialog customdialog = new CustomDialog(this);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog dialoginstance) {
				dialoginstance.dismiss();
				if (finish) {
					finish();
				}

			}

			@Override
			public void onDialogCancel(CustomDialog dialoginstance) {

			}
		});

		customdialog.AlertDialog(msg);

	}

	/**
	 * Registered on every resume; titleview is non-null here because onCreate always calls
	 * setTitleBar.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// registering listener
		titleview.setTitleListner(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Uses the reverse of the slide pair from onCreate when the user comes back to this
		// screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
		
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
		
	}
}
