/*
 * Shows promoted offers in a ViewPager with a row of dot buttons marking the current page. When
 * the view is created it requests offers from the hotel web service and reads the JSON array under
 * "d". It hands that array to PhoneOfferAdapter, builds one dot per page and attaches a page
 * listener. The page listener and the auto-advance runnable share the position field, so swipes
 * and timed advances continue from the same page. A caught exception during loading shows a dialog
 * instead.
 */
package com.fennodex.phone;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennodex.R;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.JSONParser;
import com.fennodex.offers.view.PhoneOfferAdapter;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMainOffer extends Fragment {

	private View rootView;
	private ViewPager _mViewPager;
	private LinearLayout footer;
	protected int position = 0;

	private int NUM_PAGES;
	private PhoneOfferAdapter mPhoneOfferAdapter;
	private int btnNo;
	/**
	 * Holds the message of the last caught exception; non-null means loading failed and the dialog
	 * is shown instead of the pager.
	 */
	private String Error;

	private Handler handler = new Handler();
	private Runnable runnable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.home_offer_view, container, false);
		_mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		footer = (LinearLayout) rootView.findViewById(R.id.footer);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		loadoffersHotelPager();

		return rootView;
	}

	/**
	 * Resets every dot to 10x10 px, then enlarges the dot at selectedIndex to 20x20. For example,
	 * with 3 dots and page 1 selected, dots 0 and 2 end at 10 px and dot 1 at 20 px. Every footer
	 * child is cast to Button.
	 */
	private void btnAction(int selectedIndex) {
		int childCount = footer.getChildCount();
		for (int j = 0; j < childCount; j++) {
			setParam(footer.getChildAt(j));
			if (j == selectedIndex) {
				setSelectedbtn(selectedIndex);
			}

		}
	}

	/**
	 * Adds btnNo dots and enlarges dot 0 right after it is added, matching the pager's starting
	 * page 0.
	 */
	private void initButton() {
		for (int i = 0; i < btnNo; i++) {
			footer.addView(createbtn(i));
			if (i == 0) {
				setSelectedbtn(0);
			}

		}
	}

	private void setParam(View view) {
		Button btn = ((Button) view);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = 10;
		params.width = 10;
		params.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setLayoutParams(params);

	}

	/**
	 * Uses the same drawable as the other dots; only the doubled size marks the selected page.
	 */
	private void setSelectedbtn(int selectedIndex) {

		Button btn = ((Button) footer.getChildAt(selectedIndex));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = 20;
		params.width = 20;
		params.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setLayoutParams(params);

	}

	private View createbtn(int index) {
		Button btn = new Button(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = 10;
		params.width = 10;
		params.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setTag(index);
		btn.setLayoutParams(params);

		return btn;

	}

	/**
	 * btnNo comes from the adapter's getCount, not from the array length, so the dot count follows
	 * what the adapter reports.
	 */
	private void setUpView(final JSONArray imageUrlListArray) {
		NUM_PAGES = imageUrlListArray.length();
		mPhoneOfferAdapter = new PhoneOfferAdapter(getActivity()
				.getSupportFragmentManager(), imageUrlListArray);

		Log.e("imageUrlListArray", imageUrlListArray.toString());
		_mViewPager.setAdapter(mPhoneOfferAdapter);
		_mViewPager.setCurrentItem(0);
		btnNo = mPhoneOfferAdapter.getCount();
		initButton();

		// Auto-advances the pager, wrapping back to the first page
		runnable = new Runnable() {
			@Override
			public void run() {
				// Wraps after the last page. For example, with 3 pages it goes 0, 1, 2, 0. Swipes
				// also update position through onPageSelected.
				if (position >= NUM_PAGES - 1)
					position = 0;
				else
					position++;
				// Changing the item also fires onPageSelected, which updates the dots; true
				// animates the scroll.
				_mViewPager.setCurrentItem(position, true);
				// Reposting from inside run keeps the cycle going every 3 seconds until onPause
				// removes it.
				handler.postDelayed(this, 3000);
			}
		};
	}

	public void onPause() {
		super.onPause();
		// removeCallbacks drops the pending post, so the pager stops advancing while the fragment
		// is paused.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	};

	public void onResume() {
		super.onResume();
		// The first advance comes 10 seconds after resume, and each later one comes 3 seconds
		// after the previous.
		handler.postDelayed(runnable, 10000);
	};

	private void setTab() {
		_mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int selectedPage) {
				// Syncing position makes the next timed advance start from a swiped-to page. For
				// example, swiping to page 2 of 4 makes the next tick go to page 3.
				position = selectedPage;
				btnAction(selectedPage);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void loadoffersHotelPager() {

		JSONObject json = null;
		try {
			// Receiving http response
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("channelId", "17");
			JSONParser jParser = new JSONParser();
			// Any of the three caught exceptions leaves json null and records its message in
			// Error.
			json = jParser.getJSONFromUrl(Common.webHotelService+"GetPromotedOfferPackage", jsonObj);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Error = e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			Error = e.getMessage();
		} catch (JSONException e2) {
			e2.printStackTrace();
			Error = e2.getMessage();
		}

		// A null json with no recorded error sets up neither the pager nor the dialog, leaving the
		// empty layout.
		if (json != null) {

			JSONArray jArray = null;
			try {
				// A missing "d" key throws JSONException, which sets Error and routes to the
				// dialog below.
				jArray = (JSONArray) json.get("d");
			} catch (JSONException e) {
				e.printStackTrace();
				Error = e.getMessage();
			}

			if (Error != null)
				showdialog("Offers are not Available!!");
			else {
				_mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
				footer = (LinearLayout) rootView.findViewById(R.id.footer);
				setUpView(jArray);
				setTab();

			}

		} else if (Error != null) {
			showdialog("Offers are not Available!!");
		}

	}

	/**
	 * OK finishes the host activity before dismissing the dialog; Cancel only dismisses it and
	 * leaves the empty pager on screen.
	 */
	public void showdialog(String msg) {
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.displaydailog(msg);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				getActivity().finish();
				customDialog.dismiss();
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});
		customdialog.show();
	}

}
