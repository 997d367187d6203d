/*
 * A fragment that shows a map image in a zoomable WebView. Each time its view is created it
 * inflates the layout again, detaching any earlier view first. It logs on entry, and it logs any
 * exception, through the application object.
 */
package com.fennodex.concierge.map.tube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fennodex.GrangeApplication;
import com.fennodex.R;

public class TubeStation extends Fragment {

	private View mainView;
	GrangeApplication globalInstance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The cast is done outside the try because the catch block also writes to the log through
		// globalInstance.
		globalInstance = (GrangeApplication) getActivity().getApplicationContext();
		
		try{
			globalInstance.writeLogs("P:com.fennodex.concierge.map.tube C:TubeStation M:Enter this activity to show TubeStation Map");
		// Detach the cached view from its old parent before inflating again
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				parent.removeView(mainView);
			}
		}
		
			// The layout is inflated with no parent, and the fragment attaches the returned view
			// to its container.
			mainView = inflater.inflate(R.layout.tubestation, null);
		
		WebView webView = (WebView) mainView.findViewById(R.id.webview);
		
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(true);
		
		webView.getSettings().setLoadWithOverviewMode(true);

		// A scale of 1, together with wide viewport and overview mode, makes the page start at the
		// smallest zoom the WebView allows, so the whole image fits on screen. The user can then
		// zoom in with the built-in controls.
		webView.setInitialScale(1);

		
		String baseUrl = "file:///android_asset/";

		
		// With the asset folder as base URL, the relative src resolves to the file tubemap.png
		// inside the app's assets.
		webView.loadDataWithBaseURL(baseUrl,"<html><img src=\"tubemap.png\"></html>" , "text/html", "utf-8",null);
		
		}
		catch(Exception ex)
		{
			globalInstance.writeLogs("P:com.fennodex.concierge.map.tube C:TubeStation M:In this activity we show TubeStation E:Exception With:"+ex.toString());
		}
		
		// If an exception occurs after inflation, the partly configured view is still returned.
		return mainView;
		
	}

	
}
