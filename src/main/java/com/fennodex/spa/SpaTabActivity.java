/*
 * Hosts the six spa sections, from about through booking, in a FragmentTabHost whose own tab
 * widget is hidden and replaced by a custom row of tab views. Each custom tab carries its index as
 * a tag, and clicks or changetab select that index in the tab host and then restyle the whole row.
 * Four parallel tables map one index to a label, a fragment class, a black icon and a white icon.
 * Every tab fragment receives the "spaInfo" bundle from the launching intent, flagged with
 * fromoutside. Child fragments pushed with addChildFragment go onto the back stack and are popped
 * when the tab changes.
 */
package com.fennodex.spa;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.fennodex.lib.Common;
import com.fennodex.view.BounceScrollView;

import java.util.ArrayList;

public class SpaTabActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it outlives the activity; tabContentArray appends six classes on each onCreate,
	 * and setupTabs only reads indices 0 to 5.
	 */
	private static ArrayList<Class> tab_class_contents = new ArrayList<Class>();// Tab
																				// fragpage
																				// javafile
																				// contents

	private FragmentTabHost mTabHost;// Fragmenttabhost
	private Fragment newFragment;

	/**
	 * Labels double as tab-host tags; index i matches entry i of tab_class_contents, ICONS_BLACK
	 * and ICONS_WHITE.
	 */
	private static final String[] CONTENT = new String[] { "ABOUT SPA",
														  "THERAPIES",
														  "PRODUCTS",
														  "FACILITIES",
														  "GALLERY",
														  "BOOK NOW" };

	private static final int[] ICONS_BLACK = new int[] { R.drawable.about, 
														 R.drawable.spa, 
														 R.drawable.products01,
														 R.drawable.facilities01, 
														 R.drawable.gallery,
														 R.drawable.book_now };

	private static final int[] ICONS_WHITE = new int[] { R.drawable.about_white,
														 R.drawable.spa_white,
														 R.drawable.products02,
														 R.drawable.facilities02, 
														 R.drawable.gallery_white,
														 R.drawable.book_now_white };

	private LayoutInflater _inflater;
	private FragmentTransaction transaction;
	private LinearLayout customverticalTabs;
	private int height, width;
	/**
	 * In dp; setTabHeight converts it to pixels.
	 */
	private final int TAB_HEIGHT = 50;
	private BounceScrollView hScroll;
	private TextView view_title;
	private Button home_btn;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);		
		setContentView(R.layout.spatabview);
		// Only the tablet layout has a title view and home button; elsewhere view_title stays
		// null, and setupTab guards its use with the same check.
		if (Common.isTablet()) {
			view_title = (TextView) findViewById(R.id.view_title);
			home_btn = (Button) findViewById(R.id.home_btn);
			home_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					destroyFragment();
				}
			});
		}
		_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	/*
	 * Adding list of tab fragment classes to the arraylist.
	 */
	public void tabContentArray() {
		tab_class_contents.add(SpaFragment.class);
		tab_class_contents.add(TherapiesFragments.class);
		tab_class_contents.add(CommingSoonFragment.class);
		tab_class_contents.add(FacilitiesFragments.class);
		tab_class_contents.add(ImageGridFragment.class);
		tab_class_contents.add(CommingSoonFragment.class);
	}

	/*
	 * Create the tabs with its tag,image and fragment class.
	 */
	public void setupTab(String tagId, Class<Fragment> currClass, int icon,
			int index) {

		View tabView = createTabView(tagId, icon);
		customverticalTabs.addView(createTabViewlayout(tagId, icon, index));
		TabHost.TabSpec tabspec = mTabHost.newTabSpec(tagId);
		tabspec.setIndicator(tabView);
		// The same spaInfo extra is used as arguments for every tab; fromoutside makes SpaFragment
		// add its title bar on phones.
		Bundle arguments = getIntent().getBundleExtra("spaInfo");
		arguments.putBoolean("fromoutside", true);
		Log.e("HotelData", arguments.toString());
		if (Common.isTablet()) {
			view_title.setText(arguments.getString("SpaName")+" at "+arguments.getString("PropertyName"));
		}
		mTabHost.addTab(tabspec, currClass, arguments);
	}

	/*
	 * Create the tabbar with its tag,image and fragment class.
	 */
	private ViewGroup createTabViewlayout(String tag, int iconImage, int index) {
		ViewGroup view = (ViewGroup) _inflater.inflate(R.layout.tab_layout, null);

		if (!Common.isTablet()) {
			// The first group defines the position of the widget in its parent.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// The second group defines the size of the element.

	        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.WRAP_CONTENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	        // On phones each tab takes a quarter of the screen, 270 px at 1080 px wide, so four
	        // tabs show at once and changetab can scroll by whole tabs.
	        layParam.width = width / 4;
	        view.setLayoutParams(layParam);
		}
		view.setBackgroundResource(R.drawable.tablet_tab_unselect);// To keep common
																// drawable

		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(tag);
		icon.setImageResource(iconImage);
		// The index is stored as a string tag; onClick parses it back to pick the tab.
		view.setTag(String.valueOf(index));
		view.setOnClickListener(this);
		if (!Common.isTablet()) {
			hScroll = (BounceScrollView) findViewById(R.id.hScroll);
		}
		return view;

	}

	/*
	 * Setup the tabhost
	 */
	public void setupTabs() {

		customverticalTabs = (LinearLayout) findViewById(R.id.customtabView);
		ViewGroup.LayoutParams layParam = customverticalTabs.getLayoutParams();
		if (Common.isTablet()) {
			// Tablets show the tabs as a side column, 393 px wide on a 2560 px screen.
			layParam.width = (int) (width / 6.5);
		}
		customverticalTabs.setLayoutParams(layParam);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.spatabcontent);
		for (int i = 0; i < CONTENT.length; i++) {
			String tag = CONTENT[i];
			setupTab(tag, tab_class_contents.get(i), ICONS_BLACK[i], i);
		}
		// The built-in widget is hidden; its tabs still exist and setTabHeight still sizes them,
		// while customverticalTabs is what the user sees.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		setTabHeight(TAB_HEIGHT);

		// On every tab change, any pushed child fragments are popped and the custom row is
		// restyled to match the new current tab.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				clearOldFragment();
				disableAlltab();
				setcurrenttab();
			}
		});
		// Highlights tab 0 at start, since no tab-change event has fired yet.
		disableAlltab();
		setcurrenttab();
	}

	/*
	 * Destroying the active fragment.
	 */
	protected void clearOldFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack only schedules a pop, so the count stays fixed during the loop and one pop
		// is requested for each entry.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
	}

	public void addChildFragment(Fragment fragment, String fragmentTag,
			boolean addToBackStack) {
		newFragment = fragment;
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.addToBackStack(fragmentTag);
		// add is used rather than replace, so the tab's own fragment stays underneath the pushed
		// one.
		transaction.add(R.id.spatabcontent, newFragment, fragmentTag);
		transaction.commit();
	}

	/*
	 * Sets the height of every tab, given in dp.
	 */
	public void setTabHeight(int height) {

		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			// Height in dp times screen density; 50 dp at density 3.0 gives 150 px.
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) (height * getResources()
					.getDisplayMetrics().density);
		}
	}

	/*
	 * Disables all the tabs.
	 */
	protected void disableAlltab() {
		for (int i = 0; i < customverticalTabs.getChildCount(); i++) {
			// The content child at the same index as the custom tab is hidden when present; the
			// loop runs over the custom row's children.
			View childView = mTabHost.getTabContentView().getChildAt(i);

			if (childView != null) {
				childView.setVisibility(View.GONE);
			}

			View view = customverticalTabs.getChildAt(i);
			view.setBackgroundColor(Color.rgb(241, 241, 241));
			TextView tv = (TextView) view.findViewById(R.id.tabLabel);
			tv.setTextColor(Color.rgb(371, 371, 371));
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			icon.setImageResource(ICONS_BLACK[i]);
		}

	}

	/*
	 * set the current tab
	 */
	protected void setcurrenttab() {

		// getCurrentTab indexes the custom row and ICONS_WHITE directly, so both must keep the
		// same order as CONTENT.
		View view = customverticalTabs.getChildAt(mTabHost.getCurrentTab());
		view.setBackgroundColor(Color.BLACK);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setImageResource(ICONS_WHITE[mTabHost.getCurrentTab()]);
		tv.setTextColor(Color.WHITE);

	}

	/*
	 * Its used for initially tabbar creation
	 */
	private View createTabView(String tag, int iconImage) {
		// Built only as the hidden tab widget's indicator, which the user does not see.
		View view = _inflater.inflate(R.layout.tab_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(tag);
		icon.setImageResource(iconImage);
		view.setBackgroundResource(R.drawable.home_tab_bg_select);
		return view;

	}

	/*
	 * Used to select the current tab.
	 */
	@Override
	public void onClick(View view) {
		String index = view.getTag().toString();
		int i = Integer.parseInt(index);
		mTabHost.setCurrentTab(i);
		disableAlltab();
		setcurrenttab();

	}

	public void changetab(int i) {
		mTabHost.setCurrentTab(i);
		disableAlltab();
		setcurrenttab();
		if (!Common.isTablet()) {
			// Tab 0 needs no scroll; the row is left where it is.
			if (i > 0) {
				// scrollTo sets an absolute position. For example, at 1080 px wide, i =
				// 1 scrolls to 270 px.
				hScroll.scrollTo( (width/4) * i, 0);
			}
		}
	}

}
