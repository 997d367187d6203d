/*
 * Signs a user in by email and password against the LoginWithRevarew service, then stores the
 * returned profile in SessionManager and opens UserProfile. onCreate picks the theme and
 * orientation and sizes the window, init wires both buttons to onClick, onClick builds the JSON
 * request with a listener, and the listener's Complete checks the reply's Message before calling
 * logInToApplication. That method reads the same reply again from HttpClient's static
 * getJsonObject, so both steps depend on that shared reply. On tablets the screen is a dimmed
 * translucent landscape window; on phones it is a full portrait screen with a slide transition.
 */
package com.fennodex.signin.revarew;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.lib.Common;
import com.fennodex.signin.SessionManager;
import com.fennodex.signin.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class RevarewLogin extends BaseActivity implements View.OnClickListener{

	private Button btnBack;
	private Button signIn_revarew;
	private EditText revarew_email_id;
	private EditText revarew_password;
	private String _title;
	private String _htmlResource;
	private JSONObject UserDetail;
	private SessionManager session;
	/**
	 * Filled from the reply's CorporateCode in logInToApplication; kept as a field rather than a
	 * local, so it stays null until a successful login reaches that line.
	 */
	String code;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	     // Theme and orientation are set before super.onCreate and setContentView so they apply to
	     // the window as it is built.
	     if (Common.isTablet()) {
	            setTheme(R.style.Theme_CustomTranslucent);
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        } else {
	            setTheme(R.style.AppTheme);
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	        }
	        session = new SessionManager(getApplicationContext());
	        // First pass on tablets: full screen width and half the height, with a transparent
	        // background dimmed to 0.6 behind it. For example, a 1920x1200 screen gives 1920x600
	        // here.
	        if (Common.isTablet()) {
	            Display display = getWindowManager().getDefaultDisplay();
	            Point size = new Point();
	            display.getSize(size);
	            int width = size.x;
	            int height = size.y;
	            getWindow().setLayout(width, height / 2);
	            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	            getWindow().setDimAmount(0.6f);
	        }
	        super.onCreate(savedInstanceState);
	        // requestWindowFeature has to come before setContentView.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.revarew_login);
	        if (Common.isTablet()) {
	            Display display = getWindowManager().getDefaultDisplay();
	            Point size = new Point();
	            display.getSize(size);
	            int height = size.y;
	            // Second pass after the layout is inflated: the width wraps the content and the
	            // height is the screen height less 300 px, so 1200 becomes 900.
	            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height - 300);
	        }
	        init();
	    }
	 public void init() {
	        btnBack = (Button) findViewById(R.id.btnBack);
	        signIn_revarew=(Button) findViewById(R.id.signIn_revarew);
	        revarew_email_id = (EditText) findViewById(R.id.revarew_email_id);
	        revarew_password=(EditText) findViewById(R.id.revarew_password);
	        TextView titleBarText = (TextView) findViewById(R.id.txtTitlevalue);
	        titleBarText.setText(Html.fromHtml("Revarew Login"));
	        // A caller may pass a "backbutton" extra to relabel the back button; without it the
	        // layout's text stays.
	        if (getIntent().getStringExtra("backbutton") != null) {

	                btnBack.setText(getIntent().getStringExtra("backbutton"));
	        }
	        btnBack.setOnClickListener(this);
	        signIn_revarew.setOnClickListener(this);
	    }
	 @Override
	    public void onClick(View v) {

	      // Both buttons share this handler and are told apart by the view's identity.
	      if (v.equals(btnBack)) {
	            finish();
	        }
	      
	      else if(v.equals(signIn_revarew)){

	            try {
	            	// Both values are trimmed, so spaces at either end of the password are dropped
	            	// too; empty fields are still sent.
	            	String email=revarew_email_id.getText().toString().trim();
	            	String password=revarew_password.getText().toString().trim();
	            	
	            	JSONObject jsonObj = new JSONObject();
	            	jsonObj.put("email", email);
	            	jsonObj.put("password", password);
	            	// The device key from SessionManager goes with the credentials.
	            	jsonObj.put("devicekey", session.getDeviceId());
	            	
	                HttpClient httpclient = new HttpClient(Common.webHotelService+"LoginWithRevarew",
	                        this, jsonObj, Common.serviceAuthorisationKey);
	               
	                httpclient.setListener(new AsyncDownloadComplete() {

	                    @Override
	                    public void Complete() {
	                        try {
	                          String message =HttpClient.getJsonObject().getString("Message");
	                             // Only a Message equal to "success", ignoring case, moves on; any
	                             // other value leaves the screen as it is.
	                             if(message.equalsIgnoreCase("success")){
	                            	
	                                logInToApplication();
	                             }

	                        } catch (JSONException exce) {
	                            exce.printStackTrace();

	                        }
	                    }
	                });

	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        
	      }

	 }
	 
	 /**
	  * Takes the reply from HttpClient's static getter instead of a parameter. Every field starts
	  * as "", so if one getString throws, the fields after it keep "" while those read earlier
	  * keep their values, and the session is still saved. For example, a missing "Designation"
	  * leaves Designation, Password, ImageUrl and the Organization fields empty.
	  */
	 protected void logInToApplication() {
		 String RevarewId="";
		 String Message=null;
		 	String Id="";
	        String DOB="";
	        String Pref_Likes="";
	        String Pref_Likes_id = "",Phone="",City="",Country="",Pincode="",Address="",ImageUrl="";
	        String Gender="", Email="", FirstName="", LastName="",Designation="",Password="",OrganizationName="",OrganizationType="",OrganizationId="";
			 JSONObject response =HttpClient.getJsonObject();
	    		  // With no reply held, nothing happens and the screen stays open.
	    		  if(response!=null){
	    			 
	    			  try {
							Message=response.getString("Message");
						} catch (JSONException e2) {
					
							e2.printStackTrace();
						}
	    			  
	    			  
	    			  if(Message.equalsIgnoreCase("success")){
	    				  
	    			    try{
	    		      RevarewId=response.getString("RevarewId");
	    			  
	    		      Id=response.getString("Id");
	    		      DOB=response.getString("DOB");
	    		      // The keys cross over here: Pref_Likes takes "pref_likes_userList" while
	    		      // Pref_Likes_id takes "Pref_Likes".
	    		      Pref_Likes=response.getString("pref_likes_userList");
	    		      Pref_Likes_id = response.getString("Pref_Likes");
	    		      Phone=response.getString("Phone");
	    		      Email = response.getString("Email");
	    		      FirstName = response.getString("FirstName");
	    		      LastName = response.getString("LastName");
	    		      Gender = response.getString("Gender");
	    		      City = response.getString("City");
	    		      Country = response.getString("Country");
	    		      Pincode = response.getString("Pincode");
	    		      Address = response.getString("Address");
	    		      Designation = response.getString("Designation");
	    		      Password = response.getString("Password");
	    		      ImageUrl = response.getString("ImageUrl");
	    		      OrganizationName=response.getString("OrganizationName");
	    		      OrganizationType=response.getString("OrganizationType");
	    		      OrganizationId=response.getString("OrganizationId");
	    		      code = response.getString("CorporateCode");
	    			    }catch (JSONException le) {
							le.printStackTrace();

                        }
	              
	            // The display name is FirstName, a space, then LastName, so two empty names give a
	            // single space.
	            session.createLoginSession(Email, FirstName+" "+LastName);
	            session.saveUserData(Id, Gender, DOB, Pref_Likes, Phone, City, Country, Pincode, Address, ImageUrl, Pref_Likes_id,Designation,Password,OrganizationName,OrganizationType,OrganizationId,RevarewId,code);
	            Intent i = new Intent(getApplicationContext(), UserProfile.class);
	            startActivity(i);
	            // finish removes the login screen, so pressing back from UserProfile does not
	            // return here.
	            finish();
	    			  }

	        }
	 }

}
