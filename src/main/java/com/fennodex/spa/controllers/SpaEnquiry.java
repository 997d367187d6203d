/*
 * Collects a spa enquiry from the user and posts it as JSON to the AddSpaHealthClubEnquiry web
 * service. onCreate picks theme and orientation by device type and inflates the form, then getId
 * and setData fill it from the logged-in session and the intent's HotelData Bundle. The date row
 * opens a picker whose choice is written back as text. The enquire button validates the fields in
 * a fixed order and sends the request, and Complete shows a result dialog whose OK closes the
 * screen.
 */
package com.fennodex.spa.controllers;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.MyDatePickerDialog;
import com.fennodex.signin.SessionManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SpaEnquiry extends BaseActivity implements OnClickListener,AsyncDownloadComplete, TitleViewListener {

	private LinearLayout relativedateselector;
	private TitleView titleview;
	private EditText enquiry_dateStr,number_of_person,first_name,email_id,phone_number,comment;
	private Button enquire_therapies;
	private JSONObject jObj = new JSONObject();
	private Spinner spinner_health_club,your_query_spinner,spinner_contact_me_by,spinner_prefered_time;
	/**
	 * The spinner labels are also the values sent: getQueryType returns the selected entry from
	 * this same array.
	 */
	private String[] yourQuery ={"I have a general enquiry"," I'd like to book a visit","I'd like to enquire about membership","have a suggestion","I'd like to speak to someone about personal training","I have a complaint"}; 
	private String[] contactMe = {"Phone","Email"};
	private String[] preferedTime = {"Any Time","9.00AM - 10.00AM","10.00AM - 11.00AM","11.00AM - 12.00PM","12.00PM - 1.00PM","1.00PM - 2.00PM","2.00PM - 3.00PM","3.00PM - 4.00PM","4.00PM - 5.00PM","5.00PM - 6.00PM"};
	/**
	 * Seeds the initial date text and the picker's starting day; a pick in the dialog does not
	 * update it.
	 */
	protected ManagedDate _date;
	private Bundle HotelData;
	private CheckBox newsLetterCheckbox,newlettercheck;
	private String tag;
	SessionManager session;
	
	/**
	 * Hold the picker's day; onCreateDialog overwrites them from _date and onDateSet overwrites
	 * them with the user's pick.
	 */
	private int mYear;
	private int mMonth, mDay;
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Reached through showDialog(DATE_DIALOG_ID) from the date row. The picker opens on _date and
	 * allows today up to 31000 days ahead, about 85 years; any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		mYear = _date.getYear();
		mMonth = _date.getMonth();
		mDay = _date.getDay();

		MyDatePickerDialog dialog;

		switch (id) {
		case DATE_DIALOG_ID:
			Calendar calmin = Calendar.getInstance();
			Calendar calmax = Calendar.getInstance();
			calmax.add(Calendar.DATE, 31000);
			dialog = new MyDatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay, calmin, calmax);
			break;

		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Writes the picked day into enquiry_dateStr as ManagedDate month-style text; onClick later
	 * submits that text, not these numbers, as PrferedDate.
	 */
	private OnDateSetListener mDateSetListener = new OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);

			String enquiryDateText = MDate.toMonthString();
			enquiry_dateStr.setText(enquiryDateText);
			

		}
	};
	
	/**
	 * Theme and orientation are set before super.onCreate and setContentView so the inflated views
	 * use them. Tablets get a translucent landscape window, and phones get the app theme in
	 * portrait with a slide-in animation.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		if(Common.isTablet())
		{
			this.setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			this.setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spa_enquiry);
		// session must exist before getId, because getId calls setData, which asks the session
		// whether the user is logged in.
		session = new SessionManager(getApplicationContext());
		_date = new ManagedDate();
		getId();
	
		// Tablets show close instead of back, and the window is sized to 50% of screen width and
		// 80% of height; for example, 1280x800 gives 640x640.
		if(Common.isTablet())
		{
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);

			Display display = getWindowManager().getDefaultDisplay(); 
			Point size = new Point();
			display.getSize(size);
			int width = size.x*50/100;
			int height = size.y*80/100;
			getWindow().setLayout(width, height);
		}
		else	
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);

		hideKeyboard();

	}
	
	/**
	 * Binds the form views and then calls setData, so it must run after setContentView.
	 */
	private void getId() {
		relativedateselector = (LinearLayout)findViewById(R.id.relativedateselector);
		enquiry_dateStr = (EditText)findViewById(R.id.enquiry_dateStr);
	
		number_of_person = (EditText)findViewById(R.id.number_of_person);
		first_name = (EditText)findViewById(R.id.first_name);
		email_id = (EditText)findViewById(R.id.email_id);
		phone_number = (EditText)findViewById(R.id.phone_number);
		comment = (EditText)findViewById(R.id.comment);
		enquire_therapies = (Button)findViewById(R.id.enquire_therapies);
		
		spinner_health_club = (Spinner)findViewById(R.id.spinner_health_club);
		your_query_spinner = (Spinner)findViewById(R.id.your_query_spinner);
		spinner_contact_me_by = (Spinner)findViewById(R.id.spinner_contact_me_by);
		spinner_prefered_time = (Spinner)findViewById(R.id.spinner_prefered_time);
		newsLetterCheckbox  = (CheckBox)findViewById(R.id.newsLetterCheckbox);
		newlettercheck = (CheckBox)findViewById(R.id.newlettercheck);
		
		setData();

	}

	/**
	 * HotelData must be in the intent, because it is read without a check. Its PropertyName and
	 * SpaName are joined with a space into the single health-club entry; for example, "Hotel A"
	 * and "Spa B" give "Hotel A Spa B", and a missing key shows as "null".
	 */
	private void setData() {
		if(session.isLoggedIn())
		{
			getSessionData();
		}
		 
		enquiry_dateStr.setText(_date.toMonthString());
		this.HotelData = this.getIntent().getBundleExtra("HotelData");
		
		String PropertyName = HotelData.getString("PropertyName")+ " " +HotelData.getString("SpaName");

		
		String[] healthClubs = {PropertyName};
		
		ArrayAdapter<String> spinner_health_clubAdapter = new ArrayAdapter<String>(this,R.layout.spinnerrow,R.id.spinnerText,healthClubs);
		spinner_health_club.setAdapter(spinner_health_clubAdapter);
		
		
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinnerrow,R.id.spinnerText,yourQuery);
		your_query_spinner.setAdapter(spinnerArrayAdapter);
		
		ArrayAdapter<String> spinner_contact_me_byArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinnerrow,R.id.spinnerText,contactMe);
		spinner_contact_me_by.setAdapter(spinner_contact_me_byArrayAdapter);
		
		ArrayAdapter<String> spinner_prefered_timeArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinnerrow,R.id.spinnerText,preferedTime);
		spinner_prefered_time.setAdapter(spinner_prefered_timeArrayAdapter);
		
		// The enquire button reports to this activity's onClick, while the date row gets its own
		// listener that opens the picker.
		enquire_therapies.setOnClickListener(this);
		
		relativedateselector.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});		
	}
	
	
	/**
	 * Copies name, email and phone from the session's user map into the form; a missing key gives
	 * null, which setText shows as empty.
	 */
	private void getSessionData()
	{
		HashMap<String,String> user = session.getUserFullDetails();
		
		String name = user.get("name");
		String email = user.get("email");
		String Phone =user.get("phone");
		
		first_name.setText(name);
		email_id.setText(email);
		phone_number.setText(Phone);
		
	}
	/**
	 * Keeps the soft keyboard from opening automatically when the form appears.
	 */
	private void hideKeyboard() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/*
	 * sets title and back-button, right-button.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Spa Enquiry";
		// The TitleView created here gets this activity as its listener in onResume, so
		// setTitleBar must have run in onCreate first.
		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);

	}
	/**
	 * Back and close both just finish the activity, and the entered form is discarded.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
		
	/**
	 * Plays the reverse slide when the user comes back to this screen from another activity.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Checks, in order, that the name is present, that the email is present and well-formed, that
	 * the phone is present and that a person count is present. Only the first failing message is
	 * shown. The phone and person fields are only checked for being non-blank.
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(enquire_therapies))
		{
			if(first_name.getText().toString().trim().length() > 0 )
			{
				if(email_id.getText().toString().trim().length() > 0)
				{
					if(isValidEmail(email_id.getText().toString()))
					{
						if(phone_number.getText().toString().trim().length() > 0)
						{
							if(number_of_person.getText().toString().trim().length() > 0 )
							{
								
								// HotelData supplies the ids and the spa's address. If a key is
								// missing, that field is left out of the request, because
								// JSONObject.put with null removes the mapping.
								String hotelid = HotelData.getString("propertyId");
								String SpaId = HotelData.getString("SpaId");
								String SpaEmail = HotelData.getString("SpaEmail");
								
								String  contactType = getContactType();
								String  queryType = getQueryType();
								String  prferedTime = getPrferedTime();
								String  userName = first_name.getText().toString();
								String  Email = email_id.getText().toString();
								String  Phone = phone_number.getText().toString();
								String  PrferedDate = enquiry_dateStr.getText().toString();
								String numberofPerson = number_of_person.getText().toString();
								// The newsletter flag is read from the newlettercheck box.
								boolean IsReceiveNews = newlettercheck.isChecked() ;
								String  Comments = comment.getText().toString() ;
								
								JSONObject enquiryData = new JSONObject();
								try {
									enquiryData.put("HotelId", hotelid);
									enquiryData.put("EnquiryEmail",SpaEmail);
									enquiryData.put("EnquiryType", "Spa");
									enquiryData.put("EnquiryTypeId", SpaId);
									enquiryData.put("ContactType", contactType);
									enquiryData.put("QueryType", queryType);
									enquiryData.put("PrferedDate", PrferedDate);
									enquiryData.put("PrferedTime", prferedTime);
									enquiryData.put("UserName", userName);
									enquiryData.put("Email", Email);
									enquiryData.put("Phone", Phone);
									enquiryData.put("Comments", Comments);
									enquiryData.put("IsReceiveNews", IsReceiveNews);
									enquiryData.put("NumberofPerson", numberofPerson);
									
									Log.e("enquiryData", enquiryData.toString());
									
									// The URL is the common service base plus the method name,
									// sent with the shared authorisation key; setListener(this)
									// makes Complete the callback for the reply.
									HttpClient client =	new HttpClient(Common.webHotelService + "AddSpaHealthClubEnquiry", this, enquiryData, Common.serviceAuthorisationKey);
									client.setListener(this);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								
							}
							else
							{
								showDismisDialog("Please enter at Least one person.");
							}
						}
						else
						{
							showDismisDialog("Please enter a valid phone number.");
						}
					}
					else
					{
						showDismisDialog("Please enter a valid email id.");
					}
				}
				else
				{
					showDismisDialog("Please enter your email id.");
				}
			}
			else
			{
				showDismisDialog("Please enter your name.");
			}
		}
	}
	
	 protected boolean isValidEmail(String email) {    
         
         String EMAIL_PATTERN =  "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
 Pattern pattern= Pattern.compile(EMAIL_PATTERN);
         
         Matcher matcher = pattern.matcher(email);
         
         return matcher.matches();
         
        
 }
	 /**
	  * Used for validation messages: both buttons only dismiss the dialog, so the form stays as
	  * entered.
	  */
	 private void showDismisDialog(String string) {
			CustomDialog customdialog = new CustomDialog(this);
			customdialog.dialogSingleButton(string);
			customdialog.setCustomListner(new DialogListener() {

				@Override
				public void onDialogOK(CustomDialog customDialog) {

					customDialog.dismiss();
				}
				
				@Override
				public void onDialogCancel(CustomDialog customDialog) {
					
					customDialog.dismiss();
				}
			});
			customdialog.show();
		}
	
	/**
	 * Reads the reply from HttpClient's static response string. "success" in any letter case shows
	 * the thank-you dialog, any other text shows the error dialog, and null shows nothing.
	 */
	@Override
	public void Complete() {
		
		String result = HttpClient.getResponseString();
		
		if (result!= null){
			
			if(result.equalsIgnoreCase("success"))
			{
				
				showdialog("Thank You !!! your Enquiry has been submitted successfully.One of our representative will contact you soon.");
				
			}
			else
			{
				showdialog("Error !!!! Please try again Later !!!");
			}
		}
		
	}
	
	/**
	 * Result dialog: OK closes the enquiry screen, while cancel only dismisses the dialog and
	 * leaves the form open.
	 */
	public void showdialog(String string) {
		CustomDialog customdialog = new CustomDialog(this);
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				
				
				SpaEnquiry.this.finish();
				
				customDialog.dismiss();
			}
			
			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}
	
	/**
	 * Finds the selected label's position in the adapter and reads the same position from
	 * contactMe, the array behind that adapter, so it returns the selected label; for example,
	 * Email is at position 1.
	 */
	public String getContactType() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_contact_me_by.getAdapter();
		int spinnerPosition = aDap.getPosition(spinner_contact_me_by.getSelectedItem().toString());
		return contactMe[spinnerPosition];
	}
	
	/**
	 * Same lookup as getContactType, against yourQuery.
	 */
	public String getQueryType() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) your_query_spinner.getAdapter();
		int spinnerPosition = aDap.getPosition(your_query_spinner.getSelectedItem().toString());
		return yourQuery[spinnerPosition];
	}
	
	/**
	 * Same lookup against preferedTime; for example, "Any Time" is at position 0.
	 */
	public String getPrferedTime() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_prefered_time.getAdapter();
		int spinnerPosition = aDap.getPosition(spinner_prefered_time.getSelectedItem().toString());
		return preferedTime[spinnerPosition];
	}
}
