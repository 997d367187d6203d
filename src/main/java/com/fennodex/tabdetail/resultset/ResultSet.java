/*
 * Runs a hotel room-selection screen: it sends a search built from the launching intent's "Data"
 * and "PropertyId" extras, then lets the user pick one room option for each of up to four
 * requested rooms before handing everything to OrderDetail. onCreate sends the request through
 * loadList, and HttpClient calls back Complete, which runs inti to parse the results and store a
 * default pick per room in JObjArray. Clicking a room tab runs onCheckedChanged and displayData to
 * rebuild the list. A row click reaches onClickEvent, which updates that room's pick and reloads
 * the room, rate and hotel fragments. The proceed button's label acts as the step state. On
 * phones, leftView (list) and rightView (details) are swapped with slide animations.
 */
package com.fennodex.tabdetail.resultset;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.control.SegmentedBookingButton;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.tabdetail.OrderDetail;
import com.fennodex.tabdetail.RateDetailFragment;
import com.fennodex.tabdetail.RoomDetailFragment;
import com.fennodex.tabdetail.TabHomeFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultSet extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,ClickEventListener,TitleViewListener,AsyncDownloadComplete, Animation.AnimationListener {
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_THUMB_URL = "thumb_url";
	public static final String KEY_TITLE = "title";
	/**
	 * Found in inti only once results exist; displayData depends on it.
	 */
	ResultSetListView _list;
	private TitleView titleview;
	private LayoutInflater _inflater;
	private ResultSetListAdapter _dataAdapter;
	private SegmentedBookingButton rooms_btn_tab, detail_tab;
	private LinearLayout room_detail_layout,rate_detail_layout,hotel_detail_layout;
	/**
	 * Search response, set in Complete and read again by inti, loadRoomid, onClickEvent and
	 * loadRoomDetail.
	 */
	private JSONObject Jsonresult;
	private Button proceed;
	/**
	 * One selection object per room, kept so that list index equals zero-based room number.
	 */
	private ArrayList<JSONObject> JObjArray = new ArrayList<JSONObject>();
	private RelativeLayout leftView, rightView;
	private Animation SlideUp, SlideDown;
	String property_Id;
	String property_data;
	boolean activity_tag= false;
	/**
	 * One entry per requested room; its length decides how many room tabs stay visible and which
	 * "Proceed To Room N" labels appear.
	 */
	private JSONArray ResultSetArray;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	private TextView room_info_string,property_name_str,stay_sate_str;
	/**
	 * Last bundle from a row click; getRoomdetail returns it, null until a row is clicked.
	 */
	private Bundle ResultSetbundle;
	private JSONArray hotelsArr;
	private ArrayList<String> roomidarraylist;
	/**
	 * tag is the request's "Tag" value, forwarded to the rate fragment and to OrderDetail.
	 */
	private String checkInString, checkOutString,tag;
	private JSONObject dataObj;
	GrangeApplication globalInstance; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so catch blocks can call writeLogs.
		globalInstance =(GrangeApplication) getApplicationContext();
		try {
			// Handed to ResultSetListAdapter each time displayData rebuilds the list.
			_inflater = (LayoutInflater) getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			// Must run before setContentView; Android rejects window features requested after
			// content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.result_set_view);
			property_name_str =(TextView) findViewById(R.id.property_name_str);
			stay_sate_str=(TextView) findViewById(R.id.stay_sate_str);

			leftView = (RelativeLayout) findViewById(R.id.leftView);
			rightView = (RelativeLayout) findViewById(R.id.rightView);

			SlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.slide_up);
			SlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.slide_down);

			Intent intent = getIntent();
			// Kept in fields so onLeftBtnClick can relaunch this screen with the same extras.
			property_Id = intent.getStringExtra("PropertyId");
			property_data = intent.getStringExtra("Data");
			activity_tag = intent.getBooleanExtra("ActivityTag", false);

			SlideUp.setAnimationListener(this);
			SlideDown.setAnimationListener(this);

			room_info_string = (TextView)findViewById(R.id.room_info_string);
			// activity_tag comes from the launching intent and is false unless this screen restarted
			// itself, so a fresh instance picks the right-to-left entry transition.
			if (activity_tag) {
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}else {
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
			detail_tab = (SegmentedBookingButton)findViewById(R.id.detail_tab);
			detail_tab.setOnCheckedChangeListener(this);
			room_detail_layout = (LinearLayout)findViewById(R.id.room_detail_layout);
			rate_detail_layout = (LinearLayout)findViewById(R.id.rate_detail_layout);
			hotel_detail_layout = (LinearLayout)findViewById(R.id.hotel_detail_layout);
			
			rooms_btn_tab = (SegmentedBookingButton) findViewById(R.id.rooms_btn_tab);
			rooms_btn_tab.setOnCheckedChangeListener(this);
			rooms_btn_tab.setVisibility(View.INVISIBLE);  //hidden until the search results arrive
			
			// Both branches set the same title bar; only the locked orientation differs, landscape
			// on tablets and portrait on phones.
			if (Common.isTablet()) {

				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
			} else {
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			try {
				// Only sends the request; the list is filled later when Complete is called.
				loadList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Any setup failure is logged and not rethrown, so the screen can stay partly built.
			globalInstance.writeLogs("P:com.fennodex.tabdetail.resultset"+" "+"C:ResultSet"+" "+"E:ExceptionWith:"+e.toString());
		}
	}

	/**
	 * Serves both segmented groups. For room tabs, it maps the checked id to a zero-based room
	 * index and sets the proceed label to the next room if one exists. Example: with 3 rooms,
	 * checking room_two gives index 1, and 3 > 2 gives "Proceed To Room 3".
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if(group.equals(rooms_btn_tab)) {		
			int roomNumber=0;int len;
			if(checkedId==R.id.room_one) {
				roomNumber=0;
				len=ResultSetArray.length();
				if(len>1)   proceed.setText("Proceed To Room 2");
				else proceed.setText("Proceed");
			} else {
				if(checkedId==R.id.room_two) {
					roomNumber=1;
					if(ResultSetArray.length()>2) proceed.setText("Proceed To Room 3");
					else proceed.setText("Proceed");
				} else if(checkedId==R.id.room_three) {
					roomNumber=2;
					if(ResultSetArray.length()>3) proceed.setText("Proceed To Room 4");
					else proceed.setText("Proceed");
				} else if(checkedId==R.id.room_four) {
					roomNumber=3;
					proceed.setText("Proceed");
				}
			}
			// JObjArray stays empty until inti has run, so the stored pick is only restored after
			// results arrive.
			if(!JObjArray.isEmpty()) {
				// The stored pick carries the row, room type and rate code chosen earlier, so
				// returning to a tab redisplays that choice.
				JSONObject jobj=JObjArray.get(roomNumber);
				try {
					String selectedRow=jobj.getString("selectedRow");
					String RoomtypeId=jobj.getString("RoomtypeId");
					String RateCode=jobj.getString("RateCode");
					displayData(roomNumber,ResultSetArray,selectedRow,RoomtypeId,RateCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Switching rooms always resets the details to the first detail tab.
			detail_tab.getChildAt(0).performClick();
			((RadioButton) detail_tab.getChildAt(0)).setChecked(true);
		} else {
			if(group.equals(detail_tab)) {
				// Exactly one of the three detail layouts is visible, matching the checked detail
				// tab.
				room_detail_layout.setVisibility(checkedId==R.id.room_detail?View.VISIBLE:View.GONE);
				rate_detail_layout.setVisibility(checkedId==R.id.rate_detail?View.VISIBLE:View.GONE);
				hotel_detail_layout.setVisibility(checkedId==R.id.hotel_detail?View.VISIBLE:View.GONE);
			}
		}
	}

	/**
	 * Builds the request body from the "Data" extra with PropertyId added, then sends it to
	 * GetSearchHotel. If Data is not valid JSON or lacks "Tag", the HttpClient is never created
	 * and the room tabs stay hidden.
	 */
	private void loadList() throws JSONException {
		Intent intent = getIntent();
		String pId = intent.getStringExtra("PropertyId");
		String data = intent.getStringExtra("Data");
		
		try {
			dataObj = new JSONObject(data);
			dataObj.put("PropertyId", pId);
			tag=dataObj.getString("Tag");
			HttpClient client = new HttpClient(Common.SearchService
					+ "GetSearchHotel", ResultSet.this, dataObj,
					Common.serviceAuthorisationKey);
			// Registers this activity so Complete is called when the download ends.
			client.setListener(this);
		} catch (Exception e) {

		}
	}

	@Override
	public void Complete() {

		// The response is read from HttpClient's static accessor; a null result leaves the screen
		// without a list or proceed handler.
		Jsonresult = HttpClient.getJsonObject();
		if (Jsonresult != null) {
			try {
				// Check-in and check-out strings are later shown by loadhotelDetail and forwarded
				// to OrderDetail.
				checkInString=Jsonresult.getString("CheckInString");
				checkOutString=Jsonresult.getString("CheckOutString");
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			// proceed is bound only here, so its label and click handling exist only after a
			// response arrives.
			proceed = (Button) findViewById(R.id.btn_proceed);
			proceed.setOnClickListener(this);
			rooms_btn_tab.setVisibility(View.VISIBLE);
			inti();		
			// Clicking the first tab selects room 1 and fills the list through onCheckedChanged.
			rooms_btn_tab.getChildAt(0).performClick();			
		}
	}

	private void inti() {		
		room_detail_layout = (LinearLayout)findViewById(R.id.room_detail_layout);
		rate_detail_layout = (LinearLayout)findViewById(R.id.rate_detail_layout);
		hotel_detail_layout = (LinearLayout)findViewById(R.id.hotel_detail_layout);
		String ResultSetStr;
		try {
			// ResultSets arrives as a string holding a JSON array, so it is parsed a second time.
			ResultSetStr = Jsonresult.getString("ResultSets");
			ResultSetArray = new JSONArray(ResultSetStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}			
		
		// An empty result array leaves the list unfilled and no default picks stored.
		if(ResultSetArray.length() != 0){
		_list = (ResultSetListView) findViewById(R.id.resultset_list);
		try {
			// Also sets the hotelsArr field, which onClick requires before opening OrderDetail.
			loadRoomid();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		int len=ResultSetArray.length();
		
		if(len>1)   proceed.setText("Proceed To Room 2");
		else proceed.setText("Proceed");
		
		// Each room's first returned row becomes its default pick, marked with selectedRow "no".
		for(int i=0;i<len;i++) {
			ArrayList<ResultSetListItem> dataRows=null;

			try {
				dataRows = ResultSetNames.getallResultSet(true, ResultSetArray,i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stops at the first room with no rows; the dialog's OK closes this screen.
			if(dataRows.size()==0) {
				errorDialog("Sorry, no rooms are available for this search.");
				return;
			}

			ResultSetItem data=(ResultSetItem)dataRows.get(0).item;			
			JSONObject Jobj=new JSONObject();
			try {
				Jobj.put("roomNumber", i);
				Jobj.put("selectedRow", "no");
				Jobj.put("RoomtypeId", data.getroomId());
				Jobj.put("RateCode", data.getrateCode());
				Jobj.put("RateId", data.getrateId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Adding at index i keeps JObjArray aligned with room numbers.
			JObjArray.add(i, Jobj);
		}
		
		//hide the tabs beyond the number of requested rooms
		for (int i=len;i<4;i++){
			// Assumes four room tabs; with 2 rooms, children 2 and 3 are hidden.
			rooms_btn_tab.getChildAt(i).setVisibility(View.GONE);
		}
		
		}
	}

	/**
	 * OK dismisses and finishes the activity, while cancel only dismisses and leaves the screen
	 * open.
	 */
	private void errorDialog(String string) {
		CustomDialog customdialog=new CustomDialog(this);
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener(){
			@Override
			public void onDialogOK(CustomDialog dialog) {
				dialog.dismiss();
				finish();
			}
			@Override
			public void onDialogCancel(CustomDialog dialog) {
				dialog.dismiss();
			}
		});
		customdialog.show();
	}
	
	/**
	 * Reads the adult count from the first request entry. For each room of the first hotel, it
	 * keeps RoomTypeId when MinGuest or MaxGuest is at least that count. Example: with 2 adults,
	 * MinGuest 1 and MaxGuest 3, the first test fails, the second passes, and the id is added.
	 */
	private void loadRoomid() throws JSONException {
		Intent intent = getIntent();
		String data = intent.getStringExtra("Data");
		JSONObject jobj = new JSONObject(data);
		JSONArray jArray = jobj.getJSONArray("ResultSets");
		JSONObject c = jArray.getJSONObject(0);
		String no_of_adult ;
		no_of_adult = c.getString("Adult"); 
		int no_of_adults = Integer.parseInt(no_of_adult);
		String hotels = Jsonresult.getString("Hotels");
		// Assigned to the field; if parsing fails before this, hotelsArr stays null and the final
		// Proceed does nothing.
		hotelsArr = new JSONArray(hotels);
		JSONObject hotelObj = hotelsArr.getJSONObject(0);
		String roomStr = hotelObj.getString("Rooms");
		JSONArray roomsArr = new JSONArray(roomStr);
		String roomTypeId, minGuest;
		JSONObject roomsObj ;
		int roomCount=roomsArr.length();
		for (int i = 0; i <(roomCount); i++) {
            roomsObj = roomsArr.getJSONObject(i);
        roomTypeId = roomsObj.getString("RoomTypeId");
        minGuest = roomsObj.getString("MinGuest");
        int max_guest = Integer.parseInt(roomsObj.getString("MaxGuest")); 
        int min_guest = Integer.parseInt(minGuest);
        roomidarraylist = new ArrayList<String>();
       if (min_guest >= no_of_adults) {
        	 roomidarraylist.add(roomTypeId);
        } else {
        	if (max_guest >= no_of_adults) {
        	 roomidarraylist.add(roomTypeId);
            }
        }
		}
	}
	/**
	 * The label decides the step. "Proceed" opens OrderDetail; "Proceed To Room N" moves to tab
	 * N-1. On phones, if the details pane is showing, it first slides the details away and shows
	 * the list again.
	 */
	@Override
	public void onClick(View v) {		
		if(v.equals(proceed)) {
			if(proceed.getText().equals("Proceed") && hotelsArr != null) {
			Intent in=new Intent(getApplicationContext(),OrderDetail.class);

			Bundle bundle=new Bundle();
			bundle.putString("Tag", tag);
			// Every value travels as a string in one bundle under the "OrderDetail" extra.
			bundle.putString("ResultJObjArray", JObjArray.toString());
			bundle.putString("ResultSet",ResultSetArray.toString());
			bundle.putString("HotelsArr",hotelsArr.toString());
			bundle.putString("CheckInString", checkInString);
			bundle.putString("CheckOutString", checkOutString);
			bundle.putString("Data", dataObj.toString());
			in.putExtra("OrderDetail",bundle);
			startActivity(in);
			} else if (proceed.getText().equals("Proceed To Room 2")){ 
				boolean phoneDevice=Common.isTablet()?false:true;
				// On phones, leftView being GONE means the details pane is showing.
				if(phoneDevice & (leftView.getVisibility()==View.GONE?true:false)) {
					rightView.startAnimation(SlideUp);
					rightView.setVisibility(View.GONE);
					leftView.setVisibility(View.VISIBLE);
				}
				int len=ResultSetArray.length();
				// Example: with 3 rooms, 3 > 2, so the label becomes "Proceed To Room 3" and tab
				// index 1 (room 2) is clicked.
				if(len>2) {
					proceed.setText("Proceed To Room 3");
					rooms_btn_tab.getChildAt(1).performClick();
				} else {
					rooms_btn_tab.getChildAt(1).performClick();
					proceed.setText("Proceed");
				}
				
			} else if (proceed.getText().equals("Proceed To Room 3")){ 
				boolean phoneDevice=Common.isTablet()?false:true;
				if(phoneDevice & (leftView.getVisibility()==View.GONE?true:false)) {
					rightView.startAnimation(SlideUp);
					rightView.setVisibility(View.GONE);
					leftView.setVisibility(View.VISIBLE);
				}
				int len=ResultSetArray.length();
				if(len>3) {
					proceed.setText("Proceed To Room 4");
					rooms_btn_tab.getChildAt(2).performClick();
				} else {
					rooms_btn_tab.getChildAt(2).performClick();
					proceed.setText("Proceed");
				}
				
			} else if(proceed.getText().equals("Proceed To Room 4")) {
				boolean phoneDevice=Common.isTablet()?false:true;
				if(phoneDevice & (leftView.getVisibility()==View.GONE?true:false)) {
					rightView.startAnimation(SlideUp);
					rightView.setVisibility(View.GONE);
					leftView.setVisibility(View.VISIBLE);
				}
				rooms_btn_tab.getChildAt(3).performClick();
				proceed.setText("Proceed");
			}
		}
	}

	/**
	 * Builds a TitleView with fixed text "Select Your Room" and adds it to the header, which is
	 * resized to full width and wrap-content height.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(this);
		titleview.settitleview("Select Your Room", titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);
		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Title bar clicks reach onLeftBtnClick and onRightBtnClick only after this; titleview
		// comes from setTitleBar in onCreate.
		titleview.setTitleListner(this);
	}

	/**
	 * Rebuilds the adapter on every room switch, passing the room's stored pick. The row listener
	 * given here swaps phones from the list pane to the details pane with the slide-down
	 * animation.
	 */
	private void displayData(int roomNumber,JSONArray resultSet, String selectedRow,String roomtypeId,String RateCode) {
		ArrayList<ResultSetListItem> dataRows=null;
		boolean updateAdapter = false;
		try {
			dataRows = ResultSetNames.getallResultSet(true, resultSet,roomNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ResultSetTextAdaptor arrayAdapter = new ResultSetTextAdaptor(this,
				dataRows, true, updateAdapter, true,
				R.drawable.list_selector, R.layout.resultsetlistrow,selectedRow,roomNumber,roomtypeId,RateCode,
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						leftView.setVisibility(View.GONE);
						rightView.setVisibility(View.VISIBLE);
						rightView.startAnimation(SlideDown);
					}
				});
		// Routes row selections back to onClickEvent.
		arrayAdapter.setClickEvent(this);
		_dataAdapter = new ResultSetListAdapter(_inflater, arrayAdapter);
		_list.setAdapter(_dataAdapter);
		_dataAdapter.notifyDataSetChanged();		
	}

	/**
	 * Replaces the clicked room's entry in JObjArray with the new pick, then reloads the rate,
	 * room and hotel fragments and resets to the first detail tab.
	 */
	@Override
	public void onClickEvent(View view, Bundle bundle) {

		ResultSetbundle = bundle;
		String selectedRow=bundle.getString("selectedRow");
		int roomNumber=bundle.getInt("roomNumber");
		String roomId=bundle.getString("roomId");
		String RateCode=bundle.getString("RateCode");
		String RateId=bundle.getString("RateId");
		String IncludedExtra=bundle.getString("IncludedExtra");
		String DailyPrices=bundle.getString("DailyPrices");
		String DailyExtra=bundle.getString("DailyExtra");
		String CancelationPolicy=bundle.getString("CancelationPolicy");
		String Adult=bundle.getString("Adult");
		String Child=bundle.getString("Child");
		String Infants=bundle.getString("Infants");
		String Name=bundle.getString("Name");

		// remove by index followed by add at the same index keeps the other rooms' positions
		// unchanged.
		JObjArray.remove(roomNumber);
		JSONObject Jobj=new JSONObject();
		try {
			Jobj.put("roomNumber", roomNumber);
			Jobj.put("selectedRow", selectedRow);
			Jobj.put("RoomtypeId", roomId);
			Jobj.put("RateCode", RateCode);
			Jobj.put("RateId", RateId);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JObjArray.add(roomNumber, Jobj);
		loadRateDetail(roomNumber,roomId,IncludedExtra,DailyPrices,DailyExtra,CancelationPolicy,Adult,Child,Infants,Name);
		loadRoomDetail(roomId);
		String hotels;
		try {
			hotels = Jsonresult.getString("Hotels");
			// This local array shadows the field of the same name; the field is left as loadRoomid
			// set it.
			JSONArray hotelsArr = new JSONArray(hotels);
			loadhotelDetail(hotelsArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((RadioButton) detail_tab.getChildAt(0)).setChecked(true);
	}

	/**
	 * Replaces any previous room fragment by tag and passes it the whole search response as a
	 * string. Each load is pushed onto the back stack, where clearOldFragment can pop it.
	 */
	private void loadRoomDetail(String roomId) {
		Bundle bundle=new Bundle();
		bundle.putString("RoomId", roomId);
		bundle.putString("ObjectData", Jsonresult.toString());
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment prevFrag = fragmentManager.findFragmentByTag("RoomDetailFragment");
		if (prevFrag != null){
			fragmentTransaction.remove(prevFrag);
		}
		RoomDetailFragment fragment = new RoomDetailFragment();
		fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.fragment_container_room_detail, fragment, "RoomDetailFragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		
	}

	/**
	 * Packs the row's extras, prices and cancellation policy into a JSON string for
	 * RateDetailFragment. It then writes the guest summary line.
	 */
	private void loadRateDetail(int roomNumber,String roomtypeId, String includedExtra, String dailyPrices, String dailyExtra, 
			String cancelationPolicy, String adult, String child, String infants, String name) {
		try {
				JSONObject DailyExtraObj = new JSONObject();
				DailyExtraObj.put("DailyExtras", dailyExtra);					
				DailyExtraObj.put("DailyPrices", dailyPrices);					
				DailyExtraObj.put("CancelationPolicy", cancelationPolicy);					
				DailyExtraObj.put("ExtrasIncluded", includedExtra);
				DailyExtraObj.put("Tag", tag);
				Bundle bundle=new Bundle();
				bundle.putString("HotelDetail", DailyExtraObj.toString());
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				Fragment prevFrag = fragmentManager.findFragmentByTag("RateDetailFragment");
				if (prevFrag != null){
					fragmentTransaction.remove(prevFrag);
				}
				RateDetailFragment fragment = new RateDetailFragment();
				fragment.setArguments(bundle);
				fragmentTransaction.add(R.id.fragment_container_rate_detail, fragment, "RateDetailFragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

				int childrenCount = Integer.parseInt(child);
				int adultCount = Integer.parseInt(adult);
				String adtStr;
				// Counts of 0 or 1 use the singular. Example: adult "2" and child "1" give "Room
				// for 2 Adults , 1 Child".
				if(adultCount <= 1){
					adtStr = "Adult";
				}else{
					adtStr = "Adults";
				}

				if(childrenCount <= 1){
					room_info_string.setText("Room for "+adult+" "+adtStr+" , "+child+" Child");
				}else{
					room_info_string.setText("Room for "+adult+" "+adtStr+" , "+child+" Children");
				}


			}catch (JSONException e) {
				Log.e("ERROR!!!!!!!","Something is wrong in Result set");
			}
	}
	@Override
	public void onBackPressed() {
		// The support library pops the top back stack entry if there is one, otherwise it
		// finishes; the checks below run either way.
		super.onBackPressed();
		if (Common.isTablet()) {
			finish();
		} else {
			// On phones with the details pane showing, the fragments are cleared and the list pane
			// returns instead of closing.
			if (leftView.getVisibility() == View.GONE) {
				clearOldFragment();
				rightView.startAnimation(SlideUp);
				rightView.setVisibility(View.GONE);
				leftView.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
		}
	}

	protected void clearOldFragment() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			fm.getBackStackEntryCount();
			// popBackStack is asynchronous, so the count does not drop inside the loop and one pop
			// is queued per entry.
			for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
				fm.popBackStack();
			}
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.tabdetail.resultset"+" "+"C:ResultSet"+" "+"F:clearOldFragment"+" "+"E:ExceptionWith:"+e.toString());
		}
	}

	/**
	 * Fills the header with the stay dates and the first hotel's PropertyName, then swaps in
	 * TabHomeFragment with the full hotels array.
	 */
	private void loadhotelDetail(JSONArray hotelsArr) {
		Bundle bundle=new Bundle();
		bundle.putString("HotelDetail", hotelsArr.toString());
		try {
			stay_sate_str.setText(checkInString+" To "+checkOutString);
			property_name_str.setText(hotelsArr.getJSONObject(0).getString("PropertyName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment prevFrag = fragmentManager.findFragmentByTag("TabHomeFragment");
		if (prevFrag != null){
			fragmentTransaction.remove(prevFrag);
		}
		TabHomeFragment fragment = new TabHomeFragment();
		fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.fragment_container, fragment, "TabHomeFragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		
	}

	/**
	 * On phones with details showing, this finishes and relaunches ResultSet with the same extras
	 * and ActivityTag true. The new instance therefore sends the search again and uses the
	 * left-to-right transition. In every other case it just finishes.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		try{
			boolean phoneDevice=Common.isTablet()?false:true;
			if (phoneDevice) {
				if (leftView.getVisibility() == View.GONE) {
					rightView.startAnimation(SlideUp);
					finish();
					Intent in = new Intent(this, ResultSet.class);
					in.putExtra("PropertyId", property_Id);
					in.putExtra("Data", property_data);
					activity_tag=true;
					in.putExtra("ActivityTag", true);
					startActivity(in);
				} else {
					finish();
				}
			} else {
				finish();
			}
		}catch (Exception exception){
			globalInstance.writeLogs("P:com.fennodex.tabdetail.resultset"+" "+"C:ResultSet"+"F:onLeftBtnClick"+""+exception.toString());
		
		}
	}

	@Override
	public void onRightBtnClick(View v) {

	}

	/**
	 * Returns the last row-click bundle, or null if no row has been clicked.
	 */
	public Bundle getRoomdetail() {
		return ResultSetbundle;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen plays the same backward transition as a relaunch with
		// ActivityTag set.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * The slide animations register this listener, but none of the callbacks do anything.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
