/*
 * Shows the confirmation screen after an express check-in. It posts the booking from the fragment
 * arguments to a hotel service. On a "success" reply it fills a hidden detail area with the hotel
 * name, stars, image and dates, plus a two-column list of facility entries. onCreateView builds
 * the title bar and starts the request before returning the view. When a user is logged in, the
 * session profile is also copied into booker and guest JSON objects and into string fields.
 * Failures show a dialog whose OK button closes the host activity.
 */
package com.fennodex.reservations;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fennodex.signin.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostExpressCheckinDetailFragment extends Fragment implements TitleViewListener
{
	
	private View mainView;
	private String Error;
	private SessionManager session;
	private ArrayList<View> rowRoomView;
	private JSONObject BookerDetail;
	/**
	 * These start empty and are filled from the session profile by loadSessionData, but only when
	 * a user is logged in.
	 */
	private String Email = "", PhoneNum = "", Address = "", City = "";
	private JSONObject GuestDetail;
	private ImageView onestar, twostar, threestar, fourstar, fivestar;
	private TextView checkin_day_of_Month, checkin_month_year,checkOut_day_of_month,checkOut_month_year ;
	private String CheckInString,CheckOutString,PropertyStarRating,PropertyName,PropertyAddress;
	private TitleView titleview;
	private LinearLayout modifiedView, listOne, listTwo;
	/**
	 * Comes from the application context and is used only to build the facility rows in inti.
	 */
	private LayoutInflater _inflater;

	public PostExpressCheckinDetailFragment()
	{
		rowRoomView = new ArrayList<View>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		_inflater = (LayoutInflater) getActivity().getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.postexpresscheckindetail, null);
		// Fresh holders are created each time the view is built, so data from an earlier view does
		// not carry over.
		GuestDetail = new JSONObject();
		BookerDetail = new JSONObject();
		session=new SessionManager(getActivity());
		
		listTwo = (LinearLayout) mainView.findViewById(R.id.listTwo);
		listOne = (LinearLayout) mainView.findViewById(R.id.listOne);
		modifiedView = (LinearLayout) mainView.findViewById(R.id.modifiedView);
		// Stays hidden until the service replies with "success"; the Complete callback makes it
		// visible before filling it.
		modifiedView.setVisibility(View.GONE);
		// Both branches build the same title bar; only phones are also locked to portrait.
		if (Common.isTablet())
		{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		else
		{
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);

		}
		rowRoomView.clear();
		loadbookingDetail();

		if (session.isLoggedIn())
		{
		loadSessionData()	;
		}
		return mainView;
	}

	/**
	 * Parses the argument date with ManagedDate and returns its toMonthString form, which the
	 * request body receives for both stay dates.
	 */
	private String getServiceString(String date)
	{
		ManagedDate inDate = new ManagedDate(date);
		return(inDate.toMonthString());
	}
	/**
	 * Reads the booking from the fragment arguments, builds the JSON body and posts it to
	 * GetExpressCheckinHotelFacility with the service key. The reply is handled in the listener. A
	 * JSONException while building the body only records its message in Error, and the request is
	 * not started.
	 */
	private void loadbookingDetail()
	{
		Bundle arg = getArguments();
		String PropertyCode, BookingNumber, CheckInDate, CheckOutDate, Eta;
		// Missing argument keys give null values, and JSONObject.put with a null value leaves that
		// key out of the body.
		PropertyCode = arg.getString("PropertyCode");
		arg.getString("PropertyId");
		BookingNumber = arg.getString("BookingNumber");
		CheckInDate = arg.getString("CheckInDate");
		CheckOutDate = arg.getString("CheckOutDate");
		Eta = arg.getString("Eta");
		JSONObject jsonObj = new JSONObject();
		final JSONObject obj = new JSONObject();
		try
		{
			jsonObj.put("PropertyCode", PropertyCode);

			jsonObj.put("BookingNumber", BookingNumber);
			
			jsonObj.put("CheckInDate", getServiceString(CheckInDate));
			jsonObj.put("CheckOutDate", getServiceString(CheckOutDate));
			jsonObj.put("EtaCheckIn", Eta);
		
			
			Log.e("Data", obj.toString());
			HttpClient client = new HttpClient(Common.webHotelService+ "GetExpressCheckinHotelFacility", (BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
			client.setListener(new AsyncDownloadComplete()
			{

				@Override
				public void Complete()
				{
					// The reply is read through HttpClient's static getJsonObject and stored in
					// the result field, which is then passed to inti.
					result = HttpClient.getJsonObject();
					String message = null;
					Log.e("Modifie Page Booking Detail",result.toString());
					try
					{
						message=result.getString("Message");
						// "success" and "failed" are matched ignoring case; any other message
						// leaves the detail area hidden and shows no dialog.
						if (message.equalsIgnoreCase("success"))
						{
							modifiedView.setVisibility(View.VISIBLE); 
							inti(result);
						}
						else if (message.equalsIgnoreCase("failed"))
						{
							showdialog("Please enter valid data !!");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					catch (Exception e)
					{
						e.printStackTrace();
						showdialog("ERROR DATA !!");
						
					}
				
				}
			});
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Error = e.getMessage();
		}
		
	}
	
	private JSONObject result;
	/**
	 * Fills the detail area from the service reply. Every key read here must be present, because
	 * getString throws when one is missing. A JSONException stops filling at that point, and any
	 * rows already added stay. ManagedDate splits each date into a day number and a "month year"
	 * line.
	 */
	private void inti(JSONObject DetailData)
	{
		onestar = (ImageView) mainView.findViewById(R.id.onestar);
		twostar = (ImageView) mainView.findViewById(R.id.twostar);
		threestar = (ImageView) mainView.findViewById(R.id.threestar);
		fourstar = (ImageView) mainView.findViewById(R.id.fourstar);
		fivestar = (ImageView) mainView.findViewById(R.id.fivestar);
		TextView hotel_name = (TextView) mainView.findViewById(R.id.hotel_name);
		TextView etaMsg = (TextView) mainView.findViewById(R.id.etaMsg);
		TextView booking_number = (TextView) mainView.findViewById(R.id.booking_number);
		TextView Hotel_phone_number = (TextView) mainView.findViewById(R.id.Hotel_phone_number);
		TextView hotel_address_pincode = (TextView) mainView.findViewById(R.id.hotel_address_pincode);
		ImageView template_hotel_image = (ImageView) mainView.findViewById(R.id.template_hotel_image);
		checkin_day_of_Month = (TextView)mainView.findViewById(R.id.checkin_day_of_Month);
		checkin_month_year = (TextView)mainView.findViewById(R.id.checkin_month_year);
		checkOut_day_of_month = (TextView)mainView.findViewById(R.id.checkOut_day_of_month);
		checkOut_month_year = (TextView)mainView.findViewById(R.id.checkOut_month_year);
		String EtaCheckIn,BookingNumber,expressCheckinContentKeyList, PropertyPhoneNumber, PropertyImageUrl;
		try
		{
		
			DetailData.getString("PropertyId");
			EtaCheckIn = DetailData.getString("EtaCheckIn");
			etaMsg.setText(EtaCheckIn);
			BookingNumber = DetailData.getString("BookingNumber");
			CheckInString =  DetailData.getString("CheckInDate");
			CheckOutString = DetailData.getString("CheckOutDate");
			PropertyName = DetailData.getString("PropertyName");
			PropertyStarRating = DetailData.getString("PropertyStarRating");
			PropertyAddress = DetailData.getString("PropertyAddress");
			expressCheckinContentKeyList = DetailData.getString("expressCheckinContentKeyList");
			PropertyPhoneNumber = DetailData.getString("PropertyPhoneNumber");
		    PropertyImageUrl = DetailData.getString("PropertyImageUrl");
		    // For example, "3.5" becomes 3.5f and shows three full stars, one half star and one
		    // blank.
		    float rating_star = Float.parseFloat(PropertyStarRating);
			showStarRating(rating_star);
		    hotel_name.setText(PropertyName);
		    booking_number.setText(BookingNumber);
		    hotel_address_pincode.setText(PropertyAddress);
		    Hotel_phone_number.setText(PropertyPhoneNumber);
		    ((BaseActivity) getActivity()).imageLoader.displayImage(PropertyImageUrl, template_hotel_image, Common.optionsBig);
			 ManagedDate checkIn = new ManagedDate(CheckInString);
	         String checkInMonth = checkIn.getMonthString();
	         int checkInDay = checkIn.getDay();
	         int checkInyear = checkIn.getYear();
	         checkin_day_of_Month.setText(""+checkInDay);
	         checkin_month_year.setText(checkInMonth +" "+ checkInyear);
		     ManagedDate checkOut = new ManagedDate(CheckOutString);
	         String checkOutMonth = checkOut.getMonthString();
	         int checkOutDay = checkOut.getDay();
	         int checkOutyear = checkOut.getYear();
	         checkOut_day_of_month.setText(""+checkOutDay);
	         checkOut_month_year.setText(checkOutMonth +" "+ checkOutyear);
	         // Each entry has KeyName, KeyValue and a string-encoded
	         // expressCheckinContentSubKeyList. Each sub entry has SubKeyName and a string-encoded
	         // subKeyValueList of plain strings.
	         JSONArray data = new JSONArray(expressCheckinContentKeyList);
	         int len = data.length();
	         // the first four entries go to the first list, the rest to the second
	          for (int i = 0; i < 4 && i < len; i++) 
	    	  {
					
	        	  View _row = _inflater.inflate(R.layout.post_exp_checkin_detail, null);
	        	  TextView heading = (TextView)_row.findViewById(R.id.heading);
	        	  TextView value = (TextView)_row.findViewById(R.id.value);
	        	  LinearLayout layout = (LinearLayout)_row.findViewById(R.id.layout);
	        	  JSONObject obj = data.getJSONObject(i);
	        	  String KeyName =  obj.getString("KeyName");
	        	  String KeyValue = obj.getString("KeyValue");
	        	  heading.setText(KeyName);
	        	  // An empty KeyValue hides the value view, so the heading stands alone.
	        	  if (KeyValue !=null && !KeyValue.equals("")) 
	        	  {
	        		  value.setText(KeyValue);
				}
	        	  else 
	        	  {
	        		  value.setVisibility(View.GONE);
				}
	        	  String subkeyarray = obj.getString("expressCheckinContentSubKeyList");
	        	  // The sub list arrives as a string and is parsed again; an empty array leaves
	        	  // the row with only its heading and value.
	        	  JSONArray  subarray = new JSONArray(subkeyarray);
	        	  int sublen = subarray.length();
	        	  for (int j = 0; j < sublen; j++) 
	        	  {
					View subrow = _inflater.inflate(R.layout.post_exp_checkin_detail_subrow, null);
					TextView subheading = (TextView)subrow.findViewById(R.id.heading);
		        	LinearLayout subkeylayout = (LinearLayout)subrow.findViewById(R.id.subkeylayout);
		        	JSONObject subObj = subarray.getJSONObject(j);
		        	String SubKeyName = subObj.getString("SubKeyName");
		        	subheading.setText(SubKeyName);
		        	String subKeyValueList = subObj.getString("subKeyValueList");
		        	JSONArray subKeyList = new JSONArray(subKeyValueList);
		        	int subKeylen = subKeyList.length();
		        	// Adds one single_text row per string, in array order, under its sub heading.
		        	for (int k = 0; k < subKeylen; k++) 
		        	{
						View subkeyrow = _inflater.inflate(R.layout.single_text, null);
						TextView subkeytext = (TextView)subkeyrow.findViewById(R.id.value);                                                                           
						String subKeyString = subKeyList.getString(k);
						subkeytext.setText(subKeyString);
						subkeylayout.addView(subkeyrow);
					}
		        	layout.addView(subrow);
				}
	        	 // The row is added only after all its sub rows are built, so a parse error inside
	        	 // it leaves this row out.
	        	 listOne.addView(_row);
			 }
	          // With six entries, indices 0 to 3 went to listOne and this loop puts 4 and 5 into
	          // listTwo; with four or fewer entries it does not run.
	          for (int i = 4; i < len; i++) 
	    	  {
					
	        	  View _row = _inflater.inflate(R.layout.post_exp_checkin_detail, null);
	        	  TextView heading = (TextView)_row.findViewById(R.id.heading);
	        	  TextView value = (TextView)_row.findViewById(R.id.value);
	        	  LinearLayout layout = (LinearLayout)_row.findViewById(R.id.layout);
	        	  JSONObject obj = data.getJSONObject(i);
	        	  String KeyName =  obj.getString("KeyName");
	        	  String KeyValue = obj.getString("KeyValue");
	        	  heading.setText(KeyName);
	        	  if (KeyValue !=null && !KeyValue.equals("")) 
	        	  {
	        		  value.setText(KeyValue);
				}
	        	  else 
	        	  {
	        		  value.setVisibility(View.GONE);
				}
	        	  String subkeyarray = obj.getString("expressCheckinContentSubKeyList");
	        	  JSONArray  subarray = new JSONArray(subkeyarray);
	        	  int sublen = subarray.length();
	        	  for (int j = 0; j < sublen; j++) 
	        	  {
					View subrow = _inflater.inflate(R.layout.post_exp_checkin_detail_subrow, null);
					TextView subheading = (TextView)subrow.findViewById(R.id.heading);
		        	LinearLayout subkeylayout = (LinearLayout)subrow.findViewById(R.id.subkeylayout);
		        	JSONObject subObj = subarray.getJSONObject(j);
		        	String SubKeyName = subObj.getString("SubKeyName");
		        	subheading.setText(SubKeyName);
		        	String subKeyValueList = subObj.getString("subKeyValueList");
		        	JSONArray subKeyList = new JSONArray(subKeyValueList);
		        	int subKeylen = subKeyList.length();
		        	for (int k = 0; k < subKeylen; k++) 
		        	{
						View subkeyrow = _inflater.inflate(R.layout.single_text, null);
						TextView subkeytext = (TextView)subkeyrow.findViewById(R.id.value);                                                                           
						String subKeyString = subKeyList.getString(k);
						subkeytext.setText(subKeyString);
						subkeylayout.addView(subkeyrow);
					}
		        	layout.addView(subrow);
				}
	        	 listTwo.addView(_row);
			 }
		}

		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Copies the logged-in profile into BookerDetail, GuestDetail and the Email, PhoneNum, Address
	 * and City fields. The title is "Mr" when gender equals "male" ignoring case, and "Mrs"
	 * otherwise. The name is split on single spaces into first and last pieces: "A B C" gives A
	 * and C, and a one-word name fills both with that word. Gender and name must be present in the
	 * session map.
	 */
	private void loadSessionData()
	{

		// BookerDetail is replaced on each call, while GuestDetail keeps the instance from
		// onCreateView and has its keys overwritten.
		BookerDetail = null;
		BookerDetail = new JSONObject();
		HashMap<String, String> user = session.getUserFullDetails();
	
		String name = user.get("name");
		String email = user.get("email");
		String id = user.get("ID");
		String Gender = user.get("gender");
		String dob = user.get("dob");
		String Phone = user.get("phone");
		String CitySession = user.get("city");
		String Country = user.get("country");
		String Postcode = user.get("pincode");
		String AddressSession = user.get("address");
		try
		{
			String title;
			if (Gender.toLowerCase().equals("male"))
			{
				title = "Mr";
			}
			else
			{
				title = "Mrs";
			}
			String[] names = name.split(" ");
			
			Email = email;
			PhoneNum = Phone;
			Address = AddressSession;
			City = CitySession;
			
			BookerDetail.put("Title", title);
			BookerDetail.put("FirstName", names[0]);
			BookerDetail.put("LastName", names[names.length - 1]);
			BookerDetail.put("Email", email);
			BookerDetail.put("PhoneNum", Phone);
			BookerDetail.put("Address", AddressSession);
			BookerDetail.put("Country", Country);
			BookerDetail.put("City", CitySession);
			BookerDetail.put("PostCode", Postcode);
			BookerDetail.put("SpecialRequest", "");
			
			GuestDetail.put("Title", title);
			GuestDetail.put("FirstName", names[0]);
			GuestDetail.put("LastName", names[names.length - 1]);
			GuestDetail.put("Email", Email);
			GuestDetail.put("PhoneNum", PhoneNum);
			GuestDetail.put("Address", Address);
			GuestDetail.put("Country", Country);
			GuestDetail.put("City", City);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Sets each of the five stars from its zero-based index: full when the index is below the
	 * rating, otherwise blank. A star then becomes a half star when the rating exceeds its index
	 * by exactly 0.5. For 3.5, stars 0 to 2 are full, star 3 is half and star 4 is blank. The star
	 * fields must be looked up first, as inti does.
	 */
	private void showStarRating(Float hotel_rating)

	{
		if (Common.isTablet())
		{

		}
		if (Common.isTablet())
		{

		}
		if (Common.isTablet())
		{

		}

		ArrayList<ImageView> imageViewlist = new ArrayList<ImageView>();
		imageViewlist.add(onestar);
		imageViewlist.add(twostar);
		imageViewlist.add(threestar);
		imageViewlist.add(fourstar);
		imageViewlist.add(fivestar);

		for (int i = 0; i < 5; i++)
		{
			if (i < hotel_rating)
			{

				imageViewlist.get(i).setImageResource(R.drawable.star);
			}
			else
			{
				imageViewlist.get(i).setImageResource(R.drawable.star_blank);
			}
			if (hotel_rating - i == 0.5)
			{
				imageViewlist.get(i).setImageResource(R.drawable.star_half);
			}
		}
	}
	
	/**
	 * OK finishes the host activity and then dismisses the dialog; cancel only dismisses it.
	 */
	public void showdialog(String message)
	{
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(message);
		customdialog.setCustomListner(new DialogListener()
		{
			@Override
			public void onDialogOK(CustomDialog customDialog)
			{
				getActivity().finish();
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
	 * The title text is also passed as the right button label, and callers here keep that button
	 * invisible.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi)
	{
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "Express Check-In Successful";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, titleString, rightbtnvisi);
		header.addView(titleview.getview());

	}
	
	@Override
	public void onResume()
	{	
		super.onResume();
		// titleview is created in onCreateView, which runs before onResume, so the listener is
		// attached to the current title bar on every resume.
		titleview.setTitleListner(this);
	}
	
	@Override
	public void onLeftBtnClick(View v)
	{
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v)
	{
		getActivity().finish();
	}

}
