/*
 * Shows a progress dialog that a touch outside does not close, posts the given JSON to the URL
 * passed to execute, and on completion stores the reply's "d" string, or null on any failure, then
 * calls the listener. The result lives in a static field, so getJsonArray returns whatever the
 * last finished task stored. setListener must be called before execute.
 */
package com.fennodex.tabdetail.channelprocess;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.lib.JSONParser;

import org.json.JSONObject;

/**
 * Posts a booking ({xmlbooking, authentictoken}) to the booking service and keeps the reply's XML
 * text ("d") for getJsonArray(), or null when the call fails; then calls the listener.
 */
public class ChannelBooking extends AsyncTask<String, Integer, String> {
	private Activity _activity;
	private JSONObject _jsonObj;
	private Dialog mdialog;
	private static String _response;
	private AsyncDownloadComplete mListener;

	public ChannelBooking(Activity activity, JSONObject jsonObj) {
		_activity = activity;
		_jsonObj = jsonObj;
	}

	public void setListener(AsyncDownloadComplete listener) {
		mListener = listener;
	}

	protected void onPreExecute() {
		mdialog = new Dialog(_activity);
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mdialog.setContentView(R.layout.customdialog);
		mdialog.setCanceledOnTouchOutside(false);
		mdialog.show();
	}

	protected String doInBackground(String... sUrl) {
		try {
			// Any exception, whether from the request or a missing "d" key, is logged and becomes
			// null.
			return new JSONParser().getJSONFromUrl(sUrl[0], _jsonObj).getString("d");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getJsonArray() {
		return _response;
	}

	protected void onPostExecute(String result) {
		mdialog.dismiss();
		_response = result;
		mListener.Complete();
	}
}
