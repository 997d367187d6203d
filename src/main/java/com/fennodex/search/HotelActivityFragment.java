/*
 * Drives a hotel search form whose behavior depends on the "Tag" argument: "SearchResult" refills
 * the form from a previous search, "OfferActivity" limits hotels, dates and nights to an offer
 * package, and any other tag starts from today with minNight nights and one room of two adults.
 * onCreateView parses the arguments and fills the hotel spinner, then inti binds the views, builds
 * the room rows and sets the date labels through setCheckstatus. Clicks open bounded date pickers
 * and add or remove rooms. Much of the state is static, so the static dataForSearch and
 * getroomJson read whichever view was created last and turn it into the search request JSON.
 */
package com.fennodex.search;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.MyDatePickerDialog;
import com.fennodex.signin.SessionManager;
import com.fennodex.view.AddRoomView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelActivityFragment extends Fragment implements View.OnClickListener{
	
	
	/**
	 * Static, so it outlives a fragment instance; onCreateView detaches the previous one from its
	 * parent before replacing it.
	 */
	private static View mainView;
	private TextView noofnights, checkIn_date,checkIn_month,checkIn_year,checkIn_weekday,checkOut_date,checkOut_month,checkOut_year,checkOut_weekday,room_number_id,add_special_search;
	private LinearLayout checkindatebtn_view,checkoutdatebtn_view, special_rate_layout,rewardpoint;
	final static int INDATE_DIALOG_ID = 0;
	final static int OUTDATE_DIALOG_ID = 1;
	/**
	 * Nights added to the check-in date to get the default check-out and the earliest check-out
	 * the picker allows. It is the offer's StayNight in offer mode and 1 otherwise.
	 */
	private int minNight =1;
	private ImageView checkinbtn,checkoutbtn,room_Plus,room_Minus;
	private static FragmentActivity context;
	private Integer[] room_Number = {1,2,3,4};
	private static EditText checkindatebtn, checkoutdatebtn,edtCustomerCode;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Tells mDateSetListener which field the picked date belongs to; onClick sets it before
	 * opening a picker.
	 */
	private String Date_tag="Check_in";
	private CheckBox seeOnMap,useGrangeRewardPoint;
	/**
	 * Count of room rows, kept equal to addRoomView's child count and limited to 1 to 4 by the
	 * plus and minus handlers.
	 */
	private Integer room_value = 1;
	/**
	 * Becomes true after the first check-in pick. From then on each check-in click rebuilds _date
	 * from the check-in field text.
	 */
	private boolean tagCheckin = false;
	private static JSONArray OfferPackageHotel;
	private RelativeLayout checkBoxesView;
	private JSONArray resultSetArr;
	private static String tag,minimumNightStay,applicableStayDay;
	private static Context _context;
	/**
	 * Day names from the offer's ApplicableStayDay. checkOfferDatesAndNight needs at least one of
	 * them inside the stay.
	 */
	private static List<String> week_days;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept static because the static errorDialog needs a context to build its dialog.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Static copy of the activity for the adapters built in the static updatespinner and
		// loadList.
		_context = getActivity();
		// The old view may still hang in a parent from an earlier instance; removing it frees it
		// before the field points at a fresh inflation.
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
			parent.removeView(mainView);
		}
		mainView = LayoutInflater.from(getActivity()).inflate( R.layout.hotelsearch_layout, null);
		seeOnMap = (CheckBox)mainView.findViewById( R.id.seeOnMap );
		// isOnMap is static, so it is reset here to match the newly inflated, unchecked checkbox.
		isOnMap=false;
		useGrangeRewardPoint = (CheckBox)mainView.findViewById( R.id.useGrangeRewardPoint);
		useGrangeRewardPoint.setOnClickListener(this);
		seeOnMap.setOnClickListener(this);
		
		checkBoxesView = (RelativeLayout) mainView.findViewById(R.id.checkBoxesView);
			
		// The arguments must hold a non-null "Tag", because it is dereferenced straight away here
		// and in most later methods.
		Bundle bdl = getArguments();
		tag = bdl.getString("Tag");
		
		try {
			// Cleared first so an array left from an earlier parse is not reused when this branch
			// fails.
			resultSetArr = null;
			if(tag.equalsIgnoreCase("SearchResult")){
				minNight =1;
				// "searchingString" is JSON whose "data" field is itself a JSON string. It holds
				// ResultSets (a JSON array as a string) and the CheckIn and CheckOut that
				// setCheckstatus reads from jsonObjparam.
				String jObjStr = bdl.getString("searchingString");
				JSONObject jObj = new JSONObject(jObjStr);
				String param = jObj.getString("data");
				jsonObjparam= new JSONObject(param);
				String ResultSets = jsonObjparam.getString("ResultSets");
				resultSetArr = new JSONArray(ResultSets);
				
			}else if(tag.equalsIgnoreCase("OfferActivity")){
				// Offer searches hide the map and reward-point checkboxes.
				checkBoxesView.setVisibility(View.GONE);
				OfferPackageId = bdl.getString("OfferPackageId");
				String OfferData = bdl.getString("OfferData");
				 OfferDataObj = new JSONObject(OfferData);
				 minNight = Integer.parseInt(OfferDataObj.getString("StayNight"));
				 
				String offerPackageHotelList = OfferDataObj.getString("offerPackageHotelList");
				OfferPackageHotel = new JSONArray(offerPackageHotelList);
				Log.e("offerPackageHotelList", offerPackageHotelList);
				
				typeId = bdl.getString("typeId");
				PromotionCode = bdl.getString("PromotionCode");
				
				// Offer and default modes seed a single room of 2 adults and 0 children, which
				// inti turns into one room row.
				resultSetArr = new JSONArray();
				JSONObject jobj = new JSONObject();
				jobj.put("Adult", 2);
				jobj.put("Child", 0);
				resultSetArr.put(jobj);
			}else{
				minNight =1;
				
				resultSetArr = new JSONArray();
				JSONObject jobj = new JSONObject();
				jobj.put("Adult", 2);
				jobj.put("Child", 0);
				resultSetArr.put(jobj);
			}
			
			// Runs only if every earlier parse succeeded; a JSONException jumps to the catch and
			// leaves the spinner without a new adapter.
			updatespinner();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after parsing because it builds room rows from resultSetArr and reads tag-specific
		// data in setCheckstatus.
		inti();
		return mainView;
	}
	 private  static  Spinner spinner_hotel_name;
	 private static String OfferPackageId = "0", typeId="0", PromotionCode="";
	 /**
	  * Parallel to the spinner entries: index i holds the id string for spinner item i, which
	  * getpropertyid relies on.
	  */
	 private static ArrayList<String> propertyid;
	 /**
	  * Set by getpropertyid and sent back in the request as "spinnerPosition".
	  */
	 private static int spinnerPosition;
	/**
	 * Fills the hotel spinner. Offer mode lists the offer's hotels below an "All Hotels" entry;
	 * every other mode delegates to loadList. An empty offer hotel list leaves the spinner
	 * untouched.
	 */
	public static void updatespinner() throws JSONException{
		spinner_hotel_name = (Spinner) mainView.findViewById( R.id.spinner_hotel_name );
		if(tag.equalsIgnoreCase("OfferActivity")){
			Log.e("hotel list", OfferPackageHotel.toString());
			if(OfferPackageHotel.length()!=0){
				int len = OfferPackageHotel.length();
				String[] hotelName = new String[len+1];
				propertyid=new ArrayList<String>();
				hotelName[0] = "All Hotels";
				String allhotelsPropertyId = "";
				for(int i=0;i<len;i++){
					// Builds the "All Hotels" id by joining every MapHotelId with a trailing
					// comma. Hotel ids 12 and 15, for example, give "12,15,".
					allhotelsPropertyId = allhotelsPropertyId+""+OfferPackageHotel.getJSONObject(i).getString("MapHotelId")+",";
				}
				propertyid.add(allhotelsPropertyId);
				for(int i=0;i<len;i++){
					// A failing entry is logged and the loop moves on to the next hotel.
					try {
						hotelName[i+1] = OfferPackageHotel.getJSONObject(i).getString("HotelName");
						propertyid.add(OfferPackageHotel.getJSONObject(i).getString("MapHotelId"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Shares the names shown in the spinner through Common.HotelList.
				Common.HotelList = hotelName;
			
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(_context, R.layout.spinnerrow,R.id.spinnerText, hotelName);
				spinner_hotel_name.setAdapter(spinnerArrayAdapter);
			}
		}else{
			loadList();
		}
	}
	
	/**
	 * Non-offer spinner: names come from PropertyName and ids from PropertyId of
	 * SearchHotel.getHotelList(), with no "All" entry, so spinner index i maps straight to
	 * propertyid index i. An empty list sets no adapter.
	 */
	private static void loadList() throws JSONException {
		JSONArray hotelList = SearchHotel.getHotelList();
		Log.e("hotel list", hotelList.toString());
		if(hotelList.length()!=0){
			int len = hotelList.length();
			String[] hotelName = new String[len];
			propertyid=new ArrayList<String>();
			for(int i=0;i<len;i++){
				try {
					hotelName[i] = hotelList.getJSONObject(i).getString("PropertyName");
					propertyid.add(hotelList.getJSONObject(i).getString("PropertyId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Common.HotelList = hotelName;
		
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(_context, R.layout.spinnerrow,R.id.spinnerText, hotelName);
			spinner_hotel_name.setAdapter(spinnerArrayAdapter);
		}		
	}

	/**
	 * Static container of room rows; getroomJson reads its child count.
	 */
	private static LinearLayout addRoomView;
	
	/**
	 * Binds every form view, rebuilds the room rows from resultSetArr, fills the date labels and
	 * pre-fills the customer code from the session. It needs resultSetArr, tag and the
	 * tag-specific data parsed in onCreateView.
	 */
	private void inti(){
		noofnights = (TextView)mainView.findViewById( R.id.noofnights );
		checkIn_date = (TextView)mainView.findViewById( R.id.checkIn_date );
		checkIn_month = (TextView)mainView.findViewById( R.id.checkIn_month );
		checkIn_year = (TextView)mainView.findViewById( R.id.checkIn_year );
		checkIn_weekday = (TextView)mainView.findViewById( R.id.checkIn_weekday );
		checkOut_date = (TextView)mainView.findViewById( R.id.checkOut_date );
		checkOut_month = (TextView)mainView.findViewById( R.id.checkOut_month );
		checkOut_year = (TextView)mainView.findViewById( R.id.checkOut_year );
		checkOut_weekday = (TextView)mainView.findViewById( R.id.checkOut_weekday );
		new ArrayAdapter<Integer>(getActivity().getApplicationContext() , R.layout.spinner_row,room_Number);
		checkindatebtn = (EditText)mainView.findViewById( R.id.checkindatebtn );
		checkoutdatebtn = (EditText)mainView.findViewById( R.id.checkoutdatebtn );
		checkinbtn = (ImageView) mainView.findViewById(R.id.checkinbutton);
		checkoutbtn = (ImageView) mainView.findViewById(R.id.checkoutbutton);
		
		checkindatebtn_view = (LinearLayout) mainView.findViewById(R.id.checkindatebtn_view);
		checkoutdatebtn_view = (LinearLayout) mainView.findViewById(R.id.checkoutdatebtn_view);
		
		checkindatebtn_view.setOnClickListener(this);
		checkoutdatebtn_view.setOnClickListener(this);
		
		checkinbtn.setOnClickListener(this);
		checkoutbtn.setOnClickListener(this);
		
		 room_Plus = (ImageView)mainView.findViewById( R.id.plus_room);
		 room_Minus = (ImageView)mainView.findViewById( R.id.minus_room);
		 room_Plus.setOnClickListener( this );
		 room_Minus.setOnClickListener( this );
		 
		 room_number_id = (TextView)mainView.findViewById( R.id.room_number_id );
		 add_special_search = (TextView)mainView.findViewById( R.id.add_special_search );
		 add_special_search.setOnClickListener( this );
		 
		 special_rate_layout = (LinearLayout)mainView.findViewById( R.id.special_rate_layout);
		 edtCustomerCode = (EditText) mainView.findViewById(R.id.edtCustomerCode);
		 
		 rewardpoint = (LinearLayout)mainView.findViewById( R.id.rewardpoint);
		 // The reward-point section always starts hidden.
		 rewardpoint.setVisibility(View.GONE);
		 
		 addRoomView = (LinearLayout)mainView.findViewById(R.id.addRoomView);
		 addRoomView.setOrientation(LinearLayout.VERTICAL);
		 
		 //-- add room list
		 roomObject.clear();
		 int len = resultSetArr.length();
		 // Walks backwards and inserts each row at index 0, so the final order matches
		 // resultSetArr. For rows [A,B,C]: C is added, then B goes before it, then A, giving A,B,C
		 // in both the layout and roomObject.
		 for(int i=len-1;i>=0;i--){
			 int adult = 2,child=0;
			 try {
				 JSONObject jObj = resultSetArr.getJSONObject(i);
				 // The count is read as a string and parsed. If Adult parses but reading Child
				 // throws, the parsed adult count is kept and child stays 0.
				 adult = Integer.parseInt(jObj.getString("Adult"));
				 child = Integer.parseInt(jObj.getString("Child"));
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 AddRoomView roomtemplate = new AddRoomView(getActivity(),i,adult,child);
			 addRoomView.addView(roomtemplate,0);
			 roomObject.add(0, roomtemplate);
		 }
		 //-- end
		 room_value = addRoomView.getChildCount();
		 room_number_id.setText(""+room_value);
		 
		 setCheckstatus();
		 SessionManager session = new SessionManager(getActivity().getApplicationContext());
		 String code = session.getUserFullDetails().get("CorporateCode");
		 // The stored code counts as absent when null, empty, the literal "null" or "0"; the field
		 // is then cleared.
		 if(code!=null && code.length()>0 && !code.equals("null") && !code.equals("0")){
			 edtCustomerCode.setText(code);
		 }else{
			 edtCustomerCode.setText("");
		 }
	}
	private ManagedDate _date;
	private JSONObject OfferDataObj;
	/**
	 * Fills the check-in and check-out fields and labels and sets _date, which seeds the date
	 * pickers. SearchResult uses the previous search dates, offer mode starts at StayStartDate
	 * plus minNight nights, and the default starts today plus minNight nights.
	 */
	public void setCheckstatus(){
		
		if(tag.equalsIgnoreCase("SearchResult")){
		String CheckIn = null,CheckOut = null;
		try {
			CheckIn = jsonObjparam.getString("CheckIn");
			CheckOut = jsonObjparam.getString("CheckOut");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 ManagedDate currentDate=new ManagedDate(CheckIn);
		 checkindatebtn.setText(CheckIn );
		 checkIn_date.setText(""+currentDate.getDay());
		 checkIn_month.setText(""+currentDate.getMonthString());
		 checkIn_year.setText(""+currentDate.getYear());
		 checkIn_weekday.setText(""+currentDate.getDayString());
		 // Points currentDate at the check-out date to fill the check-out labels. _date is
		 // built from CheckIn below.
		 currentDate = new ManagedDate(CheckOut);
		 // Night count comes from the two stored strings, not from minNight; 1 gives "Night", any
		 // other value gives "Nights".
		 int nights = ManagedDate.numberOfNights(CheckIn, CheckOut);
		 if(nights==1)
			 noofnights.setText(nights+" Night");
		 else
			 noofnights.setText(nights+" Nights"); 
		 checkoutdatebtn.setText(CheckOut );
		 checkOut_date.setText(""+currentDate.getDay());
		 checkOut_month.setText(""+currentDate.getMonthString());
		 checkOut_year.setText(""+currentDate.getYear());
		 checkOut_weekday.setText(""+currentDate.getDayString());
		 currentDate.addDays(-minNight);
		 // _date is the check-in date, so the pickers open there.
		 _date = new ManagedDate(CheckIn);
		 Log.e("manage date", _date.toDBString());
		}else if(tag.equalsIgnoreCase("OfferActivity")){
			String stayStartDate = null;			
			 applicableStayDay=null;
			try {
				stayStartDate = OfferDataObj.getString("StayStartDate");
				 applicableStayDay = OfferDataObj.getString("ApplicableStayDay");	
				 // Kept static for checkOfferDatesAndNight and for the terms message in
				 // dataForSearch.
				 minimumNightStay = OfferDataObj.getString("StayNight");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ManagedDate currentDate=new ManagedDate(stayStartDate);
			 checkindatebtn.setText(currentDate.toDBString() );
			 checkIn_date.setText(""+currentDate.getDay());
			 checkIn_month.setText(""+currentDate.getMonthString());
			 checkIn_year.setText(""+currentDate.getYear());
			 checkIn_weekday.setText(""+currentDate.getDayString());
			 // currentDate is mutated into the check-out date here.
			 currentDate.addDays(minNight);
			 if(minNight==1)
				 noofnights.setText(minNight+" Night");
			 else
				 noofnights.setText(minNight+" Nights"); 
			 checkoutdatebtn.setText(currentDate.toDBString() );
			 checkOut_date.setText(""+currentDate.getDay());
			 checkOut_month.setText(""+currentDate.getMonthString());
			 checkOut_year.setText(""+currentDate.getYear());
			 checkOut_weekday.setText(""+currentDate.getDayString());
			 // Steps back to the check-in date before _date takes this same object, so _date is
			 // the stay start and not the check-out.
			 currentDate.addDays(-minNight);
			 _date = currentDate;
			 // Splits on commas with any surrounding spaces, so "Fri , Sat" gives ["Fri", "Sat"].
			 week_days = Arrays.asList(applicableStayDay.split("\\s*,\\s*"));
		}else{
		 _date = new ManagedDate();
		 Calendar cal = Calendar.getInstance();
		 int year = cal.get(Calendar.YEAR);
		 int month = cal.get(Calendar.MONTH);
		 int day = cal.get(Calendar.DAY_OF_MONTH);
		 // Today's date from Calendar fills the check-in labels; check-out is today plus minNight.
		 ManagedDate currentDate=new ManagedDate(day,month,year);
		 checkindatebtn.setText(currentDate.toDBString() );
		 checkIn_date.setText(""+currentDate.getDay());
		 checkIn_month.setText(""+currentDate.getMonthString());
		 checkIn_year.setText(""+currentDate.getYear());
		 checkIn_weekday.setText(""+currentDate.getDayString());
		 currentDate.addDays(minNight);
		 if(minNight==1)
			 noofnights.setText(minNight+" Night");
		 else
			 noofnights.setText(minNight+" Nights"); 
		 checkoutdatebtn.setText(currentDate.toDBString() );
		 checkOut_date.setText(""+currentDate.getDay());
		 checkOut_month.setText(""+currentDate.getMonthString());
		 checkOut_year.setText(""+currentDate.getYear());
		 checkOut_weekday.setText(""+currentDate.getDayString());
		 currentDate.addDays(-minNight);
		}
	}
	
	/**
	 * Room names are numbered from 1, e.g. "Room1". The form has no infants, so Infants is 0.
	 */
	public static JSONArray getroomJson() throws JSONException{
		// Loops over the layout's child count and indexes roomObject with it, which relies on inti
		// and the plus and minus handlers keeping both lists the same length and order.
		int roomCount=  addRoomView.getChildCount();
		JSONArray rooms = new JSONArray();
		for(int i=0;i<roomCount;i++)
		{
			 AddRoomView roomt = roomObject.get(i);
			 JSONObject jsonOb = new JSONObject();
			 jsonOb.put("Name", "Room"+(i+1));
			 jsonOb.put("Adult", roomt.getadultCount());
			 jsonOb.put("Child", roomt.getchildCount());
			 jsonOb.put("Infants", 0);
			 
			 rooms.put(jsonOb);
		}
		return rooms;
	}
	
	/**
	 * Returns null when validation fails, after an error dialog has been shown, so callers must
	 * check for null. getpropertyid runs before spinnerPosition is put because it is what sets
	 * spinnerPosition. Offer mode always sends an empty CustomerCode. Other
	 * modes send "0" when the code field is empty.
	 */
	public  static JSONObject dataForSearch() throws JSONException{
		JSONObject jsonObj1 = new JSONObject();
		if(checkDataEntered()){
			// Stored in statics because checkOfferDatesAndNight reads them rather than taking
			// parameters.
			checkIndate = checkindatebtn.getText().toString().trim();
			checkOutdate = checkoutdatebtn.getText().toString().trim();
			customerCode = edtCustomerCode.getText().toString().trim();
			
			if(tag.equalsIgnoreCase("OfferActivity")){
				// The offer terms must hold before any request is built; otherwise the user sees
				// the required nights and days.
				if(checkOfferDatesAndNight()){
					String propid = getpropertyid();
					
					 jsonObj1.put("spinnerPosition", spinnerPosition);
					 jsonObj1.put("propertyId", propid);
					 jsonObj1.put("CheckIn", checkIndate);
					 jsonObj1.put("CheckOut", checkOutdate);
					 jsonObj1.put("LanguageId", "1");
					 jsonObj1.put("Tag", tag);
					 
					 jsonObj1.put("OfferPackageId", OfferPackageId);
					 jsonObj1.put("typeId", typeId);
					 jsonObj1.put("PromotionCode", PromotionCode);
					 jsonObj1.put("CustomerCode", "");
					 jsonObj1.put("PromoCode", "0");
					 jsonObj1.put("ChannelId", "17");
					 // MapHotelIds repeats the propertyId value; for "All Hotels" in offer mode it
					 // is the comma-joined id list.
					 jsonObj1.put("MapHotelIds", propid);
					 
					 JSONArray roomdetail = getroomJson();
					 jsonObj1.put("ResultSets", roomdetail);
					 // isOnMap mirrors the map checkbox through onClick.
					 jsonObj1.put("IsOnMap", isOnMap);
				}else{
					errorDialog("Please Read the term and condition properly. You Must Have "+minimumNightStay+" minimum number of nights  And \n The stay dates must includes "+applicableStayDay);
					jsonObj1 = null;
				}
			}else{
				String propid = getpropertyid();
				
				 jsonObj1.put("spinnerPosition", spinnerPosition);
				 jsonObj1.put("propertyId", propid);
				 jsonObj1.put("CheckIn", checkIndate);
				 jsonObj1.put("CheckOut", checkOutdate);
				 jsonObj1.put("LanguageId", "1");
				 jsonObj1.put("Tag", tag);
				 
				 jsonObj1.put("OfferPackageId", "0");
				 jsonObj1.put("typeId", "0");
				 jsonObj1.put("PromotionCode", "0");
				 if(customerCode!=null && customerCode.length()>0)
				 jsonObj1.put("CustomerCode", customerCode);
				 else
				 jsonObj1.put("CustomerCode", "0");
				 jsonObj1.put("PromoCode", "0");
				 jsonObj1.put("ChannelId", "17");
				 jsonObj1.put("MapHotelIds", propid);
				 
				 JSONArray roomdetail = getroomJson();
				 jsonObj1.put("ResultSets", roomdetail);
				 jsonObj1.put("IsOnMap", isOnMap);
			}
		}else{
			jsonObj1 = null;
		}
		return jsonObj1;
	}
	private static String checkIndate, checkOutdate;
	private static String customerCode;
	private static boolean isOnMap = false;
	private boolean useGrangeRewardPointChecked;
	/**
	 * The parsed "data" object of the previous search, read by setCheckstatus in SearchResult
	 * mode.
	 */
	private  JSONObject jsonObjparam;
	
	/**
	 * True only when both hold: at least one date from getInBWDates has a short day name equal to
	 * an entry of week_days, ignoring case, and the selected nights are at least minimumNightStay.
	 * With StayNight "2" and a two-night stay that holds a matching day, it passes; a one-night
	 * stay fails whatever the days.
	 */
	private static boolean checkOfferDatesAndNight() {
		boolean staynighttag,weekdaytag = false;
		List<Date> bwDates = ManagedDate.getInBWDates(checkIndate, checkOutdate);
		List<String> weekDays = new ArrayList<String>();
		for(int i=0;i<bwDates.size();i++){
			Date lDate = bwDates.get(i);
			ManagedDate md = new ManagedDate(lDate);
			weekDays.add(md.getDaySubString());
		}
		// The break leaves only the inner loop, but once weekdaytag is true nothing sets it back
		// to false.
		for(int i=0;i<week_days.size();i++){
			for(int j=0;j<weekDays.size();j++){
				if(weekDays.get(j).equalsIgnoreCase(week_days.get(i))){
					weekdaytag=true;
					break;
				}
			}
		}
		int selectedNights = ManagedDate.numberOfNights(checkIndate, checkOutdate);
		// minimumNightStay must be a numeric string taken from the offer's StayNight.
		int offerNights = Integer.parseInt(minimumNightStay);
		Log.e("night", "selectedNights = "+selectedNights+"     offerNights = "+offerNights);
		if(selectedNights>=offerNights){
			staynighttag=true;
		}else{
			staynighttag=false;
		}
		return staynighttag&&weekdaytag? true:false;
	}

	/**
	 * Checks only that each date field is non-empty, not the date order or format. The dialog
	 * names the first empty field.
	 */
	private static boolean checkDataEntered(){
		boolean dataEntered=false;
		if(checkindatebtn.getText().toString().trim().length()==0){
				errorDialog("Please set the CheckIn Date!!!");
		}else if(checkoutdatebtn.getText().toString().trim().length()==0){
				errorDialog("Please set the CheckOut Date!!!");
		}else{
			dataEntered = true;
		}
		return dataEntered;
	}
	
	/**
	 * Shows a one-button dialog built on the static context set in onCreate; OK and cancel both
	 * just dismiss it.
	 */
	private static void errorDialog(String message){
		final CustomDialog customdialog = new CustomDialog(context);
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

	/**
	 * Receives picker results. A check-in pick also resets check-out to check-in plus minNight,
	 * dropping any earlier check-out. A check-out pick keeps the check-in and recounts nights from
	 * both field texts.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);
			if (Date_tag.equals("Check_in")) {
				tagCheckin = true;
				// Picked dates are written with toMonthString, while setCheckstatus writes
				// toDBString or the raw search string. The same field text is later parsed by the
				// ManagedDate string constructor and numberOfNights.
				String checkinstring = MDate.toMonthString();
				checkindatebtn.setText(checkinstring);

				checkIn_date.setText("" + MDate.getDay());
				checkIn_month.setText("" + MDate.getMonthString());
				checkIn_year.setText("" + MDate.getYear());
				checkIn_weekday.setText("" + MDate.getDayString());

				// MDate is mutated to become the check-out date.
				MDate.addDays(minNight);

				if (minNight == 1)
					noofnights.setText(minNight + " Night");
				else
					noofnights.setText(minNight + " Nights");
				
				String checkoutstring = MDate.toMonthString();
				checkoutdatebtn.setText(checkoutstring);

				checkOut_date.setText("" + MDate.getDay());
				checkOut_month.setText("" + MDate.getMonthString());
				checkOut_year.setText("" + MDate.getYear());
				checkOut_weekday.setText("" + MDate.getDayString());
			} else if (Date_tag.equals("Check_out")) {
				String checkoutstring = MDate.toMonthString();
				checkoutdatebtn.setText(checkoutstring);

				checkOut_date.setText("" + MDate.getDay());
				checkOut_month.setText("" + MDate.getMonthString());
				checkOut_year.setText("" + MDate.getYear());
				checkOut_weekday.setText("" + MDate.getDayString());
				
				int selectedNights =ManagedDate.numberOfNights(checkindatebtn.getText().toString(), checkoutdatebtn.getText().toString());
				
				if(selectedNights==1)
					 noofnights.setText(selectedNights+" Night");
				 else
					 noofnights.setText(selectedNights+" Nights"); 
			}
		}
	};
	
	private static int check_out =0;
	
	@Override
	public void onClick(View view) {
		
		// Check-in picker: it opens on _date and is bounded by the offer's StayStartDate and
		// StayEndDate in offer mode, or by today and today plus 31000 days otherwise.
		if(view.equals(checkinbtn)|| view.equals(checkindatebtn_view)){
			// Once a check-in date has been picked, each later check-in click takes _date from the
			// check-in field before seeding the picker.
			if(tagCheckin)
			_date = new ManagedDate(checkindatebtn.getText().toString());
			mYear = _date.getYear();
			mMonth = _date.getMonth();
			mDay = _date.getDay();
			Date_tag="Check_in";
			
			if(tag.equalsIgnoreCase("OfferActivity")){
				String  StayStartDate = null, StayEndDate = null;
				
				try {
					StayStartDate = OfferDataObj.getString("StayStartDate");
					 StayEndDate = OfferDataObj.getString("StayEndDate");
					 
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				ManagedDate currentDatemin = new ManagedDate(StayStartDate);
				Log.e("StayStartDate", currentDatemin.toDBString());
				// Only the date fields are set, so calmin keeps the current time of day from
				// getInstance.
				Calendar calmin = Calendar.getInstance();calmin.set(currentDatemin.getYear(), currentDatemin.getMonth(), currentDatemin.getDay());
				ManagedDate currentDatemax = new ManagedDate(StayEndDate);
				Log.e("StayEndDate", currentDatemax.toDBString());
				Calendar calmax = Calendar.getInstance();calmax.set(currentDatemax.getYear(), currentDatemax.getMonth(), currentDatemax.getDay());
				new MyDatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay,calmin,calmax).show();
			}else{
				Calendar calmin = Calendar.getInstance();
				Calendar calmax = Calendar.getInstance(); calmax.add(Calendar.DATE, 31000);
				
				new MyDatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay,calmin,calmax).show();
			}
		}else if(view.equals(checkoutbtn)|| view.equals(checkoutdatebtn_view)){
			// The check-out picker opens on _date, the check-in date as last stored in _date,
			// rather than on the current check-out.
			mYear = _date.getYear();
			mMonth = _date.getMonth();
			mDay = _date.getDay();
			Date_tag = "Check_out";
			
			if(tag.equalsIgnoreCase("OfferActivity")){
				String checkInDateText= null, StayEndDate = null;
				
				try {
					checkInDateText = checkindatebtn.getText().toString();
					 StayEndDate = OfferDataObj.getString("StayEndDate");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The earliest allowed check-out is check-in plus minNight; with check-in on the
				// 10th and minNight 2 that is the 12th.
				ManagedDate currentDatemin = new ManagedDate(checkInDateText);
				currentDatemin.addDays(minNight);
				Log.e("StayStartDate", currentDatemin.toDBString());
				Calendar calmin = Calendar.getInstance();calmin.set(currentDatemin.getYear(), currentDatemin.getMonth(), currentDatemin.getDay());
				ManagedDate currentDatemax = new ManagedDate(StayEndDate);
				Log.e("StayEndDate", currentDatemax.toDBString());
				Calendar calmax = Calendar.getInstance();calmax.set(currentDatemax.getYear(), currentDatemax.getMonth(), currentDatemax.getDay());
				new MyDatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay,calmin,calmax).show();
				
			}else{
				String checkInDateText = checkindatebtn.getText().toString(); 
				ManagedDate currentDatemin = new ManagedDate(checkInDateText);
				currentDatemin.addDays(minNight);
				Log.e("StayStartDate", currentDatemin.toDBString());
				Calendar calmin = Calendar.getInstance();calmin.set(currentDatemin.getYear(), currentDatemin.getMonth(), currentDatemin.getDay());
				Calendar calmax = Calendar.getInstance(); calmax.add(Calendar.DATE, 31000);
				
				new MyDatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay,calmin,calmax).show();
			}
			
		}else if(view.equals(room_Plus)){
				// Adds at most 4 rooms; each new row starts with 2 adults and 0 children and is
				// appended to both the layout and roomObject.
				if(room_value<4){
					int index=   addRoomView.getChildCount();
					AddRoomView roomtemplate = new AddRoomView(getActivity(),index,2,0);
					addRoomView.addView(roomtemplate,index);
					roomObject.add(roomtemplate);
					room_value = room_value+1;
					room_number_id.setText(""+room_value);
				}
		
		}else if(view.equals(room_Minus)){
				// Keeps at least one room and removes the last row from the layout and from
				// roomObject together.
				if(room_value>1){
					int index=   addRoomView.getChildCount();
					addRoomView.removeViewAt(index-1);
					roomObject.remove(index-1);
					room_value=room_value-1;
					room_number_id.setText(""+room_value);
				}
		
		}else if(view.equals(add_special_search)){
			// Toggles only between GONE and VISIBLE; an INVISIBLE layout is left as it is.
			if(special_rate_layout.getVisibility() == View.GONE){
				special_rate_layout.setVisibility( View.VISIBLE );
			}else if(special_rate_layout.getVisibility() == View.VISIBLE){
				special_rate_layout.setVisibility( View.GONE );
			}	
			Log.d("visi",special_rate_layout.getVisibility()+"");
	
		}else if(view.equals(seeOnMap)){
			
			// Kept in the static isOnMap so the static dataForSearch can read it.
			CheckBox cb = (CheckBox) view;
			if(cb.isChecked()){
				isOnMap=true;
			}else{
				isOnMap=false;
			}
		}else if(view.equals(useGrangeRewardPoint)){
			
			CheckBox cb = (CheckBox) view;
			if(cb.isChecked()){
				useGrangeRewardPointChecked=true;
			}else{
				useGrangeRewardPointChecked=false;
			}
		}
	}
	
	/**
	 * Finds the selected item's index by looking up its text in the adapter, stores it in
	 * spinnerPosition and returns the matching propertyid entry. ArrayAdapter.getPosition returns
	 * the first equal item, so two hotels with the same name both map to the first one's id. The
	 * spinner needs an adapter and a selection.
	 */
	private static String getpropertyid(){
		
		String value = "";
		ArrayAdapter adapter = (ArrayAdapter)spinner_hotel_name.getAdapter();
		spinnerPosition = adapter.getPosition(spinner_hotel_name.getSelectedItem().toString());
		
		value = propertyid.get(spinnerPosition);
		return value;
	}
	/**
	 * Static list parallel to addRoomView's children, cleared in inti and read by getroomJson.
	 */
	private static ArrayList<AddRoomView> roomObject = new ArrayList<AddRoomView>();
}
