/*
 * An AsyncTask that shows a progress dialog, then downloads a URL's body in the background. The
 * body goes into the static respStr, and the task calls the listener's Complete on the UI thread,
 * where the activity reads the body through getJsonArray. setListener must be called before
 * execute, because onPostExecute calls the listener without a check. Without a connection, an
 * error dialog appears, respStr stays null, and Complete still runs.
 */
package com.fennodex.weather;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.lib.ConnectionDetector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WeatherLoading extends AsyncTask<String, Integer, String> {

	private Dialog mdialog;
	private ProgressBar progressBar;
	private AsyncDownloadComplete mListener;
	private Activity _activity;
	/**
	 * Static so the activity can read it without holding the task. The constructor resets it, so
	 * an earlier task's body is not seen.
	 */
	private static String respStr = null;
	private ConnectionDetector cd;
	private boolean running;
	private int progress = 0;

	public WeatherLoading(Activity activity) {
		respStr = null;
		_activity = activity;
	}

	public void setListener(AsyncDownloadComplete listener) {
		mListener = listener;
	}

	/**
	 * OK dismisses the dialog and finishes the activity; cancel only dismisses it.
	 */
	public void showdialog(String msg) {
		final CustomDialog customdialog = new CustomDialog(_activity);
		customdialog.dialogSingleButton(msg);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog dialog) {

				dialog.dismiss();
				_activity.finish();

			}

			@Override
			public void onDialogCancel(CustomDialog dialog) {
				dialog.dismiss();

			}

		});
		customdialog.show();

	}

	@Override
	protected void onPreExecute() {
		mdialog = new Dialog(this._activity);
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mdialog.setContentView(R.layout.customdialog);
		// The dialog can't be dismissed by touching outside, so it stays up until onPostExecute.
		mdialog.setCanceledOnTouchOutside(false);
		progressBar = (ProgressBar) mdialog.findViewById(R.id.progressBar);
		mdialog.show();
	}

	@Override
	protected String doInBackground(String... sUrl) {

		// This runs off the UI thread, so the error dialog is posted through runOnUiThread.
		cd = new ConnectionDetector(_activity);
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showdialog("Please connect to working Internet connection!!");
				}
			});

		} else {

			String body = GetWebData(sUrl[0]);

			try {
				setJsonArray(body);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Always null; the data travels through respStr instead.
		return null;
	}

	public void setJsonArray(String body){
		respStr = body;		
	}
	
	public static String getJsonArray(){
		return respStr;
	}

	@Override
	protected void onPostExecute(String result) {
		// Complete runs before the loading dialog is dismissed, and any exception from dismissing
		// is swallowed.
		mListener.Complete();
		try {
			mdialog.dismiss();
			mdialog = null;
		} catch (Exception e) {
			// nothing
		}
	}

	public String GetWebData(String Url) {
		return getJSONFromUrl(Url);
	}

	/**
	 * Static, so the stream and the last body text are shared by all instances.
	 */
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";

	/**
	 * Sends a POST and reads the body line by line, ending each line with "\n". It returns null
	 * when no response arrives, else the static json, which keeps its previous value when reading
	 * fails.
	 */
	public String getJSONFromUrl(String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		is = null;
		try {

			HttpPost httpPost = new HttpPost(url);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.v("TAG", " Response :" + httpResponse.toString());
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If no content stream was obtained, the client is shut down and the method returns null,
		// so respStr stays null.
		if (is == null) {
			httpClient.getConnectionManager().shutdown();
			return null;
		}
		StringBuilder sb = null;
		try {
			// Decodes the stream as UTF-8 through an 8-character buffer.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF8"), 8);
			sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();

		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + sb
					+ e.toString());
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			httpClient.getConnectionManager().shutdown();
		}

		return this.json.toString();
	}

}
