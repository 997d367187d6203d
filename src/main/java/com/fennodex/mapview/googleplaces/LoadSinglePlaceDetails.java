/*
 * Fetches the details of one place on a background thread, then either hands a small JSON object
 * to a listener or shows an alert dialog. onPreExecute shows a progress dialog that can't be
 * cancelled. doInBackground asks GooglePlaces for the details of the reference passed as the first
 * argument and keeps them in the placeDetails field. onPostExecute dismisses the dialog and
 * branches on the response status. The field, not the returned string, carries the data from the
 * background phase to the UI phase.
 */
package com.fennodex.mapview.googleplaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fennodex.lib.AlertDialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background Async Task to get complete place details
 * */
public class LoadSinglePlaceDetails extends AsyncTask<String, String, String> {

    // Progress dialog
    private ProgressDialog pDialog;

	/**
	 * Must be an Activity, because onPostExecute casts it to post its work through runOnUiThread.
	 */
	private Context context;
	private AlertDialogManager alert;
	/**
	 * Stays null when the two-argument constructor is used, and then a successful lookup produces
	 * no callback.
	 */
	private LoadFinishListener listener;

	private GooglePlaces googlePlaces;

	/**
	 * Written on the background thread in doInBackground and read in onPostExecute; it stays null
	 * when the lookup throws.
	 */
	PlaceDetails placeDetails;
    
    /**
     * Constructor
     * @param context Context
     */
    public LoadSinglePlaceDetails(Context context,AlertDialogManager alert){
    	this.context = context;
    	this.alert = alert;
    }
    
    /**
     * Constructor
     * @param context Context
     */
    public LoadSinglePlaceDetails(Context context,AlertDialogManager alert,LoadFinishListener listener){
    	this.context = context;
    	this.alert = alert;
    	this.listener = listener;
    }
 
    /**
     * Before starting background thread Show Progress Dialog
     * */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading profile ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }
 
    /**
     * Getting place details in background thread
     * */
    @Override
    protected String doInBackground(String... args) {
        // Only the first argument is used, so execute must be given at least one value or this
        // line throws.
        String reference = args[0];
 
        // creating Places class object
        googlePlaces = new GooglePlaces();
 
        try {
            // Any exception from the lookup is printed and swallowed, which leaves placeDetails
            // null so onPostExecute shows the generic error alert.
            placeDetails = googlePlaces.getPlaceDetails(reference);
 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return placeDetails != null ? placeDetails.toString() : null;
    }
 
    /**
     * After completing background task dismiss the progress dialog
     * and show the data in UI
     * **/
    @Override
    protected void onPostExecute(String file_url) {
        // dismiss the dialog
        pDialog.dismiss();
         
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
            	// A null placeDetails means the lookup failed outright and goes to the final else;
            	// otherwise each known status string chooses its own alert text.
            	if (placeDetails != null) {
            		String status = placeDetails.status;
                         
            		// check place details status
            		// Check for all possible status
            		if(status.equals("OK")){
            			// An OK status with no result shows nothing and calls no listener.
            			if (placeDetails.result != null) {
            				String name = placeDetails.result.name;
            				String address = placeDetails.result.formatted_address;
            				String phone = placeDetails.result.formatted_phone_number;
            				String latitude = Double.toString(placeDetails.result.geometry.location.lat);
            				String longitude = Double.toString(placeDetails.result.geometry.location.lng);
            				 
            				Log.e("Place ", name + address + phone + latitude + longitude);
            				
                			// Missing text fields get the same placeholder, so the JSON passed to
                			// the listener always has all five keys with string values.
                			if (name == null)  name = "Not present";
                			if (address == null) address = "Not present";
                			if (phone == null) phone = "Not present";
                			if (latitude == null) latitude = "Not present";
                			if (longitude == null) longitude = "Not present";
                			
                			// Coordinates are stored as strings, so a lat of 12.5 becomes "12.5".
                			JSONObject jObj = new JSONObject();
                			try {
								jObj.put("name", name);
								jObj.put("address", address);
								jObj.put("phone", phone);
								jObj.put("latitude", latitude);
								jObj.put("longitude", longitude);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (listener != null) {
								listener.finised(jObj);
							}
            			}
            		}
            		else if(status.equals("ZERO_RESULTS")){
            			// Zero results found
            			alert.showAlertDialog(context, "Near Places",
            					"Sorry no place found.",
								false);
            		}
            		else if(status.equals("UNKNOWN_ERROR"))
            		{
            			alert.showAlertDialog(context, "Places Error",
            					"Sorry unknown error occured.",
								false);
            		}
            		else if(status.equals("OVER_QUERY_LIMIT"))
            		{
            			alert.showAlertDialog(context, "Places Error",
            					"Sorry query limit to google places is reached",
								false);
            		}
            		else if(status.equals("REQUEST_DENIED"))
            		{
            			alert.showAlertDialog(context, "Places Error",
            					"Sorry error occured. Request is denied",
								false);
            		}
            		else if(status.equals("INVALID_REQUEST"))
            		{
            			alert.showAlertDialog(context, "Places Error",
            					"Sorry error occured. Invalid Request",
								false);
            		}
            		else
            		{
            			// Any status not matched above gets the generic message.
            			alert.showAlertDialog(context, "Places Error",
            					"Sorry error occured.",
								false);
            		}
            	} else {
            		alert.showAlertDialog(context, "Places Error",
        					"Sorry error occured.",
							false);
            	}
            }
        });
 
    }
}
