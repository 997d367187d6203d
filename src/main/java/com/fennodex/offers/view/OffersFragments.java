/*
 * Drives the offers pager. onCreateView inflates the layout and builds an HttpClient for hotel
 * details with this fragment as listener. When Complete() runs and a JSON array is available,
 * setUpView builds the pager and a footer row of dot buttons, one per page, and then setTab links
 * page changes to the dots. setUpView must run first because it assigns the _mViewPager and footer
 * that the listener uses.
 */
package com.fennodex.offers.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersFragments extends Fragment implements AsyncDownloadComplete {
	private ViewPager _mViewPager;
	private LinearLayout footer;
	private SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * The number of footer dots, taken from the adapter's page count.
	 */
	private int btnNo;
	private View mainView;
	/**
	 * The response array from HttpClient, which stays null until Complete() runs.
	 */
	private JSONArray result;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}

		// The view is inflated with no parent because the fragment manager attaches the returned
		// view itself.
		mainView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_offer, null);
		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}

	private void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		// The request body holds a channel id and a language code, and the answer comes back
		// through Complete().
		jsonObj.put("channelId", "17");
		jsonObj.put("languageCode", "en");
		HttpClient client = new HttpClient(Common.webHotelService
				+ "GetHotelDetailsWebApi", (BaseActivity) getActivity(),
				jsonObj, Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	private void setUpView() {
		_mViewPager = (ViewPager) mainView.findViewById(R.id.viewPager);
		footer = (LinearLayout) mainView.findViewById(R.id.footer);
		// The pages use the activity's fragment manager. The adapter's count comes from a fixed
		// five-entry array, so five dots follow.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getActivity().getSupportFragmentManager(),result);
		_mViewPager.setAdapter(mSectionsPagerAdapter);
		_mViewPager.setCurrentItem(0);
		btnNo = mSectionsPagerAdapter.getCount();
		initButton();
	}

	private void setTab() {
		_mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				btnAction(position);
			}
		});
	}

	// footer buttons act as page indicators: the selected page's one is drawn larger
	private void btnAction(int action) {
		// Each dot is reset to 10x10, and the selected one is enlarged right after its own reset,
		// so it ends at 20x20. For example, selecting page 2 of 5 leaves dots 0, 1, 3 and 4 small
		// and makes dot 2 large.
		int dotCount = footer.getChildCount();
		for (int i = 0; i < dotCount; i++) {
			setParam(footer.getChildAt(i));
			if (i == action) {
				setSelectedbtn(action);
			}
		}
	}

	private void setSelectedbtn(int index) {
		Button btn = (Button) footer.getChildAt(index);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams sizes are in pixels, not density-independent units.
		lp.height = 20;
		lp.width = 20;
		lp.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setLayoutParams(lp);

	}

	private void setParam(View view) {
		Button btn = (Button) view;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = 10;
		lp.width = 10;
		lp.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setLayoutParams(lp);

	}

	private void initButton() {
		for (int i = 0; i < btnNo; i++) {
			footer.addView(createbtn(i));
			if (i == 0) {
				// This runs right after the first dot is added, because getChildAt(0) needs that
				// child to exist.
				setSelectedbtn(0);
			}
		}
	}

	private View createbtn(int index) {
		Button btn = new Button(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = 10;
		lp.width = 10;
		lp.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setTag(index);
		btn.setLayoutParams(lp);
		return btn;
	}

	@Override
	public void Complete() {
		result = HttpClient.getJsonArray();
		// A null result leaves the pager and footer unset, so the page stays empty.
		if(result!=null)
		{
			setUpView();
			setTab();
		}
		
	}
}
