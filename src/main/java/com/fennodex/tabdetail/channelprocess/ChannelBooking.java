package com.fennodex.tabdetail.channelprocess;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.lib.Common;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a booking ({xmlbooking, authentictoken}) to the booking service and keeps the reply's XML
 * text for getJsonArray(), or null when the call fails; then calls the listener.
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
			HttpURLConnection conn = (HttpURLConnection) new URL(sUrl[0]).openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setRequestProperty("ApiKey", Common.serviceAuthorisationKey);
			OutputStream out = conn.getOutputStream();
			out.write(_jsonObj.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String body = in.hasNext() ? in.next() : "";
			in.close();
			try {
				return new JSONObject(body).getString("d");
			} catch (JSONException e) {
				return body;
			}
		} catch (IOException e) {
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
