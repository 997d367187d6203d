/*
 * Runs a two-tab screen for signing in and signing up, and sends the result to a web service
 * through HttpClient. Email and password sign-in posts to UserAuthenticate. The sign-up form, a
 * Facebook profile or a Google+ person is each turned into the UserDetail JSON object and posted
 * to AddNewUser, whose reply arrives in Complete(). A successful reply is saved through
 * SessionManager and UserProfile is opened. IsSocialMedia tells Complete() whether a "failed"
 * reply still means a login, and mSignInClicked and mIntentInProgress pace the Google connection
 * across onConnectionFailed, resolveSignInError and onActivityResult.
 */
package com.fennodex.signin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.control.SegmentedRadioGroup;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.AlertDialogManager;
import com.fennodex.lib.Common;
import com.fennodex.lib.Validations;
import com.fennodex.signin.revarew.RevarewLogin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the tab group, the title bar, the Google client callbacks
 * and the AddNewUser reply, so those events all come back to methods of this class.
 */
public class LoginScreen extends BaseActivity implements OnCheckedChangeListener,
		OnClickListener, OnItemClickListener, AsyncDownloadComplete,
		ConnectionCallbacks, OnConnectionFailedListener,TitleViewListener {

	/**
	 * Bound in LoadSignUpView and read by getGuestTitle when the sign-up form is submitted.
	 */
	private Spinner title_drop_down;
	/**
	 * Holds the same strings the spinner adapter is built from, so a spinner position indexes
	 * straight into it.
	 */
	private String[] titleOption;
	private TitleView titleview;
	public static final String KEY_TITLE = "title", KEY_ARTIST = "artist",
			KEY_THUMB_URL = "thumb_url";
	String FILENAME = "AndroidSSO_data";
	/**
	 * Stays null until loginToFacebook runs; Complete() checks it before clearing the stored
	 * Facebook token.
	 */
	private SharedPreferences mPrefs;

	private LinearLayout tab_view_one, tab_view_two;
	private View sign_in_view, sign_up_view;
	private SegmentedRadioGroup listOptions;
	/**
	 * Rebuilt by each sign-up path (form, Facebook, Google+) just before it is posted, so it holds
	 * the most recent request body.
	 */
	private JSONObject UserDetail;
	/**
	 * Set to true by the Facebook and Google+ paths and to false by the form; Complete() reads it
	 * to decide whether a "failed" reply logs in an existing social account.
	 */
	private boolean IsSocialMedia;
	private static final String TAG = "MainActivity";
	SessionManager session;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Request code for the Google resolution activity; onActivityResult sends every other code to
	 * the Facebook callback.
	 */
	private static final int RC_SIGN_IN = 0;
	/**
	 * Appended to the Google photo URL in GplusAddData in place of its last two characters.
	 */
	private static final int PROFILE_PIC_SIZE = 400;

	/**
	 * True once the user has tapped the Google+ button; onConnectionFailed opens the resolution UI
	 * only while it is set, and it is cleared on connection or on a cancelled resolution.
	 */
	private boolean mSignInClicked;
	/**
	 * Last failure that has a resolution, kept for resolveSignInError.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * True while the resolution activity is showing, so failures reported in the meantime do not
	 * overwrite mConnectionResult.
	 */
	private boolean mIntentInProgress;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Theme and orientation are chosen before super.onCreate so that the window is created
		// with the right theme; tablets get a translucent landscape dialog, phones a portrait
		// screen with a slide-in animation.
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

		// The no-title feature has to be requested before setContentView, or the window already
		// carries a title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_screen);

		// On tablets the window is sized to its content width and the display height less 80
		// pixels; a display 1200 pixels tall gives a window 1120 pixels tall.
		if (Common.isTablet()) {

			java.lang.Object service = getWindowManager();
			Display display = ((WindowManager) service).getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					height - 80);

		}

		// Title text and back button shown, close button hidden.
		setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);

		// Session Manager
		session = new SessionManager(getApplicationContext());

		// Device GCM Code
		final String regId = GCMRegistrar.getRegistrationId(this);

		Log.d("regId", regId);
		
		// Stored so that every request body can read it back through getDeviceId as its devicekey
		// or DeviceKey.
		session.setDeviceId(regId);
		
		// Wires both tabs and their listeners before the screen becomes visible.
		inti();
		hideKeyboard();

	}

	/**
	 * Looks up the selected item's position in the adapter and returns the entry at that position
	 * in titleOption; picking "Ms" gives position 2 and returns "Ms".
	 */
	private String getGuestTitle() {

		ArrayAdapter<String> aDap = (ArrayAdapter<String>) title_drop_down
				.getAdapter();

		int spinnerPosition = aDap.getPosition(title_drop_down
				.getSelectedItem().toString());
		String getGuestTitle = titleOption[spinnerPosition];

		return getGuestTitle;
	}

	/**
	 * Builds a TitleView from the back, close and screen-title strings with the given visibilities
	 * and adds its view to the header layout; its click listener is attached later in onResume.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = getResources().getString(R.string.login_screen);

		titleview = new TitleView(LoginScreen.this);
		titleview.settitleview(titleString,titlevisi,leftString,leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();
		// Attached on every resume, so back and close clicks reach onLeftBtnClick and
		// onRightBtnClick.
		titleview.setTitleListner(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		boolean isLogged;
		isLogged = session.isLoggedIn();

		// With no saved session a fresh Plus client is put in Common and started at once; if it
		// connects without a tap, onConnected still runs and posts the Google profile to
		// AddNewUser.
		if (!isLogged) {

			Common.mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Plus.API, Plus.PlusOptions.builder().build())
					.addScope(Plus.SCOPE_PLUS_LOGIN).build();

			if (Common.mGoogleApiClient != null) {
				if (!Common.mGoogleApiClient.isConnecting())
					Common.mGoogleApiClient.connect();
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		boolean isLogged;
		isLogged = session.isLoggedIn();
		// Mirrors onStart: the client is disconnected only when there is no saved session, the
		// same case in which onStart connected it.
		if (!isLogged) {

			if (Common.mGoogleApiClient.isConnected()) {
				Common.mGoogleApiClient.disconnect();
			}
		}
	}

	private void hideKeyboard() {

		// Keeps the soft keyboard closed when the screen opens, even though the first tab holds
		// text fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void inti() {
		tab_view_one = (LinearLayout) findViewById(R.id.tab_view_1);
		tab_view_two = (LinearLayout) findViewById(R.id.tab_view_2);

		sign_in_view = findViewById(R.id.sign_in_view);
		sign_up_view = findViewById(R.id.sign_up_view);

		listOptions = (SegmentedRadioGroup) findViewById(R.id.enhance_tabhost);
		// The listener is set before check() so that checking tab_1 fires onCheckedChanged and
		// shows the first tab view at once.
		listOptions.setOnCheckedChangeListener(this);
		listOptions.check(R.id.tab_1);

		// LoadSignUpView also compiles the password pattern that validate() relies on.
		LoadSignUpView();
		LoadSignInView();
	}

	private void LoadSignInView() {

		final EditText signIn_email = (EditText) sign_in_view
				.findViewById(R.id.signIn_email);
		final EditText signIn_password = (EditText) sign_in_view
				.findViewById(R.id.signIn_password);

		Button SignIn_btn_login = (Button) sign_in_view
				.findViewById(R.id.SignIn_btn_login);

		// Checks the trimmed email first and then the trimmed password, showing one alert for the
		// first empty field; the email format is not checked here.
		SignIn_btn_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String username_email = signIn_email.getText().toString();
				String password = signIn_password.getText().toString();

					if (username_email.trim().length() > 0) {

						if (password.trim().length() > 0) {
							// The untrimmed text is sent as typed.
							checkExistingUser(username_email, password);

						} else {

							alert.showAlertDialog(LoginScreen.this,
									"Login failed..",
									"Please enter your password", false);
						}

					} else {
						// user didn't enter username or password
						// Show alert asking him to enter the details

						alert.showAlertDialog(LoginScreen.this,
								"Login failed..",
								"Please enter your email id", false);

					}

			}
		});

		Button fb_login = (Button) sign_in_view.findViewById(R.id.fb_login);
		SignInButton gplus_login = (SignInButton) sign_in_view
				.findViewById(R.id.gplus_login);
		Button twt_login = (Button)sign_in_view.findViewById(R.id.twt_login);
		// Closes this screen before opening RevarewLogin, so pressing back from there does not
		// return here.
		twt_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(LoginScreen.this,RevarewLogin.class));
			}
		});
		// A new AsyncFacebookRunner is put in Common on each tap; getProfileInformation reads it
		// from there, so it has to exist before loginToFacebook runs.
		fb_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Common.mAsyncRunner = new AsyncFacebookRunner(
						Common.facebook);
				loginToFacebook();

			}
		});

		// Replaces the client built in onStart with a fresh one and starts connecting it. Because
		// mSignInClicked is set straight after, a failure that has a resolution opens the
		// resolution UI; if the client is already connecting, signInWithGplus does nothing and
		// onConnectionFailed carries on the flow.
		gplus_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Common.mGoogleApiClient = new GoogleApiClient.Builder(LoginScreen.this)
						.addConnectionCallbacks(LoginScreen.this)
						.addOnConnectionFailedListener(LoginScreen.this)
						.addApi(Plus.API, Plus.PlusOptions.builder().build())
						.addScope(Plus.SCOPE_PLUS_LOGIN).build();

				if (Common.mGoogleApiClient != null) {
					if (!Common.mGoogleApiClient.isConnecting()) {
						Common.mGoogleApiClient.connect();
					}
				}

				mSignInClicked = true;
				signInWithGplus();

			}
		});
	}

	protected boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Shows a one-button CustomDialog with the given message; both OK and cancel simply dismiss
	 * it.
	 */
	public void showdialog(String string) {

		CustomDialog customdialog = new CustomDialog(LoginScreen.this);
		customdialog.dialogSingleButton(string);

		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog mDialog) {

				mDialog.dismiss();

			}

			@Override
			public void onDialogCancel(CustomDialog mDialog) {
				mDialog.dismiss();

			}
		});

		customdialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A result that is not RESULT_OK clears mSignInClicked so later failures do not reopen the
		// resolution UI. mIntentInProgress is cleared so onConnectionFailed records results again,
		// and the client reconnects to pick up the outcome.
		if (requestCode == RC_SIGN_IN) {

			if (resultCode != RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			if (!Common.mGoogleApiClient.isConnecting()) {
				Common.mGoogleApiClient.connect();
			}

		} else {
			// Any other request code belongs to the authorize dialog started in loginToFacebook
			// and is handed to the Facebook object to finish it.
			Common.facebook.authorizeCallback(requestCode, resultCode, data);
		}

	}

	/**
	 * Requests the "me" graph path through Common.mAsyncRunner. The reply must carry name and
	 * email, or the JSONException is logged and nothing else happens.
	 */
	public void getProfileInformation() {
		Common.mAsyncRunner.request("me", new RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				Log.d("Profile", response);
				String json = response;
				try {
					// Facebook Profile JSON data
					final JSONObject profile = new JSONObject(json);

					// getting name of the object
					final String name = profile.getString("name");
					// getting email of the object
					final String email = profile.getString("email");

					// The request listener runs off the main thread, so the toast and newFbUser,
					// which starts the network request, are posted to the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast toast = Toast.makeText(
									getApplicationContext(), "Name: " + name
											+ "\nEmail: " + email,
									Toast.LENGTH_LONG);
							toast.show();

							newFbUser(profile);

						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// These error callbacks do nothing, so a failed request leaves the screen as it was.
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

	/**
	 * Maps the Facebook profile onto the AddNewUser body: gender goes into Title, the image URL is
	 * Common.facebookGraph plus the profile id plus a large-picture query, and the fields this
	 * profile lacks are sent as empty strings.
	 */
	protected void newFbUser(JSONObject profile) {

		UserDetail = new JSONObject();

		Calendar cal = Calendar.getInstance();

		@SuppressWarnings("deprecation")
		String systemTime = (String) DateFormat.format(
				"MM/dd/yyyy hh:mm:ss a", cal.getTime().getTime());

		try {

			String Name_First = profile.getString("first_name");
			String Name_Last = profile.getString("last_name");

			// Built from the full name plus a fixed suffix, so the name "Ann Lee" gives "Ann
			// Lee@GHS".
			String password = profile.getString("name") + "@GHS";

			String imageUrl = Common.facebookGraph
					+ profile.getString("id") + "/picture?type=large";

			String username_email = profile.getString("email");
			String ImageName = profile.getString("name");
			String gender = profile.getString("gender");

			UserDetail.put("Title", gender);
			UserDetail.put("Email", username_email);
			UserDetail.put("FirstName", Name_First);
			UserDetail.put("LastName", Name_Last);
			UserDetail.put("Password", password);
			UserDetail.put("Phone", "");
			UserDetail.put("City", "");
			UserDetail.put("Country", "");
			UserDetail.put("Pincode", "");
			UserDetail.put("Address", "");
			UserDetail.put("ImageName", ImageName);
			UserDetail.put("ImageExtension", ".jpg");
			UserDetail.put("ImageUrl", imageUrl);
			UserDetail.put("IsActive", true);
			UserDetail.put("CreatedBy", "1");
			UserDetail.put("CreatedDate", systemTime);
			UserDetail.put("ModifyBy", "1");
			UserDetail.put("ModifyDate", systemTime);

			// Marks the request as social, so that Complete() treats a "failed" reply as an
			// existing account and logs it in.
			IsSocialMedia = true;

			UserDetail.put("IsSocialMedia", IsSocialMedia);
			UserDetail.put("Pref_Likes", "");
					
			UserDetail.put("DeviceKey", session.getDeviceId());
			

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// the password is kept out of the log
		Log.e("UserDetail", UserDetail.optString("Email"));
		// Runs even after a JSONException, in which case UserDetail holds only the keys put before
		// the missing field.
		AddNewUser();

	}

	@SuppressWarnings("deprecation")
	public void loginToFacebook() {

		// Uses this activity's private preferences; Complete() later clears the same keys through
		// this field.
		mPrefs = getPreferences(MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);

		// A blank stored token is not applied, so after Complete() blanks it the Facebook object
		// keeps whatever token it already held.
		if (access_token != null && access_token.trim().length() > 0) {
			Common.facebook.setAccessToken(access_token);
			Log.d("FB Sessions", "" + Common.facebook.isSessionValid());
		}

		// An expiry of 0 means none was stored.
		if (expires != 0) {
			Common.facebook.setAccessExpires(expires);
		}

		// With a valid session the dialog is skipped and the profile is fetched at once; otherwise
		// the user grants email and publish_stream, and the reply comes back through
		// onActivityResult.
		if (!Common.facebook.isSessionValid()) {

			Common.facebook
					.authorize(
							this,
							new String[] { "email",
									"publish_stream" },
							new Facebook.DialogListener() {

								@Override
								public void onCancel() {
								}

								@Override
								public void onComplete(Bundle values) {

									try {
										// Saves the new token and expiry before fetching the
										// profile, so the next call can skip the dialog while they
										// stay valid.
										SharedPreferences.Editor editor = mPrefs
												.edit();
										editor.putString("access_token",
												Common.facebook.getAccessToken());
										editor.putLong("access_expires",
												Common.facebook.getAccessExpires());
										editor.commit();
										getProfileInformation();
									} catch (Exception e) {
										Log.e("tag", e.toString());
									}

								}

								@Override
								public void onFacebookError(FacebookError fberror) {

								}

								@Override
								public void onError(DialogError error) {

								}
							});
		} else {

			getProfileInformation();

		}

	}

	/**
	 * Posts the email to IsEmailExist; an empty field sends nothing. A reply of "success" means
	 * the address is taken and sets an error, "failed" means it is free and shows a checkmark, and
	 * any other reply sets the error text "Done".
	 */
	protected void checkEmailIdsValidity(final EditText signUp_email) {

		String email = signUp_email.getText().toString();
		if (email.length() > 0) {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("Email", email);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final HttpClient client = new HttpClient(Common.webHotelService
					+ "IsEmailExist", LoginScreen.this, jsonObj,
					Common.serviceAuthorisationKey);

			client.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() {

					String response = HttpClient.getResponseString();

					if (response.equals("success")) {
						signUp_email
								.setError("User Already exist !!! Please Sign In");

					} else if (response.equals("failed")) {
						signUp_email.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.checkmark, 0);
					} else {
						signUp_email.setError("Done");
					}

				}
			});

		}
	}

	/**
	 * Posts the credentials and the device key to UserAuthenticate and reads the parsed reply in
	 * the listener; a null reply does nothing.
	 */
	protected void checkExistingUser(String email, String password) {

		JSONObject jsonObj = new JSONObject();
		try {

			jsonObj.put("email", email);
			jsonObj.put("password", password);
			jsonObj.put("devicekey", session.getDeviceId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		HttpClient clientEmail = new HttpClient(Common.webHotelService
				+ "UserAuthenticate", this, jsonObj,
				Common.serviceAuthorisationKey);

		clientEmail.setListener(new AsyncDownloadComplete() {

			@Override
			public void Complete() {

				JSONObject Jobj = HttpClient.getJsonObject();

				if (Jobj != null) {

					try {
						String temp = Jobj.getString("Email");

						// An unknown user comes back with a JSON null Email, which getString reads
						// as the text "null", so it is compared as a string.
						if (!temp.equals("null")) {

							String Email = Jobj.getString("Email");
							String FirstName = Jobj.getString("FirstName");
							String LastName = Jobj.getString("LastName");
							
							String RevarewId=null;

							// A first or last name that is empty or the text "null" becomes empty,
							// so the names "Ann" and "null" give the display name "Ann ".
							if (FirstName != null && FirstName.length() > 0) {
								if (FirstName.equals("null")) {
									FirstName = "";
								}
							} else {
								FirstName = "";
							}

							if (LastName != null && LastName.length() > 0) {
								if (LastName.equals("null")) {
									LastName = "";
								}
							} else {
								LastName = "";
							}

							// Every key below must be present; one missing key throws, the
							// exception is logged, and no session is created.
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
							String OrganizationName = Jobj.getString("OrganizationName");
							String OrganizationType = Jobj.getString("OrganizationType");
							String OrganizationId = Jobj.getString("OrganizationId");

							// The session is saved before UserProfile starts, and this screen is
							// finished so back does not return to it.
							session.createLoginSession(Email, FirstName + " "
									+ LastName);
							session.saveUserData(Id, Gender, DOB, Pref_Likes,
									Phone, City, Country, Pincode, Address,
									ImageUrl,Pref_Likes_id,Designation,Password,OrganizationName,OrganizationType,OrganizationId,RevarewId,code);

							Intent i = new Intent(getApplicationContext(),
									UserProfile.class);
							startActivity(i);
							finish();

						} else {
							alert.showAlertDialog(LoginScreen.this,
									"Login failed..",
									"Username/Password is incorrect", false);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * Compiled by LoadSignUpView; validate() needs that to have run first.
	 */
	private Pattern pattern;

	private Matcher matcher;

	/**
	 * Needs 6 to 20 characters with at least one digit, one lowercase letter, one uppercase letter
	 * and one of @#$%. "Abc1@x" matches, while "abc123" fails for lack of an uppercase letter and
	 * a symbol.
	 */
	private static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,20})";

	public boolean validate(String password) {
		matcher = pattern.matcher(password);
		return matcher.matches();
	}

	private void LoadSignUpView() {

		pattern = Pattern.compile(PASSWORD_PATTERN);

		final EditText signUp_email = (EditText) sign_up_view
				.findViewById(R.id.signUp_email);
		final EditText signUp_password = (EditText) sign_up_view
				.findViewById(R.id.signUp_password);

		// Runs when the field loses focus with text in it: a bad format sets an error, and a good
		// one asks the server whether the address is already taken. The upper-cased copy is used
		// only for the emptiness check.
		signUp_email.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				boolean isEmailCorrect;

				if (hasFocus == false) {

					String emailId = ((EditText) v).getText().toString()
							.toUpperCase();
					if (emailId.length() > 0) {

						isEmailCorrect = Validations
								.Is_Valid_Email((EditText) v);
						if (isEmailCorrect == false) {
							signUp_email
									.setError("Please enter a valid email id!");
						} else {
							checkEmailIdsValidity(signUp_email);
						}
					}

				}

			}
		});

		signUp_password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		final EditText signUp_confirm_password = (EditText) sign_up_view
				.findViewById(R.id.signUp_confirm_password);
		final EditText signUp_firstName = (EditText) sign_up_view
				.findViewById(R.id.signUp_firstName);

		// Runs on gaining and on losing focus alike. It compares the password with its
		// confirmation and marks the confirm field, so two empty fields count as matching and get
		// a checkmark.
		signUp_firstName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String password = signUp_password.getText().toString();
				String confirm_password = signUp_confirm_password.getText()
						.toString();

				if (password.equals(confirm_password)) {
					signUp_confirm_password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark, 0);
				} else {
					signUp_confirm_password.setError("Your Password Did not match !! Please Re-Enter.");

				}

			}
		});

		/* Title DropDown bind here */
		titleOption = new String[] { "Mr", "Mrs", "Ms" };
		// Looked up on the activity's layout rather than inside sign_up_view.
		title_drop_down = (Spinner) findViewById(R.id.title_drop_down);
		ArrayAdapter<String> ArrayAdapter1 = new ArrayAdapter<String>(
				LoginScreen.this, R.layout.spinnerrow, R.id.spinnerText,
				titleOption);

		title_drop_down.setAdapter(ArrayAdapter1);

		final EditText signUp_lastName = (EditText) sign_up_view
				.findViewById(R.id.signUp_lastName);

		final EditText signUp_PhoneNumber = (EditText) sign_up_view
				.findViewById(R.id.signUp_PhoneNumber);

		Button SignUp_btn_submit = (Button) sign_up_view
				.findViewById(R.id.SignUp_btn_submit);

		SignUp_btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String username_email = signUp_email.getText().toString();
				String password = signUp_password.getText().toString();
				String confirm_password = signUp_confirm_password.getText()
						.toString();
				String Name_Last = signUp_lastName.getText().toString();
				String Name_First = signUp_firstName.getText().toString();
				String phonenumber = signUp_PhoneNumber.getText().toString();

				// The checks run in order and stop at the first failure. A five-character password
				// such as "abc12" shows the length message even when the email format is also
				// wrong.
				if (username_email.length() == 0) {
					showdialog("Please enter your email address.");
				} else if (password.length() == 0 || password.length() < 6) {
					showdialog("Password must be atleast 6 character long.");
				} else if (confirm_password.length() == 0
						|| confirm_password.length() < 6) {
					showdialog("Confirm password must be same as password.");
				} else if (Name_First.length() == 0) {
					showdialog("Please enter your First Name.");
				} else if (Name_Last.length() == 0) {
					showdialog("Please enter your Last Name.");
				} else if (phonenumber.length() == 0) {
					showdialog("Please enter your Phone Number.");
				} else if ((!Validations.Is_Valid_Email(signUp_email))) {

					showdialog("Please enter valid email");

				} else if (!confirm_password.equals(password)) {

					alert.showAlertDialog(LoginScreen.this,
							"Password Not Match",
							"Please enter password Again!!!", false);

				} else {

					// Catches whitespace-only input that passed the length checks above; a first
					// name of three spaces reaches the "Please enter first name" alert.
					if (username_email.trim().length() > 0
							&& password.trim().length() > 0) {

						if (Name_First != null && Name_First.trim().length() > 0) {
							if (Name_Last != null
									&& Name_Last.trim().length() > 0) {
								if (phonenumber != null
										&& phonenumber.trim().length() > 0) {

									UserDetail = new JSONObject();

									Calendar cal = Calendar.getInstance();

									@SuppressWarnings("deprecation")
									String systemTime = (String) DateFormat
											.format("MM/dd/yyyy hh:mm:ss a",
													cal.getTime().getTime());

									try {

										// The title comes from the spinner, and the fields the
										// form does not collect are sent as empty strings.
										UserDetail.put("Title", getGuestTitle());
										UserDetail.put("Email", username_email);
										UserDetail.put("FirstName", Name_First);
										UserDetail.put("LastName", Name_Last);
										UserDetail.put("Password", password);
										UserDetail.put("Phone", phonenumber);
										UserDetail.put("City", "");
										UserDetail.put("Country", "");
										UserDetail.put("Pincode", "");
										UserDetail.put("Address", "");
										UserDetail.put("ImageName", "");
										UserDetail.put("ImageExtension", "");
										UserDetail.put("ImageUrl", "");
										UserDetail.put("IsActive", true);
										UserDetail.put("CreatedBy", "1");
										UserDetail
												.put("CreatedDate", systemTime);
										UserDetail.put("ModifyBy", "1");
										UserDetail.put("ModifyDate", systemTime);

										// Marks the request as a form sign-up, so a "failed" reply
										// goes to the sign-up-failed alert.
										IsSocialMedia = false;

										UserDetail.put("IsSocialMedia",
												IsSocialMedia);
										UserDetail.put("Pref_Likes", "");
										
										UserDetail.put("DeviceKey", session.getDeviceId());
										

										SignUp(UserDetail);

									} catch (JSONException e) {
										e.printStackTrace();
									}

								} else {
									alert.showAlertDialog(LoginScreen.this,
											"Login failed..",
											"Please enter phone number", false);
								}

							} else {
								alert.showAlertDialog(LoginScreen.this,
										"Login failed..",
										"Please enter last name", false);
							}

						} else {
							alert.showAlertDialog(LoginScreen.this,
									"Login failed..",
									"Please enter first name", false);
						}

					} else {
						// user didn't enter username or password
						// Show alert asking him to enter the details

						alert.showAlertDialog(
								LoginScreen.this,
								"Login failed..",
								"Please enter username and password", false);

					}

				}

			}

		});

	}

	/**
	 * Posts the given object to AddNewUser with this activity as listener, so the reply arrives in
	 * Complete(). The log line reads the UserDetail field, which is the object passed in by the
	 * form.
	 */
	protected void SignUp(JSONObject jobj) throws JSONException {

		Log.e("datajObj", UserDetail.optString("Email"));

		final HttpClient client = new HttpClient(Common.webHotelService
				+ "AddNewUser", LoginScreen.this, jobj,
				Common.serviceAuthorisationKey);

		client.setListener(LoginScreen.this);

	}

	/**
	 * Posts the current UserDetail to AddNewUser for the Facebook and Google+ paths; the reply is
	 * handled by Complete() like a form sign-up.
	 */
	protected void AddNewUser() {

		Log.e("datajObj", UserDetail.optString("Email"));

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.get(UserDetail.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final HttpClient client = new HttpClient(Common.webHotelService
				+ "AddNewUser", this, UserDetail,
				Common.serviceAuthorisationKey);

		Log.d("nit", "data" + jsonObj);

		client.setListener(LoginScreen.this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int check_id) {

		// Each tab view is shown only when its own button is checked; INVISIBLE keeps the hidden
		// view's space in the layout.
		tab_view_one.setVisibility(check_id == R.id.tab_1 ? View.VISIBLE
				: View.INVISIBLE);
		tab_view_two.setVisibility(check_id == R.id.tab_2 ? View.VISIBLE
				: View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the reverse slide when the user comes back to this screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(getApplicationContext(), "clicked", 5000).show();

	}

	/**
	 * Handles replies to both AddNewUser posts and does nothing if no JSON was parsed. A "success"
	 * reply means a new account, and a "failed" reply on a social sign-up means an existing one.
	 * Every other case shows the sign-up-failed alert.
	 */
	@Override
	public void Complete() {
		String Message = null;

		JSONObject response = HttpClient.getJsonObject();

		if (response != null) {

			// the response carries the password, so only its message is logged
			Log.e("response", response.optString("Message"));

			try {
				Message = response.getString("Message");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String Email = "", FirstName = "", LastName = "", Gender = "", City = "", Country = "", Pincode = "", Address = "", ImageUrl = "", Id = "", DOB = "", Pref_Likes = "",OrganizationName="";
			String Phone = "", Designation = "",Pref_Likes_id="",Password="";
			String OrganizationType="",OrganizationId="",RevarewId="";
			// If any key is missing, the exception is logged, the fields after it keep their empty
			// defaults, and the session is still saved. RevarewId stays empty on this branch.
			if (Message.equals("success")) {
				try {

					Id = response.getString("Id");
					DOB = response.getString("DOB");
					Pref_Likes = response.getString("pref_likes_userList");
					Pref_Likes_id = response.getString("Pref_Likes");
					Phone = response.getString("Phone");
					Email = response.getString("Email");
					FirstName = response.getString("FirstName");
					LastName = response.getString("LastName");
					Gender = response.getString("Gender");
					City = response.getString("City");
					Country = response.getString("Country");
					Pincode = response.getString("Pincode");
					Address = response.getString("Address");
					Designation = response.getString("Designation");
					Password = response.getString("Password");
					ImageUrl = response.getString("ImageUrl");
					 OrganizationName = response.getString("OrganizationName");
					 OrganizationType = response.getString("OrganizationType");
					 OrganizationId = response.getString("OrganizationId");
					 customerCode = response.getString("CorporateCode");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				session.createLoginSession(Email, FirstName + " " + LastName);
				session.saveUserData(Id, Gender, DOB, Pref_Likes, Phone, City,
						Country, Pincode, Address, ImageUrl,Pref_Likes_id,Designation,Password,OrganizationName,OrganizationType,OrganizationId,RevarewId,customerCode);
				
				// Only set when the Facebook path ran in this activity. Blanking the stored token
				// and expiry means a later loginToFacebook restores neither of them.
				if (mPrefs != null) {

					SharedPreferences.Editor edt = mPrefs.edit();
					edt.putString("access_token", "");
					edt.putLong("access_expires", 0);

					edt.commit();
				}

				Intent i = new Intent(getApplicationContext(), UserProfile.class);
				startActivity(i);
				finish();

			} else {
				// The existing account's data is read as on success, including RevarewId, and the
				// user is logged in with it.
				if (IsSocialMedia == true && Message.equals("failed")) {

					try {

						Id = response.getString("Id");
						DOB = response.getString("DOB");
						Pref_Likes = response.getString("pref_likes_userList");
						Phone = response.getString("Phone");
						Email = response.getString("Email");
						FirstName = response.getString("FirstName");
						LastName = response.getString("LastName");
						Gender = response.getString("Gender");
						City = response.getString("City");
						Country = response.getString("Country");
						Pincode = response.getString("Pincode");
						Address = response.getString("Address");
						Designation = response.getString("Designation");
						ImageUrl = response.getString("ImageUrl");
						Pref_Likes_id = response.getString("Pref_Likes");
						Password = response.getString("Password");
						 OrganizationName = response.getString("OrganizationName");
						 OrganizationType = response.getString("OrganizationType");
						 OrganizationId = response.getString("OrganizationId");
						 customerCode = response.getString("CorporateCode");
						 RevarewId = response.getString("RevarewId");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					session.createLoginSession(Email, FirstName + " "
							+ LastName);
					session.saveUserData(Id, Gender, DOB, Pref_Likes, Phone,
							City, Country, Pincode, Address, ImageUrl,Pref_Likes_id,Designation,Password,OrganizationName,OrganizationType,OrganizationId,RevarewId,customerCode);

					Intent i = new Intent(getApplicationContext(),
							UserProfile.class);
					startActivity(i);
					finish();

				} else {
					alert.showAlertDialog(LoginScreen.this,
							"Sign up failed..",
							"Please try again", false);
				}

			}
		}

	}
    /**
     * Written by Complete() and passed to saveUserData; as a field, it keeps the last reply's
     * value until the next one overwrites it.
     */
    String customerCode;
	@Override
	public void onConnectionFailed(ConnectionResult result) {

		// A failure with no resolution shows the Play services error dialog, and nothing is
		// stored.
		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0)
					.show();
			return;
		}

		// While a resolution is showing, new failures are ignored. Otherwise the failure is kept
		// so that a later resolveSignInError can use it, and resolved at once if the user has
		// already tapped.
		if (!mIntentInProgress) {

			mConnectionResult = result;

			if (mSignInClicked) {

				resolveSignInError();
			}
		}

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Cleared so that a later failure does not open the resolution UI without a new tap. Any
		// connection, including the one started in onStart, goes on to post the Google profile.
		mSignInClicked = false;
		Toast.makeText(this, "User is connected!", Toast.LENGTH_LONG).show();
		getGplusProfileInformation();

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects straight away after a suspension; the callbacks above run again when it
		// connects.
		Common.mGoogleApiClient.connect();
	}

	/**
	 * Posts the profile only when a current person is available; any exception from the Plus calls
	 * is caught and logged.
	 */
	private void getGplusProfileInformation() {

		try {
			if (Plus.PeopleApi.getCurrentPerson(Common.mGoogleApiClient) != null) {

				GplusAddData();

			} else {

				Toast.makeText(getApplicationContext(),
						"Person information is null", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void GplusAddData() {
		Person currentPerson = Plus.PeopleApi
				.getCurrentPerson(Common.mGoogleApiClient);
		String personName = currentPerson.getDisplayName();
		String personPhotoUrl = currentPerson.getImage().getUrl();
		String personGooglePlusProfile = currentPerson.getUrl();
		String email = Plus.AccountApi.getAccountName(Common.mGoogleApiClient);

		Log.e(TAG,
				"Name: " + personName + ", plusProfile: "
						+ personGooglePlusProfile + ", email: " + email
						+ ", Image: " + personPhotoUrl);

		// replace the size suffix of the photo url with the wanted size
		personPhotoUrl = personPhotoUrl.substring(0,
				personPhotoUrl.length() - 2)
				+ PROFILE_PIC_SIZE;

		UserDetail = new JSONObject();

		Calendar cal = Calendar.getInstance();

		@SuppressWarnings("deprecation")
		String systemTime = (String) DateFormat.format(
				"MM/dd/yyyy hh:mm:ss a", cal.getTime().getTime());

		try {

			// The full display name goes into FirstName with an empty LastName, and the password
			// is that name plus the same suffix the Facebook path uses.
			String password = personName + "@GHS";
			// The image name is the display name with spaces removed and lowercased further down,
			// so "Ann Lee" becomes "annlee".
			String ImageName = personName.replace(" ", "");

			UserDetail.put("Title", "");
			UserDetail.put("Email", email);
			UserDetail.put("FirstName", personName);
			UserDetail.put("LastName", "");
			UserDetail.put("Password", password);
			UserDetail.put("Phone", "");
			UserDetail.put("City", "");
			UserDetail.put("Country", "");
			UserDetail.put("Pincode", "");
			UserDetail.put("Address", "");
			UserDetail.put("ImageName", ImageName.toLowerCase());
			UserDetail.put("ImageExtension", ".jpg");
			UserDetail.put("ImageUrl", personPhotoUrl);
			UserDetail.put("IsActive", true);
			UserDetail.put("CreatedBy", "1");
			UserDetail.put("CreatedDate", systemTime);
			UserDetail.put("ModifyBy", "1");
			UserDetail.put("ModifyDate", systemTime);

			IsSocialMedia = true;

			UserDetail.put("IsSocialMedia", IsSocialMedia);
			UserDetail.put("Pref_Likes", "");
			
			UserDetail.put("DeviceKey", session.getDeviceId());
			
			
		} catch (JSONException e) {

			e.printStackTrace();
		}
		AddNewUser();
	}

	/**
	 * Reads the failure last stored by onConnectionFailed. mIntentInProgress is set before
	 * launching, so failures that arrive while the resolution is showing are not stored; its
	 * result returns to onActivityResult as RC_SIGN_IN.
	 */
	private void resolveSignInError() {
		if (mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				mConnectionResult
						.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Return to the
				// default
				// state and attempt to connect to get an updated
				// ConnectionResult.
				mIntentInProgress = false;
				Common.mGoogleApiClient.connect();
			}
		}

	}

	/**
	 * Does nothing while the client is still connecting; in that case the pending failure callback
	 * takes over, because mSignInClicked is already set by the button.
	 */
	private void signInWithGplus() {
		if (!Common.mGoogleApiClient.isConnecting()) {

			mSignInClicked = true;
			resolveSignInError();
		}

	}

	@Override
	public void onLeftBtnClick(View v) {
		// Back and close both simply finish this screen.
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

}
