/*
 * Form screen that takes email, old password, new password and its confirmation, checks them one
 * by one on the device, and sends them as JSON to the ChangePassword endpoint built from
 * Common.webHotelService. On tablets it opens as a dimmed floating window in landscape; on phones
 * as a full portrait screen with slide animations. The server's text reply decides the outcome:
 * "Success" saves the new password into the session and closes after OK, any other text shows an
 * error dialog. onCreate must create the session before init, which reads the email from it, and
 * the title view before onResume uses it.
 */
package com.fennodex.settings;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TitleViewListener {
	
	private EditText email_id,old_password,new_password,confirm_new_password;
	private Button btn_finish;
	private TextView resultMsg;
	
	SessionManager session;
	private TitleView titleview;

	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and orientation are set before super.onCreate so the window is built with them.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		if (Common.isTablet()) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;

			// Tablet window first spans full width and half height over a transparent background,
			// dimming 60% of what lies behind; the later setLayout replaces this size.
			getWindow().setLayout(width, height / 2);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			getWindow().setDimAmount(0.6F);
		}
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_change_password);
		
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;

			// Final tablet size: width wraps the content, height is the screen height less 80 px,
			// e.g. 800 gives 720.
			getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					height - 80);
		}else{
			// Phones show the back button, tablets the close button.
			setTitleBar(View.VISIBLE,View.VISIBLE,View.INVISIBLE);//normal title bar for mobile
		}
		
		session = new SessionManager(this);
		
		init();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
	}

	private void init() {
		resultMsg	=	(TextView) findViewById(R.id.resultMsg);
		
		
		email_id =(EditText) findViewById(R.id.email_id);
		old_password=(EditText) findViewById(R.id.old_password);
		new_password=(EditText) findViewById(R.id.new_password);
		confirm_new_password=(EditText) findViewById(R.id.confirm_new_password);
		
			
		btn_finish=(Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
		
		// The email field is prefilled only for a logged-in user, from the session map's "email"
		// key.
		if(session.isLoggedIn()){
			HashMap<String, String> user = session.getUserFullDetails();
			String email = user.get("email");
			email_id.setText(email);
		}

	}

	@Override
	public void onClick(View v) {
		// Checks run in a fixed order and the first failure shows its message; the request goes
		// out only when all fields are filled, the email matches, and new equals confirmation.
		if(v.equals(btn_finish))
		{
			String emailId = email_id.getText().toString();
			String old_password_str = old_password.getText().toString();
			String new_password_str = new_password.getText().toString();
			String confirm_new_password_str = confirm_new_password.getText().toString();
		
			if(emailId.length()!=0){
				if(isValidEmail(emailId) == true){
					
					if(old_password_str.length()!=0){
					
						if(new_password_str.length()!=0){
							
							if(confirm_new_password_str.length()!=0){
							if (new_password_str.equals(confirm_new_password_str)){
									changePassword(emailId,old_password_str,new_password_str);
							}else{
								displayErrorMessage("New Password does not matched.");	
							}
						}else{
							displayErrorMessage("Please Enter your Confirm password!");
						}
						}else{
							displayErrorMessage("Please Enter your New password!");
						}
					}else{
						displayErrorMessage("Please Enter your Old password!");
					}
				}else{
					displayErrorMessage("Please Enter Valid Email!");
				}
			}else{
				displayErrorMessage("Please Enter Email ID!");
			}
		}
	}

	protected boolean isValidEmail(String email) {
		String EMAIL_PATTERN = 
				  "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
				    "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		  Matcher matcher = pattern.matcher(email);
		  return matcher.matches();
	}
	
	/**
	 * OK only dismisses the dialog; cancel does nothing.
	 */
	private void displayErrorMessage(String msg) {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setCustomListner(new DialogListener() {
			
			@Override
			public void onDialogOK(CustomDialog dialog) {
				dialog.dismiss();
				
			}
			
			@Override
			public void onDialogCancel(CustomDialog dialog) {
				
			}
		});
		dialog.AlertDialog(msg);
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		// Title
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);// Back
		String rightString = getResources().getString(R.string.close);// Close
		
		String titleString = "Change Password";

		titleview = new TitleView(this); // Creating instance
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);

		header.addView(titleview.getview());
	}
	
	private void changePassword(String emailId, String old_password_str,String new_password_str) {
		
			// Body keys are email, oldpassword and newpassword; the client is given
			// Common.serviceAuthorisationKey.
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("email", emailId);
				jsonObj.put("oldpassword", old_password_str);
				jsonObj.put("newpassword", new_password_str);
				
				
				HttpClient client = new HttpClient(Common.webHotelService+"ChangePassword",
						this, jsonObj,
						Common.serviceAuthorisationKey);
				client.setListener(new AsyncDownloadComplete() {

					@Override
					public void Complete() {
						 // The message view is shown and cleared on each reply.
						 resultMsg.setVisibility(View.VISIBLE);
						 resultMsg.setText("");
						String responseStr = HttpClient.getResponseString();
						
						// A null reply shows nothing; other replies are compared ignoring case.
						if (responseStr != null) {
							if (responseStr.equalsIgnoreCase("Success")) {
								// The stored session password is changed only on success, and the
								// screen closes once the user taps OK.
								session.changePassword(new_password_str);
								CustomDialog dialog = new CustomDialog(ChangePasswordActivity.this);
								dialog.setCustomListner(new DialogListener() {
									
									@Override
									public void onDialogOK(CustomDialog dialog) {
										dialog.dismiss();
										finish();
									}
									
									@Override
									public void onDialogCancel(CustomDialog dialog) {
										
									}
								});
								dialog.AlertDialog("Your password has been changed successfully");
							}else if(responseStr.equalsIgnoreCase("Failed")){
								// "Failed" gets a hint to check the old password; any other text
								// gets a plain retry message.
								displayErrorMessage("Your Password is Not Change !! Please check your old password or Try Again !! ");
							}else{
								displayErrorMessage("Your Password is Not Change !!Try Again !!");
							}
						}
						
					}

				});
			} catch (Exception e) {
			}
			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener is attached here because titleview is created in onCreate, which runs
		// first.
		titleview.setTitleListner(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reverse slide when returning to this screen.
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
