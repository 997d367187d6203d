/*
 * Collects guest contact details for a sightseeing tour booking, shows the ticket counts and
 * prices handed over by the previous screen, lets the guest apply a promotion code, and forwards
 * everything to SightSeeingProceedForBooking. onCreate reads the tour and pickup JSON and the
 * count and price extras from the launching Intent, prefills contact fields from a logged-in
 * session, and wires the buttons. Applying a code posts the booking date and code through
 * HttpClient. Complete() then reads the shared HttpClient response and sets Discount and
 * DiscountPrice, which the proceed handler forwards and the change button clears. bookingdate must
 * be derived in onCreate before loadList sends it.
 */
package com.fennodex.concierge.sightseeingtours;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.countrypicker.CountryPicker;
import com.fennodex.countrypicker.CountryPickerListener;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.signin.SessionManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AsyncDownloadComplete so HttpClient can call Complete() when the promo request
 * finishes, and TitleViewListener to receive the title bar's back and close clicks.
 */
public class SightSeeingCustomerDetails extends BaseActivity implements
		AsyncDownloadComplete, TitleViewListener {
	/**
	 * Contact, passenger-count and promo entry fields. edpromocode is the editable code entry and
	 * is hidden once a code is accepted.
	 */
	private EditText edfirstname, edlastname, edphoneno, edemail, edcountry,
			edcity, edadults, edchild, edsenior, edstudent,edpromocode;;
	private ImageView country_picker_img;
	private TextView adultprice, childprice, seniorprice, studentprice, price,tvfaceprice;
	/**
	 * The contact strings are refreshed from the edit fields on each proceed click. The count and
	 * price strings are read from Intent extras and stay null when an extra is absent.
	 */
	private String firstname, lastname, phoneno, emailid, country, city, date,
			pickupPoint, departuretime, adults, child, senior, student,
			adultPriceValue, childPriceValue, seniorPriceValue, studentPriceValue, totalPriceValue, tourName, Discount;;
	private Button proceed,apply,promochange,promocorrect;
	private String bookingdate;
	private String msg;
	ArrayList<String> tourStartTime;
	private LinearLayout adultlayout, childlayout, seniorlayout, studentlayout, pricebeforediscount;
	/**
	 * Stays null until a code is accepted. String.valueOf then yields the text "null" for the
	 * DiscountPrice extra.
	 */
	private Double DiscountPrice;
	private HashMap<String, String> user;
	SessionManager session;
	private TitleView titleview;
	private JSONObject TourJSONData,pickupJSON;
	/**
	 * Shows the accepted code in place of edpromocode. The two swap visibility in Complete() and
	 * in the change handler.
	 */
	private EditText promocodeview;
	private JSONArray result;
	
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();
	private String ApiKeyvalue="YOUR_API_KEY";

	GrangeApplication globalInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalInstance = (GrangeApplication) getApplicationContext();
		
		
		
		// Tablets get the landscape layout and phones the portrait one. Both show the title and
		// back button, with close invisible.
		if (Common.isTablet()) {
			setContentView(R.layout.sight_seeing_customer_deatils);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setContentView(R.layout.sight_seeing_customer_deatils_mobile);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		// If the extra is missing or is not valid JSON, the exception is swallowed and
		// TourJSONData is left null.
		try {
			String tourData = getIntent().getStringExtra("TourObject");
			
			
			TourJSONData = new JSONObject(tourData);

		} catch (Exception e) {

		}
		try {
			String pickupData = getIntent().getStringExtra("Pickupobj");
			pickupJSON = new JSONObject(pickupData);

		} catch (Exception e) {
			Log.d("", "" + e.toString());
		}

		// Must run after setContentView and before the session prefill, because it resolves the
		// view fields that the following code writes into.
		findid();
		// Replaced by the Intent's list when extras exist.
		tourStartTime=new ArrayList<String>();
		session = new SessionManager(SightSeeingCustomerDetails.this);
		// Only a logged-in session prefills the contact fields, so a guest starts with them empty.
		if (session.isLoggedIn()) {
			// get user data from session
			user = session.getUserFullDetails();
			firstname = user.get("FirstName");
			lastname = user.get("LastName");
			phoneno = user.get("phone");
			emailid = user.get("email");
			country = user.get("country");
			city = user.get("city");

			if(firstname.length()>=0)
			{
			edfirstname.setText(firstname);
			}
			
			if(lastname.length()>=0)
			{
			edlastname.setText(lastname);
			}
			if(phoneno.length()>=0)
			{
			edphoneno.setText(phoneno);
			}
			edemail.setText(emailid);
			if(country.length()>=0)
			{
			edcountry.setText(country);
			}
			else{
				edcountry.setText("");
			}
			if (city.length()>=0 && !city.equalsIgnoreCase(null)) {
				edcity.setText(city);
			} else {
				edcity.setText("");
			}

		}

		// Each passenger type (adult, child, senior, student) arrives as a count plus a price
		// string. A type with no count extra keeps a null count, so its row below is never made
		// visible.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			adults = extras.getString("adultvalue");
			adultPriceValue = extras.getString("adultprice");
			child = extras.getString("childvalue");
			childPriceValue = extras.getString("childprice");
			senior = extras.getString("seniorvalue");
			seniorPriceValue = extras.getString("seniorprice");
			student = extras.getString("studentvalue");
			studentPriceValue = extras.getString("studentprice");
			totalPriceValue = extras.getString("TotalPrice");
			tourName = extras.getString("TourName");
			pickupPoint = extras.getString("PickupPoint");
			tourStartTime = extras.getStringArrayList("TourStartTime");
			departuretime = extras.getString("Departure");
			date = extras.getString("date");


			// Tour name, departure and pickup point are written only on tablets, where the layout
			// holds those views.
			if (Common.isTablet()) {

				TextView tour_Name = (TextView) findViewById(R.id.tour_name);
				tour_Name.setText(tourName);
				tour_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.title_size));

				TextView tour_Start_Time = (TextView) findViewById(R.id.tour_start_time);
				tour_Start_Time.setText("" + departuretime);

				TextView pickup_Point = (TextView) findViewById(R.id.pickup_point);
				pickup_Point.setText(pickupPoint);

			}

		}
		String strDate = date;

		// Converts the dd-MMM-yyyy display date into yyyy-MM-dd for the promo request. A null or
		// unparsable date is caught here and leaves bookingdate null.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");


		try {
			Date myDate = sdf.parse(strDate);

			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			bookingdate=sdf1.format(myDate);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// Each passenger row is made visible only when its count was passed. That visibility later
		// decides which counts the proceed handler forwards.
		if (adults != null) {
			adultlayout.setVisibility(View.VISIBLE);
			edadults.setText(adults);
			adultprice.setText(adultPriceValue);

		}

		if (child != null) {
			childlayout.setVisibility(View.VISIBLE);
			edchild.setText(child);
			childprice.setText(childPriceValue);

		}
		if (senior != null) {
			seniorlayout.setVisibility(View.VISIBLE);
			edsenior.setText(senior);
			seniorprice.setText(seniorPriceValue);

		}
		if (student != null) {
			studentlayout.setVisibility(View.VISIBLE);
			edstudent.setText(student);
			studentprice.setText(studentPriceValue);

		}

		// Starts as the currency symbol plus the raw total string. Complete() overwrites it with
		// the discounted figure.
		price.setText(getResources().getString(R.string.currency)
				+ totalPriceValue);

		// Checks run in order: first name, last name, email, phone, city, country, then email
		// format. The first failing check shows its message, and nothing is forwarded.
		proceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				firstname = edfirstname.getText().toString();
				lastname = edlastname.getText().toString();
				phoneno = edphoneno.getText().toString();
				emailid = edemail.getText().toString();
				country = edcountry.getText().toString();
				edcountry.getText().toString();
				city = edcity.getText().toString();

				if (edfirstname.getText().toString().length() > 0) {

					if (edlastname.getText().toString().length() > 0) {

						if (edemail.getText().toString().length() > 0) {

							if (edphoneno.getText().toString().length() > 0) {

								if (edcity.getText().toString().length() > 0) {
									if (edcountry.getText().toString()
											.length() > 0) {

										if (isValidEmail(emailid)) {

											Intent in = new Intent(
													SightSeeingCustomerDetails.this,
													SightSeeingProceedForBooking.class);

											in.putExtra("FirstName", edfirstname
													.getText().toString());
											in.putExtra("LastName", edlastname
													.getText().toString());
											in.putExtra("PhoneNo", edphoneno
													.getText().toString());
											in.putExtra("Email", edemail
													.getText().toString());
											in.putExtra("Country", edcountry
													.getText().toString());
											in.putExtra("City", edcity.getText()
													.toString());
											// Taken from the displayed text, so it carries the
											// currency symbol and, once a code is accepted, the
											// discounted amount.
											in.putExtra("TotalPrice", price
													.getText().toString());
											in.putExtra("BookingDate", date);
										
											in.putExtra("Discount", Discount);
											in.putExtra("DiscountPrice", String.valueOf(DiscountPrice));
											

											// Forwards only rows made visible in onCreate, so a
											// type missing from the incoming Intent is also
											// missing from the outgoing one.
											if (adultlayout.getVisibility() == View.VISIBLE) {
												in.putExtra("Adult", edadults
														.getText().toString());
												in.putExtra("AdultPrice",
														adultprice.getText()
																.toString());
											}
											if (childlayout.getVisibility() == View.VISIBLE) {
												in.putExtra("Child", edchild
														.getText().toString());
												in.putExtra("ChildPrice",
														childprice.getText()
																.toString());
											}
											if (seniorlayout.getVisibility() == View.VISIBLE) {
												in.putExtra("Senior", edsenior
														.getText().toString());
												in.putExtra("SeniorPrice",
														seniorprice.getText()
																.toString());
											}
											if (studentlayout.getVisibility() == View.VISIBLE) {
												in.putExtra("Student", edstudent
														.getText().toString());
												in.putExtra("StudentPrice",
														studentprice.getText()
																.toString());
											}
											
											// Passes the tour and pickup JSON through unchanged as
											// strings for the booking screen.
											in.putExtra("TourPeople", TourJSONData.toString());
											in.putExtra("TourPickupTime", pickupJSON.toString());


											startActivity(in);

										} else {
											showDismisDialog("Please Enter Valid Email");
										}

									} else {
										showDismisDialog("Please Enter Country");
									}
								} else {
									showDismisDialog("Please Enter City.");
								}

							} else {
								showDismisDialog("Please Enter Phone Number.");
							}
						} else {
							showDismisDialog("Please Enter Email ID.");
						}

					} else {
						showDismisDialog("Please Enter Last Name.");
					}

				} else {
					showDismisDialog("Please Enter First Name.");
				}

			}
		});
		// Sends the promo request. Any exception thrown while building it is logged rather than
		// shown to the guest.
		apply.setOnClickListener(new OnClickListener() {

	

	@Override
	public void onClick(View v) {
		
		try{
			
		loadList();
		
		}
		catch(Exception ex)
		{
				globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:SightSeeingCustomerDetails F:onCreate E:ExceptionWith:" + ex.toString());
		}

	}
});

