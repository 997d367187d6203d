package com.fennodex.concierge.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.concierge.map.tube.TubeStation;
import com.fennodex.lib.Common;

import java.util.ArrayList;

/**
 * Map screen with a custom vertical tab column. CONTENT, ICONS_BLACK, ICONS_WHITE and
 * tab_class_contents are parallel, so index i in each must describe the same tab.
 */
public class ConciergeMapTabActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static lists outlive the activity instance. setupTabs reads only the first CONTENT.length
	 * entries of tab_class_contents.
	 */
	private static ArrayList<Intent> tab_contents = new ArrayList<Intent>();
	private static ArrayList<Class> tab_class_contents = new ArrayList<Class>();
	private FragmentTabHost mTabHost;
	private static final String[] CONTENT = new String[] {
			"TUBE STATIONS MAP", "GOOGLE MAP" };
	private static final int[] ICONS_BLACK = { R.drawable.tube,
			R.drawable.map };
	private static final int[] ICONS_WHITE = { R.drawable.tube_white,
			R.drawable.map_white };
	private final int TAB_HEIGHT =50;
	private LayoutInflater _inflater;
	private LinearLayout customverticalTabs;
	private int width, height;
	private TextView view_title;
	private Button home_btn;
	private Fragment newFragment;
	private FragmentTransaction transaction;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflate the tabhost layout
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conciergemaptabview);
		
		// Title shown at the top
		view_title = (TextView) findViewById(R.id.view_title);
		
		//Home Button
		home_btn = (Button) findViewById(R.id.home_btn);
		home_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				destroyFragment();
			}
		});
		// inflater to set custom view in tab host
		_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// get current screen size dimension 
		Point point = Common.getScreenSize(this);
		width = point.x;
		height = point.y;
		// Must run before setupTabs, which reads tab_class_contents by index.
		tabContentArray();
		setupTabs();
	}
	
	private void destroyFragment() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTabHost = null;
	}

	// content and content class arrays for tab host
	public void tabContentArray() {
		// Order must match CONTENT: tube stations first, then the Google map.
		tab_class_contents.add(TubeStation.class);
		tab_class_contents.add(GoogleMapView.class);
	}

	// add tab content to tabhost with custom tab view layout
	public void setupTab(final String tagId, final Class<Fragment> currClass,
			final int icon, final int index) {
		View tabview = createTabView(tagId, icon);
		customverticalTabs.addView(createTabViewlayout(tagId, icon, index));
		TabHost.TabSpec tabspec = mTabHost.newTabSpec(tagId);
		tabspec.setIndicator(tabview);
		// Requires the "concierge" bundle extra. Every tab fragment gets the same bundle as its
		// arguments.
		Bundle bundle = getIntent().getBundleExtra("concierge");
		view_title.setText(bundle.getString("Name"));
		mTabHost.addTab(tabspec, currClass, bundle);
	}

	// Create custom view in verticaltabhost
	private ViewGroup createTabViewlayout(final String tag,
			final int iconImage, final int index) {
		ViewGroup tabView = (ViewGroup) _inflater.inflate(
				R.layout.tab_layout, null);
		tabView.setBackgroundResource(R.drawable.tablet_tab_unselect);
		TextView tv = (TextView) tabView.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) tabView.findViewById(R.id.icon);
		tv.setText(tag);
		icon.setImageResource(iconImage);
		// The tab index is stored as a string here and parsed back in onClick.
		tabView.setTag("" + index);
		tabView.setOnClickListener(this);
		return tabView;
	}

	// Set up the custom vertical tabs
	public void setupTabs() {
		customverticalTabs = (LinearLayout) findViewById(R.id.customtabView);
		// on tablets the custom tab column gets a fixed share of the screen width
		if (Common.isTablet()) {

			LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) customverticalTabs
					.getLayoutParams();
			// On tablets the tab column gets about 1/6.5 of the screen width, e.g. 1280px wide ->
			// 196px.
			layParam.width = (int) (width / 6.5);
			layParam.setMargins(0, 10, 0, 0);
			customverticalTabs.setLayoutParams(layParam);
		}

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.conciergemapviewcontainer);

		for (int i = 0; i < CONTENT.length; i++) {
			final String tag = CONTENT[i];
			Class<Fragment> c = (Class<Fragment>) tab_class_contents
					.get(i);
			setupTab(tag, c, ICONS_BLACK[i], i);
		}

		// hide default tab widget, the custom tabs are used instead
		mTabHost.getTabWidget().setVisibility(View.GONE);
		setTabHeight(TAB_HEIGHT);
		// update the custom tab views whenever the tab changes
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String string) {
				// Clear old fragment backstack
				clearOldFragment();
				disableAlltab();
				setcurrenttab();
			}
		});

		// set current tab view either by calling below function manually or
		// tabhost listener call it auto
		disableAlltab();
		setcurrenttab();
	}

	// clear previous fragment backstack

	protected void clearOldFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack is asynchronous, so the count stays fixed during the loop and one pop is
		// queued per existing entry.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}

	}

	// set TabHeight by looping in tab host widget
	public void setTabHeight(int px) {
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			// Converts dp to px, e.g. 50 at density 2.0 -> 100px.
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) (px * getResources()
					.getDisplayMetrics().density);

		}
	}

	// set default custom view for all the tabs
	protected void disableAlltab() {
		for (int i = 0; i < customverticalTabs.getChildCount(); i++) {

			// hide tab content view
			View tab = mTabHost.getTabContentView().getChildAt(i);
			if (tab != null) {
				tab.setVisibility(View.GONE);
			}

			// reset tab background, label and icon
			View vg = customverticalTabs.getChildAt(i);
			vg.setBackgroundColor(Color.rgb(241, 241, 241));
			TextView tv = (TextView) vg.findViewById(R.id.tabLabel);
			tv.setTextColor(Color.rgb(371, 371, 371));
			ImageView icon = (ImageView) vg.findViewById(R.id.icon);
			// Indexes ICONS_BLACK by child position, so the column must not hold more children
			// than there are icons.
			icon.setImageResource(ICONS_BLACK[i]);

		}
	}

	// set current tab with custom view
	protected void setcurrenttab() {

		// Assumes the custom column's child order matches the tab order, since the current tab
		// index selects both the child view and the white icon.
		View vg = customverticalTabs.getChildAt(mTabHost
				.getCurrentTab());
		vg.setBackgroundColor(Color.BLACK);
		TextView tv = (TextView) vg.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) vg.findViewById(R.id.icon);
		icon.setImageResource(ICONS_WHITE[mTabHost.getCurrentTab()]);
		tv.setTextColor(Color.WHITE);

	}

	private View createTabView(final String tag, final int iconImage) {
		View view = _inflater.inflate(R.layout.tab_layout,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(tag);
		icon.setImageResource(iconImage);
		view.setBackgroundResource(R.drawable.home_tab_bg_select);
		return view;
	}

	@Override
	public void onClick(View v) {
		String tag = v.getTag().toString();

		int x = Integer.parseInt(tag);
		// setCurrentTab does nothing, and fires no change callback, when the tab is already
		// current. The restyle below therefore also covers re-clicking the current tab.
		mTabHost.setCurrentTab(x);
		disableAlltab();
		setcurrenttab();

	}

	public void changetab(int index) {
		mTabHost.setCurrentTab(index);
		disableAlltab();
		setcurrenttab();
	}


}
