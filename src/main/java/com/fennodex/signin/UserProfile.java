/*
 * Shows and edits the signed-in user's profile. On creation it sets the layout for tablet or phone
 * and sends the stored email and password to the UserAuthenticate service. It saves the returned
 * fields into the session, and SetSessionData then fills the read-only labels from that session.
 * The two bottom buttons act by their current caption: Edit Profile/Update on one and Log
 * Out/Cancel on the other switch between the read view and the edit view, and Update posts the
 * form to UpdateUser. A new picture can come from the camera, which hands the file to an upload
 * activity, or from the gallery, where it is scaled, Base64-encoded and posted to ChangeUserImage.
 * Typing more than two characters in the organisation box runs a background lookup that fills the
 * suggestion list.
 */
package com.fennodex.signin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.countrypicker.CountryPicker;
import com.fennodex.countrypicker.CountryPickerListener;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.AlertDialogManager;
import com.fennodex.lib.Common;
import com.fennodex.lib.ConnectionDetector;
import com.fennodex.lib.ManagedDate;
import com.fennodex.lib.MyDatePickerDialog;
import com.fennodex.lib.MySwitch;
import com.fennodex.signin.list.PrefItem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, title-bar and switch listener, so onClick and onCheckedChanged
 * decide what to do by comparing the source view with the stored widgets.
 */