// The picker writes the chosen name into the country field and keeps its code as the field's tag.
// The proceed handler forwards only the name.
country_picker_img.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		
		final CountryPicker picker = CountryPicker.newInstance("Select Country");
        picker.setListener(new CountryPickerListener(){
			
			@Override
			public void onSelectCountry(String name, String code) {
				edcountry.setText(name);
				edcountry.setTag(code);
				picker.dismiss();
				
			}
        });
		
		picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
		
	}
});

// Reverts an accepted code: the code returns to the editable field and the undiscounted total is
// restored. Discount is cleared and the apply button comes back.
promochange.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		
		edpromocode.setVisibility(View.VISIBLE);
		edpromocode.setText(promocodeview.getText().toString());
		promocodeview.setVisibility(View.GONE);
		price.setText(getResources().getString(R.string.currency) + totalPriceValue);
		Discount = null;
		DiscountPrice = null;
		apply.setVisibility(View.VISIBLE);
		promocorrect.setVisibility(View.GONE);
		promochange.setVisibility(View.GONE);
		pricebeforediscount.setVisibility(View.GONE);
	
		
	}
});

// Keeps the soft keyboard hidden when the screen opens, even though an edit field may take focus.
getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Single-button dialog; both OK and cancel just dismiss it.
	 */
	private void showDismisDialog(String message) {

		CustomDialog customdialog = new CustomDialog(
				SightSeeingCustomerDetails.this);

		customdialog.dialogSingleButton(message);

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

	protected boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	/**
	 * Builds a body with the yyyy-MM-dd booking date, the trimmed code and channel 17, and sends
	 * the key under the "ApiKey" header. Registering this activity as listener routes the reply to
	 * Complete(). Exceptions here are silently ignored.
	 */
	private void loadList() {
		
		JSONObject jsonObj=new JSONObject();
		
		try{
			
			System.out.println("====="+"gh"+bookingdate);
			
			jsonObj.put("BookingDate", bookingdate);
			jsonObj.put("PromotionCode", edpromocode.getText().toString().trim());
			jsonObj.put("ChannelId", 17);
			HttpClient client = new HttpClient(Common.SightseeingToursPromotionDiscount, SightSeeingCustomerDetails.this, jsonObj ,"ApiKey",Common.serviceAuthorisationKey);
	        client.setListener(this);
			
		}catch(Exception e){}
	}

	/**
	 * Resolves every view for whichever layout was set. globalInstance is assigned before this
	 * call, so the catch can log.
	 */
	private void findid() {
		try {
			edfirstname = (EditText) findViewById(R.id.sight_first_name);
			edlastname = (EditText) findViewById(R.id.sight_last_name);
			edphoneno = (EditText) findViewById(R.id.sight_phoneno);
			edemail = (EditText) findViewById(R.id.sight_email);
			edcountry = (EditText) findViewById(R.id.sight_country);
			edcity = (EditText) findViewById(R.id.sight_city);
			edadults = (EditText) findViewById(R.id.sight_adults);
			edchild = (EditText) findViewById(R.id.sight_childs);
			edsenior = (EditText) findViewById(R.id.sight_seniors);
			edstudent = (EditText) findViewById(R.id.sight_students);
			edpromocode = (EditText) findViewById(R.id.sight_promo_code);
			adultprice = (TextView) findViewById(R.id.customer_detail_adult_price);
			childprice = (TextView) findViewById(R.id.customer_detail_child_price);
			seniorprice = (TextView) findViewById(R.id.customer_detail_senior_price);
			studentprice = (TextView) findViewById(R.id.customer_detail_student_price);
			price = (TextView) findViewById(R.id.sight_price);
			proceed = (Button) findViewById(R.id.button_proceed);
			apply=(Button)findViewById(R.id.applypromocode);
			promocorrect=(Button)findViewById(R.id.correctpromocode);
			promochange=(Button)findViewById(R.id.crosspromocode);
			promocodeview=(EditText)findViewById(R.id.sight_promo_code_textview);
			adultlayout = (LinearLayout) findViewById(R.id.lladults);
			childlayout = (LinearLayout) findViewById(R.id.llchild);
			seniorlayout = (LinearLayout) findViewById(R.id.llsenior);
			studentlayout = (LinearLayout) findViewById(R.id.llstudent);
			country_picker_img=(ImageView)findViewById(R.id.country_pickerImage);
			pricebeforediscount=(LinearLayout)findViewById(R.id.beforediscountprice);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:SightSeeingCustomerDetails F:onCreate E:ExceptionWith:" + e.toString());
		}

	}

	/**
	 * Builds the "Guest Details" TitleView into the layout's header. It has to follow
	 * setContentView, and its click listener is attached separately in onResume.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		LinearLayout header = (LinearLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);

		String titleString = "Guest Details";

		titleview = new TitleView(this);

		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-attached on every resume; titleview exists because onCreate always calls setTitleBar.
		titleview.setTitleListner(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the slide-back animation when the activity returns to the foreground from another
		// screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Back closes the screen with the slide-right animation. Close, below, uses the default
	 * transition.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();

	}

	/**
	 * Reads the shared response object from HttpClient and treats a case-insensitive "success"
	 * Message as an accepted code. On success, tablets also show the original total struck
	 * through. Any exception, such as a missing key or a non-numeric Discount or total, clears
	 * Discount and DiscountPrice, hides the original-price row and reports that the code could not
	 * be applied.
	 */
	@Override
	public void Complete() {
		try{
		JSONObject obj = HttpClient.getJsonObject();
		msg = obj.getString("Message");
		if(msg.equalsIgnoreCase("success"))
		{
			if(Common.isTablet()){
			pricebeforediscount.setVisibility(View.VISIBLE);
			
			tvfaceprice=(TextView)findViewById(R.id.tvbeforediscountprice);
			tvfaceprice.setText(getResources().getString(R.string.currency) + totalPriceValue);
			// ORs in the strike-through flag so the view's existing paint flags are kept.
			tvfaceprice.setPaintFlags(tvfaceprice.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
			}
			Discount = obj.getString("Discount");
			System.out.println("Dis"+Discount);
			
			// Discount is a percentage of the total passed in the intent. For example, a total of
			// "120.00" with Discount "10" gives discountAmount = 12.0 and DiscountPrice = 108.0, shown as
			// "108.00".
			Double discountAmount = Double.parseDouble(totalPriceValue) * Double.parseDouble(Discount)/100;
			 DiscountPrice = Double.parseDouble(totalPriceValue) - discountAmount;
			apply.setVisibility(View.GONE);
			promocorrect.setVisibility(View.VISIBLE);
			promochange.setVisibility(View.VISIBLE);
			promocodeview.setVisibility(View.VISIBLE);
			promocodeview.setText(edpromocode.getText().toString());
			edpromocode.setVisibility(View.GONE);
			
			// The "0.00" pattern forces two decimals, so 108.0 is shown as "108.00".
			DecimalFormat f = new DecimalFormat("0.00");
			String DiscounPrice=f.format(DiscountPrice);
			
			price.setText(getResources().getString(R.string.currency) + String.valueOf(DiscounPrice));
			showdialog("Promocode applied successfully.");
		}
		else
		{
			// A non-success message leaves the price, Discount and visible controls as they were.
			showdialog("Invalid Promo Code!");
			
		}
		
		}catch(Exception e){
			Discount = null;
			DiscountPrice = null;
			pricebeforediscount.setVisibility(View.GONE);
			globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:SightSeeingCustomerDetails F:Complete E:ExceptionWith:" + e.toString());
			showdialog("Unable to apply promo code.");
		}
		
		
	}

	/**
	 * Same single-button dismiss dialog as showDismisDialog, used for promo-code results.
	 */
	public void showdialog(String message) {

		CustomDialog customdialog = new CustomDialog(
				SightSeeingCustomerDetails.this);

		customdialog.dialogSingleButton(message);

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
	
}
