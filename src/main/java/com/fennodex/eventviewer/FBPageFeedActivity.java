/*
 * Lets the user edit a message and post it to a Facebook feed through the Graph API. onCreate
 * binds the views and then fills the text box and the title from the intent's "message" and "name"
 * extras. onStart and onPause toggle the soft keyboard so that it opens along with the screen. The
 * Share button sends a blocking POST to "me/feed" and reports the result in a toast, while Cancel
 * just closes the screen.
 */
package com.fennodex.eventviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.fennodex.BaseActivity;
import com.fennodex.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FBPageFeedActivity extends BaseActivity implements View.OnClickListener{
	
	private String access_token;
	private Bundle params;
	EditText enter_text;
	Button btnCancel,btnShare;
	TextView titleBarText;
	private String message;
	private String pageName;
	int senderTAG = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbfeed_input);
		// This must run before the extras are read below, because enter_text and titleBarText are
		// filled from them.
		init();
		// The post is sent on the UI thread, which StrictMode only allows with permitAll.
		if (Build.VERSION.SDK_INT > 8) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		Intent i = getIntent();
		senderTAG = i.getIntExtra("sender_tag", 0);
		// The whole extras bundle is reused as the POST parameter set, so every extra the caller
		// put in the intent is sent along with the message and the token.
		params = i.getExtras();
		
		access_token = i.getStringExtra("access_token");
		pageName = i.getStringExtra("name");
		message =   i.getStringExtra("message");
		
		enter_text.setText(message);
		
		titleBarText.setText(pageName);
		
	}
	
	 protected void onStart(){
	  super.onStart();
	  // Puts the cursor after any prefilled message, for example at index 12 for a 12-character
	  // text.
	  enter_text.setSelection(enter_text.getText().length());
	  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	  if(imm!=null){
		  imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	  }
	 }
	 
	 protected void onPause(){
		  super.onPause();
		  InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		  if(imm!=null){
			  // toggleSoftInput flips the keyboard state, so this reverses the toggle made in
			  // onStart.
			  imm.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT, 0);
		  }
		 }
	
	private void init(){
		enter_text      = (EditText) findViewById(R.id.enter_text);
		btnCancel       = (Button)findViewById(R.id.btnBack);
		btnShare        = (Button)findViewById(R.id.btnShare);
		
		titleBarText    = (TextView)findViewById(R.id.txtTitlevalue);
		
		btnCancel.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		if(v.equals(btnShare)){
			
			// Replaces the intent's original message with the text the user edited.
			params.putString("message", enter_text.getText().toString());
			params.putString("access_token",access_token);
			try {
				String url = com.fennodex.lib.Common.facebookGraph + "me/feed";
				String retValue = Util.openUrl(url, "POST", params);
				try
				{
					JSONObject json = Util.parseJson(retValue);
					// A response with a non-null "id" counts as a posted item, and any other
					// parsed reply is shown raw after "Error ".
					if (!json.isNull("id"))
						Toast.makeText(getApplicationContext(), "Submitted", Toast.LENGTH_SHORT).show();
					 else 
					{
						String errorMsg = retValue;
						Toast.makeText(getApplicationContext(), "Error " + errorMsg, Toast.LENGTH_SHORT).show();

					}
				} 
				catch (FacebookError e)
				{
					// Parse failures still fall through to finish() below, so the screen closes
					// after this error toast.
					Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
				} 
				catch (JSONException e) 
				{
					Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} catch (FileNotFoundException e) {
				// Network and URL errors keep the screen and its message open, so the user can
				// send it again.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Runs after every share attempt that reached the server, whether or not it succeeded.
			finish();
		}
		
		else if(v.equals(btnCancel)){
			finish();
		}
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	
	

}