public class UserProfile extends BaseActivity implements View.OnClickListener,
		TitleViewListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Request code for the upload activity; when it returns RESULT_OK, onActivityResult finishes
	 * this screen and starts a new copy of it.
	 */
	public static final int UPLOAD_TAG = 2001;
	/**
	 * Request code for the camera intent. It differs from REQUEST_LOAD_IMAGE (1), so
	 * onActivityResult can tell a camera shot from a gallery pick.
	 */
	private static int REQUEST_CAMERA = 2;
	/**
	 * Static slots written by setJsonObject and setJsonArray and read by the static getters;
	 * because they are static, every instance of this activity shares them.
	 */
	private static JSONObject _cuurObject;
	private static JSONArray _cuurArray;
	Button btnLogout, btnEditProfile;

	/**
	 * Static text exchanged through setResponseString and getResponseString, shared across
	 * instances like the JSON slots above.
	 */
	private static String respStr;
	private Button btnchangeImage;
	private TitleView titleview;
	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();
	// Session Manager Class
	SessionManager session;
	/**
	 * Snapshot of the session details taken in SetSessionData; Update reads the email from it, so
	 * SetSessionData must have run before Update.
	 */
	private HashMap<String, String> user;
	/**
	 * Suggestion adapter for the organisation box; it is replaced by a new one every time a lookup
	 * finishes.
	 */
	private ArrayAdapter<String> adapter;
	private ImageView dobirth, adminImage;
	private LinearLayout profile_view;
	private RelativeLayout edit_profile_view;
	/**
	 * Gender toggle; its current text decides GenderTxt in onCheckedChanged.
	 */
	private MySwitch gender_switch;
	private TextView lblName, lblOrganisation, lblOrganisationName,
			lblPreferred, lblAddress, lblCountry, lblDob, lblGender, lblPhone,
			lblCity, lblpinCode, lable_email, lable_name, txtCustomerCode,
			selected_prefrences;
	/**
	 * Date-of-birth text in the edit view, kept in step with lblDob by both SetSessionData and the
	 * date listener.
	 */
	private TextView edit_dob_txt;
	private EditText first_Name, last_Name, designation, address_edit,
			country_edit, city_edit, pincode_edit, phone_edit, customerCode;
	/**
	 * firstName, lastName and Designation prefill the edit form, GenderTxt feeds the Title and
	 * Gender of the Update request, and Id is the server user id taken from the session.
	 */
	private String firstName, lastName, Designation, GenderTxt,
			Id;
	private AutoCompleteTextView organisation;
	private Button add_prefferences_button;
	private ConnectionDetector cd;
	/**
	 * Source of the year, month and day that the date-of-birth picker opens on.
	 */
	private ManagedDate _date;
	/**
	 * Fallback preference value read from session key "id". Update sends it as Pref_Likes when
	 * userPref is empty, and the preference dialog shows it when it returns no items.
	 */
	private String prefId = "";
	/**
	 * mYear, mMonth and mDay follow DatePickerDialog's convention, where the month is zero-based
	 * (January is 0).
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Formatted date from the last pick in the date dialog.
	 */
	protected String dateOfbirth;
	/**
	 * Preference items. SetSessionData fills them from the session, selectPreferences replaces
	 * them with the dialog's choice, and Update joins their category ids.
	 */
	protected ArrayList<PrefItem> userPref = new ArrayList<PrefItem>();
	/**
	 * Target file of the camera shot. launchUploadActivity reads its path, so it must be set
	 * before the camera result arrives.
	 */
	private Uri fileUri;
	public static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Subfolder of the public Pictures directory where camera shots are stored.
	 */
	public static final String IMAGE_DIRECTORY_NAME = "Android File Upload";
	/**
	 * Sets the selected date of birth.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Keeps the picked date and builds a ManagedDate from it in day, month, year order.
			// The date is formatted with toMonthString and shown in bold in both the read label
			// and the edit field; Update later sends lblDob's text as DOB, so a new pick reaches
			// the server.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			ManagedDate MDate = new ManagedDate(mDay, mMonth, mYear);
			dateOfbirth = MDate.toMonthString();
			lblDob.setText(Html.fromHtml("<b>" + dateOfbirth + "</b>"));
			edit_dob_txt.setText(Html.fromHtml("<b>" + dateOfbirth + "</b>"));
		}
	};
	/**
	 * Request code for the gallery pick, compared in onActivityResult.
	 */
	private static int REQUEST_LOAD_IMAGE = 1;
	private Boolean isclicked;
	/**
	 * Organisation used by Update. SetSessionData rebuilds it from the session, and picking a
	 * suggestion replaces it with the matching lookup result; Update takes the OrganizationId and
	 * OrganizationType from it.
	 */
	protected JSONObject OrganizationjObj = new JSONObject();
	/**
	 * Raw objects from the last organisation lookup; the suggestion click handler searches them by
	 * name.
	 */
	private ArrayList<JSONObject> resultdata = new ArrayList<JSONObject>();

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme has to be chosen before setContentView to take effect. Tablets get a
		// translucent theme in a window 200 px narrower and 80 px shorter than the display: a
		// 1280x800 display gives a 1080x720 window.
		if (Common.isTablet()) {
			this.setTheme(R.style.Theme_CustomTranslucent);

			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;

			this.getWindow().setLayout(width - 200, height - 80);
			customerCode = (EditText) findViewById(R.id.edtCustomerCode);

			// Tablets are locked to landscape and phones to portrait; both slide in from the
			// right.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			this.setTheme(R.style.AppTheme);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}

		// Inflates the screen; every lookup in init depends on this call having run first.
		setContentView(R.layout.userprofile);

		// The tablet window size is applied again after the layout is inflated, with the same 200
		// and 80 px margins.
		if (Common.isTablet()) {

			Display display = getWindowManager().getDefaultDisplay();
			// Get display size
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			this.getWindow().setLayout(width - 200, height - 80);
		}
		// The default ManagedDate supplies the date the birth-date picker opens on.
		_date = new ManagedDate();
		Calendar cal = Calendar.getInstance();

		cal.get(Calendar.YEAR);
		cal.get(Calendar.MONTH);
		cal.get(Calendar.DATE);

		// Session class instance
		session = new SessionManager(getApplicationContext());

		// init must run before the server reply reaches SetSessionData, which writes into the
		// views that init looks up.
		init();
		isclicked = false;

		// checkLogin receives this activity; the refresh below runs only when the session reports
		// a logged-in user.
		session.checkLogin(this);

		if (session.isLoggedIn()) {
			// The stored email and password are sent back to the server so the screen shows the
			// server's current record rather than only the cached one.
			HashMap<String, String> SessionData = session.getUserFullDetails();

			String email = SessionData.get("email");

			String password = SessionData.get("PASSWORD");

			checkExistingUser(email, password);
		}

		// Tablets show the title and the right (close) button; phones show the title and the left
		// (back) button.
		if (Common.isTablet()) {

			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		} else {

			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		// Wires the organisation suggestions once init has found the text box.
		organizationAutocomplete();

	}

	/**
	 * Posts email, password and device key to UserAuthenticate. When the reply's Email is not the
	 * text "null", every returned field is written into the session and SetSessionData redraws the
	 * labels from it; otherwise a login-failed alert is shown.
	 */
	protected void checkExistingUser(String email, String password) {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("email", email);
			jsonObj.put("password", password);
			// A JSONException here only leaves out that key; the request is still sent.
			jsonObj.put("devicekey", session.getDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient client = new HttpClient(Common.webHotelService
				+ "UserAuthenticate", this, jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(new AsyncDownloadComplete() {

			public void Complete() {
				// Each getString below throws JSONException when its key is absent. That exception
				// is caught at the end, so a reply missing any field leaves the session and the
				// labels unchanged.
				JSONObject Jobj = HttpClient.getJsonObject();

				try {

					// A failed login is signalled by the literal text "null" in Email, not by an
					// error status.
					if (!Jobj.getString("Email").equals("null")) {
						String Email = Jobj.getString("Email");

						String FirstName = Jobj.getString("FirstName");

						String LastName = Jobj.getString("LastName");

						String Id = Jobj.getString("Id");

						String Gender = Jobj.getString("Gender");

						String DOB = Jobj.getString("DOB");

						// Preferences come back in two forms: pref_likes_userList holds the nested
						// list that SetSessionData parses, and Pref_Likes holds the id form.
						String Pref_Likes = Jobj
								.getString("pref_likes_userList");
						String Pref_Likes_id = Jobj.getString("Pref_Likes");

						String Phone = Jobj.getString("Phone");

						String City = Jobj.getString("City");

						String Country = Jobj.getString("Country");

						String Password = Jobj.getString("Password");

						String Pincode = Jobj.getString("Pincode");

						String Address = Jobj.getString("Address");

						String ImageUrl = Jobj.getString("ImageUrl");
						String Designation = Jobj.getString("Designation");
						String code = Jobj.getString("CorporateCode");
						String OrganizationName = Jobj
								.getString("OrganizationName");
						String OrganizationType = Jobj
								.getString("OrganizationType");
						String OrganizationId = Jobj
								.getString("OrganizationId");
						// The name is stored as "First Last", which SetSessionData splits apart
						// only when the separate name keys are absent.
						session.createLoginSession(Email,
								FirstName + " " + LastName);
						// Stores the two names separately; SetSessionData reads these in
						// preference to splitting the full name.
						session.lastName(FirstName, LastName);
						// The reward id already in the session is saved again, not one taken from
						// the reply.
						session.saveUserData(Id, Gender, DOB, Pref_Likes,
								Phone, City, Country, Pincode, Address,
								ImageUrl, Pref_Likes_id, Designation, Password,
								OrganizationName, OrganizationType,
								OrganizationId, session.getRewarewId(), code);
						// Redraws the screen from the session values just saved.
						SetSessionData();
					} else {
						alert.showAlertDialog(UserProfile.this,
								"Login failed..",
								"Username/Password is incorrect", false);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Clears the default Google account and disconnects, but only when the shared client exists
	 * and is connected; otherwise it does nothing.
	 */
	private void signOutFromGplus() {
		if (Common.mGoogleApiClient != null
				&& Common.mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(Common.mGoogleApiClient);
			Common.mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Revoking access from google
	 * */
	private void revokeGplusAccess() {
		// Runs only when the shared client is connected. It clears the default account, then
		// revokes the app's access and disconnects.
		if (Common.mGoogleApiClient != null
				&& Common.mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(Common.mGoogleApiClient);
			Plus.AccountApi.revokeAccessAndDisconnect(
					Common.mGoogleApiClient).setResultCallback(
					new ResultCallback<com.google.android.gms.common.api.Status>() {
						@Override
						public void onResult(
								com.google.android.gms.common.api.Status arg0) {
							// Reconnects the shared client once the revocation reports back.
							Log.e("Revoked", "User access revoked!");
							Common.mGoogleApiClient.connect();							
						}
					});
		}
	}

	/**
	 * Logs out through the shared Facebook runner. A response of "true" counts as success, but the
	 * UI-thread runnable is empty and each error callback ignores its exception.
	 */
	public void logoutFromFacebook() {
		Common.mAsyncRunner.logout(this, new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {

				Log.d("Logout from Facebook", response);
				if (Boolean.parseBoolean(response) == true) {
					// User successfully Logged out
					UserProfile.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

						}
					});
				}
			}

			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}
		});
	}

	private void setGenderSwitch() {
		// Clicks and checked-state changes from the gender switch both come back to this activity.
		gender_switch = (MySwitch) findViewById(R.id.gender_switch);

		gender_switch.setOnClickListener(this);
		gender_switch.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reacts only to the gender switch. GenderTxt becomes "Male" when the switch text reads
		// Male in any letter case and "Female" for any other text; the label is set the same way
		// on tablets and phones.
		if (gender_switch.equals(buttonView)) {
			if (gender_switch.getCurrentText().toString()
					.equalsIgnoreCase("Male")) {
				GenderTxt = "Male";
			} else {
				GenderTxt = "Female";
			}
			if (Common.isTablet()) {
				lblGender.setText(GenderTxt);
			} else {
				lblGender.setText(GenderTxt);

			}
		}
	}

	/**
	 * Redraws the read-only profile from the session. It rebuilds OrganizationjObj, works out the
	 * first and last names, parses the stored preferences into userPref and a comma-joined label,
	 * and writes every label in bold through Html.fromHtml.
	 */
	private void SetSessionData() {

		user = session.getUserFullDetails();
		String ORGANISATIONNAME = user.get("ORGANISATIONNAME");
		// A null, blank or literal "null" organisation name becomes empty, so the label and the
		// later edit field show nothing.
		if (ORGANISATIONNAME == null || ORGANISATIONNAME.trim().length() <= 0
				|| ORGANISATIONNAME.equals("null")) {
			ORGANISATIONNAME = "";
		}

		String ORGANISATIONTYPE = user.get("ORGANISATIONTYPE");
		String ORGANISATIONID = user.get("ORGANISATIONID");
		try {
			// A new object replaces the old one, so an earlier suggestion pick is dropped whenever
			// the screen is redrawn, for example by Cancel.
			OrganizationjObj = new JSONObject();
			OrganizationjObj.put("OrganizationName", ORGANISATIONNAME);
			OrganizationjObj.put("OrganizationType", ORGANISATIONTYPE);
			OrganizationjObj.put("OrganizationId", ORGANISATIONID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String fullname = user.get("name");
		Designation = user.get("Not Available.");

		// The fallback split uses single spaces: "Ann Marie Lee" gives first "Ann" and last "Lee",
		// and a one-word name gives an empty last name.
		if (fullname != null && fullname.trim().length() > 0
				&& !fullname.equals("null")) {
			String[] names = fullname.split(" ");
			firstName = names[0];
			if (names.length > 1) {
				lastName = names[names.length - 1];
			} else {
				lastName = "";
			}
		} else {
			firstName = "";
			lastName = "";
		}
		// The session keeps the names as the server gave them, so a name of several words stays whole.
		if (user.get(SessionManager.KEY_FIRSTNAME) != null) {
			firstName = user.get(SessionManager.KEY_FIRSTNAME);
			lastName = user.get(SessionManager.KEY_LASTNAME);
		}
		String code = user.get("CorporateCode");
		String email = user.get("email");

		Id = user.get("ID");

		String Gender = user.get("gender");

		String DOB = user.get("dob");

		String Pref_Likes = user.get(SessionManager.KEY_LIKES);

		// Preference fallback read from session key "id", used when no preference items exist.
		prefId = user.get("id");
		String DisplayPref = "";
		// Cleared first so that repeated redraws do not pile up duplicate items.
		userPref.clear();
		if (Pref_Likes != null) {
			try {
				// Expected shape: an array of preferences, each with preference_id,
				// preference_name and a pref_category_nameList string that holds a JSON array of
				// categories with pref_masterid, pref_categoryid, catergory_name and isLikes.
				// Every listed category becomes one PrefItem marked true.
				JSONArray PrefArray = new JSONArray(Pref_Likes);
				if (PrefArray.length() != 0) {

					for (int i = 0; i < PrefArray.length(); i++) {
						JSONObject prefData = PrefArray.getJSONObject(i);
						String prefCategoryList = prefData
								.getString("pref_category_nameList");
						String preferenceId = prefData
								.getString("preference_id");
						String preferenceName = prefData
								.getString("preference_name");
						JSONArray prefList = new JSONArray(prefCategoryList);
						for (int j = 0; j < prefList.length(); j++) {
							JSONObject prefMasterId = prefList.getJSONObject(j);
							String masterId = prefMasterId
									.getString("pref_masterid");
							String prefCategoryid = prefMasterId
									.getString("pref_categoryid");
							String catergoryName = prefMasterId
									.getString("catergory_name");
							// isLikes is read only for its presence; a missing key throws and ends
							// the parse.
							prefMasterId.getString("isLikes");
							Log.e("Pref data", catergoryName + " "
									+ prefCategoryid + " " + preferenceName);
							PrefItem prefObj = new PrefItem(preferenceId,
									preferenceName, masterId, prefCategoryid,
									catergoryName, true);
							userPref.add(prefObj);
							// The comma is omitted only for the first category of the first
							// preference: preferences holding [A,B] and [C] give "A,B,C". When the
							// first preference has no categories, the first name added comes with
							// a leading comma.
							if (i == 0 && j == 0) {
								DisplayPref += catergoryName;
							} else {
								DisplayPref += "," + catergoryName;

							}
						}

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		String Phone = user.get("phone");

		String City = user.get("city");

		String Country = user.get("country");

		String Pincode = user.get("pincode");

		String Address = user.get("address");
		// Address gets the same blanking as the organisation name. The other fields are shown as
		// stored, so a missing one prints as "null".
		if (Address == null || Address.trim().length() <= 0
				|| Address.equals("null")) {
			Address = "";
		}

		String ImageUrl = user.get("imageurl");
		// Both branches write the same labels in the same way.
		if (Common.isTablet()) {

			lblPreferred.setText(Html.fromHtml("<b>" + DisplayPref + "</b>"));
			lblName.setText(Html.fromHtml("<b>" + fullname + "</b>"));
			// The corporate code is shown only when it is not empty, "null" or "0". Update sends
			// "0" when the code field is empty, so that case comes back blank.
			if (code != null && code.length() > 0 && !code.equals("null") && !code.equals("0")) {
				txtCustomerCode.setText(Html.fromHtml("<b>" + code + "</b>"));
			} else {
				txtCustomerCode.setText(Html.fromHtml("<b>" + "" + "</b>"));
			}
			lable_name.setText(Html.fromHtml("<b>" + fullname + "</b>"));
			lable_email.setText(Html.fromHtml("<b>" + email + "</b>"));
			lblAddress.setText(Html.fromHtml("<b>" + Address + "</b>"));
			lblCountry.setText(Html.fromHtml("<b>" + Country + "</b>"));
			lblDob.setText(Html.fromHtml("<b>" + DOB + "</b>"));
			edit_dob_txt.setText(Html.fromHtml("<b>" + DOB + "</b>"));
			lblGender.setText(Html.fromHtml(" <b>" + Gender + "</b>"));
			lblCity.setText(Html.fromHtml("<b>" + City + "</b>"));
			lblpinCode.setText(Html.fromHtml("<b>" + Pincode + "</b>"));
			lblPhone.setText(Html.fromHtml("<b>" + Phone + "</b>"));
			lblOrganisationName.setText(Html.fromHtml("<b>"
					+ ORGANISATIONNAME + "</b>"));
		} else {
			lblPreferred.setText(Html.fromHtml("<b>" + DisplayPref + "</b>"));
			lblName.setText(Html.fromHtml("<b>" + fullname + "</b>"));
			if (code != null && code.length() > 0 && !code.equals("null") && !code.equals("0")) {
				txtCustomerCode.setText(Html.fromHtml("<b>" + code + "</b>"));
			} else {
				txtCustomerCode.setText(Html.fromHtml("<b>" + "" + "</b>"));
			}
			lable_name.setText(Html.fromHtml("<b>" + fullname + "</b>"));
			lable_email.setText(Html.fromHtml("<b>" + email + "</b>"));
			lblAddress.setText(Html.fromHtml("<b>" + Address + "</b>"));
			lblCountry.setText(Html.fromHtml("<b>" + Country + "</b>"));
			lblDob.setText(Html.fromHtml("<b>" + DOB + "</b>"));
			edit_dob_txt.setText(Html.fromHtml("<b>" + DOB + "</b>"));

			lblGender.setText(Html.fromHtml(" <b>" + Gender + "</b>"));
			lblCity.setText(Html.fromHtml("<b>" + City + "</b>"));
			lblpinCode.setText(Html.fromHtml("<b>" + Pincode + "</b>"));
			lblPhone.setText(Html.fromHtml("<b>" + Phone + "</b>"));
			lblOrganisationName.setText(Html.fromHtml("<b>" + ORGANISATIONNAME + "</b>"));
		}

		// Loads the stored image URL into the avatar with the small display options.
		imageLoader.displayImage(ImageUrl, adminImage, Common.optionsSmall);
	}

	/**
	 * Builds the title view with back and close captions and the given visibilities, then adds it
	 * to the header. onResume registers the listener on it, so onCreate must call this first.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

		String leftString = this.getResources().getString(R.string.back);
		String rightString = this.getResources().getString(R.string.close);
		String titleString = "Profile";
		titleview = new TitleView(UserProfile.this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// titleview already exists from onCreate; its left button calls onLeftBtnClick and its
		// right button calls onRightBtnClick.
		titleview.setTitleListner(this);
	}

	/**
	 * Looks up every view, hides the edit fields and the change-image button, and wires the
	 * buttons, the country picker, the avatar, the date picker and the gender switch.
	 */
	@SuppressLint("NewApi")
	private void init() {
		edit_profile_view = (RelativeLayout) findViewById(R.id.edit_profile_view);
		profile_view = (LinearLayout) findViewById(R.id.profile_view);
		lblName = (TextView) findViewById(R.id.lblName);
		lblOrganisation = (TextView) findViewById(R.id.lblOrganisation);
		lblOrganisationName = (TextView) findViewById(R.id.organisationDetail);
		lblPreferred = (TextView) findViewById(R.id.lblPreferred);
		lblAddress = (TextView) findViewById(R.id.lblAddress);
		lblCountry = (TextView) findViewById(R.id.lblCountry);
		lblDob = (TextView) findViewById(R.id.lblDob);
		edit_dob_txt = (TextView) findViewById(R.id.edit_dob_txt);
		lblGender = (TextView) findViewById(R.id.lblGender);
		lblPhone = (TextView) findViewById(R.id.lblPhone);
		lblCity = (TextView) findViewById(R.id.lblCity);
		lblpinCode = (TextView) findViewById(R.id.lblpinCode);
		selected_prefrences = (TextView) findViewById(R.id.selected_prefrences);
		lable_name = (TextView) findViewById(R.id.lable_name);
		lable_email = (TextView) findViewById(R.id.lable_email);
		txtCustomerCode = (TextView) findViewById(R.id.corporatesCode);
		first_Name = (EditText) findViewById(R.id.first_Name);
		last_Name = (EditText) findViewById(R.id.last_Name);
		designation = (EditText) findViewById(R.id.designation);
		country_edit = (EditText) findViewById(R.id.country_edit);
		ImageView country_pickerImage = (ImageView) findViewById(R.id.country_pickerImage);

		// The country picker writes the name into the text and keeps the country code as the
		// field's tag; Update sends only the text.
		country_pickerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final CountryPicker picker = CountryPicker.newInstance("Select Country");
				picker.setListener(new CountryPickerListener() {
					@Override
					public void onSelectCountry(String name, String code) {
						country_edit.setText(name);
						country_edit.setTag(code);
						picker.dismiss();
					}
				});
				picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");

			}
		});

		city_edit = (EditText) findViewById(R.id.city_edit);
		pincode_edit = (EditText) findViewById(R.id.pincode_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		address_edit = (EditText) findViewById(R.id.address_edit);
		// customerCode is looked up here on every device type.
		customerCode = (EditText) findViewById(R.id.edtCustomerCode);
		organisation = (AutoCompleteTextView) findViewById(R.id.organisation);
		// The edit fields start hidden; Edit Profile shows them, and Update or Cancel hides them
		// again.
		first_Name.setVisibility(View.GONE);
		last_Name.setVisibility(View.GONE);
		designation.setVisibility(View.GONE);
		country_edit.setVisibility(View.GONE);
		phone_edit.setVisibility(View.GONE);
		organisation.setVisibility(View.GONE);
		address_edit.setVisibility(View.GONE);

		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnEditProfile = (Button) findViewById(R.id.btnEditProfile);
		btnEditProfile.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		btnchangeImage = (Button) findViewById(R.id.btnchangeImage);
		// The change-image button stays hidden until the avatar is tapped.
		btnchangeImage.setVisibility(View.GONE);

		btnchangeImage.setOnClickListener(this);

		add_prefferences_button = (Button) findViewById(R.id.add_prefferences_button);
		add_prefferences_button.setOnClickListener(this);
		adminImage = (ImageView) findViewById(R.id.adminImage);
		adminImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnchangeImage.setVisibility(View.VISIBLE);

			}
		});
		dobirth = (ImageView) findViewById(R.id.dobirth);
		dobirth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens on ManagedDate's date; these fields are overwritten from _date
				// on every tap, so the previous pick is not reused.
				mYear = _date.getYear();
				mMonth = _date.getMonth();
				mDay = _date.getDay();

				// Selectable range: from 100 years before the current moment up to the current
				// moment.
				final Calendar calmin = Calendar.getInstance();
				final Calendar calmax = Calendar.getInstance();
				calmin.add(Calendar.YEAR, -100);

				MyDatePickerDialog dobDialog = new MyDatePickerDialog(
						UserProfile.this, mDateSetListener, mYear, mMonth,
						mDay, calmin, calmax);

				dobDialog.show();
			}
		});

		setGenderSwitch();
	}

	/**
	 * Sends the user id and device key to UpdateLoginSession. Whatever the reply, it then clears
	 * the session and signs out of Facebook and Google; only a reply of "success", in any letter
	 * case, also shows a confirmation.
	 */
	protected void LogOutFromServer() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userid", session.getUserFullDetails()
					.get("ID"));
			jsonObj.put("devicekey", session.getDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient client = new HttpClient(Common.webHotelService
				+ "UpdateLoginSession", this, jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(new AsyncDownloadComplete() {

			public void Complete() {
				if (HttpClient.getResponseString().equalsIgnoreCase("success")) {
					showdialog("Successfully Sign out.");
					session.logoutUser(UserProfile.this);
					logoutFromFacebook();

					// Revoke is called before signOutFromGplus in both branches; each checks the
					// connection on its own.
					revokeGplusAccess();
					signOutFromGplus();
				} else {

					session.logoutUser(UserProfile.this);
					logoutFromFacebook();

					revokeGplusAccess();
					signOutFromGplus();
				}

			}
		});

	}

	/**
	 * The buttons act by their current caption, so the texts "Log Out", "Cancel", "Edit Profile"
	 * and "Update" set here must match these comparisons exactly, apart from letter case.
	 */
	@Override
	public void onClick(View view) {
		if (btnLogout.equals(view)) {
			if (btnLogout.getText().toString().equalsIgnoreCase("Log Out")) {
				LogOutFromServer();
			} else if (btnLogout.getText().toString()
					.equalsIgnoreCase("Cancel")) {
				// Cancel redraws the labels from the session, empties and hides the edit fields,
				// restores both captions and returns to the read view.
				SetSessionData();
				first_Name.setText("");
				last_Name.setText("");
				designation.setText("");
				country_edit.setText("");
				phone_edit.setText("");
				organisation.setText("");
				address_edit.setText("");
				phone_edit.setVisibility(View.GONE);
				organisation.setVisibility(View.GONE);
				address_edit.setVisibility(View.GONE);
				first_Name.setVisibility(View.GONE);
				last_Name.setVisibility(View.GONE);
				designation.setVisibility(View.GONE);
				country_edit.setVisibility(View.GONE);
				btnLogout.setText("Log Out");
				btnEditProfile.setText("Edit Profile");
				edit_profile_view.setVisibility(View.GONE);
				profile_view.setVisibility(View.VISIBLE);
			}
		} else if (btnchangeImage.equals(view)) {
			selectImage();
		} else if (add_prefferences_button.equals(view)) {
			selectPreferences();
		} else if (btnEditProfile.equals(view)) {
			if (btnEditProfile.getText().toString()
					.equalsIgnoreCase("Edit Profile")) {
				try {
					// Entering edit mode: the fields are copied from the text shown in the labels,
					// not from the session.
					btnLogout.setText("Cancel");
					btnEditProfile.setText("Update");
					first_Name.setText(firstName);
					last_Name.setText(lastName);
					designation.setText(Designation);
					address_edit.setText(lblAddress.getText().toString());
					country_edit.setText(lblCountry.getText().toString());
					String code = txtCustomerCode.getText().toString();
					customerCode.setText(code);
					city_edit.setText(lblCity.getText().toString());
					pincode_edit.setText(lblpinCode.getText().toString());
					phone_edit.setText(lblPhone.getText().toString());
					selected_prefrences.setText(lblPreferred.getText()
							.toString());

					first_Name.setVisibility(View.VISIBLE);
					last_Name.setVisibility(View.VISIBLE);
					designation.setVisibility(View.VISIBLE);
					country_edit.setVisibility(View.VISIBLE);
					phone_edit.setVisibility(View.VISIBLE);
					organisation.setVisibility(View.VISIBLE);
					address_edit.setVisibility(View.VISIBLE);

					edit_profile_view.setVisibility(View.VISIBLE);
					profile_view.setVisibility(View.GONE);

					organisation.setText(lblOrganisationName.getText()
							.toString());
					// When the label says male, performClick simulates a tap on the switch, which
					// can fire onCheckedChanged; GenderTxt is then set here in either case.
					String gender = lblGender.getText().toString();
					if (gender.toLowerCase().equals("male")) {
						gender_switch.performClick();
						GenderTxt = "Male";
					} else {
						GenderTxt = "Female";
					}

				} catch (Exception e) {
					Log.e("tag", e.toString());
				}

			} else if (btnEditProfile.getText().toString()
					.equalsIgnoreCase("Update")) {

				// Joins the category ids with commas: items with category ids 4 and 7 give "4,7",
				// and no items give prefId.
				String pref = "";

				for (int i = 0; i < userPref.size(); i++) {
					if (i == 0) {
						pref = userPref.get(i).getprefCategoryid();
					} else {
						pref = pref + "," + userPref.get(i).getprefCategoryid();
					}
				}
				
				if (pref.length() == 0) {
					pref = prefId;
				}

				// Updation on the server
				edit_profile_view.setVisibility(View.GONE);
				profile_view.setVisibility(View.VISIBLE);
				first_Name.setVisibility(View.GONE);
				last_Name.setVisibility(View.GONE);
				designation.setVisibility(View.GONE);
				country_edit.setVisibility(View.GONE);
				phone_edit.setVisibility(View.GONE);
				organisation.setVisibility(View.GONE);
				address_edit.setVisibility(View.GONE);

				// Builds the UpdateUser body from the edit fields, the DOB label, the session
				// email and device data, and the selected organisation.
				JSONObject jObj = new JSONObject();
				try {
					jObj.put("Id", Id);
					String title = "";
					// The title is "Mr." for male and "Ms." otherwise; GenderTxt must be set
					// already, which Edit Profile does.
					if (GenderTxt.toLowerCase().equals("male")) {
						title = "Mr.";
					} else {
						title = "Ms.";
					}
					jObj.put("Title", title);
					jObj.put("FirstName", first_Name.getText().toString());
					jObj.put("LastName", last_Name.getText().toString());
					jObj.put("Designation", designation.getText().toString());
					jObj.put("Gender", GenderTxt);
					jObj.put("DOB", lblDob.getText().toString());
					jObj.put("Email", user.get("email"));
					jObj.put("Country", country_edit.getText().toString());
					String code = customerCode.getText().toString();
					// An empty code is sent as "0", the value SetSessionData treats as no code.
					if (code != null && code.length() > 0 && !code.equals("null")) {
						jObj.put("CorporateCode", customerCode.getText().toString());
					} else {
						jObj.put("CorporateCode", "0");
					}

					jObj.put("Phone", phone_edit.getText().toString());
					jObj.put("Address", address_edit.getText().toString());
					jObj.put("Pref_Likes", pref);
					jObj.put("Pincode", pincode_edit.getText().toString());

					jObj.put("City", city_edit.getText().toString());
					jObj.put("DeviceKey", session.getDeviceId());
					jObj.put("RevarewId", session.getRewarewId());

					String OrgnizationName = organisation.getText().toString();
					String Organizationid = "0";
					String OrganizationType = "0";
					// The id and type come from OrganizationjObj, but the name comes from what is
					// typed, so a typed name not chosen from the suggestions keeps the previous
					// id. With an empty object, the name is sent empty and both ids as "0".
					if (OrganizationjObj.length() != 0) {

						Organizationid = OrganizationjObj.getString("OrganizationId");
						OrganizationType = OrganizationjObj.getString("OrganizationType");

						jObj.put("OrganizationName", OrgnizationName);
						jObj.put("OrganizationId", Organizationid);
						jObj.put("OrganizationType", OrganizationType);
					} else {
						jObj.put("OrganizationName", "");
						jObj.put("OrganizationId", Organizationid);
						jObj.put("OrganizationType", OrganizationType);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				updateUserDetail(jObj);

			}
		}

	}

	/**
	 * Clears userPref and opens the preference dialog for this user id. OK replaces userPref with
	 * the dialog's choice and shows the category names comma-joined. Because the list is cleared
	 * first, Cancel leaves it empty and a later Update falls back to prefId.
	 */
	private void selectPreferences() {

		userPref.clear();

		PrefrencesView Prefdialog = new PrefrencesView(this, Id);
		// displaydailog runs before the listener is attached, and show runs after.
		Prefdialog.displaydailog();
		Prefdialog.setCustomListner(new PrefDialogListener() {

			@Override
			public void onDialogOK(PrefrencesView customDialog) {
				customDialog.dismiss();
				userPref = customDialog.getCurrentUserPref();

				String prefName = "";
				for (int i = 0; i < userPref.size(); i++) {
					if (i == 0) {
						prefName = userPref.get(i).getcatergoryName();
					} else {
						prefName = prefName + "," + userPref.get(i).getcatergoryName();
					}
				}
				if (prefName.length() == 0) {
					prefName = prefId;
				}
				selected_prefrences.setText(prefName);

			}

			@Override
			public void onDialogCancel(PrefrencesView customDialog) {
				customDialog.dismiss();
			}
		});
		Prefdialog.show();
	}

	/**
	 * Wraps the new camera file as a file Uri.
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/*
	 * returning image file
	 */
	private static File getOutputMediaFile(int type) {
		// Returns null when the directory cannot be created or the type is not MEDIA_TYPE_IMAGE.
		// Names are IMG_ plus a yyyyMMdd_HHmmss time stamp plus .jpg, so two shots in the same
		// second get the same name.
		File file = null;
		// External sdcard location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("OUTPUTMEDIAFILEMSG", "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			file = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
					+ timeStamp + ".jpg");
		}

		return file;
	}

	/**
	 * Offers camera, gallery or cancel, matched by the item text; the request codes tell
	 * onActivityResult which path to take.
	 */
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// fileUri must be set before the capture starts, because the camera result
					// only calls launchUploadActivity, which reads its path.
					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

					// start the image capture Intent
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (items[item].equals("Choose from Library")) {
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					i.setType("image/*");

					startActivityForResult(
							Intent.createChooser(i, "Select File"),
							REQUEST_LOAD_IMAGE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Posts the form to UpdateUser. When the reply's Email is not "null", it is saved into the
	 * session and the screen restarts itself so that onCreate draws the new data. A null reply
	 * does nothing, while a "null" Email or any exception shows the failure alert.
	 */
	private void updateUserDetail(JSONObject data) {
		HttpClient client = new HttpClient(Common.webHotelService
				+ "UpdateUser", this, data, Common.serviceAuthorisationKey);
		client.setListener(new AsyncDownloadComplete() {

			public void Complete() {
				JSONObject Jobj = HttpClient.getJsonObject();
				try {
					if (Jobj != null) {
						if (!Jobj.getString("Email").equals("null")) {
							String Email = Jobj.getString("Email");
							String FirstName = Jobj.getString("FirstName");

							String LastName = Jobj.getString("LastName");

							String Id = Jobj.getString("Id");

							String Gender = Jobj.getString("Gender");

							String DOB = Jobj.getString("DOB");

							String Pref_Likes = Jobj
									.getString("pref_likes_userList");
							String Pref_Likes_id = Jobj.getString("Pref_Likes");

							String Phone = Jobj.getString("Phone");

							String City = Jobj.getString("City");

							String Country = Jobj.getString("Country");

							String Pincode = Jobj.getString("Pincode");

							String Address = Jobj.getString("Address");

							String ImageUrl = Jobj.getString("ImageUrl");
							String Designation = Jobj.getString("Designation");

							String Password = Jobj.getString("Password");

							String code = Jobj.getString("CorporateCode");
							String OrganizationName = Jobj
									.getString("OrganizationName");
							String OrganizationType = Jobj
									.getString("OrganizationType");
							String OrganizationId = Jobj
									.getString("OrganizationId");
							
							session.createLoginSession(Email,
									FirstName + " " + LastName);

							// The reward id kept in the session is saved again, as on the login
							// path.
							session.saveUserData(Id, Gender, DOB, Pref_Likes,
									Phone, City, Country, Pincode, Address,
									ImageUrl, Pref_Likes_id, Designation,
									Password, OrganizationName,
									OrganizationType, OrganizationId, session.getRewarewId(), code);
							// Starts a new copy of this screen and finishes this one.
							Intent i = new Intent(getApplicationContext(),
									UserProfile.class);
							startActivity(i);
							finish();
							btnEditProfile.setText("Edit Profile");
						} else {
							alert.showAlertDialog(UserProfile.this,
									"Upadation failed..",
									"Please try again later!!!!", false);

						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					alert.showAlertDialog(UserProfile.this,
							"Upadation failed..",
							"Please try again later!!!!", false);
				}
			}
		});
	}

	/**
	 * Launching the upload activity
	 * */
	private void launchUploadActivity(boolean isImage) {
		// Passes the camera file path, the image flag and the user id to the upload activity; its
		// OK result restarts this screen.
		Intent i = new Intent(UserProfile.this, UploadActivity.class);
		i.putExtra("filePath", fileUri.getPath());
		i.putExtra("isImage", isImage);		
		i.putExtra("userid", Id);
		startActivityForResult(i, UPLOAD_TAG);

	}
	
	/**
	 * Acts only on RESULT_OK. A camera result goes to the upload activity, a gallery result is
	 * decoded, shown, encoded and posted, and a finished upload restarts the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				launchUploadActivity(true);				
			}
			else if (requestCode == REQUEST_LOAD_IMAGE) {
				// Turns the picked content Uri into a file path through the MediaStore DATA
				// column. The method returns early when the cursor is null or when no bitmap can
				// be decoded.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) {
					return;
				}
				// Move to first row
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// The path is read only when a row exists and the column is present; otherwise it
				// stays null.
				String picturePath = (hasRow && columnIndex >= 0) ? cursor
						.getString(columnIndex) : null;
				cursor.close();
				Bitmap userImage = decodeFile(picturePath);
				if (userImage == null) {
					return;
				}
				adminImage.setImageBitmap(userImage);


				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The scaled bitmap from decodeFile is re-encoded as JPEG at quality 100 before
				// Base64 encoding.
				userImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] byteArray = stream.toByteArray();

				String image_str = Base64.encodeBytes(byteArray);
				// Only the last name loses its spaces: first "Ann" and last "Van Dyke" give "Ann
				// VanDyke_" followed by the millisecond time and ".jpeg".
				String imagename = (firstName + " " + lastName.replace(" ", "")
						.trim())
						+ "_" + System.currentTimeMillis() + ".jpeg";
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("userimage", image_str);
					jsonObj.put("userid", Id);
					jsonObj.put("filename", imagename);
					Log.e("imagename", imagename);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpClient client = new HttpClient(Common.webHotelService
						+ "ChangeUserImage", this, jsonObj,
						Common.serviceAuthorisationKey);
				client.setListener(new AsyncDownloadComplete() {

					public void Complete() {

						String response = HttpClient.getResponseString();

						// The raw response text is stored as the new image URL.
						session.changeImageUrl(response);
						Log.e("Image Url in response", response);

					}
				});
				
			}
			// This check is separate from the branches above; a finished upload closes this screen
			// and opens a new copy.
			if (requestCode == UPLOAD_TAG) {
				finish();
				Intent i = new Intent(UserProfile.this,
						UserProfile.class);
				startActivity(i);
			}

		}
	}

	/**
	 * Reads only the image bounds first, then halves both sides until each is under 1024, doubling
	 * the sample size at each step. A 3000x2000 image goes to 1500x1000 and then 750x500, so the
	 * scale is 4. The test is strict, so an image exactly 1024 wide is still halved.
	 */
	public Bitmap decodeFile(String path) {
		Bitmap bitmap;

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);

		// Find the correct scale value. It should be the power of 2.
		final int REQUIRED_SIZE = 1024;
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(path, o2);

		return bitmap;
	}

	/**
	 * Each text change that leaves more than two characters clears the suggestions and starts a
	 * new GetOrganization task. Picking a suggestion keeps the matching result object in
	 * OrganizationjObj.
	 */
	@SuppressLint("NewApi")
	private void organizationAutocomplete() {
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		adapter.setNotifyOnChange(true);

		organisation.setAdapter(adapter);

		organisation.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lookup needs at least three characters. Each further keystroke starts another
				// task, and whichever task finishes last installs the adapter.
				if (organisation.getText().length() > 2) {

					adapter.clear();
					GetOrganization task = new GetOrganization();
					task.execute(organisation.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Do Nothing here.
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// On select of organisation autocomplete

		organisation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Matching is by the shown text, so with duplicate names the first result wins.
				String selectedName = ((TextView) arg1).getText().toString();
				for (JSONObject item : resultdata) {
					if (selectedName.equals(item.optString("OrganizationName"))) {
						OrganizationjObj = item;
						break;
					}
				}
			}
		});
	}

	/**
	 * Background lookup that posts {"filterKey": text} to GetOrganizationList and returns the
	 * objects in the reply's "d" list. Without a connection it shows a dialog on the UI thread and
	 * returns an empty list.
	 */
	class GetOrganization extends AsyncTask<String, Void, ArrayList<JSONObject>> {

		@Override
		protected ArrayList<JSONObject> doInBackground(String... args) {
			JSONObject Obj = new JSONObject();
			try {
				Obj.put("filterKey", args[0]);

			} catch (JSONException e1) {

				e1.printStackTrace();
			}

			ArrayList<JSONObject> organizations = new ArrayList<JSONObject>();

			Log.d("gottaGo", "doInBackground");
			// cd is the activity's field, created here on the background thread.
			cd = new ConnectionDetector(UserProfile.this);
			// Check if Internet present
			if (!cd.isConnectingToInternet()) {
				// Internet Connection is not present
				// Ask user to connect to Internet
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showdialog("Please connect to working Internet connection!!");
					}
				});
			} else {
				try {
					// Setup the parameters

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(Common.webHotelService
							+ "GetOrganizationList");
					// Sends a JSON content type, the API key, and the device kind chosen by
					// isTablet.
					httpPost.setHeader("Content-type",
							"application/json; charset=utf-8");
					httpPost.setHeader("ApiKey",
							Common.serviceAuthorisationKey);
					if (Common.isTablet()) {
						httpPost.setHeader("Device", "Tablet");
					} else {
						httpPost.setHeader("Device", "Mobile");
					}
					StringEntity se = new StringEntity(Obj.toString());
					httpPost.setEntity(se);

					// Execute the post request.
					HttpResponse httpResponse = httpClient.execute(httpPost);
					Log.v("TAG", " Response :" + httpResponse.toString());

					// Get hold of the response entity
					HttpEntity httpEntity = httpResponse.getEntity();

					InputStream is = httpEntity.getContent();

					// Create a BufferedReader to parse through the Input Stream
					// Reader

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF8"), 8);

					// The whole body is read line by line through a small buffer, and a newline is
					// appended after each line.
					StringBuilder sb = new StringBuilder();
					String line = null;

					// Read through the entire response and store it
					try {
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
					} finally {
						// The reader and the client's connection manager are closed even when
						// reading fails.
						reader.close();
						httpClient.getConnectionManager().shutdown();
					}

					JSONObject response = new JSONObject(sb.toString());
					Log.e("object", response.toString());
					JSONArray ja;
					// getString gives the text of "d", which is parsed again as an array of
					// organisation objects.
					ja = new JSONArray(response.getString("d"));

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						organizations.add(jo);

					}
					// After any caught exception, the list built so far is returned by the last
					// line, possibly partial or empty.
					return organizations;
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return organizations;

		}

		@Override
		protected void onPostExecute(ArrayList<JSONObject> result) {
			// Runs on the UI thread. It installs a new adapter, points resultdata at the new list
			// and adds each organisation name as a suggestion.
			Log.d("YourApp", "onPostExecute : " + result.size());

			adapter = new ArrayAdapter<String>(getBaseContext(),
					android.R.layout.select_dialog_item);
			adapter.setNotifyOnChange(true);
			organisation.setAdapter(adapter);
			resultdata.clear();
			resultdata = result;
			for (int i = 0; i < result.size(); i++) {
				JSONObject jObj = result.get(i);
				String OrgnizationName = null;
				try {
					OrgnizationName = jObj.getString("OrganizationName");
					// Id and type are read only to check that they are present; the object itself
					// stays in resultdata for the click handler.
					jObj.getString("OrganizationId");
					jObj.getString("OrganizationType");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.d("YourApp", "onPostExecute : result = " + OrgnizationName);
				adapter.add(OrgnizationName);
				adapter.notifyDataSetChanged();
			}

			Log.d("YourApp", "onPostExecute : autoCompleteAdapter"
					+ adapter.getCount());
		}

	}

	/**
	 * Shows a one-button dialog with the given message; both OK and cancel just dismiss it.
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

	@Override
	public void onLeftBtnClick(View v) {
		// The back title button and the system back key both return RESULT_OK with an empty
		// intent; the close button finishes without setting a result.
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

	

	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * used to get Service Responce
	 * */
	public static String getResponseString() {
		// Returns the shared static text last passed to setResponseString.
		return respStr;
	}

	private void setResponseString(String result) {
		// Clearing the field before assigning it has the same effect as the assignment alone.
		respStr = null;
		respStr = result;
	}

	public void setJsonArray(JSONArray cuurArray) {
		// Replaces the shared array; being static, it is visible to every instance through
		// getJsonArray.
		_cuurArray = null;
		_cuurArray = cuurArray;
	}

	public void setJsonObject(JSONObject cuurObject) {
		// Replaces the shared object read back by getJsonObject.
		_cuurObject = null;
		_cuurObject = cuurObject;
	}

	public static JSONObject getJsonObject() {
		return _cuurObject;
	}

	public static JSONArray getJsonArray() {
		return _cuurArray;
	}

}
