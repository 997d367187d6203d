/*
 * Shows a room-dining order for review, lets the guest change item quantities, pick a time slot
 * and enter guest details, then sends the order as XML to a hotel web service. onCreate reads the
 * order JSON and guest data from the intent, works out the tray charge and total, and inflates one
 * row per item. Each row's quantity spinner rewrites that item's entry in arrayListDining and
 * recomputes TotalPrice. The place-order button validates the form, and XmlRequestForDinning
 * serializes arrayListDining and the form into XML for postEnquiry. Complete reads the reply and
 * then finishes the screen, offers a cash-payment resend through XmlRequestForResend, or shows the
 * server's message.
 */
package com.fennodex.hoteldetailtab.enquiry;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.hoteldetailtab.DiningOrderDetail;
import com.fennodex.hoteldetailtab.DiningorderAdapter;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.MyDatePickerDialog;
import com.fennodex.lib.Validations;
import com.fennodex.signin.SessionManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * Result codes passed back to the caller: 0 when closed with the right title button, 1 for back or
 * a cancelled success dialog, 11 when the success dialog is confirmed.
 */
public class DiningOrderPlace extends BaseActivity implements View.OnClickListener, AsyncDownloadComplete, TitleViewListener {

	/**
	 * Running order total, tray charge included. getArrayList and the quantity spinners recompute
	 * it. It goes into the XML unformatted, so 17.5f is sent as "17.5" while the screen shows
	 * "17.50".
	 */
	private float TotalPrice = (float) 0.0;
	private String quantity;
	private String itemcode;
	/**
	 * sessioncode is read again from the intent in onClick and written on every item element of
	 * the XML.
	 */
	private String sessioncode,diningDataString,PropertyCode;
	private LinearLayout date_for_dining,time_for_dining,orderlist;
	private EditText dining_date,mail_address,first_name,last_name,room_number;
	private EditText special_request;
	private Button dininig_complete;
	/**
	 * PlaceOrderFlag is compared as the text "true", ignoring case. That value shows each quantity
	 * as fixed text instead of a spinner.
	 */
	private String email, firstname, lastname, PlaceOrderFlag;
	private SessionManager session;
	private TextView totalPrice, traycharge, title_dining;
	private Bundle HotelData ;
	private JSONArray DiningData ;
	private LayoutInflater _inflater;
	private TitleView titleview;
	private String PropertyName; 
	/**
	 * Searched by getIndex to turn a stored quantity into a spinner position. Its order matches
	 * viewholder.quantity, so the index lines up with the row adapter.
	 */
	String[] spinnerquantity = new String[] { "1", "2", "3", "4", "5", "6","7","8","9" };
	private String message;
	private String posStatus;
	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Highest tray-charge rate among the ordered items, or 0 when it cannot be worked out. It is
	 * added once to the total, not once per item.
	 */
	float trayCharges;
	public ArrayList<JSONObject> itemData=new ArrayList<JSONObject>();
	/**
	 * Time-slot labels built by setData. The time spinner's adapter is built on the same array, so
	 * getQueryType can index it with an adapter position.
	 */
	private String[] spinnertime_interval;
	private Spinner spinner_time_interval;
	private ArrayAdapter<String> spinnerArrayAdapter;
	DiningorderAdapter adapter;
	private String spinnerValue;
    static final int TIME_DIALOG_ID = 1111;
    /**
     * Last time picked in the time dialog. These fields start at 0, so the first dialog opens at
     * 12:00 AM. The order's time attribute comes from the slot spinner, not from these fields.
     */
    protected int hour;
	protected int minute;
	private DiningOrderDetail fragment;
	/**
	 * Default dining date, 15 minutes from now, shown in dining_date and used as the start date of
	 * the date dialog.
	 */
	protected ManagedDate _date;
	/**
	 * Working copy of the order lines, one per row in the same order. Each spinner replaces the
	 * entry at its row position, and the XML is built from this list.
	 */
	private ArrayList<JSONObject> arrayListDining;
	private int noOfItem;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate because getIds reads the logged-in user's details from it.
		session = new SessionManager(this);
		// The theme has to be set before super.onCreate and setContentView so the window picks it
		// up. Tablets get a translucent, landscape dialog-style window; phones get a full-screen
		// portrait slide-in.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.dining_order_place);
		// Order matters here. getIds binds the views, getBundleData parses the order and tray
		// charge, and getArrayList then needs both the parsed DiningData and the totalPrice view.
		getIds();
		getBundleData();
		ArrayList<JSONObject> orderlistdata = getArrayList();
		noOfItem=orderlistdata.size();
		// Each row gets its list index so its spinner can replace the matching entry in
		// arrayListDining.
		for(int i = 0; i < orderlistdata.size(); i++){
			View rowView=addOrderList(orderlistdata.get(i),i);
			orderlist.addView(rowView);
		}

		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
		    Point size = new Point();
		    display.getSize(size);
		    int width = size.x;
		    int height = size.y;
			// On a tablet the window is shrunk to leave a border, e.g. a 1280×800 display gives a
			// 1080×720 window.
			getWindow().setLayout(width -200 , height-80);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		hideKeyboard();
		traycharge.setText("Tray Charge:" + getString(R.string.currency) + " " + priceFormet(trayCharges));
	}

	private void getBundleData() {
		HotelData = getIntent().getBundleExtra("HotelData");
		diningDataString = getIntent().getStringExtra("DiningData");
		sessioncode = getIntent().getStringExtra("SessionCode");
		itemcode = getIntent().getStringExtra("ItemCode");
		PropertyCode = getIntent().getStringExtra("PropertyCode");
		PlaceOrderFlag = getIntent().getStringExtra("PlaceOrderFlag");
		// Computed from the raw string rather than DiningData, so it still runs if the JSON parse
		// below fails. In that case getTraycharges also fails and returns 0.
		trayCharges = getTraycharges(diningDataString);
		try {
			DiningData = new JSONArray(diningDataString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Throws if the intent has no HotelData bundle, because every later step reads property
		// data from it.
		PropertyName = HotelData.getString("PropertyName") +" "+"Dining Order";
	}
	/**
	 * Each order entry's MenuSectionId is itself a JSON string holding a Rate. The result is the
	 * largest rate, e.g. rates "1", "4" and "2.5" give 4. Any parse error, an empty order or a
	 * missing Rate ends in the catch and returns 0.
	 */
	private float getTraycharges(String orderJson) {
		   try{
		    JSONArray orderDetails = new JSONArray(orderJson);
		    String[] ids = new String[orderDetails.length()];
		    for (int i = 0; i < orderDetails.length(); i++) {
		     String val = orderDetails.getJSONObject(i).getString("MenuSectionId");
		     ids[i] = val;
		    }
		    Float[] trayChargesValues = getTrayChargesValue(ids);
		    return highestTrayChargeValue(trayChargesValues);
		   }catch(Exception e){
		    Log.e("tag", e.toString());
		   }
		   return 0;
		 }
		 private float highestTrayChargeValue(Float[] trayChargesValues) {
		    // Sorts the caller's array in place, ascending, so the last element is the maximum. An
		    // empty array throws here, and the caller turns that into 0.
		    Arrays.sort(trayChargesValues);
		    Float[] temp = trayChargesValues;
		    Log.e("tag", "" + temp.length);
		    return temp[temp.length-1];
		 }
		 /**
		  * Returns null if any entry lacks a parseable Rate. highestTrayChargeValue then throws,
		  * and getTraycharges turns that into 0.
		  */
		 private Float[] getTrayChargesValue(String[] ids) {
		   try{
		    Float[] fs = new Float[ids.length];
		    for(int i=0; i<ids.length; i++){
		     String value1 = new JSONObject(ids[i]).getString("Rate");
		     fs[i] = Float.valueOf(value1);
		    }
		    return fs;
		   }catch(Exception e){
		    
		   }
		   return null;
	 	}
	private void getIds(){
		// Logged-in users get their session names and email as defaults. The branch below may
		// still overwrite the names.
		if (session.isLoggedIn()) {
			HashMap<String, String> user = session.getUserFullDetails();
			firstname = user.get("FirstName");
			email = user.get("email");
			lastname = user.get("LastName");
		}
		
		orderlist = (LinearLayout) findViewById(R.id.orderlist); 									// Linear Layout for order
		date_for_dining = (LinearLayout) findViewById(R.id.date_for_dining);						// Linear Layout for Date
		time_for_dining = (LinearLayout) findViewById(R.id.time_for_dining);						// Linear Layout for Time
		traycharge = (TextView) findViewById(R.id.traycahrge);										// Text view for tray charge
		dininig_complete = (Button) findViewById(R.id.dininig_complete);								// Finally Order to place
		totalPrice = (TextView) findViewById(R.id.totalPrice);										// Total price
		title_dining = (TextView) findViewById(R.id.title_dining);									// Title 
		first_name = (EditText) findViewById(R.id.first_name);										// First Name
		last_name = (EditText) findViewById(R.id.last_name);										// Last Name
		room_number = (EditText) findViewById(R.id.room_number);									// Room Number
		// The extra defaults to true when absent. Only an explicit false takes guest names and
		// room number from the HotelData bundle instead of the session.
		if (!getIntent().getBooleanExtra("hoteldetailtab", true)) {
				Bundle values= getIntent().getBundleExtra("HotelData");
				String first = values.getString("guestfirstname");
				first_name.setText(first);
				String last = values.getString("guestlastname");
				last_name.setText(last);
				String room = values.getString("roomnumber");
				room_number.setText(room);
		}
		else
		{
			first_name.setText(firstname);
			last_name.setText(lastname);
		}
		dining_date = (EditText) findViewById(R.id.dining_date);									// Dining date
		mail_address = (EditText) findViewById(R.id.mail_address); 									// Mail address of User
		mail_address.setText(email);
		special_request = (EditText) findViewById(R.id.special_request);							// Special Request
		spinner_time_interval = (Spinner) findViewById(R.id.spinner_time_interval);					//This is used for selecting time
		setData();
	
	}
	/**
	 * Sets up the default date, click handlers and the time-slot spinner. It runs inside getIds,
	 * before getBundleData has set PropertyName.
	 */
	private void setData() {
	    _date = new ManagedDate();
		_date.addMin(15);
		date_for_dining.setOnClickListener(this);
		time_for_dining.setOnClickListener(this);
		dininig_complete.setOnClickListener(this);
		title_dining.setText(PropertyName);
		dining_date.setText(_date.toMonthString());
		
		Calendar calender = Calendar.getInstance();
		// These locals shadow the hour and minute fields, so building the slots leaves the
		// time-picker state untouched.
		int minute = calender.get(calender.MINUTE);
		int hour = calender.get(Calendar.HOUR_OF_DAY);
		ArrayList<String> timeslot = new ArrayList<String>();
		// Half-hour slots from the next slot until 23:00
		do {
			if (minute == 0) {
				minute = 30;
			} else if (minute > 0 && minute <= 30) {
				minute = 0;
				hour = hour + 1;
			} else if (minute > 30) {
				minute = 30;
				hour = hour + 1;
			}
			String hourstr;
			if(hour < 10){
				hourstr = "0"+ hour;
			}else{
				hourstr = "" + hour;
			}
			String minutestr;
			if(minute < 10){
				minutestr ="0"+ minute;
			}else{
				minutestr = "" + minute;
			}
			String time = hourstr + ":" + minutestr;
			timeslot.add(time);

		} while (hour <= 22);
		
		spinnertime_interval = new String[timeslot.size()];
		for (int i = 0; i < timeslot.size(); i++) {
			spinnertime_interval[i] = timeslot.get(i);
		}
		 ArrayAdapter<String> spinner_time_interval_adapter = new ArrayAdapter<String>(this, R.layout.spinnerrow, R.id.spinnerText, spinnertime_interval); 
		 spinner_time_interval.setAdapter(spinner_time_interval_adapter); 
	}

	/**
	 * Maps each order line to the key names ItemName, Price (the line total), ItemId, Quantity and
	 * ItemCode. A missing key stops the loop silently and returns the lines built so far. Its
	 * result only goes into the JSON that onClick logs.
	 */
	private JSONArray getfinalArray() {
		JSONArray finalArray = new JSONArray();
		try{
			for (int i=0 ; i < arrayListDining.size() ; i++ ){
				JSONObject finalObj = new JSONObject();
				JSONObject Obj = arrayListDining.get(i);
				Log.d("nit", "orderData"+Obj);
				finalObj.put("ItemName", Obj.get("Name"));
				finalObj.put("Price", Obj.get("TotalPrice"));
				finalObj.put("ItemId", Obj.get("ItemId"));
				finalObj.put("Quantity", Obj.get("Quantity"));
				String code = (String) Obj.get("ItemCode");
				finalObj.put("ItemCode",code);
				finalArray.put(finalObj);
			}
		}catch(Exception e){}
		return finalArray;
	}
	
	/**
	 * Copies DiningData into arrayListDining and sums each entry's TotalPrice, then adds the tray
	 * charge. A failure stops the loop: the entry that failed is already in the list, but later
	 * entries are neither listed nor summed. If DiningData was never parsed, the list stays empty.
	 * Returns the field itself, so the rows and the XML share one list.
	 */
	private ArrayList<JSONObject> getArrayList() {
		TotalPrice =0;
		arrayListDining = new ArrayList<JSONObject>();
		try {
			for(int i =0; i < DiningData.length(); i ++){
				JSONObject obj = DiningData.getJSONObject(i);
				Log.d("nit", "DiniData"+obj);
				arrayListDining.add(obj);
				float price = Float.parseFloat(obj.getString("TotalPrice"));
				TotalPrice = TotalPrice + price;
			}
		} catch (Exception e) {
		}
		String currency = getString(R.string.currency);
		TotalPrice = TotalPrice + trayCharges;
		totalPrice.setText("Total Price :" + currency + " " +priceFormet(TotalPrice));
		return arrayListDining;
	}
	
	public String priceFormet(float totalPrice) {
		// Always two decimals, and values under 1 have no leading zero (0.5 shows as ".50"). The
		// decimal separator is always a dot, and rounding is half-even.
		DecimalFormat df = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(totalPrice);
	} 
	
	private View addOrderList(JSONObject obj, int position) {
		View convertView = _inflater.inflate(R.layout.dining_order_place_row,null);
		viewholder holder = new viewholder();
		holder.item_name = (TextView) convertView.findViewById(R.id.item_name);					// Dining item name 
		holder.item_price = (TextView) convertView.findViewById(R.id.item_price);					// Dining item Price
		holder.spinnerText = (TextView) convertView.findViewById(R.id.spinnerText);					// Spinner Text
		holder.spinner_quantity = (Spinner) convertView.findViewById(R.id.spinner_quantity);		// Spinner for the selecting quantity
	    // Compared without a null check, so PlaceOrderFlag must be present in the intent.
	    if(PlaceOrderFlag.equalsIgnoreCase("true"))
	    {
	    	holder.spinner_quantity.setVisibility(View.GONE);
	    	holder.spinnerText.setVisibility(View.VISIBLE);
	    }else
	    {
	    	holder.spinner_quantity.setVisibility(View.VISIBLE);
	    	holder.spinnerText.setVisibility(View.GONE);
	    	
	    }
		String name = null, price = null;
		// Built on the holder's own 1–9 array, which viewholder.getQuantity indexes back into.
		spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnerrow, R.id.spinnerText, holder.quantity);
		holder.spinner_quantity.setAdapter(spinnerArrayAdapter);
		holder.spinner_quantity.setClickable(true);
		try {
			name = obj.getString("Name");
			price = obj.getString("TotalPrice");
			quantity = obj.getString("Quantity");
			if(PlaceOrderFlag.equalsIgnoreCase("true"))
			{
				holder.spinnerText.setText(quantity);
			}else
			{
				
				// Matches the stored quantity text against 1–9, e.g. "3" selects position 2.
				holder.spinner_quantity.setSelection(getIndex(holder.spinner_quantity, quantity));//(Positions start with 0 not 1)
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Android spinners also report their first selection after layout, so this usually runs
		// once per row and recomputes its price. The line total is always unit Price × quantity,
		// read from the row's original object held in holder.obj. Example: Price "4.50" with
		// quantity 3 gives 13.5, shown and stored as "13.50". If a key is missing, the partly
		// filled object still replaces the list entry.
		holder.spinner_quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
				JSONObject jObj = holder.obj;
				JSONObject finalObj = new JSONObject();
				try {
					String name = jObj.getString("Name");
					String price = jObj.getString("Price");
					String itemId = jObj.getString("ItemId");
					String code= jObj.getString("ItemCode");
					String quantity = holder.getQuantity();
					int totalquantity = Integer.parseInt(quantity);
					float unitPrice = Float.parseFloat(price);
					float totalPrice = unitPrice * totalquantity;
					String ShownPrice = priceFormet(totalPrice);
				   finalObj.put("Name",name);
				   finalObj.put("Price", price);
				   finalObj.put("ItemId",itemId);
				   finalObj.put("Quantity", quantity);
				   finalObj.put("TotalPrice", ShownPrice);
				   finalObj.put("ItemCode",code);
				   String currency = getString(R.string.currency);
				   holder.item_price.setText(currency+" "+ShownPrice);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Replaces the row's entry in place so positions stay aligned with rows. The total
				// is then summed again over all lines plus the tray charge.
				arrayListDining.remove(holder.position);
				arrayListDining.add(holder.position, finalObj);
				TotalPrice = 0;
				try {
					for(int i=0; i <arrayListDining.size(); i ++){
						JSONObject obj = arrayListDining.get(i);
						float price = Float.parseFloat(obj.getString("TotalPrice"));
						TotalPrice = TotalPrice + price;
					}
				} catch (Exception e) {
				}
				TotalPrice = TotalPrice + trayCharges;
				String currency = getString(R.string.currency);
				totalPrice.setText("Total Price : "+ currency + " " + priceFormet(TotalPrice));
			}  
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}		
		});
					
		// Set after the listener is attached but before any selection event can run, which reads
		// these fields.
		holder.position = position;
		holder.obj = obj;
		
		holder.item_name.setText(name);
		String currency = getString(R.string.currency);
		holder.item_price.setText(currency+" "+price);
		
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Per-row state: the row's widgets, its original order object and its index in
	 * arrayListDining.
	 */
	public static class viewholder {
		TextView item_name, item_price,spinnerText;
		public Spinner spinner_quantity;
		public JSONObject obj;
		public int position;
		public String[] quantity = new String[] { "1", "2", "3", "4", "5", "6","7","8","9" };

		/**
		 * Looks up the selected item's position in the adapter and returns the quantity at that
		 * index. Because the adapter wraps this same array, the result equals the selected text.
		 */
		private String getQuantity() {
			ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_quantity.getAdapter();
			int spinnerPosition = aDap.getPosition(spinner_quantity.getSelectedItem().toString());
			return quantity[spinnerPosition];
		}
	}

	/**
	 * Linear search over spinnerquantity, not the spinner passed in. A value not in the list gives
	 * 9, the array length, e.g. "12" returns 9.
	 */
	private int getIndex(Spinner spinner, String value) {
		int index = 0;
		for (String item : spinnerquantity) {
			if (item.equals(value)) {
				break;
			}
			index++;
		}
		return index;
	}
	private void hideKeyboard() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	/**
	 * Tablets show the title and right close button; phones show the title and left back button.
	 * onResume later sets this activity as the title view's listener, so this has to run in
	 * onCreate first.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);

		String titleString = "Place Order";
		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,rightString, rightbtnvisi);
		header.addView(titleview.getview());

	}
	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		setResult(1);
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		setResult(0);
		finish();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the reverse slide when the user comes back to this screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	public void onClick(View v) {

		if (v.equals(dininig_complete)) 
		{
			// Checks the order parsed from the intent, not arrayListDining.
			if(DiningData.length() == 0)
			{
				showPlaceOrderdialog("Please select item to place order!!");
			}else
			{
				String hotelid = HotelData.getString("propertyId");
				sessioncode = getIntent().getStringExtra("SessionCode");
				String diningDate = dining_date.getText().toString();
				String firstName = first_name.getText().toString();
				String specialRequest = special_request.getText().toString();
				String lastName = last_name.getText().toString();
				String roomNumber = room_number.getText().toString();
				String email = mail_address.getText().toString();
				// Checks run in order and stop at the first failure: room number, last name, then
				// email (non-blank and valid). First name is not checked.
				if(roomNumber.equals(""))
				{
					room_number.setError("Room number can't be blank");
				}else if (lastName.equals("")) {
					last_name.setError("Last Name can't be blank");
				}else if(email.length() > 0 ){
					boolean isEmailCorrect = Validations.Is_Valid_Email(mail_address);
					if(isEmailCorrect == false)
					{
						mail_address.setError("Please enter a valid email id!");
					}else
					{
						// This JSON is only logged. The request that is sent is the XML built by
						// XmlRequestForDinning. Because that call sits inside the try, a failed
						// put skips sending.
						JSONObject enquiryData = new JSONObject();
						try {
							enquiryData.put("PropertyId", hotelid);
							enquiryData.put("Date", diningDate);
							enquiryData.put("Time", getQueryType());
							enquiryData.put("FirstName", firstName);
							enquiryData.put("LastName", lastName);
							enquiryData.put("RoomNumber", roomNumber);
							enquiryData.put("TotalPrice", TotalPrice);
							enquiryData.put("EmailAddr", email);
							enquiryData.put("roomdiningplaceordermappingList", getfinalArray());
							enquiryData.put("SpecialRequest", specialRequest);
							XmlRequestForDinning();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("enquiryData", enquiryData.toString());
					}
				}else
				{
					mail_address.setError("EmailId can't be blank");
				}
				
			}
			

		}else if(time_for_dining.equals(v)){
			// showDialog creates the dialog once and reuses it afterwards.
			showDialog(TIME_DIALOG_ID);
		}else if(date_for_dining.equals(v)){
		}
	}
	
	/**
	 * Builds processbooking › roomdiningorder › items › item XML from the form fields and
	 * arrayListDining, then posts it. gstinstancestatus is sent empty here and "Yes" on the
	 * resend. Each item's price is its line total: the formatted string after a spinner change, or
	 * the intent's value otherwise. Any exception is only printed, and nothing is sent.
	 */
	private void XmlRequestForDinning() {
		String hotelid = HotelData.getString("propertyId");
		String diningDate = dining_date.getText().toString();
		String firstName = first_name.getText().toString();
		String lastName = last_name.getText().toString();
		String roomNumber = room_number.getText().toString();
		String email = mail_address.getText().toString();
		String specialRequest = special_request.getText().toString();
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag("", "processbooking");
			xmlSerializer.startTag("", "roomdiningorder");
			// XmlSerializer accepts attributes only right after startTag, so all attributes of an
			// element come before its child tags.
			xmlSerializer.attribute("", "propertycode", PropertyCode);
			xmlSerializer.attribute("", "propertyid", hotelid);
			xmlSerializer.attribute("", "bookingdate", diningDate);
			xmlSerializer.attribute("", "totalprice", "" + TotalPrice);
			xmlSerializer.attribute("", "orderremark", specialRequest);
			xmlSerializer.attribute("", "channelid", Common.channelId);
			xmlSerializer.attribute("", "firstname", firstName);
			xmlSerializer.attribute("", "lastname", lastName);
			xmlSerializer.attribute("", "gstinstancestatus", "");
			xmlSerializer.attribute("", "email", email);
			xmlSerializer.attribute("", "time", getQueryType());
			xmlSerializer.attribute("", "roomnumber", roomNumber);
			// Opened from the hotel detail tab (or with the extra missing), the transaction
			// reference is empty. Otherwise it comes from the TransactionReference extra.
			if(getIntent().getBooleanExtra("hoteldetailtab", true))
			{
				xmlSerializer.attribute("", "transactionreference", "");
			}else
			{
				String id = getIntent().getStringExtra("TransactionReference");
				xmlSerializer.attribute("", "transactionreference", id);
			}

			xmlSerializer.startTag("", "items");

			for (int i = 0; i < arrayListDining.size(); i++) {
				arrayListDining.isEmpty();
				JSONObject Obj = arrayListDining.get(i);
				xmlSerializer.startTag("", "item");
				xmlSerializer.attribute("", "itemid", Obj.getString("ItemId"));
				xmlSerializer.attribute("", "menusectioncode", "");
				xmlSerializer.attribute("", "menucode", "");
				xmlSerializer.attribute("", "itemremark", "");
				xmlSerializer.attribute("", "sessioncode", sessioncode);
				xmlSerializer.attribute("", "quantity", Obj.getString("Quantity"));
				String itc = Obj.getString("ItemCode");
				xmlSerializer.attribute("", "itemcode", itc);
				xmlSerializer.attribute("", "itemname", Obj.getString("Name"));
				xmlSerializer.attribute("", "price", Obj.getString("TotalPrice"));
				xmlSerializer.endTag("", "item");
			}

			xmlSerializer.endTag("", "items");
			xmlSerializer.endTag("", "roomdiningorder");
			xmlSerializer.endTag("", "processbooking");
			// Closes any open tags and flushes into the writer, so the writer's text is complete
			// only after this call.
			xmlSerializer.endDocument();
			String finalString = writer.toString();
			Log.d("nit", "OrederPlace"+finalString);
			postEnquiry(finalString);
		} catch (FileNotFoundException e) {
			System.err.println("FileNotFoundException: " + e.getMessage());
		} catch (IOException e) {
			System.err.println("Caught IOException: " + e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.err.println("Caught Exception: " + e.getMessage());
		}
	}
	
	/**
	 * Same XML as XmlRequestForDinning except gstinstancestatus is "Yes". It is sent after the
	 * guest agrees to pay cash. It catches no general Exception, so runtime errors here reach the
	 * dialog callback.
	 */
	private void XmlRequestForResend() {
		String hotelid = HotelData.getString("propertyId");
		String diningDate = dining_date.getText().toString();
		String firstName = first_name.getText().toString();
		String lastName = last_name.getText().toString();
		String roomNumber = room_number.getText().toString();
		String email = mail_address.getText().toString();
		String specialRequest = special_request.getText().toString();
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag("", "processbooking");
			xmlSerializer.startTag("", "roomdiningorder");
			xmlSerializer.attribute("", "propertycode", PropertyCode);
			xmlSerializer.attribute("", "propertyid", hotelid);
			xmlSerializer.attribute("", "bookingdate", diningDate);
			xmlSerializer.attribute("", "totalprice", "" + TotalPrice);
			xmlSerializer.attribute("", "orderremark", specialRequest);
			xmlSerializer.attribute("", "channelid", Common.channelId);
			xmlSerializer.attribute("", "firstname", firstName);
			xmlSerializer.attribute("", "lastname", lastName);
			xmlSerializer.attribute("", "gstinstancestatus", "Yes");
			xmlSerializer.attribute("", "email", email);
			xmlSerializer.attribute("", "time", getQueryType());
			xmlSerializer.attribute("", "roomnumber", roomNumber);
			if(getIntent().getBooleanExtra("hoteldetailtab", true))
			{
				xmlSerializer.attribute("", "transactionreference", "");
			}else
			{
				String id = getIntent().getStringExtra("TransactionReference");
				xmlSerializer.attribute("", "transactionreference", id);
			}

			xmlSerializer.startTag("", "items");
			for (int i = 0; i < arrayListDining.size(); i++) {
				JSONObject Obj = arrayListDining.get(i);
				xmlSerializer.startTag("", "item");
				xmlSerializer.attribute("", "itemid", Obj.getString("ItemId"));
				xmlSerializer.attribute("", "menusectioncode", "");
				xmlSerializer.attribute("", "menucode", "");
				xmlSerializer.attribute("", "itemremark", "");
				xmlSerializer.attribute("", "sessioncode", sessioncode);
				xmlSerializer.attribute("", "quantity", Obj.getString("Quantity"));
				xmlSerializer.attribute("", "itemcode", Obj.getString("ItemCode"));
				xmlSerializer.attribute("", "itemname", Obj.getString("Name"));
				xmlSerializer.attribute("", "price", Obj.getString("TotalPrice"));
				xmlSerializer.endTag("", "item");
			}
			xmlSerializer.endTag("", "items");
			xmlSerializer.endTag("", "roomdiningorder");
			xmlSerializer.endTag("", "processbooking");
			xmlSerializer.endDocument();
			String finalString = writer.toString();
			postEnquiry(finalString);
		} catch (FileNotFoundException e) {
			System.err.println("FileNotFoundException: " + e.getMessage());
		} catch (IOException e) {
			System.err.println("Caught IOException: " + e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		mYear = _date.getYear();
        mMonth = _date.getMonth();
        mDay = _date.getDay();
		switch (id) {
        case TIME_DIALOG_ID:        			
        dialog = new TimePickerDialog(this, timePickerListener, hour, minute, false);
        break;     
        case DATE_DIALOG_ID:
        		Calendar calmin = Calendar.getInstance();
                Calendar calmax = Calendar.getInstance();
                // The date dialog allows dates from today to 31000 days ahead.
                calmax.add(Calendar.DATE, 31000);
                dialog = new MyDatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay, calmin, calmax);
        break;
		}
		return dialog;
	}
	/**
	 * Writes the picked date into dining_date in the same month-string form setData uses. The
	 * month passed to ManagedDate is the picker's zero-based value.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			ManagedDate MDate = new ManagedDate(mDay,mMonth,mYear);
			String diningDateText = MDate.toMonthString();
			dining_date.setText(diningDateText);
		}
	};
	
	/**
	 * Converts 24-hour time to 12-hour text, e.g. 0:05 gives "12:05 AM", 12:30 gives "12:30 PM"
	 * and 13:05 gives "1:05 PM".
	 */
	private void updateTime(int hours, int mins) {
	    String timeSet = "";
	    if (hours > 12) {
	        hours -= 12;
	        timeSet = "PM";
	    } else if (hours == 0) {
	        hours += 12;
	        timeSet = "AM";
	    } else if (hours == 12){
	        timeSet = "PM";
	    }else{
	        timeSet = "AM";
	    }
	  
	    String minutes = "";
	    if (mins < 10)
	        minutes = "0" + mins;
	    else
	        minutes = String.valueOf(mins);
	  
	    String s = hours + ":" + minutes + " " + timeSet;
	}
	
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		    // Stores the picked time in the fields that onCreateDialog reads.
		    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
		        hour = hourOfDay;
		        minute = minutes;
		         
		        updateTime(hour, minute);
		    }		    
		};
	/**
	 * Wraps the XML as the orderXml field of a JSON body and posts it to the
	 * ProcessRoomDiningOrder endpoint with the service authorisation key. The activity registers
	 * as the client's listener, and Complete reads the reply.
	 */
	private void postEnquiry(String finalString) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("orderXml", finalString.toString());
			HttpClient client = new HttpClient(Common.webHotelService + "ProcessRoomDiningOrder", DiningOrderPlace.this, jsonObj, Common.serviceAuthorisationKey);
			client.setListener(this);
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}

	}

	@Override
	public void Complete() {
		// Reads the reply through HttpClient's static accessor rather than from a parameter.
		JSONObject jsoObj = HttpClient.getJsonObject();
		try {
			message = jsoObj.getString("Message");
			posStatus = jsoObj.getString("POSStatus");
			// "success" with a POSStatus other than "Close" means the order went through.
			// "success" with "Close" leads to the cash-payment question. Any other Message is
			// shown to the user as is. A reply missing either key is only printed, and no dialog
			// appears.
			if (message.equals("success") && !(posStatus.equals("Close"))) {
				CustomDialog customdialog = new CustomDialog(DiningOrderPlace.this);
				customdialog.dialogSingleButton("Your Dining order is placed sucessfully. We will get back to you Soon");
				customdialog.setCustomListner(new DialogListener() {

					@Override
					public void onDialogOK(CustomDialog customDialog) {
						customDialog.dismiss();
						setResult(11);
						finish();
					}

					@Override
					public void onDialogCancel(CustomDialog customDialog) {
						customDialog.dismiss();
						setResult(1);
						finish();
					}
				});
				customdialog.show();
			}else if (message.equals("success")) {
				confirmationdialog("We do not have your credit card details with us, would you like to pay to the concierge in cash when your order arrives in room?");
			}else {
				showPlaceOrderdialog(message);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	
	}
	/**
	 * OK resends the order with gstinstancestatus "Yes"; the reply comes back through Complete.
	 * Cancel only dismisses, leaving the form open.
	 */
	public void confirmationdialog(String string) {
		CustomDialog customdialog = new CustomDialog(DiningOrderPlace.this);
		customdialog.ConfirmationDialog(string);
		customdialog.setCustomListner(new DialogListener() {
			
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				XmlRequestForResend();
				customDialog.dismiss();
				imageLoader.stop();
			} 
			
			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
				
			}
		});
		customdialog.show();
	}
	/**
	 * One-button message dialog. Both actions only dismiss it and keep the user on the form.
	 */
	public void showPlaceOrderdialog(String string) {
		CustomDialog customdialog = new CustomDialog(DiningOrderPlace.this);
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
	 * Returns the selected time-slot label, e.g. "15:30". Adapter position and array index match
	 * because the adapter wraps spinnertime_interval.
	 */
	public String getQueryType() {
		ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_time_interval.getAdapter();
		int spinnerPosition = aDap.getPosition(spinner_time_interval.getSelectedItem().toString());
		return spinnertime_interval[spinnerPosition];
	}
	
}
