/*
 * Builds a hotel detail screen in which a FragmentTabHost hosts one fragment per tab, while a row
 * or column of separately inflated views acts as the visible tab bar, since the host's own tab
 * widget is hidden. onCreate fills four parallel static lists (fragment class, label, dark icon,
 * light icon) from flags in the "HotelBundle" intent extra. setupTabs then creates one host tab
 * and one custom view per list entry, and changetab selects the start tab. Each selection path
 * (custom view click, tab change listener, touch listener, changetab) runs disableAlltab and then
 * setcurrenttab. These reset every custom view and then highlight the one at the host's current
 * index, so custom view position, list index and tab index must stay equal. Back press asks for
 * confirmation in a dialog before closing.
 */
package com.fennodex.hoteldetailtab;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.GrangeConcierge;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.eventfragments.FeedBackFragment;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.spa.SpaFragment;
import com.fennodex.view.BounceScrollView;

import java.util.ArrayList;

public class HomeDetailTabActivity extends BaseActivity implements View.OnClickListener, TitleViewListener{

	/**
	 * Entry i of each of these four lists describes the same tab. It is also that tab's host index
	 * and its custom view's child position and tag. The lists are static, so instances share them,
	 * and tabContentArray rebuilds them on each onCreate.
	 */
	private static ArrayList<Class> tab_class_contents = new ArrayList<Class>();
	private static ArrayList<String> tab_name_contents = new ArrayList<String>();
	private static ArrayList<Integer> tab_black_image_contents = new ArrayList<Integer>();
	private static ArrayList<Integer> tab_white_image_contents = new ArrayList<Integer>();	
	
	public FragmentTabHost mTabHost;
	private ViewGroup customverticalTabs;
	private FrameLayout containerview;
	GrangeApplication globalInstance;
	private TitleView titleview;
	private String isSpa,IsRestaurant,IsSpaces,IsFitness;
	/**
	 * Set by tabContentArray to the position the tab received. For example, with restaurant and
	 * spa enabled, the order is About 0, Services 1, Bedrooms 2, Bars 3, Spa 4, so spaIndex is 4.
	 * An index whose tab is absent keeps its previous static value.
	 */
	public static int fitnessIndex,conciergeIndex,spacesIndex,spaIndex;
	private BounceScrollView hScroll;
	
	public HomeDetailTabActivity() {		
	}
	
	private String PropertyName;
	
	@Override
	public void onBackPressed()
	{
		// PropertyName is read from the bundle in setupTab. The activity closes only if the user
		// confirms.
		showdialog("Do you want to Close "+PropertyName+" Detail?");	
	}
	
