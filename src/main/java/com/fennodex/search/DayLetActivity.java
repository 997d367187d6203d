/*
 * Builds a hotel search form as a fragment: check-in and check-out dates, a hotel spinner, a list
 * of rooms with adult and child counts, and a map checkbox. The "Tag" argument picks one of three
 * modes. "SearchResult" restores an earlier search. "OfferActivity" limits hotels, dates and
 * nights to an offer package. Any other tag starts from today. onCreateView parses the arguments,
 * updatespinner fills the hotel list, inti builds the views and rooms, and setCheckstatus fills
 * the dates. Most state sits in static fields, so the static methods updatespinner, getroomJson
 * and dataForSearch act on the most recently created view, and onCreateView must have run before
 * they are called.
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
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.MyDatePickerDialog;
import com.fennodex.view.AddRoomView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayLetActivity extends Fragment implements View.OnClickListener
{
	private TextView checkIn_date;
	private TextView checkOut_date;
	private TextView checkIn_month;
	private TextView checkOut_month;
	private TextView checkIn_year;
	private TextView checkOut_year;
	private TextView checkIn_weekday;
	private TextView checkOut_weekday;
	private TextView add_special_search;
	private TextView room_number_id;
	static final int INDATE_DIALOG_ID = 0;
	static final int OUTDATE_DIALOG_ID = 1;
	/**
	 * Static so that the static dataForSearch and checkDataEntered can read the date text. That
	 * text is sent as CheckIn and CheckOut.
	 */
	private static EditText checkoutdatebtn;
	private static EditText checkindatebtn;
	private LinearLayout checkindatebtn_view;
	private LinearLayout rewardpoint;
	private LinearLayout special_rate_layout;
	/**
	 * The date the check-in and check-out pickers open on. setCheckstatus sets it to the check-in
	 * date, and a check-in pick replaces it.
	 */
	private ManagedDate _date;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Holds one JSON object per room, with Adult and Child. inti builds one AddRoomView for each
	 * entry.
	 */
	private JSONArray resultSetArr;
	private JSONObject jsonObjparam;
	private static LinearLayout addRoomView;
	/**
	 * Kept in step with the children of addRoomView, because getroomJson reads it by the same
	 * index.
	 */
	private static ArrayList<AddRoomView> room = new ArrayList<AddRoomView>();
	/**
	 * Parallel to the spinner entries, so a spinner position is also an index here. In offer mode,
	 * index 0 holds the comma-joined ids used by "All Hotels".
	 */
	private static ArrayList<String> propertyid;
	private ImageView room_Plus;
	private ImageView room_Minus;
	private static Context _context;
	/**
	 * The values 1 to 4 match the four-room cap that onClick enforces.
	 */
	private Integer[] room_Number =
	{ 1, 2, 3, 4 };
	/**
	 * Tells onDateSet which field a picked date goes to. onClick sets it to "Check_in" or
	 * "Check_out" before it shows the picker.
	 */
	private String Date_tag = "Check_in";
	private ImageView checkinbtn;
	private ImageView checkoutbtn;
	private static View mainView;
	private JSONObject OfferDataObj;
	private static JSONArray OfferPackageHotel;
	/**
	 * These static offer values default to "0" and "". They keep whatever the last offer-mode view
	 * set.
	 */
	private static String OfferPackageId = "0";
	private static String typeId = "0";
	private static String PromotionCode = "";
	/**
	 * The room count shown in room_number_id. onClick keeps it between 1 and 4.
	 */
	private Integer room_value = 1;
	private static Spinner spinner_hotel_name;
	private static FragmentActivity context;
	private boolean tagCheckin = false;
	private CheckBox seeOnMap;
	private static boolean isOnMap = false;
	/**
	 * The offer's applicable day names. checkOfferDatesAndNight compares them, ignoring case, with
	 * each stay date's short day name.
	 */
	private static List<String> week_days;
	private static String checkOutdate;
	private static String checkIndate;
	private static String applicableStayDay;
	private static String minimumNightStay;
	private static String tag;
	/**
	 * getpropertyid writes this just before dataForSearch sends it, so the request carries the
	 * current selection.
	 */
	private static int spinnerPosition;
	private RelativeLayout checkBoxesView;
	/**
	 * Nights between the default check-in and check-out, and the offset to the earliest date the
	 * check-out picker allows. It is 1 except in offer mode, where it comes from StayNight.
	 */
	private int minNight = 1;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Kept statically because the static errorDialog needs an Activity to show its dialog.
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		_context = getActivity();
		// detach a previously created view from its old parent
		if (mainView != null)
		{
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		// Inflated without a parent. The fragment attaches the view when onCreateView returns it.
		mainView = LayoutInflater.from(getActivity()).inflate(R.layout.dayletactivity, null);
		seeOnMap = (CheckBox) mainView.findViewById(R.id.seeOnMap);
		seeOnMap.setOnClickListener(this);
		checkBoxesView = (RelativeLayout) mainView.findViewById(R.id.checkBoxesView);

		Bundle bdl = this.getArguments();
		// The arguments must be set and must hold a "Tag" string. Otherwise getArguments returns
		// null, or tag is null, and the next call throws NullPointerException.
		tag = bdl.getString("Tag");
		String jObjStr = null;

		try
		{
			resultSetArr = null;
			if (tag.equalsIgnoreCase("SearchResult"))
			{
				minNight = 1;
				// searchingString is JSON whose "data" field is itself JSON text. That inner
				// object holds CheckIn, CheckOut and a ResultSets array, so each layer is parsed
				// again.
				jObjStr = bdl.getString("searchingString");
				String param = new JSONObject(jObjStr).getString("data");

				jsonObjparam = new JSONObject(param);
				String ResultSets = jsonObjparam.getString("ResultSets");
				resultSetArr = new JSONArray(ResultSets);
			}
			else
				if (tag.equalsIgnoreCase("OfferActivity"))
				{
					// The map checkbox is hidden here, so IsOnMap carries whatever isOnMap
					// held before.
					checkBoxesView.setVisibility(View.GONE);
					OfferPackageId = bdl.getString("OfferPackageId");
					String OfferData = bdl.getString("OfferData");
					OfferDataObj = new JSONObject(OfferData);
					// StayNight is read as a string and parsed. Non-numeric text throws
					// NumberFormatException, which the JSONException catch below does not handle.
					minNight = Integer.parseInt(OfferDataObj.getString("StayNight"));
					// Offer mentioned hotels array
					String offerPackageHotelList = OfferDataObj.getString("offerPackageHotelList");
					OfferPackageHotel = new JSONArray(offerPackageHotelList);
					Log.e("offerPackageHotelList",offerPackageHotelList);
					typeId = bdl.getString("typeId");
					PromotionCode = bdl.getString("PromotionCode");
					// Offer mode and default mode both start with one room of 2 adults and 0
					// children.
					resultSetArr = new JSONArray();
					JSONObject jobj = new JSONObject();
					jobj.put("Adult", 2);
					jobj.put("Child", 0);
					resultSetArr.put(jobj);

				}
				else
				{
					minNight = 1;
					resultSetArr = new JSONArray();
					JSONObject jobj = new JSONObject();
					jobj.put("Adult", 2);
					jobj.put("Child", 0);
					resultSetArr.put(jobj);

				}
			// If any JSON step above throws, updatespinner is skipped, but inti below still runs.
			updatespinner();

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		inti();
		return mainView;
	}



	/**
	 * In offer mode the spinner shows "All Hotels" followed by each HotelName, and propertyid
	 * lines up with those entries. If OfferPackageHotel is empty, the spinner gets no adapter, and
	 * getpropertyid then returns "". Other modes take the list from loadList.
	 */
	public static void updatespinner() throws JSONException
	{

		spinner_hotel_name = (Spinner) mainView.findViewById(R.id.spinner_hotel_name);

		if (tag.equalsIgnoreCase("OfferActivity"))
		{
			Log.e("hotel list",OfferPackageHotel.toString());
			if (OfferPackageHotel.length() != 0)
			{
				int len = OfferPackageHotel.length();
				String[] hotelName = new String[len + 1];
				propertyid = new ArrayList<String>();
				hotelName[0] = "All Hotels";
				// For All Hotels option
				String allhotelsPropertyId = "";
				for (int i = 0; i < len; i++)
				{
					// Each id is followed by a comma, so hotels with MapHotelId 12 and 34 give
					// "12,34,". That string is sent for "All Hotels".
					allhotelsPropertyId=allhotelsPropertyId+OfferPackageHotel.getJSONObject(i).getString("MapHotelId")+",";
				}
				propertyid.add(allhotelsPropertyId);
				// For All Hotels option ends.
				
				
				for (int i = 0; i < len; i++)
				{
					try
					{
						// The name and id are added in the same step, so spinner position i+1 and
						// propertyid index i+1 both refer to hotel i.
						hotelName[i + 1] = OfferPackageHotel.getJSONObject(i).getString("HotelName");
						propertyid.add(OfferPackageHotel.getJSONObject(i).getString("MapHotelId"));

					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(_context, R.layout.spinnerrow, R.id.spinnerText, hotelName);
				spinner_hotel_name.setAdapter(spinnerArrayAdapter);
			}
		}
		else
		{
			loadList();
		}

	}

	/**
	 * Fills the spinner from SearchHotel.getHotelList() using PropertyName and PropertyId, with no
	 * "All Hotels" entry. Here spinner position i is propertyid index i. An empty list leaves the
	 * spinner's current adapter in place.
	 */
	private static void loadList() throws JSONException
	{
		JSONArray hotelList = SearchHotel.getHotelList();
		Log.e("hotel list",hotelList.toString());

		if (hotelList.length() != 0)
		{
			int len = hotelList.length();
			String[] hotelName = new String[len];
			propertyid = new ArrayList<String>();

			for (int i = 0; i < len; i++)
			{
				try
				{
					hotelName[i] = hotelList.getJSONObject(i).getString("PropertyName");
					propertyid.add(hotelList.getJSONObject(i).getString("PropertyId"));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(_context, R.layout.spinnerrow, R.id.spinnerText, hotelName);
			spinner_hotel_name.setAdapter(spinnerArrayAdapter);

		}
	}

	/**
	 * Binds every view and listener, hides the check-out row, the special rate section and the
	 * reward points, and then rebuilds the room list from resultSetArr.
	 */
	private void inti()
	{

		checkIn_date = (TextView) mainView.findViewById(R.id.checkIn_date);
		checkIn_month = (TextView) mainView.findViewById(R.id.checkIn_month);
		checkIn_year = (TextView) mainView.findViewById(R.id.checkIn_year);
		checkIn_weekday = (TextView) mainView.findViewById(R.id.checkIn_weekday);
		checkOut_date = (TextView) mainView.findViewById(R.id.checkOut_date);
		checkOut_month = (TextView) mainView.findViewById(R.id.checkOut_month);
		checkOut_year = (TextView) mainView.findViewById(R.id.checkOut_year);
		checkOut_weekday = (TextView) mainView.findViewById(R.id.checkOut_weekday);
		new ArrayAdapter<Integer>(getActivity().getApplicationContext(), R.layout.spinner_row, room_Number);

		checkindatebtn_view = (LinearLayout) mainView.findViewById(R.id.checkindatebtn_view);

		checkindatebtn_view.setOnClickListener(this);
		LinearLayout checkoutdatebtn_view = (LinearLayout) mainView.findViewById(R.id.checkoutdatebtn_view);

		checkindatebtn = (EditText) mainView.findViewById(R.id.checkindatebtn);
		checkoutdatebtn = (EditText) mainView.findViewById(R.id.checkoutdatebtn);
		// The check-out row stays hidden. A check-out date is chosen through checkoutbtn instead.
		checkoutdatebtn_view.setVisibility(View.GONE);

		checkinbtn = (ImageView) mainView.findViewById(R.id.checkinbutton);
		checkoutbtn = (ImageView) mainView.findViewById(R.id.checkoutbutton);
		checkinbtn.setOnClickListener(this);
		checkoutbtn.setOnClickListener(this);

		room_Plus = (ImageView) mainView.findViewById(R.id.plus_room);
		room_Minus = (ImageView) mainView.findViewById(R.id.minus_room);
		room_Plus.setOnClickListener(this);
		room_Minus.setOnClickListener(this);

		room_number_id = (TextView) mainView.findViewById(R.id.room_number_id);
		add_special_search = (TextView) mainView.findViewById(R.id.add_special_search);
		add_special_search.setOnClickListener(this);
		special_rate_layout = (LinearLayout) mainView.findViewById(R.id.special_rate_layout);
		special_rate_layout.setVisibility(View.GONE);
		add_special_search.setVisibility(View.GONE);

		rewardpoint = (LinearLayout) mainView.findViewById(R.id.rewardpoint);
		rewardpoint.setVisibility(View.GONE);

		addRoomView = (LinearLayout) mainView.findViewById(R.id.addRoomView);
		addRoomView.setOrientation(LinearLayout.VERTICAL);

		int len = resultSetArr.length();
		// room is static, so without this clear it would still hold the AddRoomViews of an earlier
		// view.
		room.clear();
		// The loop walks backwards and inserts each room at index 0, so the final order matches
		// resultSetArr. For entries [A, B], B is inserted first and then A in front of it, giving
		// [A, B].
		for (int i = len - 1; i >= 0; i--)
		{
			int adult = 2;
			int child = 0;
			try
			{
				JSONObject jObj = resultSetArr.getJSONObject(i);
				// getString also returns numeric values as text, so the integer 2 put in
				// onCreateView parses here. A missing key keeps the default for any field not yet
				// read.
				adult = Integer.parseInt(jObj.getString("Adult"));
				child = Integer.parseInt(jObj.getString("Child"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			AddRoomView roomtemplate = new AddRoomView(getActivity(), i, adult, child);
			addRoomView.addView(roomtemplate, 0);
			room.add(0, roomtemplate);
		}
		// The count is read from the container's children, so the counter matches the rooms on
		// screen.
		room_value = addRoomView.getChildCount();
		room_number_id.setText("" + room_value);
		setCheckstatus();
	}

	/**
	 * Fills the check-in and check-out fields and labels for the current tag. It also sets _date,
	 * except in the default branch.
	 */
	public void setCheckstatus()
	{
		if (tag.equalsIgnoreCase("SearchResult"))
		{
			String CheckIn = null;
			String CheckOut = null;

			try
			{

				CheckIn = jsonObjparam.getString("CheckIn");
				CheckOut = jsonObjparam.getString("CheckOut");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			// The check-out button text and the check-out labels both use the stored CheckOut.
			ManagedDate currentDate = new ManagedDate(CheckIn);

			checkindatebtn.setText(CheckIn);
			checkIn_date.setText("" + currentDate.getDay());
			checkIn_month.setText("" + currentDate.getMonthString());
			checkIn_year.setText("" + currentDate.getYear());
			checkIn_weekday.setText("" + currentDate.getDayString());
			// The matching addDays(-minNight) below cancels this, so _date ends up holding the
			// check-in date.
			currentDate.addDays(minNight);

			checkoutdatebtn.setText(CheckOut);
			ManagedDate outDate = new ManagedDate(CheckOut);
			checkOut_date.setText("" + outDate.getDay());
			checkOut_month.setText("" + outDate.getMonthString());
			checkOut_year.setText("" + outDate.getYear());
			checkOut_weekday.setText("" + outDate.getDayString());
			currentDate.addDays(-minNight);
			_date = currentDate;
			Log.e("manage date", _date.toDBString());
		}
		else
			if (tag.equalsIgnoreCase("OfferActivity"))
			{
				String stayStartDate = null;
				applicableStayDay = null;

				try
				{

					stayStartDate = OfferDataObj.getString("StayStartDate");
					// ApplicableStayDay and StayNight are kept statically for
					// checkOfferDatesAndNight and its error message.
					applicableStayDay = OfferDataObj.getString("ApplicableStayDay");
					minimumNightStay = OfferDataObj.getString("StayNight");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				ManagedDate currentDate = new ManagedDate(stayStartDate);
				checkindatebtn.setText(currentDate.toDBString());
				checkIn_date.setText("" + currentDate.getDay());
				checkIn_month.setText("" + currentDate.getMonthString());
				checkIn_year.setText("" + currentDate.getYear());
				checkIn_weekday.setText("" + currentDate.getDayString());
				// The check-out date is StayStartDate plus StayNight nights. For example, a start
				// on the 10th with StayNight 3 gives check-out on the 13th.
				currentDate.addDays(minNight);

				checkoutdatebtn.setText(currentDate.toDBString());
				checkOut_date.setText("" + currentDate.getDay());
				checkOut_month.setText("" + currentDate.getMonthString());
				checkOut_year.setText("" + currentDate.getYear());
				checkOut_weekday.setText("" + currentDate.getDayString());
				// Stepping back leaves currentDate on the check-in date before it is stored in
				// _date.
				currentDate.addDays(-minNight);
				_date = currentDate;

				// Splits on commas and trims the spaces around them, so "Fri , Sat" becomes
				// ["Fri", "Sat"].
				week_days = Arrays.asList(applicableStayDay.split("\\s*,\\s*"));

			}
			else
			{
				int year;
				int day;
				int month;
				// In this branch _date comes from the no-argument constructor, not from
				// currentDate.
				_date = new ManagedDate();
				Calendar cal = Calendar.getInstance();
				year = cal.get(Calendar.YEAR);
				// Calendar months start at 0. DatePicker's monthOfYear in onDateSet passes the
				// same kind of value to this three-int constructor.
				month = cal.get(Calendar.MONTH);
				day = cal.get(Calendar.DAY_OF_MONTH);
				ManagedDate currentDate = new ManagedDate(day, month, year);
				checkindatebtn.setText(currentDate.toDBString());
				checkIn_date.setText("" + currentDate.getDay());
				checkIn_month.setText("" + currentDate.getMonthString());
				checkIn_year.setText("" + currentDate.getYear());
				checkIn_weekday.setText("" + currentDate.getDayString());
				currentDate.addDays(minNight);

				checkoutdatebtn.setText(currentDate.toDBString());
				checkOut_date.setText("" + currentDate.getDay());
				checkOut_month.setText("" + currentDate.getMonthString());
				checkOut_year.setText("" + currentDate.getYear());
				checkOut_weekday.setText("" + currentDate.getDayString());
				currentDate.addDays(-minNight);

			}

	}

	/**
	 * A check-in pick moves _date, writes the check-in labels and resets check-out to check-in
	 * plus minNight. A check-out pick writes only the check-out field and labels, so _date stays
	 * on check-in. Picked dates are written with toMonthString, while setCheckstatus writes
	 * toDBString.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			String checkinstring;
			String checkoutstring;

			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);
			if (Date_tag.equals("Check_in"))
			{
				// The check-in picker opens on this date next time.
				tagCheckin = true;
				_date = new ManagedDate(mDay, mMonth, mYear);
				checkinstring = MDate.toMonthString();
				checkindatebtn.setText(checkinstring);
				checkIn_date.setText("" + MDate.getDay());
				checkIn_month.setText("" + MDate.getMonthString());
				checkIn_year.setText("" + MDate.getYear());
				checkIn_weekday.setText("" + MDate.getDayString());

				MDate.addDays(minNight);
				checkoutstring = MDate.toMonthString();
				checkoutdatebtn.setText(checkoutstring);
				checkOut_date.setText("" + MDate.getDay());
				checkOut_month.setText("" + MDate.getMonthString());
				checkOut_year.setText("" + MDate.getYear());
				checkOut_weekday.setText("" + MDate.getDayString());

			}
			else
				if (Date_tag.equals("Check_out"))
				{
					checkoutstring = MDate.toMonthString();
					checkoutdatebtn.setText(checkoutstring);
					checkOut_date.setText("" + MDate.getDay());
					checkOut_month.setText("" + MDate.getMonthString());
					checkOut_year.setText("" + MDate.getYear());
					checkOut_weekday.setText("" + MDate.getDayString());

				}
		}

	};

	/**
	 * Builds one object per room, named Room1 to RoomN. The child count drives the loop, and room
	 * must hold at least that many entries in the same order. For example, two rooms give [{Name:
	 * Room1, ...}, {Name: Room2, ...}].
	 */
	public static JSONArray getroomJson() throws JSONException
	{
		int roomCount = addRoomView.getChildCount();

		JSONArray rooms = new JSONArray();

		for (int i = 0; i < roomCount; i++)
		{
			AddRoomView roomt = room.get(i);
			JSONObject jsonOb = new JSONObject();
			jsonOb.put("Name", "Room" + (i + 1));
			jsonOb.put("Adult", roomt.getadultCount());
			jsonOb.put("Child", roomt.getchildCount());
			// The form has no infants, so none are sent.
			jsonOb.put("Infants", 0);

			rooms.put(jsonOb);

		}

		return rooms;
	}

	/**
	 * Returns null when a date field is empty, or when offer mode fails checkOfferDatesAndNight,
	 * after showing a dialog either way. Otherwise it returns the request. Outside offer mode,
	 * OfferPackageId, typeId and PromotionCode are sent as "0". The chosen property id goes out as
	 * both propertyId and MapHotelIds.
	 */
	public static JSONObject dataForSearch() throws JSONException
	{

		JSONObject jsonObj1 = new JSONObject();

		if (checkDataEntered() == false)
		{
			jsonObj1 = null;
		}
		else
		{
			// Stored statically because checkOfferDatesAndNight reads both dates.
			checkIndate = checkindatebtn.getText().toString().trim();
			checkOutdate = checkoutdatebtn.getText().toString().trim();

			if (tag.equalsIgnoreCase("OfferActivity"))
			{

				if (checkOfferDatesAndNight())
				{
					// getpropertyid has to run before spinnerPosition is put, because it updates
					// spinnerPosition.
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
					jsonObj1.put("CorporateCode", "");
					jsonObj1.put("PromoCode", "0");
					jsonObj1.put("ChannelId", "17");
					jsonObj1.put("MapHotelIds", propid);
					JSONArray roomdetail = getroomJson();
					jsonObj1.put("ResultSets", roomdetail);
					jsonObj1.put("IsOnMap", isOnMap);
				}
				else
				{
					errorDialog("Please Read the term and condition properly. You Must Have " + minimumNightStay + " minimum number of nights  And \n The stay dates must includes " + applicableStayDay);
					jsonObj1 = null;
				}
			}
			else
			{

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
				jsonObj1.put("CorporateCode", "");
				jsonObj1.put("PromoCode", "0");
				jsonObj1.put("ChannelId", "17");
				jsonObj1.put("MapHotelIds", propid);
				JSONArray roomdetail = getroomJson();
				jsonObj1.put("ResultSets", roomdetail);
				jsonObj1.put("IsOnMap", isOnMap);

			}
		}
		return jsonObj1;

	}

	/**
	 * Returns true only when both rules hold. The selected nights must be at least StayNight, and
	 * a date from getInBWDates must fall on a listed day. For example, 1 selected night against an
	 * offer of 2 gives false whatever the days are.
	 */
	private static boolean checkOfferDatesAndNight()
	{
		boolean staynighttag;
		boolean weekdaytag = false;

		List<Date> bwDates = ManagedDate.getInBWDates(checkIndate, checkOutdate);
		List<String> weekDays = new ArrayList<String>();

		for (int i = 0; i < bwDates.size(); i = i + 1)
		{
			Date lDate = bwDates.get(i);
			ManagedDate md = new ManagedDate(lDate);

			// getDaySubString gives the short day name that is matched against week_days.
			weekDays.add(md.getDaySubString());
		}

		// at least one stay day must be an applicable offer day
		for (int i = 0; i < week_days.size(); i = i + 1)
		{
			for (int j = 0; j < weekDays.size(); j++)
			{

				if (weekDays.get(j).equalsIgnoreCase(week_days.get(i)))
				{
					weekdaytag = true;
					// This break leaves only the inner loop. The outer loop keeps going, but
					// weekdaytag is already true.
					break;
				}
			}

		}

		int selectedNights = ManagedDate.numberOfNights(checkIndate, checkOutdate);
		// minimumNightStay is set in setCheckstatus's offer branch. Non-numeric text throws
		// NumberFormatException.
		int offerNights = Integer.parseInt(minimumNightStay);
		Log.e("night", "selectedNights = " + selectedNights + "     offerNights = " + offerNights);
		if (selectedNights >= offerNights)
		{
			staynighttag = true;
		}
		else
		{
			staynighttag = false;
		}

		return staynighttag && weekdaytag;
	}

	/**
	 * Check-in is tested first, so at most one dialog appears, for the first empty field.
	 */
	private static boolean checkDataEntered()
	{
		if (checkindatebtn.getText().toString().trim().length() == 0)
		{
			errorDialog("Please set the CheckIn Date!!!");
		}
		else
			if (checkoutdatebtn.getText().toString().trim().length() == 0)
			{
				errorDialog("Please set the CheckOut Date!!!");
			}
			else
			{
				return true;

			}
		return false;

	}

	/**
	 * Shows a single-button dialog on the Activity stored in onCreate. Both the OK and cancel
	 * callbacks just close it.
	 */
	private static void errorDialog(String string)
	{
		CustomDialog customdialog = new CustomDialog(context);
		customdialog.dialogSingleButton(string);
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
		}

		);
		customdialog.show();

	}

	/**
	 * Maps the selected text back to a position with getPosition, which returns the first equal
	 * item. A repeated hotel name therefore resolves to its first entry. With no adapter or no
	 * selection it returns "" and leaves spinnerPosition unchanged.
	 */
	private static String getpropertyid()
	{

		ArrayAdapter<String> aDap = (ArrayAdapter<String>) spinner_hotel_name.getAdapter();
		if (aDap == null || spinner_hotel_name.getSelectedItem() == null)
			return "";
		spinnerPosition = aDap.getPosition(spinner_hotel_name.getSelectedItem().toString());
		return propertyid.get(spinnerPosition);
	}

	/**
	 * Tells the views apart by identity against the stored fields and runs the matching branch.
	 */
	@Override
	public void onClick(View v)
	{

		if (v.equals(checkinbtn) || v.equals(checkindatebtn_view))
		{
			// The check-in picker opens on _date.
			mYear = _date.getYear();
			mMonth = _date.getMonth();
			mDay = _date.getDay();
			Date_tag = "Check_in";

			if (tag.equalsIgnoreCase("OfferActivity"))
			{

				String StayStartDate = null;

				String StayEndDate = null;

				try
				{

					StayStartDate = OfferDataObj.getString("StayStartDate");

					StayEndDate = OfferDataObj.getString("StayEndDate");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				ManagedDate currentDatemin = new ManagedDate(StayStartDate);
				Log.e("StayStartDate",currentDatemin.toDBString());
				Calendar calmin = Calendar.getInstance();
				// This uses the same getMonth value that is passed to the picker. The offer's
				// StayStartDate and StayEndDate bound the selectable range.
				calmin.set(currentDatemin.getYear(), currentDatemin.getMonth(), currentDatemin.getDay());

				ManagedDate currentDatemax = new ManagedDate(StayEndDate);
				Log.e("StayEndDate",currentDatemax.toDBString());
				Calendar calmax = Calendar.getInstance();
				calmax.set(currentDatemax.getYear(), currentDatemax.getMonth(), currentDatemax.getDay());
				MyDatePickerDialog DPD = new MyDatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay, calmin, calmax);
				DPD.show();
			}
			else
			{
				Calendar calmin = Calendar.getInstance();
				Calendar calmax = Calendar.getInstance();
				// The maximum is today plus 31000 days, about 85 years. The minimum is today, so
				// past dates cannot be picked.
				calmax.add(Calendar.DAY_OF_MONTH, 31000);
				MyDatePickerDialog DPD = new MyDatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay, calmin, calmax);
				DPD.show();
			}

		}

		else
			if (v.equals(checkoutbtn))
			{
				mYear = _date.getYear();
				mMonth = _date.getMonth();
				mDay = _date.getDay();
				Date_tag = "Check_out";

				if (tag.equalsIgnoreCase("OfferActivity"))
				{

					String checkInDateText = null;

					String StayEndDate = null;

					try
					{

						checkInDateText = checkindatebtn.getText().toString();

						StayEndDate = OfferDataObj.getString("StayEndDate");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

					// The earliest check-out is the check-in text plus minNight. For example,
					// check-in on the 10th with minNight 3 allows check-out from the 13th. The
					// StayEndDate of the offer caps the range.
					ManagedDate currentDatemin = new ManagedDate(checkInDateText);
					currentDatemin.addDays(minNight);
					Log.e("StayStartDate",currentDatemin.toDBString());
					Calendar calmin = Calendar.getInstance();
					calmin.set(currentDatemin.getYear(), currentDatemin.getMonth(), currentDatemin.getDay());

					ManagedDate currentDatemax = new ManagedDate(StayEndDate);
					Log.e("StayEndDate",currentDatemax.toDBString());
					Calendar calmax = Calendar.getInstance();
					calmax.set(currentDatemax.getYear(), currentDatemax.getMonth(), currentDatemax.getDay());
					MyDatePickerDialog DPD = new MyDatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay, calmin, calmax);
					DPD.show();

				}
				else
				{
					// Outside offer mode only the lower bound comes from the check-in date. The
					// upper bound is the same 31000-day limit.
					String checkInDateText = checkindatebtn.getText().toString();

					ManagedDate currentDatemin = new ManagedDate(checkInDateText);

					currentDatemin.addDays(minNight);
					Log.e("StayStartDate",currentDatemin.toDBString());
					Calendar calmin = Calendar.getInstance();
					calmin.set(currentDatemin.getYear(), currentDatemin.getMonth(), currentDatemin.getDay());

					Calendar calmax = Calendar.getInstance();
					calmax.add(Calendar.DAY_OF_MONTH, 31000);

					MyDatePickerDialog DPD = new MyDatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay, calmin, calmax);
					DPD.show();

				}

			}

			else
				if (v.equals(room_Plus))
				{
					// A new room starts at 2 adults and 0 children. It goes at the end of both the
					// container and the room list, so their indexes stay aligned.
					if (room_value < 4)
					{
						int index = addRoomView.getChildCount();

						AddRoomView roomtemplate = new AddRoomView(getActivity(), index, 2, 0);
						addRoomView.addView(roomtemplate, index);
						room.add(roomtemplate);
						room_value++;
						room_number_id.setText("" + room_value);
					}

				}
				else
					if (v.equals(room_Minus))
					{
						if (room_value > 1)
						{
							// Removes the last room from the view and from the list together,
							// which keeps getroomJson's index lookup aligned.
							int index = addRoomView.getChildCount();
							addRoomView.removeViewAt(index - 1);
							room.remove(index - 1);
							room_value = room_value - 1;
							room_number_id.setText("" + room_value);
						}

					}
					else
						if (v.equals(add_special_search))
						{
							// Switches only between GONE and VISIBLE. Any other visibility state
							// is left as it is.
							if (special_rate_layout.getVisibility() == View.GONE)
							{
								special_rate_layout.setVisibility(View.VISIBLE);
							}
							else
								if (special_rate_layout.getVisibility() == View.VISIBLE)
								{
									special_rate_layout.setVisibility(View.GONE);
								}

							Log.d("visi", special_rate_layout.getVisibility() + "");

						}
						else
							if (v.equals(seeOnMap))
							{
								// isOnMap follows the checkbox state after the click, and
								// dataForSearch sends it as IsOnMap.
								boolean checked = ((CheckBox) v).isChecked();

								if (checked)
								{
									isOnMap = true;
								}
								else
								{
									isOnMap = false;
								}

							}

	}



}
