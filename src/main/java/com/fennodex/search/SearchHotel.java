/*
 * Shows a hotel search screen as an activity that hosts fragment tabs, then sends the chosen
 * search on to a results screen. onCreate starts a background download of the property list, sizes
 * and orients the window differently on tablet and phone, and builds the tabs. Each tab is
 * registered with a FragmentTabHost whose own widget is hidden, and a matching row in a custom
 * strip takes its place; disableAlltab and setcurrenttab repaint that strip after each switch.
 * Pressing the availability button asks the current tab for its search JSON, and Complete removes
 * the routing keys from it before choosing a destination.
 */
package com.fennodex.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.tabdetail.resultset.ResultSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotel extends BaseActivity implements View.OnClickListener, TitleViewListener {

	private int						height,
									width;
	/**
	 * Replaced by the downloaded array when loadList completes, so it can be empty or null before
	 * that. Complete reads the property name at the spinner position, so position 2 reads the
	 * third entry.
	 */
	protected  static JSONArray		hotelList				= new JSONArray();
	private TitleView				titleview;
	private LayoutInflater			_inflater;
	private FragmentTabHost			mTabHost;
	private static String			tag;
	/**
	 * Static and read by index in setupTabs, so the order fixes which fragment each tab shows: 0
	 * is HotelActivityFragment, 1 is DayLetActivity.
	 */
	private static ArrayList<Class>	tab_class_contents		= new ArrayList<Class>();
	/**
	 * The length of the label array for the device type sets how many tabs setupTabs creates.
	 * ICONS and ICONS_WHITE are indexed by the same tab index, so they need at least that many
	 * entries.
	 */
	private static final String[]	CONTENT_TABLET			= new String[] { "                 Hotel List                 "};
	private static final String[]	CONTENT_PHONE			= new String[] { "        Hotel List        "};
	private static final int[]		ICONS					= new int[] { R.drawable.hotel,};
	private static final int[]		ICONS_WHITE				= new int[] { R.drawable.hotel_white };
	private Button					check_Availabilty, call_for_book;
	private Bundle					bdldata;
	/**
	 * Given in dp and converted to pixels in setTabHeight.
	 */
	private final int				TAB_HEIGHT				= 50;
	private LinearLayout			customverticalTabs;
	private JSONObject				jObj;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before any layout exists. Its callback can arrive later and pushes the list into
		// HotelActivityFragment through updatespinner.
		loadList();
		if(Common.isTablet()) {
			setTheme(R.style.Theme_CustomTranslucent);
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int height = size.y;
			// The tablet branch below sets the layout again after
			// setContentView, and that later height - 80 is the one kept.
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height-60);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setTheme(R.style.AppTheme);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		setContentView(R.layout.search_hotel_screen);
		// The "data" bundle is expected to carry "Tag", which is read below and in Complete. It is
		// also passed as the arguments of every tab fragment.
		bdldata = getIntent().getBundleExtra("data");
		if(Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			Point point = Common.getScreenSize(this);
			int height = point.y;
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height - 80);
		} else 
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Point point = Common.getScreenSize(this);
		width = point.x;
		height = point.y;
		// tabContentArray has to run before setupTabs, because setupTab reads the fragment classes
		// by index.
		tabContentArray();
		setupTabs();
		
		// When the screen comes from "OfferActivity", both the tab widget and the custom strip are
		// hidden, so only the current tab's content shows.
		if(bdldata.getString("Tag").equalsIgnoreCase("OfferActivity")) {
			mTabHost.getTabWidget().setVisibility(View.GONE);
			customverticalTabs.setVisibility(View.GONE);
		}
			
		check_Availabilty = (Button) findViewById(R.id.checkAvailabilty);
		check_Availabilty.setOnClickListener(this);
		call_for_book = (Button) findViewById(R.id.call_for_book);
		call_for_book.setOnClickListener(this);
	}

	/**
	 * Posts {"languageCode":"en"} with the authorisation key and, on completion, takes the array
	 * from HttpClient's static getter. The spinner is refreshed only when that array is non-null.
	 */
	private void loadList() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("languageCode", "en");
		} catch(JSONException e) {
			e.printStackTrace();
		}
		String url = Common.webHotelService+"GetPropertyIDWithName";
		HttpClient client = new HttpClient(url, this, jsonObj, Common.serviceAuthorisationKey);
		client.setListener(new AsyncDownloadComplete() {
			public void Complete() {
				hotelList = HttpClient.getJsonArray();
				if(hotelList != null)
					try {
						HotelActivityFragment.updatespinner();
					} catch(JSONException e) {
						e.printStackTrace();
					}
			}
		});

	}
	
	/**
	 * Builds the search JSON from the current tab. Tab 0 returns HotelActivityFragment's object as
	 * it is, tab 1 wraps DayLetActivity's object as a string under "data", and any other index
	 * gives null. A JSONException on tab 0 leaves the empty object, which onClick treats as
	 * nothing to search.
	 */
	public JSONObject doSomeAction() {
		int index = mTabHost.getCurrentTab();
		JSONObject mainObject = new JSONObject();
		if(index == 0) {
			try {
				mainObject = HotelActivityFragment.dataForSearch();
			} catch(JSONException e) {
				e.printStackTrace();
			}
		} else 
			if(index == 1) {
				try {
					mainObject.put("data", DayLetActivity.dataForSearch().toString());
				} catch(JSONException e) {
					e.printStackTrace();
				}
			} else
				mainObject = null;
		return mainObject;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(check_Availabilty)) {
			jObj = doSomeAction();
			// Proceeds only for a non-null, non-empty object.
			if(jObj != null && jObj.length() != 0)
				Complete();
		} else if(v.equals(call_for_book)) 
				Common.startDialActivity("+44 20 7946 0123", this);
		else {
			// Any other click comes from a custom strip row, whose tag is the index string set in
			// createTabViewlayout.
			String index = v.getTag().toString();
			int i = Integer.parseInt(index);
			mTabHost.setCurrentTab(i);
			disableAlltab();
			setcurrenttab();
		}
	}
	
	/**
	 * jOb and jOb1 both point at jObj, so the removals change jObj itself. For
	 * {"propertyId":"7","spinnerPosition":"0","x":1}, the "All Hotels" branches send only {"x":1}.
	 */
	public void Complete() {
        JSONObject jOb = null;
    	JSONObject jOb1 = null;
    	String pId = null;
    	String spinnerPosition = null;
		try {
        	jOb = jObj;
            pId = jOb.getString("propertyId");	// Property Id
            spinnerPosition = jOb.getString("spinnerPosition");
		} catch(JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
        	jOb1 = jObj;
            jOb1.remove("propertyId");			// Property Id
            jOb1.remove("spinnerPosition");
    	} catch(Exception e) {
			e.printStackTrace();
		}
		
		// spinnerPosition arrives as a string that must parse as a decimal integer, for example
		// "3" gives 3.
		int position = Integer.parseInt(spinnerPosition.toString());
    	tag = bdldata.getString("Tag");	
    	
    	// Spinner position 0 means all hotels, any other a single property
    	try {
    			
    				// Under the "SearchResult" tag, this screen was opened by a results screen. A
    				// single property opens ResultSet and finishes, while position 0 hands the
    				// search back through setResult. Under any other tag, a single property opens
    				// ResultSet and stays open, and position 0 starts SearchResult with the tag.
    				if(tag.equalsIgnoreCase("SearchResult")) {
	    			    			
	    				if(position != 0) {
	    					GrangeApplication.sendAnalytics("SearchHotel","Search",hotelList.getJSONObject(position).getString("PropertyName"),null);
	    					Intent in = new Intent(this, ResultSet.class);
	    					in.putExtra("PropertyId", pId);
	    					in.putExtra("Data", jOb1.toString());
	    					startActivity(in);
	    	       			finish();
	                    } else {
	    					GrangeApplication.sendAnalytics("SearchHotel","Search","All Hotels",null);
	    					Intent returnIntent = new Intent();
							returnIntent.putExtra("searchingString",jObj.toString());
							setResult(RESULT_OK,returnIntent);  
							finish(); 
	    				}
	    				
    				} else {
	    				
	    				if(position != 0) {
	    					// This branch takes the analytics label from the static
	    					// Common.HotelList array rather than from the downloaded list.
	    					GrangeApplication.sendAnalytics("SearchHotel","Search",Common.HotelList[position],null);
	    					Intent in = new Intent(this, ResultSet.class);
	    					in.putExtra("PropertyId", pId);
	    					in.putExtra("Data", jOb1.toString());
	    					startActivity(in);
	                    } else {
	    					GrangeApplication.sendAnalytics("SearchHotel","Search","All Hotels",null);	
	    					Intent in = new Intent(getApplicationContext(), SearchResult.class);
		        			in.putExtra("searchingString", jObj.toString());
		        			in.putExtra("Tag", tag);
		        			startActivity(in);
	    				}
    				}
    			} catch(JSONException e) {
    				e.printStackTrace();
    			}
    }

	/**
	 * Each argument is a View visibility constant. Tablets show the close button and hide back,
	 * and phones do the reverse; both buttons just finish the activity.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = getResources().getString(R.string.search_hotels);
		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title listener is attached on every resume, after setTitleBar has created titleview
		// in onCreate.
		titleview.setTitleListner(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTabHost = null;
	}
	
	public void tabContentArray() {
		tab_class_contents.add(HotelActivityFragment.class);
		tab_class_contents.add(DayLetActivity.class);
	}

	/**
	 * Each tab gets two views: an indicator for the hidden tab widget, and a clickable strip row
	 * that carries its index. The fragment receives bdldata as its arguments.
	 */
	public void setupTab(final String tagId, Class<Fragment> currClass, int icon, int index) {
		View tabView = createTabView(tagId, icon);
		customverticalTabs.addView(createTabViewlayout(tagId, icon, index));
		TabHost.TabSpec tabspec = mTabHost.newTabSpec(tagId);
		tabspec.setIndicator(tabView);
		bdldata.getString("Tag");	
		mTabHost.addTab(tabspec, currClass, bdldata);
	}

	private ViewGroup createTabViewlayout(String tag, int iconImage, int index) {
		ViewGroup view = (ViewGroup) _inflater.inflate(R.layout.tab_layout_search, null);
		view.setBackgroundResource(R.drawable.tablet_tab_unselect);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(tag);
		icon.setImageResource(iconImage);
		view.setTag(index + "");
		view.setOnClickListener(this);
		return view;
	}

	public void setupTabs() {
		customverticalTabs = (LinearLayout) findViewById(R.id.customtabView);
		if(Common.isTablet()) {
			LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) customverticalTabs.getLayoutParams();
			// On tablets the strip takes half the screen width.
			layParam.width = width / 2;
			layParam.setMargins(0, 10, 0, 0);
			customverticalTabs.setLayoutParams(layParam);
		}
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.conciergemapviewcontainer);
		if(Common.isTablet()) {
			for(int i = 0; i < CONTENT_TABLET.length; i++) {
				String tag = CONTENT_TABLET[i];
				setupTab(tag, tab_class_contents.get(i), ICONS[i], i);
			}
		} else {
			for(int i = 0; i < CONTENT_PHONE.length; i++) {
				String tag = CONTENT_PHONE[i];
				setupTab(tag, tab_class_contents.get(i), ICONS[i], i);
			}	
		}
		// The built-in widget stays hidden, so the custom strip is the only visible tab control.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		setTabHeight(TAB_HEIGHT);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				clearOldFragment();
				disableAlltab();
				setcurrenttab();
			}
		});
		// Paints the initial selection, which is tab 0 right after setup.
		disableAlltab();
		setcurrenttab();
	}
	
	/**
	 * Pops the support back stack whenever the tab changes.
	 */
	protected void clearOldFragment() {
		FragmentManager fm = getSupportFragmentManager();
		for(int i = 0; i < fm.getBackStackEntryCount(); i++)
			fm.popBackStack();
	}

	/**
	 * Converts dp to pixels with the display density, for example 50 dp at density 2.0 gives 100
	 * px.
	 */
	public void setTabHeight(int height) {
		for(int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++)
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) (height * getResources().getDisplayMetrics().density);
	}

	/**
	 * Resets every strip row to the grey background and normal icon, and hides the tab content
	 * child at the same index. setcurrenttab has to follow to mark the selected row.
	 */
	protected void disableAlltab() {
		for(int i = 0; i < customverticalTabs.getChildCount(); i++) {
			View childView = mTabHost.getTabContentView().getChildAt(i);
			if(childView != null)
				childView.setVisibility(View.GONE);
			View view = customverticalTabs.getChildAt(i);
			view.setBackgroundColor(Color.rgb(241, 241, 241));
			TextView tv = (TextView) view.findViewById(R.id.tabLabel);
			tv.setTextColor(Color.rgb(371, 371, 371));
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			icon.setImageResource(ICONS[i]);
		}
	}

	/**
	 * Takes the row index from mTabHost, so it must run after setCurrentTab. The selected row is
	 * shown black with a white label and icon.
	 */
	protected void setcurrenttab() {
		View view = customverticalTabs.getChildAt(mTabHost.getCurrentTab());
		view.setBackgroundColor(Color.BLACK);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setImageResource(ICONS_WHITE[mTabHost.getCurrentTab()]);
		tv.setTextColor(Color.WHITE);
	}

	private View createTabView(String tag, int iconImage) {
		View view = _inflater.inflate(R.layout.tab_layout_search, null);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(tag);
		icon.setImageResource(iconImage);
		view.setBackgroundResource(R.drawable.home_tab_bg_select);
		return view;
	}

	/**
	 * Switches tabs with the same three steps as a strip click, for callers outside this class.
	 */
	public void changetab(int i) {
		mTabHost.setCurrentTab(i);
		disableAlltab();
		setcurrenttab();
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
	
	/**
	 * Returns whatever the last download produced, including null if HttpClient gave none.
	 */
	public static JSONArray getHotelList() {
		return hotelList;
	}
}
