/*
 * Shows three swipeable pagers, each fed by the same JSON array downloaded from a hotel web
 * service, each with a footer row of dot buttons marking its current page. onCreateView inflates
 * the layout and sends the request. When HttpClient reports back through Complete, the array is
 * read from HttpClient; if it is present, setUpView builds the pagers and dots and setTab wires
 * the page listeners. Dot sizes are in pixels: 10x10 for normal dots and 20x20 for the current
 * page, each with a 5 pixel left margin.
 */
package com.fennodex.offers;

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
import com.fennodex.offers.view.SectionsPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHome extends Fragment implements AsyncDownloadComplete{

	private SectionsPagerAdapter mSectionsPagerAdapter1;
	private SectionsPagerAdapter mSectionsPagerAdapter2;
	private SectionsPagerAdapter mSectionsPagerAdapter3;
	private LinearLayout footer1;
	private LinearLayout footer2;
	private LinearLayout footer3;
	private ViewPager _mViewPager1;
	private ViewPager _mViewPager2;
	private ViewPager _mViewPager3;
	private View mainView;
	private int btnNo1;
	private int btnNo2;
	private int btnNo3;
	/**
	 * Data shared by all three adapters; it stays null until Complete receives a non-null array.
	 */
	private JSONArray result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view kept from an earlier onCreateView is detached from its old parent before a
		// freshly inflated layout replaces it.
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		mainView = LayoutInflater.from(getActivity()).inflate(
				R.layout.orderhome, null);
		try {
			// The view is returned before any data arrives, and the pagers and dots are only
			// filled in later from Complete.
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mainView;
	}

	private void loadList() throws JSONException {
		// Request body for GetHotelDetailsWebApi, with a fixed channel id and language code.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("channelId", "17");
		jsonObj.put("languageCode", "en");

		HttpClient client = new HttpClient(Common.webHotelService
				+ "GetHotelDetailsWebApi", (BaseActivity) getActivity(),
				jsonObj, Common.serviceAuthorisationKey);
		// Registers this fragment so that Complete is called when the download finishes.
		client.setListener(this);
	}

	private void setUpView() {
		_mViewPager1 = (ViewPager) mainView.findViewById(R.id.viewPager1);
		footer1 = (LinearLayout) mainView.findViewById(R.id.footer1);
		_mViewPager2 = (ViewPager) mainView.findViewById(R.id.viewPager2);
		footer2 = (LinearLayout) mainView.findViewById(R.id.footer2);
		_mViewPager3 = (ViewPager) mainView.findViewById(R.id.viewPager3);
		footer3 = (LinearLayout) mainView.findViewById(R.id.footer3);

		// Three separate adapters over the same array, so each pager pages through the same
		// content on its own.
		mSectionsPagerAdapter1 = new SectionsPagerAdapter(getActivity()
				.getSupportFragmentManager(), result);
		mSectionsPagerAdapter2 = new SectionsPagerAdapter(getActivity()
				.getSupportFragmentManager(), result);
		mSectionsPagerAdapter3 = new SectionsPagerAdapter(getActivity()
				.getSupportFragmentManager(), result);

		_mViewPager1.setAdapter(mSectionsPagerAdapter1);
		_mViewPager2.setAdapter(mSectionsPagerAdapter2);
		_mViewPager3.setAdapter(mSectionsPagerAdapter3);

		_mViewPager3.setCurrentItem(0);

		// Each footer gets one dot per adapter page, so 4 pages add 4 dots.
		btnNo1 = mSectionsPagerAdapter1.getCount();
		btnNo2 = mSectionsPagerAdapter2.getCount();
		btnNo3 = mSectionsPagerAdapter3.getCount();

		initButton();
	}

	private void setTab() {
		// Every scroll state change resets all dots in this footer to 10x10, then enlarges the
		// current page's dot again.
		_mViewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				int dotCount = footer1.getChildCount();
				for (int i = 0; i < dotCount; i++) {
					setParam(footer1.getChildAt(i));
				}
				// getChildAt assumes that dot i matches page i, which holds because initButton
				// adds the dots in page order.
				setSelectedbtn(footer1.getChildAt(_mViewPager1.getCurrentItem()));

			}
		});

		_mViewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				int dotCount = footer2.getChildCount();
				for (int i = 0; i < dotCount; i++) {
					setParam(footer2.getChildAt(i));
				}
				setSelectedbtn(footer2.getChildAt(_mViewPager2.getCurrentItem()));
			}
		});

		_mViewPager3.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				int dotCount = footer3.getChildCount();
				for (int i = 0; i < dotCount; i++) {
					setParam(footer3.getChildAt(i));
				}
				setSelectedbtn(footer3.getChildAt(_mViewPager3.getCurrentItem()));
			}
		});
	}

	/**
	 * Expects a Button; the current page's dot is drawn at 20x20 with the same background as the
	 * other dots.
	 */
	private void setSelectedbtn(View view) {
		Button btn = (Button) view;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = 20;
		lp.width = 20;
		lp.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setLayoutParams(lp);
	}

	/**
	 * Puts a dot back to the normal 10x10 size before the current one is enlarged again.
	 */
	private void setParam(View childAt) {
		Button btn = (Button) childAt;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = 10;
		lp.width = 10;
		lp.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setLayoutParams(lp);
	}

	/**
	 * Dots are added in page order, and the first dot in each footer is enlarged right after it is
	 * added; with 3 pages, footer1 ends up as dots 20, 10 and 10 pixels wide.
	 */
	private void initButton() {
		for (int i = 0; i < btnNo1; i++) {
			footer1.addView(createbtn(i));
			if (i == 0) {
				setSelectedbtn(footer1.getChildAt(0));
			}
		}
		for (int i = 0; i < btnNo2; i++) {
			footer2.addView(createbtn(i));
			if (i == 0) {
				setSelectedbtn(footer2.getChildAt(0));
			}
		}
		for (int i = 0; i < btnNo3; i++) {
			footer3.addView(createbtn(i));
			if (i == 0) {
				setSelectedbtn(footer3.getChildAt(0));
			}
		}
	}

	private View createbtn(int i) {
		Button btn = new Button(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = 10;
		lp.width = 10;
		lp.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		// The tag holds the page index this dot stands for.
		btn.setTag(i);
		btn.setLayoutParams(lp);
		return btn;
	}

	@Override
	public void Complete() {
		// The array is read from HttpClient rather than passed in; a null array leaves only the
		// empty layout on screen.
		result = HttpClient.getJsonArray();
		if (result != null) {
			setUpView();
			setTab();
		}
	}

}
