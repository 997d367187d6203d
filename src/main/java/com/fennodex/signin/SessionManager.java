/*
 * Keeps the signed-in user's session in one private SharedPreferences file: a login flag, profile
 * fields, notification, GPS and location switches, the device id and whether the device is
 * registered. Each setter puts values through the editor made in the constructor and commits
 * before returning, so every write is saved synchronously; getters read the same file and fall
 * back to null, false or an empty string. Logging out clears the whole file, switches and device
 * data included. checkLogin sends a user who is not logged in to LoginScreen, and the notification
 * and GPS setters also copy their flag into static fields of Common.
 */
package com.fennodex.signin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.fennodex.countrypicker.Country;
import com.fennodex.countrypicker.CountryPicker;
import com.fennodex.lib.Common;

import java.util.HashMap;

import org.json.JSONArray;

/*Class to maintain Current user session and information..!!!*/

@SuppressWarnings("unused")
public class SessionManager 
{
	public static GoogleApiClient mGoogleApiClient;
	// Shared Preferences
	SharedPreferences pref;
	/**
	 * One editor serves every write; because each method commits before returning, no change is
	 * left pending between calls.
	 */
	Editor editor;
	Context _context;
	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	// Sharedpref file name
	private static final String PREF_NAME = "GrangeHotelPref";
	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";
	private static final String IS_NOTIFICATION = "IS_Notification";
	private static final String IS_GPS = "IS_GPS";
	
	public static final String KEY_NAME = "name";
	public static final String KEY_FIRSTNAME = "FirstName";
	public static final String KEY_LASTNAME = "LastName";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_ID = "ID";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_DOB = "dob";
	public static final String KEY_LIKES = new JSONArray().toString();
	public static final String KEY_PHONE = "phone";
	public static final String KEY_CITY = "city";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_COUNTRYCODE = "countrycode";
	public static final String KEY_PINCODE = "pincode";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_IMAGEURL = "imageurl";
	public static final String KEY_REVAREW_ID = "Revarew_id";
	public static final String CorporateCode = "CorporateCode";
	public static final String KEY_PREF_ID = "id";
	public static final String KEY_DESIGNATION = "Not Available.";
	public static final String KEY_PASSWORD = "PASSWORD";
	public static final String KEY_DEVICEID = "DEVICEID";
	public static final String KEY_LOCATION_SERVICE = "Location";
	public static final String KEY_OFFLINEHOTELDATA = "HotelData";
	public static final String KEY_ORGANISATIONNAME = "ORGANISATIONNAME";
	public static final String KEY_ORGANISATIONTYPE = "ORGANISATIONTYPE";
	public static final String KEY_ORGANISATIONID = "ORGANISATIONID";
	
