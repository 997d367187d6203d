/*
 * Collects a meeting-space enquiry from a form, checks the fields one after another, and posts
 * them as JSON to the hotel web service's AddMeetingSpaceEnquiry endpoint. onCreate picks the
 * theme and orientation by device type and binds the views in findId. meetingEnquiryDetail then
 * reads the hotel bundle from the launching intent, wires the date buttons and fills contact
 * fields from the signed-in session. Two date pickers write formatted text into the start and end
 * fields, and three yes/no radio groups keep Boolean flags for the request. Submitting computes
 * the day span, validates, and hands the JSON to HttpClient, whose callback Complete shows the
 * outcome.
 */
package com.fennodex.hoteldetailtab.enquiry;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.fennodex.signin.SessionManager;
import com.fennodex.spaces.GrangeSpacesActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the submit button, as the HttpClient completion listener
 * (Complete) and as the title bar listener for the back and close buttons.
 */
public class MeetingSpacesEnquiry extends BaseActivity implements
		OnClickListener, AsyncDownloadComplete, TitleViewListener {
	/**
	 * Source of the year, month and day that both date pickers open on. It is created in onCreate
	 * and created again in meetingEnquiryDetail.
	 */
	protected ManagedDate _date;
	SessionManager session;
	private Bundle HotelData;
	private Spinner spinner_layout;
	private Spinner spinner_hotel_name;
	private Spinner spinner_Number_of_days;
	private ImageView CheckIn;
	private ImageView checkout;
	/**
	 * Dialog ids passed to showDialog, removeDialog and onCreateDialog. The switch in
	 * onCreateDialog picks the start or end picker by these values.
	 */
	static final int START_DATE_DIALOG_ID = 0;
	static final int END_DATE_DIALOG_ID = 1;
	/**
	 * Shared by both date listeners and by onCreateDialog. onCreateDialog reloads them from _date,
	 * so a picker opens on that date rather than on the last pick.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private EditText delegate_number;
	private EditText first_name, last_name, email_id, phone_number,
			companyName, position;
	private EditText eventtype, eventstart, eventend, delegates, estimatedguest,
			budget, event_dateStr;
	private EditText cateringRequirements;
	private Button enquire_meeting_spaces;
	private CheckBox newslettercheck;
	private LinearLayout relativedateselector, relativedateendselector;
	private String[] layoutArray = { "Theatre", "Boardroom", "Classroom",
			"U-Shape", "Cabaret", "Dinner Dance", "Reception" };
	private String[] numberOfDays = { "Select number Of days", "1", "2", "3",
			"4", "5", "6" };
	private String[] MeetingIdArray;
	private String[] MeetingRoomNameArray;
	private HashMap<String, String> user;
	private String useremailid;
	private String userphoneno;
	private String userfirstname;
	private String userlastname;
	private String userorganisationname;
	private String tag;
	private JSONObject jObj = new JSONObject();
	private RadioGroup radiogrange;
	private RadioGroup radiodategrange;
	private RadioGroup radiodateroomgrange;
	private RadioGroup radiobedroomgrange;
	private RadioButton radiogrange_yes;
	private RadioButton radiogrange_no;
	private RadioButton radiodategrange_yes;
	private RadioButton radiodategrange_no;
	private RadioButton radiobedroomgrange_yes;
	private RadioButton radiobedroomgrange_no;
	private EditText specialRequirements;
	private EditText location;
	/**
	 * Values sent as IsPlanner, IsFlexibleDate and IsRequireBedRooms. onCreate sets them to false,
	 * so a group the user never touches is sent as false.
	 */
	private Boolean thirdplannercheck;
	private Boolean datesflexiblecheck;
	private Boolean requirebedroomcheck;
	private TitleView titleview;
	private TextView titletext;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and before any view is inflated, or it would
		// not apply to this window. Phones also slide in from the right.
		if (Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, and findId must run before
		// meetingEnquiryDetail, which attaches listeners to the views it binds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meeting_spaces_enquiry);
		findId();
		_date = new ManagedDate();

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);

		@SuppressWarnings("unused")
		ManagedDate managedCurrentDate = new ManagedDate(day, month, year);

		// The session must exist before meetingEnquiryDetail, which asks it whether a user is
		// signed in.
		session = new SessionManager(MeetingSpacesEnquiry.this);

		meetingEnquiryDetail();

		// to set title bar
		if (Common.isTablet()) {
			// On a tablet only the close button shows and the window is shrunk to sit inside the
			// screen. For example, 1280 by 800 becomes 1080 by 720. On a phone only the back
			// button shows.
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);

			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			getWindow().setLayout(width - 200, height - 80);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		thirdplannercheck = false;
		datesflexiblecheck = false;
		requirebedroomcheck = false;

		// Each listener reads the label of the checked button, not its id. A label equal to "yes",
		// ignoring case, sets the flag to true; any other label sets it to false.
		radiogrange
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// find which radio button is selected
						rbvalue = ((RadioButton) findViewById(radiogrange
								.getCheckedRadioButtonId())).getText()
								.toString();

						if (rbvalue.equalsIgnoreCase("yes")) {
							thirdplannercheck = true;
						} else {
							thirdplannercheck = false;
						}
					}
				});

		radiodategrange
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// find which radio button is selected
						rbdatevalue = ((RadioButton) findViewById(radiodategrange
								.getCheckedRadioButtonId())).getText()
								.toString();
						if (rbdatevalue.equalsIgnoreCase("yes")) {
							datesflexiblecheck = true;
						} else {
							datesflexiblecheck = false;
						}

					}
				});

		// This group is bound to the bedroom layout id in findId, so it drives
		// requirebedroomcheck.
		radiodateroomgrange
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// find which radio button is selected
						rbbedroomvalue = ((RadioButton) findViewById(radiodateroomgrange
								.getCheckedRadioButtonId())).getText()
								.toString();
						if (rbbedroomvalue.equalsIgnoreCase("yes")) {
							requirebedroomcheck = true;
						} else {
							requirebedroomcheck = false;
						}

					}
				});

	}

	/**
	 * Binds each form view once. Every later method reads these fields and assumes this ran during
	 * onCreate.
	 */
	private void findId() {
		first_name = (EditText) findViewById(R.id.first_name);
		last_name = (EditText) findViewById(R.id.last_name);
		email_id = (EditText) findViewById(R.id.email_id);
		phone_number = (EditText) findViewById(R.id.phone_number);
		companyName = (EditText) findViewById(R.id.companyName);
		position = (EditText) findViewById(R.id.position);
		radiogrange = (RadioGroup) findViewById(R.id.radiogrange);
		radiogrange_yes = (RadioButton) findViewById(R.id.radioyes);
		radiogrange_no = (RadioButton) findViewById(R.id.radiono);
		eventtype = (EditText) findViewById(R.id.eventtype);
		estimatedguest = (EditText) findViewById(R.id.estimatedguest);
		budget = (EditText) findViewById(R.id.budget);
		event_dateStr = (EditText) findViewById(R.id.event_dateStr);
		eventend = (EditText) findViewById(R.id.eventenddate);
		location = (EditText) findViewById(R.id.location);
		radiodategrange = (RadioGroup) findViewById(R.id.radiodategrange);
		radiodategrange_yes = (RadioButton) findViewById(R.id.radiodateflexyes);
		radiodategrange_no = (RadioButton) findViewById(R.id.radiodateflexno);
		radiodateroomgrange = (RadioGroup) findViewById(R.id.radiobedroomgrange);
		radiodategrange_yes = (RadioButton) findViewById(R.id.radiobedroomyes);
		radiodategrange_no = (RadioButton) findViewById(R.id.radiobedroomno);
		specialRequirements = (EditText) findViewById(R.id.specialRequirment);
		newslettercheck = (CheckBox) findViewById(R.id.newslettercheck);
		relativedateselector = (LinearLayout) findViewById(R.id.relativedateselector);
		relativedateendselector = (LinearLayout) findViewById(R.id.relativedateendselector);
		enquire_meeting_spaces = (Button) findViewById(R.id.enquire_meeting_spaces);
		CheckIn = (ImageView) findViewById(R.id.checkinbutton);
		checkout = (ImageView) findViewById(R.id.checkoutbutton);
		delegates = (EditText) findViewById(R.id.deligates);
	}

	/**
	 * Start picker callback. It stores the picked date in the shared fields and writes
	 * ManagedDate's month-style text into the start field. onClick later parses that text with the
	 * "dd-MMM-yyy" pattern.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);
			String startDateText = MDate.toMonthString();
			event_dateStr.setText(startDateText);

		}
	};

	/**
	 * End picker callback. It does the same as the start callback but writes into the end field.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListeners = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);
			String endDateText = MDate.toMonthString();
			eventend.setText(endDateText);
		}
	};

	/**
	 * showDialog keeps each dialog after creating it. The end picker is removed before each
	 * opening, so its earliest day follows the start date chosen last.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		MyDatePickerDialog datePickerDialog = null;
		switch (id) {
		case START_DATE_DIALOG_ID:
			mYear = _date.getYear();
			mMonth = _date.getMonth();
			mDay = _date.getDay();

			// The start date can range from now to 31000 days ahead, about 84.9 years (31000 /
			// 365.25).
			Calendar calmin = Calendar.getInstance();
			Calendar calmax = Calendar.getInstance();
			calmax.add(Calendar.DAY_OF_MONTH, 31000);
			datePickerDialog = new MyDatePickerDialog(this, mDateSetListener,
					mYear, mMonth, mDay, calmin, calmax);

			dialog = datePickerDialog;
			break;
		case END_DATE_DIALOG_ID:
			mYear = _date.getYear();
			mMonth = _date.getMonth();
			mDay = _date.getDay();

			// The end picker reads the start field's current text, so its lower bound depends on
			// what the user last picked for the start.
			String StayStartDate = null;
			try {
				StayStartDate = event_dateStr.getText().toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// the end date cannot be earlier than the chosen start date, or today before one is chosen
			ManagedDate currentDatemin = StayStartDate == null || StayStartDate.trim().length() == 0
					? new ManagedDate() : new ManagedDate(StayStartDate);

			// Calendar.set changes only the year, month and day. The time of day stays at the
			// current moment.
			Calendar calmins = Calendar.getInstance();
			calmins.set(currentDatemin.getYear(), currentDatemin.getMonth(),
					currentDatemin.getDay());

			// The upper bound counts from now, not from the start date.
			Calendar calmaxs = Calendar.getInstance();

			calmaxs.add(Calendar.DAY_OF_MONTH, 31000);
			datePickerDialog = new MyDatePickerDialog(this, mDateSetListeners,
					mYear, mMonth, mDay, calmins, calmaxs);

			dialog = datePickerDialog;

			break;

		}
		return dialog;
	}

	/**
	 * Reads the extras the launching screen put under "HotelData". Its "MeetingId" entry becomes
	 * the HotelId sent with the enquiry.
	 */
	private void meetingEnquiryDetail() {

		// get the intentBundle data
		HotelData = getIntent().getBundleExtra("HotelData");
		HotelId = HotelData.getString("MeetingId");
		MeetingIdArray = HotelData.getStringArray("MeetingIdArray");
		MeetingRoomNameArray = HotelData
				.getStringArray("MeetingRoomNameArray");

		Log.e("HotelData", HotelData.toString());
		HotelData.getString("PropertyName");

		enquire_meeting_spaces.setOnClickListener(this);

		_date = new ManagedDate();

		CheckIn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				showDialog(START_DATE_DIALOG_ID);

			}
		});
		
		// The end dialog is removed before it is shown again, so onCreateDialog rebuilds it with
		// the current start date as its minimum.
		checkout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				System.out.println("==v is clicked");
				removeDialog(END_DATE_DIALOG_ID);
				showDialog(END_DATE_DIALOG_ID);
				
			}
		});

		// to hide keyboard
		hideKeyboard();

		// to check session manager detsails are facthched
		if (session.isLoggedIn()) {
			// get user data from sesion
			user = session.getUserFullDetails();

			userfirstname = user.get("FirstName");
			userlastname = user.get("LastName");
			userphoneno = user.get("phone");
			useremailid = user.get("email");
			userorganisationname = user.get("ORGANISATIONNAME");

			if (userfirstname.length() >= 0) {

				first_name.setText(userfirstname);

			}

			if (userlastname.length() >= 0) {
				last_name.setText(userlastname);

			}

			if (userphoneno.length() >= 0) {
				phone_number.setText(userphoneno);

			}

			email_id.setText(useremailid);

		}

	}

	// to hide the keyboard
	private void hideKeyboard() {
		// ALWAYS_HIDDEN keeps the soft keyboard closed when the window gains focus, so the form
		// opens without it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Builds a new TitleView and adds it to the header layout. onCreate calls it once, and the
	 * visibility arguments choose which buttons show.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = this.getResources().getString(R.string.back);
		String rightString = this.getResources().getString(R.string.close);
		String titleString = "Meeting Space Enquiry";

		titleview = new TitleView(
				MeetingSpacesEnquiry.this);

		titleview.settitleview(titleString, titlevisi, leftString,
				leftbtnvisi, rightString, rightbtnvisi);

		header.addView(titleview.getview());

	}

	// ------------------------------------------------------------
	// ---- Title View functionality----
	// ------------------------------------------------------------

	public void onResume() {
		// titleview is created in onCreate, which runs before onResume, so it exists when the
		// listener is attached here.
		super.onResume();
		titleview.setTitleListner(this);

	}

	/**
	 * The back and close buttons both end this screen without sending anything.
	 */
	public void onLeftBtnClick(View v) {
		finish();

	}

	public void onRightBtnClick(View v) {

		finish();

	}

	protected void onRestart() {
		super.onRestart();
		// Reverses the entry slide when the user comes back to this screen.
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * Handles only the submit button. It first tries to count the days between the two date
	 * fields, then validates and sends.
	 */
	public void onClick(View v) {

		if (enquire_meeting_spaces.equals(v)) {

			// diff date

			String dayDifference = "";
			// If either date text does not match the pattern, parse throws. The exception is
			// logged and dayDifference stays "", which is then sent as Days.
			try {

				String CurrentDate = event_dateStr.getText().toString();
				String FinalDate = eventend.getText().toString();

				SimpleDateFormat dates = new SimpleDateFormat("dd-MMM-yyy", Locale.ENGLISH);
				Date date1 = dates.parse(CurrentDate);
				Date date2 = dates.parse(FinalDate);
				// Math.abs makes the order of the two dates irrelevant. Rounding counts a day that
				// a clock change makes 23 or 25 hours long as one: 10-Mar-2024 to 13-Mar-2024 gives 3.
				long difference = Math.abs(date1.getTime() - date2.getTime());
				long differenceDates = Math.round(difference / (60 * 60 * 1000 * 24.0));
				dayDifference = Long.toString(differenceDates);
				Log.d("HERE", "HERE: " + dayDifference);

			} catch (Exception exception) {
				Log.e("DIDN'T WORK", "exception " + exception);
			}

			// for feeding the data to enquiry service
			try {

				// values to be passed to webservice

				String HotelIds = HotelId;
				// MeetingRoomId is always sent as "0" and Layout as an empty string. No value from
				// the form is used for either.
				String MeetingRoomId = "0";
				String Budget = budget.getText().toString();
				String EventStartDate = event_dateStr.getText().toString();
				String EventEndDate = eventend.getText().toString();
				String CateringRequirement = specialRequirements.getText()
						.toString();
				String FirstName = first_name.getText().toString();
				String LastName = last_name.getText().toString();
				String Email = email_id.getText().toString();
				String Phone = phone_number.getText().toString();
				String CompanyName = companyName.getText().toString();
				String positions = position.getText().toString();
				String locations = location.getText().toString();
				String Delegates = delegates.getText().toString();
				boolean IsReceiveNews = newslettercheck.isChecked();

				// for validation
				if (first_name.getText().toString().length() > 0) {
					if (last_name.getText().toString().length() > 0) {
						if (email_id.getText().toString().length() > 0) {
							if (isValidEmail(Email)) {
								if (phone_number.getText().toString().length() > 0) {
									if (companyName.getText().toString()
											.length() > 0) {
										if (position.getText().toString()
												.length() > 0) {
											if (eventtype.getText().toString()
													.length() > 0) {
												if (estimatedguest.getText()
														.toString().length() > 0) {
													if (budget.getText()
															.toString()
															.length() > 0) {
														if (event_dateStr
																.getText()
																.toString().length() > 0) {
															if (eventend
																	.getText()
																	.toString().length() > 0) {
																if (location
																		.getText()
																		.toString().length() > 0) {
																	if (delegates
																			.getText()
																			.toString().length() > 0) {
																		// The text from specialRequirements is the one
																		// required here and sent as CateringRequirement.
																		if (specialRequirements
																				.getText()
																				.toString().length() > 0) {

																			// Field names below are the keys the web service
																			// receives. Text fields go as strings and the four
																			// flags go as JSON booleans.
																			JSONObject enquiryData = new JSONObject();
																			enquiryData
																					.put("HotelId",
																							HotelIds);
																			enquiryData
																					.put("MeetingRoomId",
																							MeetingRoomId);
																			enquiryData
																					.put("Budget",
																							Budget);
																			enquiryData
																					.put("EventType",
																							eventtype
																									.getText()
																									.toString());
																			enquiryData
																					.put("EventStartDate",
																							event_dateStr
																									.getText()
																									.toString());
																			enquiryData
																					.put("EventEndDate",
																							eventend
																									.getText()
																									.toString());
																			enquiryData
																					.put("Delegates",
																							delegates
																									.getText()
																									.toString());
																			enquiryData
																					.put("Layout",
																							"");
																			enquiryData
																					.put("Days",
																							dayDifference);
																			enquiryData
																					.put("CateringRequirement",
																							CateringRequirement);
																			enquiryData
																					.put("CompanyName",
																							CompanyName);
																			enquiryData
																					.put("Phone",
																							Phone);
																			enquiryData
																					.put("FirstName",
																							FirstName);
																			enquiryData
																					.put("LastName",
																							LastName);
																			enquiryData
																					.put("Email",
																							Email);
																			enquiryData
																					.put("Position",
																							positions);
																			enquiryData
																					.put("Location",
																							locations);
																			enquiryData
																					.put("IsReceiveNews",
																							IsReceiveNews);
																			enquiryData
																					.put("IsRequireBedRooms",
																							requirebedroomcheck);
																			enquiryData
																					.put("IsPlanner",
																							thirdplannercheck);
																			enquiryData
																					.put("IsFlexibleDate",
																							datesflexiblecheck);
																			Log.e("enquiryData",
																					enquiryData
																							.toString());

																			// The request is built with the service base URL
																			// plus the endpoint name and the authorisation key.
																			// setListener registers this activity so HttpClient
																			// can call Complete.
																			HttpClient client = new HttpClient(
																					Common.webHotelService
																							+ "AddMeetingSpaceEnquiry",
																					MeetingSpacesEnquiry.this,
																					enquiryData,
																					Common.serviceAuthorisationKey);
																			client.setListener(MeetingSpacesEnquiry.this);
																		} else {

																			showDismisDialog("Please enter your requirements.");
																		}
																	} else {

																		showDismisDialog("Please enter deligates number.");
																	}

																} else {

																	showDismisDialog("Please enter your location.");
																}
															} else {
																showDismisDialog("Please enter event end date.");
															}
														} else {

															showDismisDialog("Please enter event start date.");
														}

													} else {
														showDismisDialog("Please enter your budget.");
													}

												} else {

													showDismisDialog("Please enter number of Guest.");
												}
											} else {

												showDismisDialog("Please enter event type.");
											}
										} else {
											showDismisDialog("Please enter position.");
										}
									} else {

										showDismisDialog("Please enter Company Name.");
									}
								} else {
									showDismisDialog("Please enter your contact no.");

								}
							} else {

								showDismisDialog("Please enter a valid email id");

							}
						} else {
							showDismisDialog("Please enter your email id.");
						}
					} else {

						showDismisDialog("Please enter your last name.");
					}
				} else {

					showDismisDialog("Please enter your first name.");
				}

			}

			catch (Exception ex) {
			}

		}

	}

	/**
	 * Accepts a local part of letters, digits, underscore, hyphen and plus, optionally split by
	 * single dots. This is followed by @, domain labels, and a last label of at least two letters.
	 * An address whose domain has no dot fails, and so does one ending in a one-letter label.
	 */
	@SuppressLint("DefaultLocale")
	protected boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		// The pattern is compiled on every call. It is cheap at one call per submit.
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();

	}

	/**
	 * Shows a one-button validation message. Both OK and cancel only dismiss it, so the form stays
	 * as filled.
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
	 * Called by HttpClient when the request finishes. It reads the static response string and
	 * treats "success", compared without case, as accepted. Any other text shows the error dialog.
	 */
	public void Complete() {

		String result = HttpClient.getResponseString();
		System.out.println("==result" + result);

		if (result.equalsIgnoreCase("success")) {
			MeetingSpaceEnquirysuccess("Thank You !!! your Enquiry has been submitted successfully.One of our representative will contact you soon.");
			
		}

		else {
			showdialog("Error !!!! Please try again Later !!!");
		}

	}

	/**
	 * Error dialog with the same behaviour as showDismisDialog. The form remains open for another
	 * try.
	 */
	public void showdialog(String string) {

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
	 * Only OK leads on to EnquirySuccess. Cancel just dismisses the dialog and leaves the user on
	 * the filled form.
	 */
	public void MeetingSpaceEnquirysuccess(String string) {

		CustomDialog customdialog = new CustomDialog(this);

		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				customDialog.dismiss();
				EnquirySuccess();

			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();

			}
		});
		customdialog.show();
	}

	protected void EnquirySuccess() {

		// finish only marks this activity to close; the code below still runs. Spaces therefore
		// replaces the enquiry screen instead of stacking on it.
		finish();
		Intent i = new Intent(this, GrangeSpacesActivity.class);
		startActivity(i);
	}

	/**
	 * Declared after the methods, but field initializers run before any method, so the radio
	 * listeners never see these as null.
	 */
	private String rbvalue = "";
	private String rbdatevalue = "";
	private String rbbedroomvalue = "";
	/**
	 * Holds "" until meetingEnquiryDetail replaces it with the bundle's "MeetingId" value.
	 */
	private String HotelId = "";

}
