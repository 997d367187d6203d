/*
 * Posts a JSON object to the URL given as the first execute argument while a modal progress dialog
 * is shown. doInBackground records any request failure in Error and cancels the task.
 * onPostExecute, reached directly or through onCancelled, then either shows an error dialog whose
 * OK finishes the activity, or stores the response in a static field and calls the listener's
 * Complete. Because that field is static, getJSONObject returns the response of whichever task
 * completed last, and setListener must be called before a successful run finishes.
 */
package com.fennodex.control;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ProgressBar;

import com.fennodex.R;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.lib.JSONParser;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadData extends AsyncTask<String, Integer, String> {
	private ProgressBar progressBar;
	/**
	 * Defaults to an empty object, for which doInBackground sends nothing.
	 */
	JSONObject _jsonObj = new JSONObject();
	private Activity _activity;
	private JSONObject jsonResponse;
	private Dialog mdialog;
	private static JSONObject _cuurObject;
	private int progress = 0;
	private String Error = null;
	private AsyncDownloadComplete mListener;
	private boolean running;

	public UploadData(Activity activity) {
		_activity = activity;
	}

	public UploadData(Activity activity, JSONObject jsonObj) {
		_activity = activity;
		_jsonObj = jsonObj;
	}

	public void setListener(AsyncDownloadComplete listener) {
		mListener = listener;
	}

	protected void onPreExecute() {

		mdialog = new Dialog(_activity);
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A colour of 0 is fully transparent, so only the custom layout's content is visible.
		mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mdialog.setContentView(R.layout.customdialog);
		mdialog.setCanceledOnTouchOutside(false);
		progressBar = (ProgressBar) mdialog.findViewById(R.id.progressBar);
		mdialog.show();
	}

	protected String doInBackground(String... sUrl) {
		// With an empty object no request is made, jsonResponse stays null, and onPostExecute
		// stores null and still calls Complete.
		if (_jsonObj.length() != 0) {
			JSONParser jParser = new JSONParser();
			try {
				jsonResponse = jParser.getJSONFromUrl(sUrl[0], _jsonObj);

			} catch (ClientProtocolException e) {

				Error = e.getMessage();
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, which is
				// where the error is then reported.
				cancel(true);
				e.printStackTrace();
			} catch (IOException e) {
				Error = e.getMessage();
				cancel(true);
				e.printStackTrace();
			} catch (JSONException e) {
				Error = e.getMessage();
				cancel(true);
				e.printStackTrace();
			}

		}
		// The result is always null; the response travels through jsonResponse instead.
		return null;
	}

	public void setJSONObject(JSONObject jsonResponse) {
		_cuurObject = jsonResponse;
	}

	public static JSONObject getJSONObject() {
		return _cuurObject;
	}

	protected void onPostExecute(String result) {

		mdialog.dismiss();
		if (Error != null) {
			showdialog("Server is not Responding!!! Please try again.");
		} else {

			setJSONObject(jsonResponse);

			mListener.Complete();
		}
	}

	@Override
	protected void onCancelled() {
		// Only a cancellation caused by a recorded error is routed back to onPostExecute, which
		// dismisses the progress dialog and shows the error.
		if (Error != null) {
			onPostExecute(null);
		}
	}

	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	/**
	 * OK dismisses the dialog and finishes the activity; cancel only dismisses it.
	 */
	public void showdialog(String message) {

		CustomDialog customdialog = new CustomDialog(_activity);
		customdialog.dialogSingleButton(message);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {

				customDialog.dismiss();
				_activity.finish();
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
		customdialog.show();

	}

}
