/*
 * Builds an express check-in form from a reservation JSON passed in the fragment arguments and
 * posts the entered guest data to the hotel web service. onCreate parses the "Data" argument.
 * onCreateView inflates the layout, wires the booker controls through getBookerdetail and adds one
 * room row per entry of expressCheckinRoomList, each holding one guest sub-row per adult. The
 * Check In click needs an arrival time already set through the time dialog and updateTime, then
 * runs isValidData, getGuestObject and ExpressCheckIn in that order, with RoomData passed between
 * the last two. Fields such as arrivalDate, DepDt, messageETA and vistedfor are shared state that
 * the submit path reads.
 */
package com.fennodex.reservations.excheckin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.countrypicker.Country;
import com.fennodex.countrypicker.CountryPicker;
import com.fennodex.countrypicker.CountryPickerListener;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.MyDatePickerDialog;
import com.fennodex.lib.Validations;
import com.fennodex.reservations.PostExpressCheckinDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressCheckInFragment extends Fragment implements TitleViewListener, OnClickListener {
	
	private LayoutInflater _inflater;
	private View mainView;
	/**
	 * Reservation parsed from the "Data" argument; onCreateView reads IsExpressCheckinShow,
	 * expressCheckinRoomList and ReservationNo from it.
	 */
	private JSONObject object;
	/**
	 * PropertyCode starts from the arguments and is overwritten by the PropCode of each room whose
	 * Message is "success"; the later value goes into the request.
	 */
	private String propertyId, PropertyCode;
	/**
	 * First guest of the room most recently passed to addRoomRow; it is reassigned for every room
	 * and prefills the primary guest row.
	 */
	private JSONObject guestDetail;
	/**
	 * ArrvlDt of the last successful room; used for display, the weekday check in updateTime, the
	 * past-time check and the request's eta.
	 */
	private String arrivalDate;
	private TextView arrival_date;
	private TextView depart_date;
	private JSONObject bookerDetail = new JSONObject();
	private ManagedDate _date = new ManagedDate();
	/**
	 * mYear, mMonth and mDay are shared by the DOB picker click and both date-set listeners.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String[] titleOption;
	/**
	 * Target of the date-set listeners; the DOB icon click points it at its own row's field, so a
	 * picked date lands in the row that opened the picker.
	 */
	protected EditText common_dob_edit_txt;
	/**
	 * Departure date of the last room processed; sent as CheckOutDate for every guest.
	 */
	private String DepDt;
	private LinearLayout addRoomRow;
	/**
	 * Visit purpose, "B" or "L", set by the radio buttons and sent as VisitFor for every guest.
	 */
	private String vistedfor = "B";
	private String reservationno = "";
	private EditText time_selector_btn;
	private ImageView time_pickerImage;

	protected int hour, minute;
	static final int TIME_DIALOG_ID = 999;
	/**
	 * Padded arrival time written by updateTime; onClick refuses to submit while it is null or
	 * empty.
	 */
	private String selectedTime;
	/**
	 * When this holds "success", pressing OK in showdialog returns RESULT_OK and finishes the host
	 * activity; each OK press resets it to "".
	 */
	protected String success = "";
	private TextView checkin;
	private TextView refrenceNumber;
	/**
	 * Each room's ResNum appended with a leading space, e.g. rooms "A1" and "A2" give " A1 A2",
	 * shown in refrenceNumber.
	 */
	private String ResNum = "";
	/**
	 * Guaranteed-room text chosen by updateTime; it is appended to ETAString and may be empty.
	 */
	private String messageETA;
	private Button Check_In;
	private String DetailNum;
	/**
	 * SrcRef of the last room added; passed on as BookingNumber to PostExpressCheckinDetail.
	 */
	private String ChannelReservationNo;
	/**
	 * Set only when ExpressCheckIn hits a JSONException; a non-null value makes that method show
	 * the not-responding dialog.
	 */
	private String Error;
	/**
	 * Message for the first failed check in isValidData; onClick shows it when validation fails.
	 */
	private String ValidationDetailMsg;
	/**
	 * totalAdult and totalChild are reset in onCreateView and summed over rooms in addRoomRow.
	 */
	private int totalAdult;
	private int totalChild;
	/**
	 * Paint that DrawingView uses for stroke drawing in onDraw and when committing paths.
	 */
	private Paint mPaint;
	/**
	 * Per-room array of guest objects built by getGuestObject and sent as "guestroom".
	 */
	private JSONArray RoomData;
	/**
	 * One adult-option array per room, appended in room order so that entry i matches room row i;
	 * get_adult_number indexes it.
	 */
	private ArrayList<String[]> roomByGuestArray = new ArrayList<String[]>();
	private LinearLayout arrivaltimeselector;
	private EditText specialRequest;
	private TitleView titleview;
	private String ETAString;
	private TextView etamessage;
	Button back_btn;
	Button clear_btn;
	DrawingView dv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bdl = getArguments();
		// "Data" holds the reservation as JSON text, so it is parsed into a JSONObject below.
		String data = bdl.getString("Data");
		propertyId = bdl.getString("PropertyId");
		PropertyCode = bdl.getString("PropertyCode");
		try {
			object = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("ExpressCheckin data", object.toString());
		// Inflater on the application context; addRoomRow and addguestView use it for the room and
		// guest row layouts.
		_inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Application instance used only for writeLogs in this class.
		globalInstance = ((GrangeApplication) getActivity().getApplicationContext());

		try
		{
			globalInstance.writeLogs("P:com.fennodex.reservations.excheckin C:ExpressCheckInFragment F:onCreateView M:Enter in onCreateView");

			// When the view is created again, the previous mainView is detached from its old
			// parent before a fresh layout is inflated.
			if (mainView != null)
			{
				ViewGroup parent = (ViewGroup) mainView.getParent();
				if (parent != null)
					parent.removeView(mainView);
			}

			mainView = LayoutInflater.from(getActivity()).inflate(R.layout.express_check_in, null);
			Check_In = (Button) mainView.findViewById(R.id.Check_In);
			Check_In.setOnClickListener(this);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// Both branches show the title and back button and hide the right button; only
			// non-tablets are locked to portrait.
			if (Common.isTablet())
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			else
			{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			}
			arrival_date = (TextView) mainView.findViewById(R.id.arrival_date);
			depart_date = (TextView) mainView.findViewById(R.id.depart_date);
			refrenceNumber = (TextView) mainView.findViewById(R.id.refrenceNumber);
			checkin = (TextView) mainView.findViewById(R.id.checkin);

			try
			{
				// getBoolean throws when the key is missing or not boolean, which jumps to the
				// JSONException handler and skips building the room list.
				Boolean checkInShow = object.getBoolean("IsExpressCheckinShow");
				// If alloted then visible button.
				if (checkInShow)
					Check_In.setVisibility(View.VISIBLE);
				else
					Check_In.setVisibility(View.GONE);

				// The room list comes as a string holding a JSON array, so it is parsed a second
				// time.
				JSONArray dataArrayObj = new JSONArray(object.getString("expressCheckinRoomList"));
				addRoomRow = (LinearLayout) mainView.findViewById(R.id.addRoomRow);
				// Clearing the rows resets the room indexes to match this pass's room order.
				addRoomRow.removeAllViewsInLayout();
				totalAdult = 0;
				totalChild = 0;
				ResNum = "";
				reservationno = object.getString("ReservationNo");
				for (int i = 0; i < dataArrayObj.length(); i++)
				{
					JSONObject dataObj = dataArrayObj.getJSONObject(i);
					// Only rooms whose Message equals "success", ignoring case, set arrivalDate
					// and PropertyCode, and a later such room overwrites an earlier one.
					if (dataObj.getString("Message").equalsIgnoreCase("success"))
					{
						arrivalDate = dataObj.getString("ArrvlDt");
						PropertyCode = dataObj.getString("PropCode");
					}

					// Runs once per room; every call looks up the same booker views and replaces
					// their listeners.
					getBookerdetail();
					getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					// The loop index becomes the row's position in addRoomRow, which the spinner
					// and same-address listeners later use to find the row again.
					addRoomRow(dataObj, i);
				}
				refrenceNumber.setText(ResNum);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			// Any other failure is logged and the partly built mainView is still returned.
			globalInstance.writeLogs("P:com.fennodex.reservations.excheckin C:ExpressCheckInFragment F:onCreateView M:Exit From onCreateView E:ExceptionWith:"+ e.toString());
		}

		return mainView;
	}

	private void addRoomRow(JSONObject roomData, int index)
	{
		try
		{
			// Each room overwrites DepDt, so the last room's departure date is what gets shown and
			// sent.
			DepDt = roomData.getString("DepDt");
			// These getString results are discarded, but a missing key still throws and aborts
			// this room before its row is added.
			roomData.getString("PropCode");
			ResNum += " " + roomData.getString("ResNum");
			DetailNum = roomData.getString("DetailNum");
			String SrcRef = roomData.getString("SrcRef");
			ChannelReservationNo = SrcRef;
			roomData.getString("Message");
			// Only the first entry of the room's guest list is used; it prefills the primary guest
			// and feeds the same-address checkbox.
			guestDetail = new JSONArray(roomData.getString("expresscheckinguestList")).getJSONObject(0);
			arrival_date.setText(arrivalDate);
			depart_date.setText(DepDt);

			View room_row = _inflater.inflate(R.layout.express_check_in_room_row, null);
			// The row tag holds SrcRef, which getGuestObject sends as BookingNumber for every
			// guest in the room.
			room_row.setTag(SrcRef);
			TextView room_name = (TextView) room_row.findViewById(R.id.room_name);
			final TextView adult_num = (TextView) room_row.findViewById(R.id.adult_num);
			// adult_num is hidden, but its text is what getGuestObject sends as Adults, so the
			// spinner listener keeps it updated.
			adult_num.setVisibility(View.INVISIBLE);
			TextView child_num = (TextView) room_row.findViewById(R.id.child_num);
			final Spinner adult_number = (Spinner) room_row.findViewById(R.id.adult_number);
			// set total adult and total child
			int adultNumber = Integer.parseInt(roomData.getString("Adults"));
			int childNumber = Integer.parseInt(roomData.getString("Children"));
			final String[] adultsInRoom = new String[adultNumber];
			for (int i = 0; i < adultsInRoom.length; i++)
				adultsInRoom[i] = (i + 1) + "";

			// Add Room Number Value in Array
			roomByGuestArray.add(adultsInRoom);
			ArrayAdapter<String> adultInAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinnerrow, R.id.spinnerText, adultsInRoom);
			adult_number.setAdapter(adultInAdapter);
			adult_number.setSelection(adultNumber - 1);
			// Adult number spinner on position change
			adult_number.setTag(index + "");
			final JSONObject roomGuest = guestDetail;
			// Choosing a count rebuilds this room's guest rows from scratch, e.g. picking "2"
			// removes every guest row, including typed data, and adds two fresh ones prefilled
			// from roomGuest.
			OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					int roomNumber = Integer.parseInt(adult_number.getTag().toString());
					String adultvalue = adultsInRoom[position];
					int adultValue = Integer.parseInt(adultvalue);
					// The row must already be in addRoomRow for this lookup, which holds once
					// addView below has run.
					int addedRoomChild = addRoomRow.getChildCount();
					for (int i = 0; i < addedRoomChild; i++)
					{
						if (i == roomNumber)
						{
							LinearLayout roommainlayout = (LinearLayout) addRoomRow.getChildAt(i).findViewById(R.id.roommainlayout);
							roommainlayout.removeAllViewsInLayout();
							for (int j = 0; j < adultValue; j++)
							{
								addguestView(roommainlayout, roomGuest, j, roomNumber);
								String adult_val = (adultValue) + "";
								adult_num.setText(adult_val);
							}
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			};
			adult_number.setOnItemSelectedListener(itemSelectedListener);
			// Running totals across all rooms added in this pass.
			totalAdult += adultNumber;
			totalChild += childNumber;
			room_name.setText((index + 1) + "");
			// The room label's tag carries ResNum, which getGuestObject sends as the room's
			// ResNum.
			room_name.setTag(roomData.getString("ResNum"));
			adult_num.setText(adultNumber + " ");
			child_num.setText(childNumber + " ");
			LinearLayout roommainlayout = (LinearLayout) room_row.findViewById(R.id.roommainlayout);
			roommainlayout.removeAllViewsInLayout();
			// Initial guest rows, one per booked adult; only guest 0 gets prefilled data.
			for (int j = 0; j < adultNumber; j++)
				addguestView(roommainlayout, guestDetail, j, index);
			addRoomRow.addView(room_row);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates one guest row, wires its validators, country and date pickers, nationality toggle
	 * and same-address checkbox, prefills it when it is guest 0, and appends it to the room
	 * layout. If a JSONException occurs during prefill the row is never added.
	 */
	private void addguestView(LinearLayout roommainlayout, final JSONObject guestDetail, final Integer guestnumber, Integer roomnumber)
	{
		View guest_data_row = _inflater.inflate(R.layout.express_check_in_room_sub_row, null);
		TextView guest_number = (TextView) guest_data_row.findViewById(R.id.guest_number);
		LinearLayout sameaddview = (LinearLayout) guest_data_row.findViewById(R.id.sameaddview);
		final EditText guest_first_name = (EditText) guest_data_row.findViewById(R.id.guest_first_name);
		// Re-runs Validations.Is_Valid_Person_Name after every edit of the first name; the last
		// name below gets the same watcher.
		guest_first_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				Validations.Is_Valid_Person_Name(guest_first_name);
			}
		});

		final EditText guest_last_name = (EditText) guest_data_row.findViewById(R.id.guest_last_name);
		guest_last_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				Validations.Is_Valid_Person_Name(guest_last_name);
			}
		});

		final CheckBox guest_isbritish = (CheckBox) guest_data_row.findViewById(R.id.guest_isbritish);
		final EditText guest_passport_number = (EditText) guest_data_row.findViewById(R.id.guest_passport_number);
		final EditText guest_passport_issue_place = (EditText) guest_data_row.findViewById(R.id.guest_passport_issue_place);
		final EditText guest_nationality = (EditText) guest_data_row.findViewById(R.id.guest_nationality);
		final ImageView nationality_pickerImage = (ImageView) guest_data_row.findViewById(R.id.nationality_pickerImage);
		// The icon and the field itself open the same country picker; the name is shown and the
		// code is kept in the tag, which getGuestObject sends as Ntnlty.
		nationality_pickerImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				final CountryPicker picker = CountryPicker.newInstance("Select Country");
				picker.setListener(new CountryPickerListener() {
					@Override
					public void onSelectCountry(String name, String code)
					{
						guest_nationality.setText(name);
						guest_nationality.setTag(code);
						picker.dismiss();
					}
				});
				picker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
			}
		});

		guest_nationality.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				final CountryPicker picker = CountryPicker.newInstance("Select Country");
				picker.setListener(new CountryPickerListener() {
					@Override
					public void onSelectCountry(String name, String code)
					{
						guest_nationality.setText(name);
						guest_nationality.setTag(code);
						picker.dismiss();
					}
				});
				picker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
			}
		});

		ImageView dob_pickerImage = (ImageView) guest_data_row.findViewById(R.id.dob_pickerImage);
		final EditText email_address = (EditText)guest_data_row.findViewById(R.id.email_address);
		email_address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				Validations.Is_Valid_Email(email_address);
			}
		});

		EditText phone_number = (EditText)guest_data_row.findViewById(R.id.phone_numb);
		phone_number.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		final EditText address = (EditText)guest_data_row.findViewById(R.id.address);
		final EditText country = (EditText)guest_data_row.findViewById(R.id.country);
		final ImageView country_pickerImage = (ImageView)guest_data_row.findViewById(R.id.country_pickerImage);
		// The chosen country code stored in the tag is what getGuestObject sends as CntryCd.
		country_pickerImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				final CountryPicker picker = CountryPicker.newInstance("Select Country");
				picker.setListener(new CountryPickerListener() {
					@Override
					public void onSelectCountry(String name, String code)
					{
						country.setText(name);
						country.setTag(code);
						picker.dismiss();
					}
				});
				picker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
			}
		});

		final EditText city = (EditText)guest_data_row.findViewById(R.id.city);
		final EditText zip_code = (EditText)guest_data_row.findViewById(R.id.zip_code);
		final EditText dob_edit_txt = (EditText)guest_data_row.findViewById(R.id.dob_edit_txt);
		// The DOB picker starts at _date's values, with its range from 100 years ago up to now,
		// and points common_dob_edit_txt at this row so the listener fills it.
		dob_pickerImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				mYear = _date.getYear();
				mMonth = _date.getMonth();
				mDay = _date.getDay();
				Calendar calmin  = Calendar.getInstance();
				Calendar calmax = Calendar.getInstance();
				calmin.add(Calendar.YEAR, -100);
				MyDatePickerDialog dobDialog =	new MyDatePickerDialog(getActivity(),mDateSetListener,mYear, mMonth, mDay,calmin,calmax);
				dobDialog.show();
				common_dob_edit_txt = null;
				common_dob_edit_txt = dob_edit_txt;
			}
		});

		// Reassigned for every guest row with the same values; getGuestTitle indexes this array
		// with the spinner position.
		titleOption = new String[] { "Mr", "Ms", "Dr", "Er", "Prof" };
		final Spinner title_drop_down = (Spinner) guest_data_row.findViewById(R.id.title_drop_down);
		ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinnerrow, R.id.spinnerText, titleOption);
		title_drop_down.setAdapter(titleAdapter);
		guest_passport_number.setVisibility(View.VISIBLE);

		// Ticking the checkbox hides the passport number, issue place and nationality fields;
		// unticking shows them again.
		guest_isbritish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					guest_passport_number.setVisibility(View.GONE);
					guest_passport_issue_place.setVisibility(View.GONE);
					guest_nationality.setVisibility(View.GONE);
					nationality_pickerImage.setVisibility(View.GONE);
				}
				else
				{
					guest_passport_number.setVisibility(View.VISIBLE);
					guest_passport_issue_place.setVisibility(View.VISIBLE);
					guest_nationality.setVisibility(View.VISIBLE);
					nationality_pickerImage.setVisibility(View.VISIBLE);
				}
			}
		});
		// Set after the listener is attached so the passport fields start hidden and the guest
		// defaults to Ntnlty "GB".
		guest_isbritish.setChecked(true);
		CheckBox same_address = (CheckBox) guest_data_row.findViewById(R.id.same_address);
		// The tag carries the guest and room indexes plus the room's guest JSON, so the listener
		// can find this row through addRoomRow and copy the address.
		TagHolder tholder = new TagHolder();
		tholder.guestnumber = guestnumber;
		tholder.roomnumber = roomnumber;
		tholder.guestDetail = guestDetail;
		tholder.title_drop_down=title_drop_down;
		same_address.setTag(tholder);
		same_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TagHolder tholder = (TagHolder) buttonView.getTag();
				JSONObject detail = tholder.guestDetail;
				LinearLayout roommainlayout = (LinearLayout) addRoomRow.getChildAt(tholder.roomnumber).findViewById(R.id.roommainlayout);
				View guest_data_row = roommainlayout.getChildAt(tholder.guestnumber);
				EditText address = (EditText)guest_data_row.findViewById(R.id.address);
				EditText country = (EditText)guest_data_row.findViewById(R.id.country);
				EditText city = (EditText)guest_data_row.findViewById(R.id.city);
				EditText zip_code = (EditText)guest_data_row.findViewById(R.id.zip_code);
				try {
					// Ticked copies country, address, city and postcode from the room's guest
					// JSON; unticked clears all four and the country code tag.
					if (isChecked)
					{
						String CntryDesc = detail.getString("CntryDesc");
						Country countrydata = CountryPicker.getCountryDetail(CntryDesc,getActivity());
						country.setText(countrydata.getName());
						country.setTag(countrydata.getCode());
						address.setText(detail.getString("Addr1"));
						city.setText(detail.getString("City"));
						zip_code.setText(detail.getString("PostCd"));
					} else {
						country.setText("");
						country.setTag("");
						address.setText("");
						city.setText("");
						zip_code.setText("");
					}
				} catch (JSONException e) {
				}
			}
		});

		try {
			// Only guest 0 gets highlighted required fields, hides the same-address option and is
			// prefilled from the reservation.
			if (guestnumber == 0)
			{
				email_address.setBackgroundResource(R.drawable.valid_field);
				guest_last_name.setBackgroundResource(R.drawable.valid_field);
				country.setBackgroundResource(R.drawable.valid_field);
				address.setBackgroundResource(R.drawable.valid_field);
				city.setBackgroundResource(R.drawable.valid_field);
				zip_code.setBackgroundResource(R.drawable.valid_field);
				sameaddview.setVisibility(View.GONE);
				String GstFolio = guestDetail.getString("GstFolio");
				guest_first_name.setText(guestDetail.getString("GstFname"));
				// GstFolio is kept in the tag and sent as GstFolio for the primary guest.
				guest_first_name.setTag(GstFolio);
				guest_last_name.setText(guestDetail.getString("GstLname"));
				String CntryDesc = guestDetail.getString("CntryDesc");
				Country countrydata = CountryPicker.getCountryDetail(CntryDesc,getActivity());
				country.setText(countrydata.getName());
				country.setTag(countrydata.getCode());
				email_address.setText(guestDetail.getString("GstEmail"));

				// Set after the prefill, this filter blocks typing: an insertion returns "" and a
				// deletion returns the removed text, e.g. backspace on "Smith" gives back "h", so
				// the name stays as booked.
				guest_first_name.setFilters(new InputFilter[] {
						new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
							{
								if (source.length()< 1)
									return dest.subSequence(dstart, dend);
								return "";
							}
						}
				});

				guest_last_name.setFilters(new InputFilter[] {
						new InputFilter() {
							@Override
							public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
							{
								if (source.length()< 1)
									return dest.subSequence(dstart, dend);
								return "";
							}
						}
				});

				// Maps GstTitle onto the titleOption order; any unlisted title falls back to "Mr".
				String titletxt = guestDetail.getString("GstTitle");
				switch (titletxt) {
				case "Mr":
					title_drop_down.setSelection(0);
					break;
				case "Ms":
					title_drop_down.setSelection(1);
					break;
				case "Dr":
					title_drop_down.setSelection(2);
					break;
				case "Er":
					title_drop_down.setSelection(3);
					break;
				case "Prof":
					title_drop_down.setSelection(4);
					break;
				default:
					title_drop_down.setSelection(0);
					break;
				}
				phone_number.setText(guestDetail.getString("GstPhone"));
				address.setText( guestDetail.getString("Addr1"));
				city.setText(guestDetail.getString("City"));
				zip_code.setText(guestDetail.getString("PostCd"));
			}
			else
			{
				guest_last_name.setBackgroundResource(R.drawable.valid_field);
				// Non-primary guests are tagged "0"; getGuestObject also sends "0" as their
				// GstFolio.
				guest_first_name.setTag("0");
			}
			// Guest labels are 1-based: index 0 shows "Guest 1".
			guest_number.setText("Guest " + (guestnumber + 1));
			roommainlayout.addView(guest_data_row);
		} catch (JSONException e) {}
	}

	/**
	 * Formats the picked date with toDateMonthString and writes it into the field last set as
	 * common_dob_edit_txt.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);
			String pickedDate = MDate.toDateMonthString();
			common_dob_edit_txt.setText(pickedDate);
		}
	};

	/**
	 * Same as mDateSetListener but formats with toDateMonthYearString.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerPassport = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);
			String pickedDate = MDate.toDateMonthYearString();
			common_dob_edit_txt.setText(pickedDate);
		}
	};
	
	/**
	 * Builds a TitleView with the back label and "Express Check In" and adds it to the header;
	 * onResume registers this fragment as its listener.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi)
	{
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);

		String titleString = "Express Check In";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, titleString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// titleview is created in onCreateView, which runs before onResume, so it is set by the
		// time the listener is attached.
		titleview.setTitleListner(this);
	}

	/**
	 * Shows a single-button dialog; OK finishes the host activity with the message as "result"
	 * only while success is "success", and Cancel just dismisses.
	 */
	public void showdialog(final String message) {
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(message);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customdialog) {
				customdialog.dismiss();
				if (success.equalsIgnoreCase("success")) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("result", message);
					getActivity().setResult(Activity.RESULT_OK, returnIntent);
					getActivity().finish();
				}
				success = "";
			}

			@Override
			public void onDialogCancel(CustomDialog customdialog) {
				customdialog.dismiss();
			}
		});
		customdialog.show();
	}
	public static final String inputFormat = "HH:mm";

	/**
	 * Shared HH:mm parser used by parseDate.
	 */
	SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);
	/**
	 * Static, so it is shared by all instances; the time icon sets it to 1 and updateTime shows
	 * its dialog only on that pass before incrementing it, giving at most one dialog per
	 * icon-opened picker.
	 */
	static int count = 0;

	private void updateTime(int hours, int mins) {

		try
		{
			selectedTime = "";
			// Zero-pads both parts and adds a trailing space, e.g. 9 and 5 give "09:05 ", which is
			// later sent inside eta.
			String hoursStr = (hours < 10) ? "0" + hours : String.valueOf(hours);
			String minutes = (mins < 10) ? "0" + mins : String.valueOf(mins);
			String aTime = hoursStr + ":" + minutes + " ";

			selectedTime = aTime;
			try {
				SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
				Date fourteen = parser.parse("14:00");
				Date fifteen = parser.parse("15:00");
				Date ETATIME = parser.parse(hours+":"+minutes);
				// The arrival date's weekday decides between the 2:00 PM and 3:00 PM guarantee
				// texts.
				ManagedDate datecheckin = new ManagedDate(arrivalDate);
				String day = datecheckin.getDayString();
				messageETA = "";
				
				// Before 15:00 the time is classified; from 15:00 on, messageETA stays "". E.g.
				// 13:00 Tuesday gives the 2 PM text, 14:30 Tuesday gives none, and any time before
				// 15:00 on Friday or Saturday gives the 3 PM text.
				if (ETATIME.before(fifteen))
				{
					// Exactly 14:00 is not after fourteen, so it takes this branch and gets the 2
					// PM text on weekdays.
					if (!(ETATIME.after(fourteen) && ETATIME.before(fifteen)))
					{
						if (day.equalsIgnoreCase("Friday")|| day.equalsIgnoreCase("Saturday"))
						{
							messageETA = "The hotel will receive confirmation of your arrival time and will prepare your room. Rooms are guaranteed from 3:00 PM";
							if (count == 1)
							{
								showdialog("The hotel will receive confirmation of your arrival time and will prepare your room. Rooms are guaranteed from 3:00 PM");
							}
							count++;
						}
						else
						{
							// As in the 3:00 PM branches, messageETA is set on every pass and the
							// dialog shows only on the count == 1 pass.
							messageETA = "The hotel will receive confirmation of your arrival time and will prepare your room. Rooms are guaranteed from 2:00 PM";
							if (count == 1)
							{
								showdialog("The hotel will receive confirmation of your arrival time and will prepare your room. Rooms are guaranteed from 2:00 PM");
							}
							count++;
						}
					}
					else
					{
						if (day.equalsIgnoreCase("Friday")|| day.equalsIgnoreCase("Saturday"))
						{
							messageETA = "The hotel will receive confirmation of your arrival time and will prepare your room. Rooms are guaranteed from 3:00 PM";
							if (count == 1)
							{
								showdialog("The hotel will receive confirmation of your arrival time and will prepare your room. Rooms are guaranteed from 3:00 PM");
							}
							count++;
						}
						else
							messageETA = "";
					}
					time_selector_btn.setText(selectedTime);
				}
				else
					time_selector_btn.setText(selectedTime);
				
				// Both branches keep etamessage hidden; the message reaches the user through the
				// dialog and ETAString.
				if(messageETA != "")
				{
					etamessage.setVisibility(View.GONE);
					etamessage.setText(messageETA);
				}
				else
				{
					etamessage.setVisibility(View.GONE);
					etamessage.setText("");
				}
			} catch (ParseException e) {
				// On a parse failure the time field is not updated, but selectedTime already holds
				// the new value.
				globalInstance.writeLogs("M:ParseException E:ExceptionWith:" + e.toString());
			}
		}
		catch (Exception e)
		{
			globalInstance.writeLogs("P:com.fennodex.reservations.excheckin C:ExpressCheckInFragment E:ExceptionWith:" + e.toString());
		}
	}

	/**
	 * Accepts the picked time when the arrival year, month or day, checked in that order, is
	 * greater than today's; otherwise the time must be at or after now, e.g. at 10:30 today, 10:30
	 * is accepted and 10:29 is rejected.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minutes)
		{
			Calendar c = Calendar.getInstance();

			// Get current date
			int currDate = c.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, so 1 is added; the arrival month gets the same offset
			// to compare on the same basis.
			int currMonth = c.get(Calendar.MONTH)+1;
			int currYear = c.get(Calendar.YEAR);

			// Get check in date
			ManagedDate datecheckin = new ManagedDate(arrivalDate);
			int arrivalDay = datecheckin.getDay();
			int arrivalMonth = datecheckin.getMonth()+1;
			int arrivalYear = datecheckin.getYear();

			if (arrivalYear > currYear)
				updateTime(hourOfDay, minutes);
			else if (arrivalMonth > currMonth)
				updateTime(hourOfDay, minutes);
			else if (arrivalDay > currDate)
				updateTime(hourOfDay, minutes);
			else if (hourOfDay > c.get(Calendar.HOUR_OF_DAY) || (hourOfDay == c.get(Calendar.HOUR_OF_DAY) && minutes >= c.get(Calendar.MINUTE)))
				updateTime(hourOfDay, minutes);
			else
				Toast.makeText(getActivity(), "can't select previous time", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Wires the booking-level controls: visit-purpose radios, the ETA message view, the arrival
	 * time field and its two openers, and the special request field.
	 */
	public void getBookerdetail() {

		RadioButton radio_business = (RadioButton) mainView.findViewById(R.id.radio_business);
		RadioButton radio_leisure = (RadioButton) mainView.findViewById(R.id.radio_leisure);

		radio_business.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				boolean checked = ((RadioButton) view).isChecked();
				if (checked) {
					vistedfor = "B";
				}
			}
		});

		radio_leisure.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				boolean checked = ((RadioButton) view).isChecked();
				if (checked) {
					vistedfor = "L";
				}
			}
		});
		etamessage  =  (TextView) mainView.findViewById(R.id.etamessage) ;
		time_selector_btn = (EditText) mainView.findViewById(R.id.time_selector_btn);
		arrivaltimeselector = (LinearLayout) mainView.findViewById(R.id.arrivaltimeselector);
		arrivaltimeselector.setBackgroundResource(R.drawable.valid_field);
		
		specialRequest = (EditText) mainView.findViewById(R.id.specialRequest);
		time_pickerImage = (ImageView) mainView.findViewById(R.id.time_pickerImage);
		time_pickerImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calender = Calendar.getInstance();
				TimePickerDialog timePicker = new TimePickerDialog(
						getActivity(), timePickerListener,
						calender.get(Calendar.HOUR_OF_DAY),
						calender.get(Calendar.MINUTE), true);
				// Only the icon resets count to 1, so the first time confirmed through it can show
				// the guarantee dialog.
				count=1;
				timePicker.show();

			}
		});

		// Opens the same 24-hour picker but leaves count unchanged, so no dialog appears once
		// count has passed 1.
		arrivaltimeselector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calender = Calendar.getInstance();
				TimePickerDialog timePicker = new TimePickerDialog(
						getActivity(), timePickerListener,
						calender.get(Calendar.HOUR_OF_DAY),
						calender.get(Calendar.MINUTE), true);
				timePicker.show();

			}
		});
	}

	/**
	 * Finds the selected item's position in the adapter and returns the title at that index of
	 * titleOption, which holds the same values as the adapter.
	 */
	private String getGuestTitle(Spinner title_drop_down)
	{
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapter=(ArrayAdapter<String>) title_drop_down.getAdapter();
		int spinnerPosition=adapter.getPosition(title_drop_down.getSelectedItem().toString());
		return titleOption[spinnerPosition];
	}

	/**
	 * Parses HH:mm text with inputParser; on ParseException it returns the epoch Date(0) instead
	 * of null.
	 */
	private Date parseDate(final String date)
	{
		Date date1 = null;
		try
		{
			date1 = inputParser.parse(date);
		} catch (final ParseException e)
		{
			date1 = new Date(0);
		}
		return date1;
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {}

	GrangeApplication globalInstance;

	/**
	 * RoomData must already be built by getGuestObject; the request carries propcode, eta as
	 * arrivalDate plus the padded time, reservationno, the special request and guestroom.
	 */
	protected void ExpressCheckIn() {
		try {
			JSONObject jsonObj = new JSONObject();
			// E.g. "Your selected time of arrival is <date> 09:05 . " plus messageETA; passed on
			// as the Eta extra.
			ETAString = "Your selected time of arrival is "+arrivalDate+" "+time_selector_btn.getText().toString()+". "+messageETA;
			String specialReq = specialRequest.getText().toString();
			jsonObj.put("propcode", PropertyCode);
			jsonObj.put("eta",arrivalDate +" "+ time_selector_btn.getText().toString());
			jsonObj.put("reservationno",reservationno);
			jsonObj.put("splrqstrmrk", specialReq);
			jsonObj.put("guestroom", RoomData);
			Log.e("Expresscheckin request", jsonObj.toString());
			HttpClient client = new HttpClient(Common.webHotelService+ "ExpressCheckinUpdate",(BaseActivity) getActivity(), jsonObj,Common.serviceAuthorisationKey);

			client.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() {
					String result;
					// The response text is read from HttpClient's static getResponseString; an
					// empty string means no reply.
					result = HttpClient.getResponseString();
					if (result.isEmpty()) {
						showdialog("Server is not Responding. Please try again.");
					}
					else {
						// On "success" the host activity gets RESULT_OK with a confirmation and is
						// finished, then PostExpressCheckinDetail starts with the property,
						// booking, dates and ETA text; any other reply is shown after "Error: ".
						if (result.equalsIgnoreCase("success")) {
							success = "success";
							if (success.equalsIgnoreCase("success")) {
								Intent returnIntent = new Intent();
								returnIntent.putExtra("result", "Success. You Are CheckedIn.");
								getActivity().setResult(Activity.RESULT_OK,returnIntent);
								getActivity().finish();
							}
							success = "";
							Intent in = new Intent(getActivity(),PostExpressCheckinDetail.class);
							in.putExtra("PropertyId",propertyId);
							in.putExtra("PropertyCode",PropertyCode);
							in.putExtra("BookingNumber",ChannelReservationNo);
							in.putExtra("CheckInDate",arrivalDate);
							in.putExtra("CheckOutDate",DepDt);
							in.putExtra("Eta", ETAString);
							startActivity(in);

						} else {
							showdialog("Error: "+ result);
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			Error = e.getMessage();
		}
		// Error is only assigned in the catch above, so this dialog follows a JSONException while
		// building the request.
		if (Error != null) {
			showdialog("Server is not Responding!!! Please try again.");
		}
	}

	@Override
	public void onClick(View v) {
		// Submit order: an arrival time must be chosen, then all guest rows must validate, then
		// RoomData is built and sent.
		if (v.equals(Check_In))
		{
			// Validate User data
			if(selectedTime != null && selectedTime.length() > 0)
			{
				int cutoffHour = 14;
				int cutoffMinute = 0;
				parseDate(cutoffHour+":"+cutoffMinute);
				// check guest data validation
				if (isValidData())
				{
					getGuestObject();
					Log.e("Final Data checkin", RoomData.toString());
					ExpressCheckIn();
				} else
					showdialog(ValidationDetailMsg);
			}
			else
				showdialog("Please Select Arrival Time(i.e ETA)");
		}
	}

	/**
	 * Walks every room and guest row and stops at the first failure with a message. Guest 0 needs
	 * last name, address, country, city and postcode, then email; every guest needs last name, and
	 * when not ticked as British, passport number, issue place and nationality. With no rooms the
	 * loops do nothing and it returns true.
	 */
	private boolean isValidData()
	{
		boolean isValid = false;
		ValidationDetailMsg = "";
		int len = addRoomRow.getChildCount();
		for (int i = 0; i < len; i++)
		{
			View room_row = addRoomRow.getChildAt(i);
			LinearLayout roommainlayout = (LinearLayout) room_row.findViewById(R.id.roommainlayout);
			int guestCount = roommainlayout.getChildCount();
			for (int k = 0; k < guestCount; k++)
			{
				View guest_data_row = roommainlayout.getChildAt(k);

				EditText text = (EditText)guest_data_row.findViewById(R.id.guest_first_name);
				EditText guest_last_name = (EditText)guest_data_row.findViewById(R.id.guest_last_name);
				CheckBox guest_isbritish = (CheckBox)guest_data_row.findViewById(R.id.guest_isbritish);
				EditText guest_passport_number = (EditText)guest_data_row.findViewById(R.id.guest_passport_number);
				EditText guest_passport_issue_place = (EditText)guest_data_row.findViewById(R.id.guest_passport_issue_place);
				EditText guest_nationality = (EditText)guest_data_row.findViewById(R.id.guest_nationality);
				EditText email_address = (EditText)guest_data_row.findViewById(R.id.email_address);
				EditText text1 = (EditText)guest_data_row.findViewById(R.id.phone_numb);
				EditText address = (EditText)guest_data_row.findViewById(R.id.address);
				EditText country = (EditText)guest_data_row.findViewById(R.id.country);
				EditText city = (EditText)guest_data_row.findViewById(R.id.city);
				EditText zip_code = (EditText)guest_data_row.findViewById(R.id.zip_code);
				EditText text2 = (EditText)guest_data_row.findViewById(R.id.dob_edit_txt);
				if (k == 0)
				{
					if (!(guest_last_name.getText().toString().length()> 0	&& address.getText().toString().length()> 0	&& country.getText().toString().length()> 0 && city.getText().toString().length()> 0 && zip_code.getText().toString().length()> 0))
					{
						// E.g. room 2, guest 1 missing a city gives "Guest last
						// name,address,country,city and postcode is mandatory for Guest 1 of Room
						// number2 .".
						ValidationDetailMsg = "Guest last name,address,country,city and postcode is mandatory for Guest " + (k + 1)+ " of Room number" + (i + 1) + " .";
						return false;
					}
					else if (!(email_address.getText().toString().length()> 0))
					{
						ValidationDetailMsg = "Please enter email address for Guest " + (k + 1)+ " for Room number" + (i + 1) + " .";
						return false;
					}
					else if (!guest_isbritish.isChecked()&& !(guest_passport_number.getText().toString().length()> 0	&& guest_passport_issue_place.getText().toString().length()> 0 && guest_nationality.getText().toString().length() > 0))
					{
						ValidationDetailMsg = "Guest " + (k + 1)+ " Passport detail for Room number" + (i + 1)+ " is not valid.";
						return false;
					}
				}
				else
				{
					if (!(guest_last_name.getText().toString().length()> 0))
					{
						ValidationDetailMsg = "Please enter Guest last name for Guest "+ (k + 1)+ " for Room number" + (i + 1)+ " .";
						return false;
					}
					else if (!guest_isbritish.isChecked()	&& !(guest_passport_number.getText().toString().length()> 0&& guest_passport_issue_place.getText().toString().length()	> 0 && guest_nationality.getText().toString().length() > 0))
					{
						ValidationDetailMsg = "Guest " + (k + 1)	+ " Passport detail for Room number" + (i + 1)+ " is not valid.";
						return false;
					}
				}
			}
		}
		if (ValidationDetailMsg == "")
			isValid = true;
		return isValid;
	}

	/**
	 * Rebuilds RoomData from the rows currently on screen: one object per room with ResNum,
	 * Adults, Children and a "guests" array, each guest holding the typed fields plus arrivalDate,
	 * DepDt and the row's SrcRef.
	 */
	private void getGuestObject()
	{
		RoomData = null;
		RoomData = new JSONArray();
		try
		{
			int len = addRoomRow.getChildCount();
			for (int i = 0; i < len; i++)
			{
				View room_row = addRoomRow.getChildAt(i);
				String SrcRef = room_row.getTag().toString();
				JSONObject roomObject = new JSONObject();
				TextView room_name = (TextView) room_row.findViewById(R.id.room_name);
				TextView adult_num = (TextView) room_row.findViewById(R.id.adult_num);
				TextView child_num = (TextView) room_row.findViewById(R.id.child_num);
				final Spinner adult_number = (Spinner) room_row.findViewById(R.id.adult_number);
				get_adult_number(adult_number, i);
				roomObject.put("ResNum", room_name.getTag().toString());
				// adult_num text holds the spinner's count, or the booked count with a trailing
				// space, hence the trim.
				roomObject.put("Adults", adult_num.getText().toString().trim());
				roomObject.put("Children", child_num.getText().toString().trim());
				LinearLayout roommainlayout = (LinearLayout) room_row.findViewById(R.id.roommainlayout);
				int guestCount = roommainlayout.getChildCount();
				JSONArray GuestDetail = new JSONArray();
				for (int j = 0; j < guestCount; j++)
				{
					JSONObject guestData = new JSONObject();
					View guest_data_row = roommainlayout.getChildAt(j);
					EditText guest_first_name = (EditText) guest_data_row.findViewById(R.id.guest_first_name);
					EditText guest_last_name = (EditText) guest_data_row.findViewById(R.id.guest_last_name);
					CheckBox guest_isbritish = (CheckBox) guest_data_row.findViewById(R.id.guest_isbritish);
					EditText guest_passport_number = (EditText) guest_data_row.findViewById(R.id.guest_passport_number);
					EditText guest_passport_issue_place = (EditText) guest_data_row.findViewById(R.id.guest_passport_issue_place);
					EditText guest_nationality = (EditText) guest_data_row.findViewById(R.id.guest_nationality);
					EditText email_address = (EditText) guest_data_row.findViewById(R.id.email_address);
					EditText phone_number = (EditText) guest_data_row.findViewById(R.id.phone_numb);
					EditText address = (EditText) guest_data_row.findViewById(R.id.address);
					EditText country = (EditText) guest_data_row.findViewById(R.id.country);
					EditText city = (EditText) guest_data_row.findViewById(R.id.city);
					EditText zip_code = (EditText) guest_data_row.findViewById(R.id.zip_code);
					EditText dob_edit_txt = (EditText) guest_data_row.findViewById(R.id.dob_edit_txt);
					Spinner title_drop_down = (Spinner) guest_data_row.findViewById(R.id.title_drop_down);

					String title = getGuestTitle(title_drop_down);

					// The first row of each room is the primary guest: it sends the folio from its
					// tag with PrmryStat "Y"; other guests send "0" and "N".
					if (j == 0)
					{
						guestData.put("GstFolio", guest_first_name.getTag().toString());
						guestData.put("PrmryStat", "Y");
					}
					else
					{
						guestData.put("GstFolio", "0");
						guestData.put("PrmryStat", "N");
					}

					guestData.put("GstTitle", title);
					guestData.put("GstEmail", email_address.getText().toString());
					guestData.put("GstPhone", phone_number.getText().toString());
					guestData.put("DateOfBirth", dob_edit_txt.getText().toString());
					guestData.put("Addr1", address.getText().toString());
					guestData.put("Addr2", "");
					guestData.put("City", city.getText().toString());
					guestData.put("Province", "");
					guestData.put("PostCd", zip_code.getText().toString());
					// A guest whose country was never picked has no tag, so toString throws and
					// the catch sends an empty CntryCd.
					try {
						guestData.put("CntryCd", country.getTag().toString());
					} catch (Exception e) {
						guestData.put("CntryCd", "");
					}
					guestData.put("VisitFor", vistedfor);

					// British guests are sent as "GB" with blank passport data; others send the
					// nationality code from the tag and the typed passport details. Issue and
					// expiry dates are always empty.
					if (guest_isbritish.isChecked()) {
						guestData.put("Ntnlty", "GB");
						guestData.put("PssprtNo", "");
						guestData.put("PssprtIssueAt", "");
						guestData.put("PssprtIssDt", "");
						guestData.put("PssprtExpDt", "");
					} else {
						guestData.put("Ntnlty", guest_nationality.getTag().toString());
						guestData.put("PssprtNo", guest_passport_number.getText().toString());
						guestData.put("PssprtIssueAt",guest_passport_issue_place.getText().toString());
						guestData.put("PssprtIssDt", "");
						guestData.put("PssprtExpDt", "");
					}
					guestData.put("GstFname", guest_first_name.getText().toString());
					guestData.put("GstLname", guest_last_name.getText().toString());
					guestData.put("CheckInDate", arrivalDate);
					guestData.put("CheckOutDate", DepDt);
					guestData.put("BookingNumber", SrcRef);
					GuestDetail.put(guestData);
				}
				roomObject.put("guests", GuestDetail);
				RoomData.put(roomObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the spinner's selected position into room i's option array, e.g. position 1 in
	 * {"1","2","3"} gives "2".
	 */
	private String get_adult_number(final Spinner adult_number, int i)
	{
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapter=(ArrayAdapter<String>) adult_number.getAdapter();
		int spinnerPosition=adapter.getPosition(adult_number.getSelectedItem().toString());
		return roomByGuestArray.get(i)[spinnerPosition];
	}

	/**
	 * Freehand drawing view: strokes build in mPath as quadratic curves through movement midpoints
	 * and are drawn into an offscreen bitmap on touch_up, while circlePath shows a radius-30 ring
	 * at the finger.
	 */
	public class DrawingView extends View {
		public int width;
		public int height;
		private Bitmap mBitmap;
		private Canvas mCanvas;
		private Path mPath;
		private Paint mBitmapPaint;
		private Paint circlePaint;
		private Path circlePath;
		Context context;
		private boolean hasMoved=false;
		/**
		 * Moves smaller than 4 px on both axes are ignored, e.g. from (10,10) to (12,13) adds
		 * nothing, while to (15,10) curves to the midpoint (12.5,10).
		 */
		private static final float TOUCH_TOLERANCE = 4;
		private float mX, mY;

		public DrawingView(Context ctx)
		{
			super(ctx);
			context = ctx;
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
			circlePaint = new Paint();

			circlePath = new Path();
			circlePaint.setAntiAlias(true);
			circlePaint.setColor(Color.BLUE);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeJoin(Paint.Join.MITER);
			circlePaint.setStrokeWidth(4f);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The backing bitmap is recreated on each size change, so earlier strokes are lost.
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		}

		protected void clearCanvas() {
			// Fills black and then white, leaving the bitmap white.
			mCanvas.drawColor(0xff000000);
			mCanvas.drawColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Layers the committed bitmap, the stroke in progress and the ring.
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);
			canvas.drawPath(circlePath, circlePaint);
		}

		private void touch_start(float x, float y) {
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
		}

		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;

				circlePath.reset();
				circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
			}
			// Set even when the move is under the tolerance, so touch_up then takes the moved
			// branch.
			hasMoved=true;
		}

		private void touch_up()
		{
			// Both branches end the stroke at the last point, draw it into the bitmap, clear the
			// ring and reset mPath for the next stroke.
			if(hasMoved)
			{
				mPath.lineTo(mX, mY);
				// commit the path to our offscreen
				circlePath.reset();
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
			}
			else
			{

				circlePath.reset();
				circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
				mPath.lineTo(mX, mY);
				circlePath.reset();
				mCanvas.drawPath(mPath, mPaint);
				mPath.reset();
			}
		}

		/**
		 * Returns the backing bitmap, which is null until the first onSizeChanged.
		 */
		public Bitmap getbitmap(){
			return mBitmap;
		}
	}
}
