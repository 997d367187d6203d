/*
 * Collects a hotel stay's check-in and check-out dates, up to four rooms with adult and child
 * counts, and an optional customer code, then builds a JSON search request and opens the next
 * screen. onCreate sets theme and window size by device type and fills the customer code from the
 * session. It then seeds one room of two adults, wires the views through bookingView and inti, and
 * sets default dates through setCheckstatus. Every click goes through onClick. Date pickers come
 * from onCreateDialog and report back through mDateSetListener, which rewrites the date fields.
 * Check availability stores the request from dataForSearch in jObj, and Complete picks the next
 * activity from its propertyId.
 */
package com.fennodex.hoteldetailtab.hotelbooking;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.MyDatePickerDialog;
import com.fennodex.search.SearchResult;
import com.fennodex.signin.SessionManager;
import com.fennodex.tabdetail.resultset.ResultSet;
import com.fennodex.view.AddRoomView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelBooking extends BaseActivity implements android.view.View.OnClickListener,TitleViewListener,AsyncDownloadComplete
{
	/**
	 * Day, month name, year and weekday labels for check-in, always written together by
	 * setCheckstatus and mDateSetListener.
	 */
	private TextView checkIn_date,checkIn_month,checkIn_year,checkIn_weekday;
	private TextView checkOut_date,checkOut_month,checkOut_year,checkOut_weekday;
	private TextView noofnights;
	private ImageView checkinbtn,checkoutbtn;
	/**
	 * Hold the date text that dataForSearch, checkDataEntered and the checkout picker read back:
	 * toDBString by default, toMonthString after a pick.
	 */
	private EditText checkindatebtn,checkoutdatebtn;
	private LinearLayout checkindatebtn_view,checkoutdatebtn_view;
	private TitleView titleview;
	/**
	 * Room seeds read by inti, one object with Adult and Child per room.
	 */
	private JSONArray resultSetArr;
	private Button check_Availabilty;
	/**
	 * Date the pickers open on: today after setCheckstatus, stepped back a day in onCreateDialog
	 * once tagCheckin is set.
	 */
	private ManagedDate _date;
	private TextView room_number_id,add_special_search,propertyName;
	private ImageView room_Plus,room_Minus;
	/**
	 * Last request built by onClick; Complete reads propertyId and the full text from it.
	 */
	private JSONObject jObj = new JSONObject();
	private String PropertyId;
	private String PropertyName;
	private ArrayList<String> propertyid;
	private LinearLayout special_rate_layout,addRoomView;
	private Integer room_Number[]={1,2,3,4};
	private Button call_for_book;
	private int mYear,mMonth,mDay;
	/**
	 * Which picker is open; mDateSetListener branches on this text.
	 */
	private String Date_tag="Check_in";
	static final int INDATE_DIALOG_ID = 0,OUTDATE_DIALOG_ID = 1;
	/**
	 * Nights added to check-in to give the default check-out and the nights label.
	 */
	private int minNight=1;
	/**
	 * Room count shown to the user, kept between 1 and 4 by the plus and minus buttons.
	 */
	private Integer room_value= 1;
	/**
	 * Room views indexed like the children of addRoomView; getroomJson reads them by position, so
	 * each add or remove must change both.
	 */
	private ArrayList<AddRoomView>roomObject = new ArrayList<AddRoomView>();
	/**
	 * Set once a check-in date is picked, and never cleared in this class.
	 */
	private boolean tagCheckin = false;
	/**
	 * Static, so shared by all instances; sent unchanged in every request.
	 */
	private static String OfferPackageId="0",typeId="0",PromotionCode="";
	private JSONObject jsonObjparam; 
	
	EditText customerCode;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Tablets get a translucent theme, a window of screen height minus 60 pixels and
		// landscape; phones get the app theme, portrait and a slide-in transition. The theme is
		// set before setContentView so the layout picks it up.
		if(Common.isTablet())
		{
			setTheme(R.style.Theme_CustomTranslucent); 
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;
			getWindow().setLayout(LayoutParams.WRAP_CONTENT,(height-60));
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setTheme(R.style.AppTheme);
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
		setContentView(R.layout.hotelbooking);
		
		
		//Get customer code if it exists
		customerCode		=	(EditText)findViewById(R.id.edtCustomerCode);
		SessionManager sessionManager = new SessionManager(getApplicationContext());
		String customer = sessionManager.getUserFullDetails().get("CorporateCode");
		
		// The corporate code is shown only when it is present and is neither the text "null" nor
		// "0"; otherwise the field is cleared and dataForSearch sends "0".
		if(customer !=null && customer.length() > 0 && !customer.equals("null") && !customer.equals("0"))
			customerCode.setText(customer);
		else
			customerCode.setText("");
		
		// Tablets show title and close button and are resized again to height minus 80; phones
		// show title and back button.
		if(Common.isTablet())
		{
			
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;
			getWindow(). setLayout (LayoutParams.WRAP_CONTENT,(height-80));
		}
		else
		{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		// PropertyId is later parsed as an integer in Complete, where 0 selects the search-result
		// path.
		Intent in = getIntent();
		PropertyId = in.getStringExtra("PropertyId");
		PropertyName = in.getStringExtra("PropertyName");
		try 
		{
			// One default room of 2 adults and 0 children, which inti turns into the first room
			// view.
			resultSetArr=null;
			resultSetArr = new JSONArray();
			JSONObject jobj= new JSONObject();
			jobj.put("Adult",2);
			jobj.put("Child",0);
			resultSetArr.put(jobj);
			bookingView();	
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Must run after resultSetArr is seeded, since it builds the room views from it.
		inti();
	}
	
		
	//Set the title bar used on top of the screen
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) 
	{
		// Built before onResume, which registers this activity as the listener on titleview.
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = getResources().getString(R.string.book_now);
		titleview = new TitleView(this);
		titleview.settitleview(titleString,titlevisi,leftString,leftbtnvisi,rightString,rightbtnvisi);
		header.addView(titleview.getview());
	}
	@Override
	public void onLeftBtnClick(View v) {
		// Back and close both just end the screen.
		finish();
	}

	@Override
	public void onRightBtnClick(View v) 
	{
		finish();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		titleview.setTitleListner(this);
	}
		
	public void bookingView()
	{
		call_for_book=(Button)findViewById(R.id.call_for_book);
	    call_for_book.setOnClickListener(this);
	    check_Availabilty = (Button)findViewById(R.id.checkAvailabilty);
		 check_Availabilty.setOnClickListener(this);
		
		 propertyName = (TextView)findViewById(R.id.propertyName);
		 propertyName.setText(PropertyName);
		 // Reads the shared hotel list; an entry that fails to parse leaves its name null and
		 // skips its id, so propertyid can end up shorter than hotelList.
		 JSONArray hotelList=HttpClient.getJsonArray();
		 Log.e("hotel list", hotelList.toString());
		 if(hotelList.length()!=0)
		 {
			 String []hotelName = new String[hotelList.length()];
			 propertyid = new ArrayList<String>();
			 for(int i=0; i<hotelName.length;i++)
			 {
				 try 
				 {
					hotelName[i]=hotelList.getJSONObject(i).getString("PropertyName");
					propertyid.add(hotelList.getJSONObject(i).getString("PropertyId"));
				 } 
				 catch (JSONException e)
				 {
					e.printStackTrace();
				 }
			 }
		 }
	}
	

	private void inti() 
	{
		noofnights = (TextView)findViewById(R.id.noofnights);
        checkIn_date = (TextView)findViewById(R.id.checkIn_date);
        checkIn_month = (TextView)findViewById(R.id.checkIn_month);
        checkIn_year = (TextView)findViewById(R.id.checkIn_year);
        checkIn_weekday = (TextView)findViewById(R.id.checkIn_weekday);
        checkOut_date =(TextView)findViewById(R.id.checkOut_date);
        checkOut_month = (TextView)findViewById(R.id.checkOut_month);
        checkOut_year = (TextView)findViewById(R.id.checkOut_year);
        checkOut_weekday = (TextView)findViewById(R.id.checkOut_weekday);
        checkindatebtn = (EditText)findViewById(R.id.checkindatebtn);
        checkoutdatebtn = (EditText)findViewById(R.id.checkoutdatebtn);
        checkindatebtn_view =(LinearLayout)findViewById(R.id.checkindatebtn_view);
        checkoutdatebtn_view =(LinearLayout)findViewById(R.id.checkoutdatebtn_view);
        checkindatebtn_view.setOnClickListener(this);
        checkoutdatebtn_view.setOnClickListener(this);
        
        checkinbtn = (ImageView)findViewById(R.id.checkinbutton);
		checkoutbtn = (ImageView)findViewById(R.id.checkoutbutton);
		checkinbtn.setOnClickListener(this);
		checkoutbtn.setOnClickListener(this);
		
		room_Plus = (ImageView)findViewById(R.id.plus_room);
		room_Minus=(ImageView)findViewById(R.id.minus_room);
		room_Plus.setOnClickListener(this);
		room_Minus.setOnClickListener(this);
		room_number_id =(TextView)findViewById(R.id.room_number_id);
		
		add_special_search=(TextView)findViewById(R.id.add_special_search);
		add_special_search.setOnClickListener(this);
		
		special_rate_layout=(LinearLayout)findViewById(R.id.special_rate_layout);
		special_rate_layout.setVisibility(View.GONE);
		
		addRoomView= (LinearLayout)findViewById(R.id.addRoomView);
		addRoomView.setOrientation(LinearLayout.VERTICAL);
		
		// Walks the seeds backwards and inserts each at index 0, so the views keep array order:
		// seeds A,B give B at 0, then A at 0, leaving A,B.
		int len 	= resultSetArr.length();
		for(int i=len-1;i>=0;i--)
		{
			// Defaults used when an entry lacks Adult or Child.
			int adult=2,child=0;
			JSONObject jObj;
			try
			{
			     jObj         = resultSetArr.getJSONObject(i);
			     // Values are read as strings and parsed, so numeric or numeric-text entries both
			     // work; non-numeric text throws NumberFormatException, which this catch does not
			     // handle.
			     adult        = Integer.parseInt(jObj.getString("Adult"));
			     child        = Integer.parseInt(jObj.getString("Child"));
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			AddRoomView roomtemplate = new AddRoomView(this,i,adult,child);
			addRoomView.addView(roomtemplate,0);
			roomObject.add(roomtemplate);
		}
		
		// Counted from the views actually added, so the label matches the screen.
		room_value=addRoomView.getChildCount();
		room_number_id.setText(""+room_value);
		
		setCheckstatus();
		
	}

	public void setCheckstatus()  
	{	
		/*
		 * set default check in check out status
		 */
		_date		=	new ManagedDate();
		// Calendar.MONTH is zero-based and is passed on as is to ManagedDate.
		Calendar cal = Calendar.getInstance(); 
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH); 
		
		ManagedDate currentDate	=	new ManagedDate(day,month,year);
		checkindatebtn.setText(currentDate.toDBString());
		checkIn_date.setText(""+ currentDate.getDay());
		checkIn_month.setText(""+ currentDate.getMonthString());
		checkIn_year.setText(""+currentDate.getYear());
		checkIn_weekday.setText(""+currentDate.getDayString());
		
		// currentDate is moved forward for the check-out fields and back again afterwards, so
		// _date is built from check-in. With minNight 1 and today the 10th, check-out shows the
		// 11th.
		currentDate.addDays(minNight);
		if(minNight==1)
		{
			noofnights.setText(minNight+" Night");
		}
		else
		{
			noofnights.setText(minNight+" Nights");
		}
		checkoutdatebtn.setText(currentDate.toDBString());
		checkOut_date.setText(""+ currentDate.getDay());
		checkOut_month.setText(""+ currentDate.getMonthString());
		checkOut_year.setText(""+currentDate.getYear());
		checkOut_weekday.setText(""+currentDate.getDayString());
		
		currentDate.addDays(-minNight);
		// Rebuilt from the check-in DB string, so the picker opens on today.
		_date=new ManagedDate(currentDate.toDBString());
		
		Log.e("manage date",_date.toDBString());
	}
	
	public JSONArray getroomJson() throws JSONException
	{
		// Bounded by the view count and read by position from roomObject; two rooms give Room1 and
		// Room2 entries, each with Infants 0.
		int roomCount=addRoomView.getChildCount();
		int i=0;
		JSONArray rooms=new JSONArray();
		while(i<roomCount)
		{
			AddRoomView roomt=roomObject.get(i);
			JSONObject jsonOb= new JSONObject();
			jsonOb.put("Name","Room"+(i+1));	
			jsonOb.put("Adult",roomt.getadultCount());
			jsonOb.put("Child",roomt.getchildCount());
			jsonOb.put("Infants",0);
			rooms.put(jsonOb);
			i++;
		}
		
		
		
		return rooms;
	}
	public JSONObject dataForSearch() throws JSONException
	{
		// Returns null after showing a dialog when a date is empty; onClick treats null as "do not
		// search".
		if(!checkDataEntered())
		{
			return null;
		}
		JSONObject object = new JSONObject();
		
		
		object.put("propertyId",PropertyId);
		
		// Sent in whatever format the field holds: toDBString if left at the default,
		// toMonthString after a pick.
		String checkIndate = checkindatebtn.getText().toString().trim();
		String checkOutdate = checkoutdatebtn.getText().toString().trim();
		object.put("CheckIn",checkIndate);
		object.put("CheckOut",checkOutdate);
		object.put("LanguageId", "1");
		object.put("Tag","HomeView");
		object.put("OfferPackageId",OfferPackageId);
		object.put("typeId",typeId);
		object.put("PromotionCode",PromotionCode);
		String code	=	customerCode.getText().toString();
		
		// An empty code is sent as "0".
		if(code !=null && code.length() > 0 && !code.equals("null"))
			object.put("CustomerCode", code);
		else
			object.put("CustomerCode", "0");
		
		
		
		// Fixed values sent with every request; MapHotelIds repeats PropertyId.
		object.put("PromoCode","0");
		object.put("ChannelId","17");
		object.put("MapHotelIds",PropertyId);
		object.put("IsOnMap",false);
		
		JSONArray roomdetail=getroomJson();
		object.put("ResultSets",roomdetail);
		
		return object;
	}
	
	private boolean checkDataEntered()
	{
		boolean check = false;
		// Check-in is tested first, so at most one dialog appears per attempt.
		if(checkindatebtn.getText().toString().trim().length()==0)
		{
			errorDialog("Please set the CheckIn Date!!!");
		}
		else if(checkoutdatebtn.getText().toString().trim().length()==0)
		{
			errorDialog("Please set the CheckOut Date!!!");
		}
		else
			check = true;
		return check;
	}
	private void errorDialog(String string)
	{
		CustomDialog customdialog= new CustomDialog(this);
		customdialog.dialogSingleButton(string);
		// Both buttons only dismiss; nothing else reacts to the error.
		customdialog.setCustomListner(new DialogListener()
		{
			
			@Override
			public void onDialogOK(CustomDialog customDialog)
			{
				customDialog.dismiss();
			}
			
			@Override
			public void onDialogCancel(CustomDialog customDialog)
			{
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}
	/**
	 * Returns null when validation fails, but the empty object made here when a JSONException is
	 * thrown.
	 */
	public JSONObject doSomeAction()
	{
		JSONObject mainObject=new JSONObject();	
		try
		{
			
			mainObject = dataForSearch();
			
		} 
		catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		
		return mainObject;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Views are matched against the stored fields, so each branch needs its field set by inti
		// or bookingView first.
		if(v.equals(check_Availabilty))
		{
			jObj=doSomeAction();
			
			if(jObj!=null)
			{
				// Complete is called directly here, not only as the download callback.
				Complete();
			}
		}
		else if(v.equals(call_for_book))
		{
			Common.startDialActivity("+44 0000000000", this);
		}
		else if(v.equals(checkinbtn) || v.equals(checkindatebtn_view))
		{
			Date_tag="Check_in";
			showDialog(INDATE_DIALOG_ID);
		}
		else if(v.equals(checkoutbtn) || v.equals(checkoutdatebtn_view))
		{
				Date_tag="Check_out";
				// Built again each time, so its earliest day follows the current check-in.
				removeDialog(OUTDATE_DIALOG_ID);
				showDialog(OUTDATE_DIALOG_ID);
		}
		else if(v.equals(room_Plus))
		{
			// Adds at the end with 2 adults and 0 children, at the same index in both the layout
			// and roomObject.
			if(room_value<4)
			{
				int index = addRoomView.getChildCount();
				AddRoomView roomtemplate = new AddRoomView(this,index,2,0);
				addRoomView.addView(roomtemplate, index);
				roomObject.add(roomtemplate);
				room_value++;
				room_number_id.setText(""+room_value);
			}
		}
		else if(v.equals(room_Minus))
		{
			// Removes the last room from both the layout and roomObject so their indices stay
			// aligned; one room is the minimum.
			if(room_value>1)
			{
				int index=addRoomView.getChildCount();
				addRoomView.removeViewAt(index-1);
				roomObject.remove(index-1);
				room_value--;
				room_number_id.setText(""+room_value);
			}
		}
		else if(v.equals(add_special_search))
		{
			// Toggles the special-rate section between GONE and VISIBLE.
			if(special_rate_layout.getVisibility()==View.GONE)
			{
				special_rate_layout.setVisibility(View.VISIBLE);
			}
			else if(special_rate_layout.getVisibility()==View.VISIBLE)
			{
				special_rate_layout.setVisibility(View.GONE);
			}	
			 Log.d("visi",special_rate_layout.getVisibility()+"");
		}
	}
	
	@Override
	public void Complete() 
	{
		int propertyId;
		String pId=null;
		
		try 
		{
			// propertyId comes from the request that dataForSearch built.
			pId = jObj.getString("propertyId");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		// A non-zero id opens ResultSet with the id and the whole request; "0" opens SearchResult
		// with the request under searchingString and Tag HomeView.
		propertyId = Integer.parseInt(pId.toString());
		if(propertyId!=0)
		{
			Intent in = new Intent(this, ResultSet.class);
			in.putExtra("PropertyId",pId);
			in.putExtra("Data",jObj.toString());
			startActivity(in);
		}
		else
		{
		     
			 Intent in = new Intent(getApplicationContext(), SearchResult.class);
			 in.putExtra("searchingString",jObj.toString());
			 in.putExtra("Tag","HomeView");
		     startActivity(in);
		     
		}
		
	}
	
	
 private DatePickerDialog.OnDateSetListener mDateSetListener =new DatePickerDialog.OnDateSetListener()
{
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
	{
		
		// monthOfYear is zero-based, as DatePicker reports it.
		mYear   = year;
		mMonth  = monthOfYear;
		mDay	= dayOfMonth;
	    ManagedDate MDate = new ManagedDate(mDay,mMonth,mYear);
		if(Date_tag.equals("Check_in"))
		{
			// Picking check-in resets check-out to check-in plus minNight and the label to
			// minNight: picking the 5th gives the 6th and "1 Night".
			tagCheckin = true;
			String checkinstring = MDate.toMonthString();
			checkindatebtn.setText(checkinstring);
			checkIn_date.setText(""+ MDate.getDay());
			checkIn_month.setText(""+ MDate.getMonthString());
			checkIn_year.setText(""+MDate.getYear());
			checkIn_weekday.setText(""+MDate.getDayString());
			MDate.addDays(minNight);
			
			if(minNight==1)
			{
				noofnights.setText(minNight + " Night");
			}
			else
			{
				noofnights.setText(minNight + " Nights");
			}
			String   checkoutstring = MDate.toMonthString();
			checkoutdatebtn.setText(checkoutstring);
			checkOut_date.setText(""+ MDate.getDay());
			checkOut_month.setText(""+ MDate.getMonthString());
			checkOut_year.setText(""+MDate.getYear());
			checkOut_weekday.setText(""+MDate.getDayString());
		
		}
		else if(Date_tag.equals("Check_out"))
		{
			
			// Picking check-out recomputes nights from the two text fields; only exactly 1 gets
			// the singular label.
			String checkoutstring = MDate.toMonthString();
			checkoutdatebtn.setText(checkoutstring);
			checkOut_date.setText(""+ MDate.getDay());
			checkOut_month.setText(""+ MDate.getMonthString());
			checkOut_year.setText(""+MDate.getYear());
			checkOut_weekday.setText(""+MDate.getDayString());
			int selectedNights=ManagedDate.numberOfNights(
					checkindatebtn.getText().toString(), checkoutdatebtn.getText().toString());
			if(selectedNights==1)
			{
				noofnights.setText(selectedNights +" Night");
			}
			else
			{
				noofnights.setText(selectedNights +" Nights");
			}
		}

	}

};
@Override
protected Dialog onCreateDialog(int id) 
{
	// showDialog calls this only the first time for each id, so the check-in picker is built once
	// unless removed, while onClick removes the checkout picker before each show.
	MyDatePickerDialog datePickerDialog = null;
    switch (id) 
	{
		    case INDATE_DIALOG_ID:

		    	// Once a check-in has been picked, _date is stepped back one day before its fields
		    	// are read.
		    	if(tagCheckin)
		    	{
		    		_date.addDays(-1);
		    	}
		    	mYear=_date.getYear();
		   	    mMonth=_date.getMonth();
		    	mDay=_date.getDay();
		    	Calendar calmin;
		    	Calendar calmax;
		    	// The allowed range runs from now to 31000 days ahead.
		    	calmin = Calendar.getInstance();
		    	calmax = Calendar.getInstance();
		    	calmax.add(Calendar.DATE, 31000);
		    	datePickerDialog= new MyDatePickerDialog(this, mDateSetListener, mYear, mMonth,mDay,calmin,calmax);
		    	
		    break;
		    case OUTDATE_DIALOG_ID:
		    	
		    	// Opens on _date, while the earliest allowed day comes from the check-in text.
		    	mYear=_date.getYear();
			    mMonth=_date.getMonth();
		    	mDay=_date.getDay();

		    	String checkInString=checkindatebtn.getText().toString();
		    	// Earliest check-out is one day after check-in: check-in on the 10th allows the
		    	// 11th onward.
		    	ManagedDate currentDatemin=new ManagedDate(checkInString);
		    	currentDatemin.addDays(1);
				
		      	Log.e("StayStartDate",currentDatemin.toDBString());
		    	Calendar calminCheckout;
		    	Calendar calmaxCheckout;
		    	calminCheckout = Calendar.getInstance();
		    	// Calendar.set changes only year, month and day, keeping the current time of day.
		    	calminCheckout.set(currentDatemin.getYear(), currentDatemin.getMonth(), currentDatemin.getDay());
  	
		    	calmaxCheckout = Calendar.getInstance();
		    	calmaxCheckout.add(Calendar.DATE, 31000);
		    	datePickerDialog= new MyDatePickerDialog(this, mDateSetListener, mYear, mMonth,mDay,calminCheckout,calmaxCheckout);
		    	
		    break;
    }
    // Any id other than the two constants returns null.
    return datePickerDialog;
}

}
