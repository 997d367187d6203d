/*
 * Builds the hotel home screen: a home view plus a bar of section tabs whose order, labels and
 * fragments come from the "HotelTabMenu" record in the local database. onCreate parses that record
 * into four parallel lists, then setupTabs turns each entry into a hidden FragmentTabHost tab and
 * a matching visible button in a custom horizontal bar. The home view and the tab container take
 * turns being visible: choosing a tab hides the home view, and the home button brings it back.
 * When the device starts offline, a timer polls the connection and rebuilds the home view on the
 * UI thread once it comes back.
 */
package com.fennodex;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennodex.concierge.GrangeConcierge;
import com.fennodex.control.EventsFragment;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.ConnectionDetector;
import com.fennodex.mapview.googleplaces.PlacesListSearchActivity;
import com.fennodex.offers.grid.GridOffersFragment;
import com.fennodex.offlinedb.HotelOffline;
import com.fennodex.restaurants.GrangeRestaurants;
import com.fennodex.spa.GrangeSpa;
import com.fennodex.spaces.GrangeSpaces;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Created in onCreate on the main thread so the timer thread in RepeatFunction can post UI
	 * work through it; onDestroy drops anything still queued.
	 */
	private Handler handler;
	private ImageView btn_homeScreen_tab, ph_lable_title;
	private FrameLayout homeContent, containerview;

	private ConnectionDetector cd;
	private Timer timer;
	GrangeApplication globalInstance;
	private LinearLayout customhorizontalTabs;
	private static ArrayList<Class> tab_class_contents = new ArrayList<Class>();
	/**
	 * Parallel to TabNames and tab_class_contents: index i of each describes tab i. IconBlack is
	 * shown for the selected tab, IconWhite for all the others.
	 */
	private ArrayList<Integer> IconBlack, IconWhite;
	private ArrayList<String> TabNames;
	private FragmentTabHost mTabHost;
	/**
	 * In dp; setTabHeight converts it to pixels.
	 */
	private final int TAB_HEIGHT = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalInstance = (GrangeApplication) this.getApplicationContext();

		try {
			
			setContentView(R.layout.hometab);
			
			// getting hotel tab menu from local DB
			HotelOffline HData = db
					.getSingleRecord("HotelTabMenu");

			// json parsing for hotel menu tabs
			try {

				// The record holds a JSON array whose elements carry "MainMenuName" and
				// "MainMenuId"; tabs appear in array order.
				JSONArray menuresult = new JSONArray(HData.getData().toString());

				TabNames = new ArrayList<String>();
				IconBlack = new ArrayList<Integer>();
				IconWhite = new ArrayList<Integer>();
				// The list is static: a home created again starts it afresh, as its names are.
				tab_class_contents.clear();

				for (int i = 0; i < menuresult.length(); i++) {

					JSONObject obj = menuresult.getJSONObject(i);

					String name = obj.getString("MainMenuName");
					int id = Integer.parseInt(obj.getString("MainMenuId"));

					// Each known id from 1 to 7 adds one entry to all four lists in the same
					// block, so the lists stay the same length. Any other id is skipped and gets
					// no tab.
					switch (id) {

					case 1:

						tab_class_contents.add(OurHotelsFragments.class);

						TabNames.add(name);
						IconBlack.add(R.drawable.hotel);
						IconWhite.add(R.drawable.hotel_white);

						break;

					case 2:

						tab_class_contents.add(GrangeSpa.class);
						TabNames.add(name);
						IconBlack.add(R.drawable.spa);
						IconWhite.add(R.drawable.spa_white);

						break;

					case 3:

						tab_class_contents.add(GrangeRestaurants.class);
						TabNames.add(name);
						IconBlack.add(R.drawable.restaurant);
						IconWhite.add(R.drawable.restaurant_white);

						break;

					case 4:

						tab_class_contents.add(GridOffersFragment.class);
						TabNames.add(name);
						IconBlack.add(R.drawable.offer);
						IconWhite.add(R.drawable.offer_white);

						break;

					case 5:
						tab_class_contents.add(GrangeSpaces.class);
						TabNames.add(name);
						IconBlack.add(R.drawable.spaces);
						IconWhite.add(R.drawable.spaces_white);

						break;

					case 6:

						tab_class_contents.add(EventsFragment.class);
						TabNames.add(name);
						IconBlack.add(R.drawable.meeting);
						IconWhite.add(R.drawable.meeting_white);

						break;

					case 7:

						tab_class_contents.add(GrangeConcierge.class);
						TabNames.add(name);
						IconBlack.add(R.drawable.services);
						IconWhite.add(R.drawable.services_white);

						break;

					default:
						break;
					}

				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

			cd = new ConnectionDetector(this);

			homeContent = (FrameLayout) findViewById(R.id.homeContent);
			containerview = ((FrameLayout) findViewById(R.id.realtabcontent));

			if (Common.isTablet()) {

				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			} else {

				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// setupTabs needs the parsed lists and containerview, so it must run after both.
			// loadHomeView puts the HomeView at child index 0 of homeContent, which RepeatFunction
			// and onActivityResult both rely on.
			setupTabs();
			loadview();
			loadHomeView();

			handler = new Handler();

			// Common.offline is shared state: it is set here and kept current by the polling timer
			// until the connection returns.
			if (!cd.isConnectingToInternet()) {

				Common.offline = true;
				Log.e("Internet ", "offline");
				RepeatFunction();

			} else {
				Common.offline = false;
				Log.e("Internet ", "Online");
			}
			

		} catch (Exception e) {

			globalInstance
					.writeLogs("P:com.fennodex C:HomeTabActivity F:onCreate M:Exit From onCrete E:Exception With:"
							+ e.toString());
		}
	}

	
	/*********** Function to check internet connection Start ************/
	
	public final void RepeatFunction() {

		timer = new Timer();
		// Runs on the Timer's own thread: the first check comes after 5000 ms, then one every 1000
		// ms, until the first online reading cancels the timer.
		timer.scheduleAtFixedRate(new TimerTask() {

			public void run() {

				if (!cd.isConnectingToInternet()) {

					Log.e("Internet Status", "offline");
					Common.offline = true;

				} else {
					Common.offline = false;
					timer.cancel();
					Log.e("Internet Status", "Online");
					// reload the home view on the UI thread
					handler.post(new Runnable() {

						public void run() {
							// Swaps the HomeView at index 0 for a fresh one built while online.
							homeContent.removeViewAt(0);
							homeContent.addView(new HomeView(HomeTabActivity.this).getview(), 0);
						}
					});

					Log.e("task Status", "Canceled");
				}

			}
		}, 5000, 1000);
	}

	/*********** Function to check internet connection Stop ************/

	@Override
	protected void onDestroy() {
		// Stops polling and drops any queued reload, so neither touches views after the activity
		// is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Back never leaves directly; leaving happens only through the dialog's OK button.
		showdialog("Do you want to Exit ?");

	}

	public void showdialog(String s) {
		final CustomDialog customdialog = new CustomDialog(this);
		customdialog.displaydailog(s);
		customdialog.setCustomListner(new DialogListener() {

			public void onDialogOK(CustomDialog customDialog) {

				// Calling super.onBackPressed runs the base back behaviour directly, skipping this
				// class's override, which would otherwise open the dialog again.
				HomeTabActivity.this.finish();
				customDialog.dismiss();
				/** Stop image loader */
				imageLoader.stop();
				/** Super back press */
				HomeTabActivity.super.onBackPressed();

			}

			public void onDialogCancel(CustomDialog customDialog) {

				customDialog.dismiss();

			}
		});
		customdialog.show();
	}

	// load gui view in the view
	private void loadview() {

		btn_homeScreen_tab = (ImageView) findViewById(R.id.btn_homeScreen_tab);
		ph_lable_title = (ImageView) findViewById(R.id.ph_lable_title);
		ph_lable_title.setOnClickListener(this); // ***** intent to next screen
		btn_homeScreen_tab.setOnClickListener(this);
	}

	private void loadHomeView() {

		HomeView homeview = new HomeView(HomeTabActivity.this);
		homeContent.addView(homeview.getview());
		containerview.setVisibility(View.GONE);
		homeContent.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * refresh the logged-in user name on return from another activity
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Assumes child 0 is still the HomeView added by loadHomeView or the offline reload.
		HomeView homeview = (HomeView) homeContent.getChildAt(0);
		homeview.setLoginUserName();
	}

	// ************* Function to clear fragment Back Stack*********************
	protected void clearOldFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack is asynchronous, so the entry count does not drop inside the loop; one pop
		// is queued for each entry present when the loop starts.
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			fm.popBackStack();
		}
	}

	public void setupTab(final String Title, final Class<Fragment> currClass,
			final int icon, final int position) { // parameter --- tab details

		final View tabView = createTabView(Title, icon);

		// Every tab gets two views: tabView as the hidden TabHost indicator, and a second one in
		// the visible custom bar at the same index as the tab.
		customhorizontalTabs.addView(createTabViewlayout(Title, icon, position));

		final TabHost.TabSpec tabspec = mTabHost.newTabSpec(Title);

		tabspec.setIndicator(tabView);

		Bundle bundle = new Bundle();

		bundle.putBoolean("showGrid", true);
		bundle.putBoolean("istab", true);

		// Each tab's fragment receives "showGrid" and "istab" as true in its arguments.
		mTabHost.addTab(tabspec, currClass, bundle);

	}

	// Animation function for scrolling Start.....................

	private void scrollButtonBar(final LinearLayout scroolviewhori) {
		Handler refresh = new Handler(Looper.getMainLooper());
		// The Thread object is only used as a Runnable; its run() executes on the main looper and
		// no new thread is started.
		refresh.post(new Thread() {
			@Override
			public void run() {
				moveScrollView(scroolviewhori);
			}
		});
	}

	public void moveScrollView(LinearLayout scroolviewhori) {
		scroolviewhori.setVisibility(View.VISIBLE);
		// The bar starts GONE in setupTabs and is revealed here with the animation from
		// Common.inFromRightAnimation.
		scroolviewhori.setAnimation(Common.inFromRightAnimation());
	}

	// Animation function for scrolling Stop.....................

	public void setupTabs() {

		customhorizontalTabs = (LinearLayout) findViewById(R.id.hometabView);
		customhorizontalTabs.setVisibility(View.GONE);

		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);

		mTabHost.setup(this, getSupportFragmentManager(), containerview.getId());
		// The built-in tab widget stays hidden; the custom bar stands in for it, and its child i
		// switches to tab i.
		mTabHost.getTabWidget().setVisibility(View.GONE);

		for (int i = 0; i < TabNames.size(); i++) {

			setupTab(TabNames.get(i), tab_class_contents.get(i),
					IconWhite.get(i), i);
		}

		setTabHeight(TAB_HEIGHT);
		
		//Tab touch Event
		mTabHost.getCurrentTabView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				disableAlltab();
				setcurrenttab();
				homeContent.setVisibility(View.GONE);
				containerview.setVisibility(View.VISIBLE);
				
				return false;
			}
		});
		
		//Tab Change Event
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				disableAlltab();
				setcurrenttab();
				homeContent.setVisibility(View.GONE);
				containerview.setVisibility(View.VISIBLE);
			}
		});
		
		// Leaves every bar button unhighlighted, since the home view is shown first and no tab is
		// selected yet.
		disableAlltab();

		scrollButtonBar(customhorizontalTabs);

	}
	
	//Set Tab Height
	public void setTabHeight(int height) {
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			// Turns dp into pixels: with density 2.0, the 50 from TAB_HEIGHT becomes 100 px.
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) (height * getResources()
					.getDisplayMetrics().density);
		}
	}

	protected void disableAlltab() {

		// Each tab switch and each return home empties the fragment back stack first.
		clearOldFragment();

		for (int i = 0; i < customhorizontalTabs.getChildCount(); i++) {

			View view = customhorizontalTabs.getChildAt(i);
			view.setBackgroundResource(R.drawable.home_tab_bg);
			TextView tabLabel = (TextView) view
					.findViewById(R.id.tabLabel);
			tabLabel.setTextColor(Color.WHITE);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			icon.setImageResource(IconWhite.get(i));

		}

	}

	protected void setcurrenttab() {
		
		// The TabHost index is used as the bar child index; this holds because setupTab adds both
		// in the same order.
		int index = mTabHost.getCurrentTab();

		View view = customhorizontalTabs.getChildAt(index);
		mTabHost.getTabWidget().getChildAt(index);

		view.setBackgroundResource(R.drawable.home_tab_bg_select);
		TextView tabLabel = (TextView) view.findViewById(R.id.tabLabel);
		tabLabel.setTextColor(Color.BLACK);

		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setImageResource(IconBlack.get(index));

	}

	// tab header view
	private View createTabView(final String titel, final int image) {

		View view = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);

		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(titel);
		icon.setImageResource(image);
		view.setBackgroundResource(R.drawable.home_tab_bg_select);

		return view;
	}

	// tab header view
	private View createTabViewlayout(String titel, int image, int position) {

		View view = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);

		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(titel);
		icon.setImageResource(image);
		view.setBackgroundResource(R.drawable.home_tab_bg_select);

		// The position is stored as a string and parsed back on click to pick the tab.
		view.setTag(position + "");
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				final String index = v.getTag().toString();

				int i = Integer.parseInt(index);
				containerview.setVisibility(View.VISIBLE);
				homeContent.setVisibility(View.GONE);
				// TabHost skips its change listener when the index is unchanged, so the two calls
				// after it still refresh the highlight when the current tab is tapped again.
				mTabHost.setCurrentTab(i);
				disableAlltab();
				setcurrenttab();
				
			}
		});

		return view;
	}

	//*****************Tab Click event**************** 
	@Override
	public void onClick(View v) {

		if (btn_homeScreen_tab.equals(v)) {

			// Removes the current tab's content so the home view is the only visible screen.
			mTabHost.getTabContentView().removeAllViews();
			containerview.setVisibility(View.GONE);
			homeContent.setVisibility(View.VISIBLE);

			// Replaces the current tab view's touch listener so that touching it later leaves the
			// home view for that tab again.
			mTabHost.getCurrentTabView().setOnTouchListener(
					new View.OnTouchListener() {

						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {

							containerview.setVisibility(View.VISIBLE);
							homeContent.setVisibility(View.GONE);
							disableAlltab();
							setcurrenttab();
							return false;
						}
					});

			disableAlltab();

		} else if (ph_lable_title.equals(v)) {

			// The title image opens the places search screen instead.
			startActivity(new Intent(HomeTabActivity.this,
					PlacesListSearchActivity.class));
		}

	}

}