	public void showdialog(String message)
	{
		final CustomDialog customdialog=new CustomDialog(this);
		customdialog.displaydailog(message);
		customdialog.setCustomListner(new DialogListener() {
		
			@Override
			public void onDialogOK(CustomDialog customDialog) {
				// On OK the activity finishes, the dialog is dismissed, the imageLoader used here
				// without a local declaration is stopped, and the default back handling runs.
				HomeDetailTabActivity.this.finish();
				customDialog.dismiss();
				imageLoader.stop();
				HomeDetailTabActivity.super.onBackPressed();
			}
		
		@Override
		public void onDialogCancel(CustomDialog customDialog) {
			customDialog.dismiss();
			
		}
	});
		customdialog.show();
	}
	private boolean fromHomePage;
	private int tabId;
	private int width;
	/**
	 * Given in dp. setTabHeight scales it by display density, so 50 at density 2.0 gives 100 px.
	 */
	private final int TAB_HEIGHT = 50;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		globalInstance = (GrangeApplication) getApplicationContext();
		// Any exception during setup is logged and the activity finishes. For example, getExtras()
		// returns null when the intent has no extras, and reading "HomePage" from it would then
		// throw.
		try {
			globalInstance.writeLogs("P:com.fennodex.hoteldetailtab C:HomeDetailTabActivity F:onCreate M:Enter in onCreate");

			// Both image caches are emptied before this screen loads its images.
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
			
			setContentView(R.layout.hoteldetailtabview);
			tab_class_contents.clear();
			
			fromHomePage = getIntent().getExtras().getBoolean("HomePage");
			
			// Screen width in pixels. Phones size each tab at width / 4, and tablets size the tab
			// bar at width / 5.6.
			Point point = Common.getScreenSize(this);
			width = point.x;
			
			// Order matters. tabContentArray fills the lists that setupTabs reads, and setupTab
			// sets tabId, which changetab then selects.
			tabContentArray();
			setupTabs();
			changetab(tabId);
			
			// Orientation is fixed: landscape on tablets, portrait otherwise.
			boolean tabletSize = getResources().getBoolean(R.bool.isTablet);

			if (tabletSize) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			if(Common.isTablet())
			{
				// Title and left button shown, right button hidden.
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			}else{
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			}
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.hoteldetailtab C:HomeDetailTabActivity F:onCreate M:Exit from onCreate E:Exception With:"
							+ e.toString());
			finish();
		}
	}

	/**
	 * Adds a TitleView to the header with a "Back" left label, the close string on the right and a
	 * placeholder title that onResume replaces.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);

		String leftString = "";

		if (fromHomePage == true) {
			leftString = "Back";
		} else {
			leftString = "Back";
		}
		String rightString = getResources().getString(R.string.close);
		String titleString = getResources().getString(R.string.search_hotels);

		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered on each resume. Tablets prefix the property name with
		// "Welcome To ".
		titleview.setTitleListner(HomeDetailTabActivity.this);
		
		if(Common.isTablet()) {
			titleview.setTitle("Welcome To " + PropertyName);
		} else {
			titleview.setTitle(PropertyName);
		}
	}

	/**
	 * Both title buttons finish directly, without the confirmation dialog that back press shows.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();

	}
	/**
	 * Selects tab i and repaints the custom tabs. On phones each tab is width / 4 wide, so for
	 * width 1080 and i = 3 the bar scrolls by 270 * 3 = 810 px. scrollBy is relative to the
	 * current scroll position.
	 */
	public void changetab(int i)
	{
		mTabHost.setCurrentTab(i);
		disableAlltab();
		setcurrenttab();
		
		if(!Common.isTablet() && i > 0) {
			hScroll.scrollBy((width / 4) * i, 0);
		}
	}
	/**
	 * Tabs are added in a fixed order: About, Hotel Services and Bedrooms first. Then come Bars
	 * and Restaurants, Spa, Fitness and Meeting Spaces, each only when its bundle flag equals "1"
	 * ignoring case. Concierge, Offers, Feedback, FAQ, Map and Contact Us follow, giving 9 to 13
	 * tabs. Exceptions are only logged, so the lists may be partly filled; a missing
	 * "IsRestaurant" string throws at its equalsIgnoreCase and leaves three tabs.
	 */
	public void tabContentArray() {
		globalInstance
				.writeLogs("P:com.fennodex.hoteldetailtab C:HomeDetailTabActivity F:tabContentArray M:Enter in tabcontantarray");
		try {
			tab_class_contents.clear();
			tab_name_contents.clear();
			tab_black_image_contents.clear();
			tab_white_image_contents.clear();

			tab_class_contents = new ArrayList<Class>();
			tab_name_contents = new ArrayList<String>();
			tab_black_image_contents = new ArrayList<Integer>();
			tab_white_image_contents = new ArrayList<Integer>();		
			Bundle bdl = getIntent().getBundleExtra("HotelBundle");
			globalInstance.writeLogs("bundle data on Home detail tab activity"+bdl);
			IsFitness = bdl.getString("IsFitness");
			// Only the fitness flag is normalised: null or the text "null" becomes "0".
			if (IsFitness == null || IsFitness.equals("null") )
				IsFitness = "0";
			isSpa = bdl.getString("isSpa");
			IsRestaurant =bdl.getString("IsRestaurant");
			IsSpaces =bdl.getString("IsSpaces");
			globalInstance.writeLogs(
					"Value For:spa,fitness,IsRestaurant,isspaces"+ isSpa+ IsFitness+ IsRestaurant+ IsSpaces);
			tab_class_contents.add(AboutHotelFragment.class);
			tab_name_contents.add("About Hotel");
			tab_black_image_contents.add(R.drawable.about);
			tab_white_image_contents.add(R.drawable.about_white);
			tab_class_contents.add(HotelServiceGrid.class);
			tab_name_contents.add("Hotel Services");
			tab_black_image_contents.add(R.drawable.hotel_services);
			tab_white_image_contents.add(R.drawable.hotel_services_white);
			tab_class_contents.add(BedRoomGridFragments.class);
			tab_name_contents.add("Bedrooms");
			tab_black_image_contents.add(R.drawable.room);
			tab_white_image_contents.add(R.drawable.room_white);
			if(IsRestaurant.equalsIgnoreCase("1"))
			{
				tab_class_contents.add(GridRestaurantFragment.class);
				tab_name_contents.add("Bars and Restaurants");
				tab_black_image_contents.add(R.drawable.wine1);
				tab_white_image_contents.add(R.drawable.wine2);
			}
			//spa
			if(isSpa.equalsIgnoreCase("1"))
			{
				tab_class_contents.add(SpaFragment.class);
				spaIndex = tab_class_contents.size()-1;
				tab_name_contents.add("Spa");
				tab_black_image_contents.add(R.drawable.spa);
				tab_white_image_contents.add(R.drawable.spa_white);
			}
			//fitness health club 
			if(IsFitness.equalsIgnoreCase("1"))
			{
				tab_class_contents.add(HealthClubFragment.class);
				fitnessIndex = tab_class_contents.size()-1;
				tab_name_contents.add("Fitness");
				tab_black_image_contents.add(R.drawable.fitness);
				tab_white_image_contents.add(R.drawable.fitness_white);
			}
			//meeting spaces
			if(IsSpaces.equalsIgnoreCase("1"))
			{
				tab_class_contents.add(MeetingSpacesGridFragment.class);
				spacesIndex = tab_class_contents.size()-1;
				tab_name_contents.add("Meeting Spaces");
				tab_black_image_contents.add(R.drawable.spaces);
				tab_white_image_contents.add(R.drawable.spaces_white);
			}
			
			tab_class_contents.add(GrangeConcierge.class);
			conciergeIndex = tab_class_contents.size()-1; 
			tab_name_contents.add("Concierge");
			tab_black_image_contents.add(R.drawable.services);
			tab_white_image_contents.add(R.drawable.services_white);
			
			
			
			
			tab_class_contents.add(HotelOffersFragment.class);
			tab_name_contents.add("Offers");
			tab_black_image_contents.add(R.drawable.offer);
			tab_white_image_contents.add(R.drawable.offer_white);
			
			tab_class_contents.add(FeedBackFragment.class);
			tab_name_contents.add("Feedback");
			tab_black_image_contents.add(R.drawable.attraction);
			tab_white_image_contents.add(R.drawable.attraction_white);
			
			tab_class_contents.add(FAQActivity.class);
			tab_name_contents.add("FAQ");
			tab_black_image_contents.add(R.drawable.about);
			tab_white_image_contents.add(R.drawable.about_white);
			
			
			tab_class_contents.add(MapViewFragment.class);
			tab_name_contents.add("View On Map");
			tab_black_image_contents.add(R.drawable.map);
			tab_white_image_contents.add(R.drawable.map_white);

			tab_class_contents.add(CoantactUsHotelFragment.class);
			tab_name_contents.add("Contact Us");
			tab_black_image_contents.add(R.drawable.phone);
			tab_white_image_contents.add(R.drawable.phone_white);
			
			
		} catch (Exception e) {
			globalInstance
					.writeLogs("P:com.fennodex.hoteldetailtab C:HomeDetailTabActivity F:tabContentArray M:Exit from tab contant array E:Exception With:"
							+ e.toString());
		}
	}

	/**
	 * popBackStack is asynchronous, so the entry count does not fall during the loop and one pop
	 * is queued per entry present.
	 */
	protected void clearOldFragment() {
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
	}

	/**
	 * Fragments added here with addToBackStack true go onto the back stack, so disableAlltab
	 * removes them again on every tab change.
	 */
	public void addChildFragment(Fragment fragment, String fragmentTag,
			boolean addToBackStack) {

		Fragment newFragment = fragment;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (addToBackStack) {
			transaction.addToBackStack(fragmentTag);
		}
		// The fragment goes into the same container the tab host uses, so it appears over the
		// current tab's content.
		transaction.add(R.id.hoteldetailtabcontent, newFragment, fragmentTag);
		transaction.commit();
	}

	/**
	 * Each call creates two views: an indicator for the hidden host widget and the visible custom
	 * view placed at position index. PropertyName and tabId are reread from the bundle on every
	 * call, and the tab flags are written into it before it is passed as the fragment arguments.
	 */
	public void setupTab(final String tagId, final Class<Fragment> currClass, int icon, int index) {
		View tabView = createTabView(tagId, icon);
		
		customverticalTabs.addView(createTabViewlayout(tagId, icon, index));
		TabHost.TabSpec tabspec = mTabHost.newTabSpec(tagId);
		tabspec.setIndicator(tabView);
		
		Bundle arguments = getIntent().getBundleExtra("HotelBundle");
		PropertyName = arguments.getString("PropertyName");
		tabId=arguments.getInt("Tab_id");
		arguments.putBoolean("hoteldetailtab", true);
		arguments.putBoolean("showGrid", false);
		arguments.putBoolean("istab", true);
		arguments.putString("ROOMDININGTAG", "");
		
		mTabHost.addTab(tabspec, currClass, arguments);
	}

	private ViewGroup createTabViewlayout(String tag, int iconImage, int index) {
		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.hoteldetailtab, null);
		
		// On phones each tab takes a quarter of the screen width, so four are visible at once in
		// the horizontal scroll view.
		if(!Common.isTablet()) {
			ViewGroup.LayoutParams layParam = view.getLayoutParams();
			layParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layParam.width = width / 4;
			view.setLayoutParams(layParam);
		}
		
		view.setBackgroundResource(R.drawable.tablet_tab_unselect);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(tag);
		
		if(!Common.isTablet()) {
			hScroll = (BounceScrollView)findViewById(R.id.hScroll);
		}
		
		icon.setImageResource(iconImage);
		// The index is stored as a string tag; onClick parses it back to select the tab.
		view.setTag(index+"");
		view.setOnClickListener(this);
		return view;
	}
	
	public void setupTabs() {
		try{		
			
			
			customverticalTabs = (ViewGroup) findViewById(R.id.customtabView);
			
			ViewGroup.LayoutParams layParam = customverticalTabs.getLayoutParams();
			if(Common.isTablet()) {
				// For example, a width of 1280 gives 228 px, because 1280 / 5.6 = 228.57 and the
				// cast truncates it.
				layParam.width = (int) (width / 5.6);
			} 
			customverticalTabs.setLayoutParams(layParam);
			
			mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
			
			containerview=(FrameLayout) findViewById(R.id.hoteldetailtabcontent);
			mTabHost.setup(this, getSupportFragmentManager(), containerview.getId());
			
			for (int i = 0; i < tab_class_contents.size(); i++) {
				String tag = tab_name_contents.get(i);
				setupTab(tag, tab_class_contents.get(i), tab_black_image_contents.get(i), i);
			}
			
			// The built-in tab widget is hidden, leaving the custom views as the only visible tab
			// bar.
			mTabHost.getTabWidget().setVisibility(View.GONE);
			setTabHeight(TAB_HEIGHT);
	
			// Attached only to the indicator of the tab current at setup. It returns false so the
			// touch is not consumed.
			mTabHost.getCurrentTabView().setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mTabHost.getTabContentView().setVisibility(View.VISIBLE);
					disableAlltab();
					setcurrenttab();
					return false;
				}
			});
			
			
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	
				@Override
				public void onTabChanged(String tabId) {
					mTabHost.getTabContentView().setVisibility(View.VISIBLE);
					disableAlltab();
					setcurrenttab();
				}
			});
			
				// Paints the initial state before changetab selects the requested tab.
				disableAlltab();
				setcurrenttab();
				
		}catch(Exception e){
			globalInstance.writeLogs("P:com.fennodex.hoteldetailtab C:HomeDetailTabActivity F:setupTabs M:Exit from setupTabs E:Exception With:" + e.toString());
		}
	}


	public void setTabHeight(int height) {
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) (height * getResources().getDisplayMetrics().density);
		}
	}

	/**
	 * Pops any child fragments, then resets every custom view to the unselected colours and dark
	 * icon. Icons are looked up by child index, so the child count must not exceed the icon list
	 * size.
	 */
	protected void disableAlltab() {
		clearOldFragment();
		for (int i = 0; i < customverticalTabs.getChildCount(); i++) {
			
			View view = customverticalTabs.getChildAt(i);
			view.setBackgroundColor(Color.rgb(241,241,241));
			TextView tv = (TextView) view.findViewById(R.id.tabLabel);
			tv.setTextColor(Color.rgb(371, 371, 371));
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			icon.setImageResource(tab_black_image_contents.get(i));
		}		
	}

	/**
	 * Highlights the custom view whose position equals the host's current tab with a black
	 * background and white icon and text.
	 */
	protected void setcurrenttab() {
		View view = customverticalTabs.getChildAt(mTabHost.getCurrentTab());
		view.setBackgroundColor(Color.BLACK);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		icon.setImageResource(tab_white_image_contents.get(mTabHost.getCurrentTab()));
		tv.setTextColor(Color.WHITE);
	}

	private View createTabView(String tag, int iconImage) {
		View view = getLayoutInflater().inflate(R.layout.hoteldetailtab, null);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(tag);
		icon.setImageResource(iconImage);
		// This view becomes the indicator of the hidden host widget, not the visible tab.
		view.setBackgroundResource(R.drawable.home_tab_bg_select);
		return view;
	}

	/**
	 * If the tab actually changes, the tab change listener has already repainted, so disableAlltab
	 * and setcurrenttab run twice. This is harmless because both calls produce the same result.
	 */
	@Override
	public void onClick(View view) {
		String index = view.getTag().toString();
		int i = Integer.parseInt(index);
		mTabHost.setCurrentTab(i);
		disableAlltab();
		setcurrenttab();
	}
}
