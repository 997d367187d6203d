/*
 * Collects a health club enquiry (query type, contact method, preferred time, name, email, phone,
 * comments and newsletter choice) and posts it as JSON. onCreate fills four spinners from fixed
 * arrays; the club spinner holds only the property name taken from the HotelData extra. Tapping
 * the enquire button gathers the fields into a JSONObject and hands it to an HttpClient, with this
 * activity as listener. Complete then reads the response: success closes the form with a toast,
 * and anything else leaves it open with an error toast.
 */
package com.fennodex.hoteldetailtab.enquiry;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthEnquiry extends BaseActivity implements View.OnClickListener , AsyncDownloadComplete,
TitleViewListener {

	private JSONObject jObj = new JSONObject();
	private Button enquire_therapies;
	private EditText first_name, email_id, phone_number, comment; 
	private Spinner your_query_spinner, spinner_contact_me_by, spinner_prefered_time, 
	spinner_health_club;
	/**
	 * The first entry of each array is the spinner's initial selection, so that value is sent if
	 * the user changes nothing.
	 */
	private String [] yourQuery = {"Select Query Type", " I'd like to book a visit",
	"I'd like to enquire about membership", "have a suggestion", "I have a general enquiry",
	"I'd like to speak to someone about personal training", "I have a complaint"};
	private String [] contactMe = {"Phone", "Email"};
	private String [] preferedTime = {"Any Time", "9.00AM - 10.00AM",
			"10.00AM - 11.00AM", "11.00AM - 12.00PM", "12.00PM - 1.00PM",
			"1.00PM - 2.00PM", "2.00PM - 3.00PM", "3.00PM - 4.00PM",
			"4.00PM - 5.00PM", "5.00PM - 6.00PM"};

	private TitleView titleview;
	private CheckBox newsLetterCheckbox;
	private Bundle HotelData;
	private String tag;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate because it must be in place before the window and
		// views are created. Tablets get the translucent theme in landscape, and phones get the
		// app theme in portrait with a slide-in.
		if(Common.isTablet())
		{
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		}

		super.onCreate(savedInstanceState);
		// Must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.health_enquiry);

		// The HotelData bundle extra is required, because its PropertyName and propertyId are read
		// without null checks.
		HotelData= getIntent().getBundleExtra("HotelData");

		String PropertyName = HotelData.getString("PropertyName") + " " + "Health Club & Fitness";

		enquire_therapies = (Button) findViewById(R.id.enquire_therapies);
		enquire_therapies.setOnClickListener(this);

		String [] healthClubs = {PropertyName};

		spinner_health_club = (Spinner)findViewById(R.id.spinner_health_club);		
		ArrayAdapter<String> spinner_health_clubAdapter = new ArrayAdapter<String>(this,R.layout.spinnerrow,R.id.spinnerText,healthClubs);		
		spinner_health_club.setAdapter(spinner_health_clubAdapter);

		your_query_spinner = (Spinner)findViewById(R.id.your_query_spinner);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinnerrow,R.id.spinnerText,yourQuery);
		your_query_spinner.setAdapter(spinnerArrayAdapter);

		spinner_contact_me_by = (Spinner)findViewById(R.id.spinner_contact_me_by);
		ArrayAdapter<String> spinner_contact_me_byArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinnerrow,R.id.spinnerText,contactMe);
		spinner_contact_me_by.setAdapter(spinner_contact_me_byArrayAdapter);

		spinner_prefered_time = (Spinner)findViewById(R.id.spinner_prefered_time);
		ArrayAdapter<String> spinner_prefered_timeArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinnerrow,R.id.spinnerText,preferedTime);
		spinner_prefered_time.setAdapter(spinner_prefered_timeArrayAdapter);

		first_name = (EditText) findViewById(R.id.first_name);
		email_id = (EditText) findViewById(R.id.email_id);
		phone_number = (EditText) findViewById(R.id.phone_number);
		comment = (EditText) findViewById(R.id.comment);

		newsLetterCheckbox = (CheckBox) findViewById(R.id.newsLetterCheckbox);

		if(Common.isTablet()) 
		{
			// On tablets the close button replaces back, and the window is shrunk inside the
			// screen: a 1280x800 display gives a 1080x720 window.
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();

			display.getSize(size);
			int width = size.x;
			int height = size.y;

			getWindow().setLayout(width-200, height-80);
		}
		else
		{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		hideKeyboard();
	}

	private void hideKeyboard()
	{
		// Keeps the soft keyboard from opening on entry even when an EditText takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Health Club And Fitness Enquiry";

		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		titleview.setTitleListner(this);
	}

	@Override
	public void onLeftBtnClick(View v) 
	{
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the reverse slide when the user returns here from a screen opened above this one.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}
	@Override
	public void onClick(View v) 
	{	
		if(v.equals(enquire_therapies))
		{
			String hotelid = HotelData.getString("propertyId");
			String contactType = getContactType();
			String queryType = getQueryType();
			String prferedTime = getPrferedTime();
			String userName = first_name.getText().toString();
			String Email = email_id.getText().toString();
			String Phone = phone_number.getText().toString();
			boolean IsReceiveNews = newsLetterCheckbox.isChecked();
			String Comments = comment.getText().toString(); 

			JSONObject enquiryData = new JSONObject();

			try
			{
				// Key names, PrferedTime included, are sent exactly as written, so renaming one
				// changes the request body.
				enquiryData.put("HotelId", hotelid);
				enquiryData.put("EnquiryType", "Health Club");
				enquiryData.put("ContactType", contactType);
				enquiryData.put("QueryType", queryType);
				enquiryData.put("PrferedTime", prferedTime);
				enquiryData.put("UserName", userName);
				enquiryData.put("Email", Email);
				enquiryData.put("Phone", Phone);
				enquiryData.put("Comments", Comments);
				enquiryData.put("IsReceiveNews", IsReceiveNews);

				Log.e("enquiryData", enquiryData.toString());

				postEnquiry(enquiryData.toString());

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
	}
	private void postEnquiry(String data) 
	{
		try 
		{
			// The string is parsed back into a JSONObject for the HttpClient. Any exception here
			// is only logged, so the user sees no message and the form stays open.
			JSONObject jsonObj = new JSONObject(data);
			// The endpoint is Common.webHotelService plus AddSpaHealthClubEnquiry, paired with
			// Common's authorisation key.
			HttpClient client = new HttpClient(Common.webHotelService + "AddSpaHealthClubEnquiry",this, jsonObj, Common.serviceAuthorisationKey);
			client.setListener(HealthEnquiry.this);
		}
		catch(Exception e)
		{
			Log.e("Error", e.toString());
		}
	}
	@Override
	public void Complete() 
	{
		// The match ignores case, so SUCCESS also closes the form; any other response text shows
		// the retry message.
		if(HttpClient.getResponseString().equalsIgnoreCase("success"))
		{
			finish();
			Toast.makeText(HealthEnquiry.this, "Your enquiry is sucessfully added." +
					"We will get back to you", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(HealthEnquiry.this, "Error !!!! Please try again Later !!!", Toast.LENGTH_LONG).show();
		}
	}

	public String getContactType() 
	{
		ArrayAdapter  aDap = (ArrayAdapter) spinner_contact_me_by.getAdapter();

		// The adapter was built from contactMe, so the position of the selected text maps back
		// into that array: choosing Email gives position 1 and contactMe[1]. The other two getters
		// follow the same pattern with their own arrays.
		int spinnerPosition = aDap.getPosition(spinner_contact_me_by.getSelectedItem().toString());

		return contactMe[spinnerPosition];

	}
	public String getQueryType() 
	{
		ArrayAdapter  aDap = (ArrayAdapter) your_query_spinner.getAdapter();

		int spinnerPosition = aDap.getPosition(your_query_spinner.getSelectedItem().toString());

		return yourQuery[spinnerPosition];
	}

	public String getPrferedTime() 
	{
		ArrayAdapter  aDap = (ArrayAdapter) spinner_prefered_time.getAdapter();

		int spinnerPosition = aDap.getPosition(spinner_prefered_time.getSelectedItem().toString());

		return preferedTime[spinnerPosition];
	}
}