	// Constructor
	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context){
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	
	public void changeImageUrl(String imageurl){
		editor.putString(KEY_IMAGEURL, imageurl);
		editor.commit();
	}
	public void changePassword(String password){
		editor.putString(KEY_PASSWORD, password);
		editor.commit();
	}
	
	/**
	 * Create login session for Normal login...
	 * */
	public void createLoginSession(String email,String name){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		// Storing name in pref
		editor.putString(KEY_NAME, name);
		// Storing email in pref
		editor.putString(KEY_EMAIL, email);
		editor.commit();
	}
	
	/**
	 * Stores the first and last name together, separately from the display name saved by
	 * createLoginSession.
	 */
	public void lastName(String FirstName,String LastName){
		editor.putString(KEY_FIRSTNAME, FirstName);
		editor.putString(KEY_LASTNAME, LastName);
		editor.commit();
	}
	
	/**
	 * Check login method will check user login status
	 * If false it will redirect user to login page
	 * Else do anything
	 * */
	public void checkLogin(FragmentActivity activity){
		// Check login status
		if(!this.isLoggedIn()){
			// The calling activity is finished before the login screen starts. NEW_TASK is needed
			// because the start goes through the stored context, which need not be an activity.
			activity.finish();
			Intent i = new Intent(_context, LoginScreen.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Add new Flag to start new Activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// Staring Login Activity
			_context.startActivity(i);
		}
		
	}
	/**
	 * Get stored session data
	 * */
	
	public HashMap<String, String> getUserDetails(){
		// Holds only the name and email; getUserFullDetails returns the other profile fields.
		HashMap<String, String> user = new HashMap<String, String>();
		// user name
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		// user email id
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
		
		// return user
		return user;
	}
	/**
	 * Clear session details
	 * */
	
	public void logoutUser(Activity activity){
		// Clearing all data from Shared Preferences
		
		editor.clear();
		// Clearing removes every key in the file, including the device id, the notification and
		// GPS switches and the registration flag, not only the login data.
		editor.commit();
		Intent returnIntent = new Intent();
		
		// The activity that started the caller receives RESULT_OK with an empty intent.
		activity.setResult(Activity.RESULT_OK, returnIntent);
		activity.finish();
	}
	
	/**
	 * Clears the same data as logoutUser, but leaves the activity running and sets no result.
	 */
	public void logoutUserWithoutfinish(Activity activity){
		// Clearing all data from Shared Preferences
		
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Quick check for login
	 **/
	// Get Login State
	public boolean isLoggedIn(){
		// Returns false when nothing is stored, for example after a logout or on first launch.
		return pref.getBoolean(IS_LOGIN, false);
	}
	public boolean isNotification(){
		return pref.getBoolean(IS_NOTIFICATION, false);
	}
	public void setNotificationStatus(boolean isNotificationOn){
		// The static flag in Common is updated together with the stored value, so in-memory state
		// and the file agree after this call.
		Common.SET_NOTIFICATION_TAG = isNotificationOn;
		editor.putBoolean(IS_NOTIFICATION, isNotificationOn);
		editor.commit();
	}
	public boolean getGPSStatus(){
		return pref.getBoolean(IS_GPS, false);
	}
	public void setGPSStatus(boolean isGPSOn){
		Common.SET_GPS_TAG = isGPSOn;
		editor.putBoolean(IS_GPS, isGPSOn);
		editor.commit();
	}
	public void setDeviceId(String deviceId){
		editor.putString(KEY_DEVICEID, deviceId);
		editor.commit();
	}
	public  String getDeviceId(){
		// Returns an empty string rather than null when no id has been saved.
		return pref.getString(KEY_DEVICEID, "");
	}
	
	public void saveUserData(String ID,String gender,String dOB,String pref_Likes,String phone,String city,String country,String pincode,String address,String imageURL,String pref_id,String designation,String password,String ORGANISATIONNAME,String ORGANISATIONTYPE,String ORGANISATIONID,String RevarewId,String corporateCode){
		editor.putString(KEY_ID, ID);
		editor.putString(KEY_GENDER, gender);
		editor.putString(KEY_DOB, dOB);
		editor.putString(KEY_LIKES, pref_Likes);
		editor.putString(KEY_PHONE, phone);
		editor.putString(KEY_CITY, city);
		editor.putString(KEY_COUNTRY, country);
		editor.putString(CorporateCode, corporateCode);
		// The country code is looked up from the country value; when the lookup returns null,
		// "N/A" is stored, so the code key is always written.
		Country countryDetail = CountryPicker.getCountryDetail(country, _context);
		if(countryDetail!=null)
			editor.putString(KEY_COUNTRYCODE, countryDetail.getCode());
		else
			editor.putString(KEY_COUNTRYCODE, "N/A");
		editor.putString(KEY_PINCODE, pincode);
		editor.putString(KEY_ADDRESS, address);
		editor.putString(KEY_IMAGEURL, imageURL);
		editor.putString(KEY_PREF_ID,pref_id);
		editor.putString(KEY_DESIGNATION, designation);
		editor.putString(KEY_PASSWORD, password);
		editor.putString(KEY_PASSWORD, password);
		editor.putString(KEY_ORGANISATIONNAME, ORGANISATIONNAME);
		editor.putString(KEY_ORGANISATIONTYPE, ORGANISATIONTYPE);
		editor.putString(KEY_ORGANISATIONID, ORGANISATIONID);
		editor.putString(KEY_REVAREW_ID, RevarewId);
		editor.commit();
	}
	
	/**
	 * A field that was never saved maps to null. The country code and revarew id are not included;
	 * getRewarewId reads the latter.
	 */
	public HashMap<String, String> getUserFullDetails(){
		HashMap<String, String> user = new HashMap<String, String>();
		// user name
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		// user last name
		user.put(KEY_LASTNAME, pref.getString(KEY_LASTNAME, null));
		// user first name
		user.put(KEY_FIRSTNAME, pref.getString(KEY_FIRSTNAME, null));
		// user email id
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
		user.put(KEY_ID, pref.getString(KEY_ID, null));
		user.put(KEY_GENDER, pref.getString(KEY_GENDER, null));
		user.put(KEY_DOB, pref.getString(KEY_DOB, null));
		user.put(KEY_LIKES, pref.getString(KEY_LIKES, null));
		user.put(KEY_PHONE, pref.getString(KEY_PHONE, null));
		user.put(KEY_CITY, pref.getString(KEY_CITY, null));
		user.put(KEY_COUNTRY, pref.getString(KEY_COUNTRY, null));
		user.put(KEY_PINCODE, pref.getString(KEY_PINCODE, null));
		user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, null));
		user.put(KEY_IMAGEURL, pref.getString(KEY_IMAGEURL, null));
		user.put(CorporateCode, pref.getString(CorporateCode, null));
		user.put(KEY_PREF_ID, pref.getString(KEY_PREF_ID, null));
		user.put(KEY_DESIGNATION, pref.getString(KEY_DESIGNATION, null));
		user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
		user.put(KEY_ORGANISATIONNAME, pref.getString(KEY_ORGANISATIONNAME, null));
		user.put(KEY_ORGANISATIONTYPE, pref.getString(KEY_ORGANISATIONTYPE, null));
		user.put(KEY_ORGANISATIONID, pref.getString(KEY_ORGANISATIONID, null));
		// return user
		return user;
	}
	
	/**
	 * This location flag is stored under its own key, apart from the GPS switch.
	 */
	public boolean getBooleanlocation(){
		return pref.getBoolean(KEY_LOCATION_SERVICE, false);
		
	}
	
	public void setBooleanlocation(boolean location){
		editor.putBoolean(KEY_LOCATION_SERVICE, location);
		editor.commit();
	}
	
	public String getRewarewId(){
		return pref.getString(KEY_REVAREW_ID, null);
	}
	
	public void saveDeviceRegisteredStatus(boolean val)
	{
		// This key must match the literal read in isDeviceRegisteredOnServre.
		editor.putBoolean("isDeviceRegisteredOnServre", val);
		editor.commit();
	}
	
	/**
	 * The caller supplies the value returned when no status has been saved yet.
	 */
	public boolean isDeviceRegisteredOnServre(boolean val)
	{
		return pref.getBoolean("isDeviceRegisteredOnServre", val);
	}
}
