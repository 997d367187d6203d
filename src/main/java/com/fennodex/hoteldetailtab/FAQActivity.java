/*
 * Loads a property's FAQ page into a WebView. onCreateView reads the propertyId argument and
 * builds a request with that id and the language code for the GetFaqDetailByPropertyId service,
 * with this fragment as its listener. Complete reads the reply from HttpClient's static
 * getJsonObject and passes FAQDescriptions to init, which shows it as HTML.
 */
package com.fennodex.hoteldetailtab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.lib.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class FAQActivity extends Fragment implements AsyncDownloadComplete {

	private String pId;
	private View mainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.faq_webview, null);
		// The arguments must contain propertyId.
		pId = getArguments().getString("propertyId");
		loadPropertyData();
		return mainView;
	}

	private void loadPropertyData() {

		/* parameter is Json object */
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("propertyId", pId);
			jsonObj.put("languageCode", Common.getlanguage());
			// The host activity must be a BaseActivity, or the cast throws and is caught below.
			HttpClient mHttpClient = new HttpClient(
					Common.webHotelService + "GetFaqDetailByPropertyId", (BaseActivity) getActivity(),
					jsonObj, Common.serviceAuthorisationKey);
			mHttpClient.setListener(this);
		} catch (Exception e) {
			// Failures are only logged, so the page stays empty.
			Log.e("Error", e.toString());
		}
	}

	/* get the response of faq in json set it to web view */
	@Override
	public void Complete() {
		JSONObject propDetail = HttpClient.getJsonObject();
		String FAQDescriptions;
		// An empty reply leaves the page blank, and a reply without FAQDescriptions is caught and
		// leaves it blank too.
		if (propDetail.length() != 0) {
			try {
				FAQDescriptions = propDetail.getString("FAQDescriptions");
				init(FAQDescriptions);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void init(String fAQDescriptions) {

		WebView myWebView = (WebView) mainView.findViewById(R.id.webView1);
		TextView titleBarText = (TextView) mainView
				.findViewById(R.id.txtTitlevalue);
		titleBarText.setText(Html.fromHtml("FAQ"));
		WebSettings settings = myWebView.getSettings();
		// The description is loaded as HTML in UTF-8 with no base URL.
		myWebView.loadDataWithBaseURL(null, fAQDescriptions, "text/html",
				"UTF-8", null);
	}

}
