/*
 * Builds a tabbed dashboard for one event: a FragmentTabHost with its own tab widget hidden holds
 * fourteen child fragments, and a custom LinearLayout of inflated tab views is the visible tab
 * bar. CONTENT, ICONS, ICONS_WHITE and tab_class_contents are parallel by index, so position i
 * gives one tab's label, normal icon, selected icon and fragment class. onCreateView fills the
 * header from the arguments, registers the fragment classes, then setupTabs adds each tab to both
 * the host and the custom bar, selects the TabId argument and slides the bar in. Selection changes
 * go through the custom bar's onClick or the host's change listener, each calling disableAlltab
 * then setcurrenttab to restyle the bar.
 */
package com.fennodex.eventfragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.eventviewer.EventHotelBooking;
import com.fennodex.lib.Common;

import java.util.ArrayList;

public class DashBoardTabFragment extends Fragment implements OnClickListener {
	private View mainView;
	private LayoutInflater _inflater;
	private FragmentTabHost mTabHost;
	/**
	 * Static, so shared by every instance; index i must match CONTENT[i], filled by
	 * tabContentArray.
	 */
	private static ArrayList<Class> tab_class_contents = new ArrayList<Class>();
	/**
	 * Height in dp; setTabHeight converts it with the screen density, for example 50 at density
	 * 2.0 gives 100 px.
	 */
	private final int TAB_HEIGHT = 50;
	private LinearLayout customverticalTabs;
	private Button btnback;
	/**
	 * Index of the tab selected on open, read from the "TabId" argument.
	 */
	private int tabId;

	/** Initializing TabHost Id */
	private static final int[] CONTENT = new int[] { R.string.agenda,
			R.string.speakers, R.string.organiser_detail, R.string.sponsors,
			R.string.accomodation, R.string.materials, R.string.networking,
			R.string.news_update, R.string.social_media, R.string.register,
			R.string.video, R.string.photo, R.string.directions,
			R.string.feedback };

	/**
	 * Icons for unselected tabs; ICONS_WHITE holds the selected variant at the same index.
	 */
	private static final int[] ICONS = new int[] { R.drawable.agenda,
			R.drawable.speaker, R.drawable.organiser, R.drawable.sponsor,
			R.drawable.room, R.drawable.material, R.drawable.networking,
			R.drawable.alert, R.drawable.social, R.drawable.profile,
			R.drawable.video, R.drawable.photo, R.drawable.map,
			R.drawable.feedback };
	
	private static final int[] ICONS_WHITE = new int[] { R.drawable.agenda_white,R.drawable.speaker_white,
		R.drawable.organiser_white,R.drawable.sponsor_white,R.drawable.room_white,R.drawable.material_white,
		R.drawable.networking_w,R.drawable.alert_white,R.drawable.social_white,R.drawable.profile_white,
		R.drawable.video_white,R.drawable.photo_white,R.drawable.map_white,R.drawable.feedback_white };


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_inflater = inflater;
		mainView = inflater.inflate(R.layout.dashboardtab, null);

		// Must run before setupTabs, which reads tabId set here; tabContentArray must also run
		// first because setupTabs reads tab_class_contents by index.
		backButton();

		tabContentArray();
		setupTabs();

		return mainView;
	}

	private void backButton() {

		/** Getting Data from Bundle */
		Bundle bdl = this.getArguments();
		String EventName = bdl.getString("EventName");
		String startDate = bdl.getString("startDate");
		String locationId = bdl.getString("locationId");
		String endDate = bdl.getString("endDate");
		tabId = bdl.getInt("TabId");
		TextView title_id = (TextView) mainView.findViewById(R.id.title_id);
		TextView event_date = (TextView) mainView.findViewById(R.id.event_date);
		TextView event_address = (TextView) mainView
				.findViewById(R.id.event_address);
		title_id.setText(EventName);
		// startDate must be non-null; equal dates show one date, otherwise "A To B".
		if (startDate.equalsIgnoreCase(endDate)) {
			event_date.setText(startDate);
		} else {
			event_date.setText(startDate + " To " + endDate);
		}
		event_address.setText(locationId);
		/** OnClick Listener for Back button */
		btnback = (Button) mainView.findViewById(R.id.btnback);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to the activity's back handling rather than popping only this
				// fragment.
				getActivity().onBackPressed();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the host reference once its view is gone.
		mTabHost = null;
	}

	/* Arraylist Fragment Classes for Tab view */
	public void tabContentArray() {
		// The order here must follow CONTENT and ICONS, since setupTabs pairs them by index.
		tab_class_contents.add(AgendaFragment.class);
		tab_class_contents.add(SpeakersFragment.class);
		tab_class_contents.add(OrganiserFragment.class);
		tab_class_contents.add(SponsorsFragment.class);
		tab_class_contents.add(EventHotelBooking.class);
		tab_class_contents.add(MaterialsFragment.class);
		tab_class_contents.add(NetworkingTab.class);
		tab_class_contents.add(EventAlertsFragment.class);
		tab_class_contents.add(SocialMediaFragment.class);
		tab_class_contents.add(EventRegistrationFragment.class);
		tab_class_contents.add(EventVideoFragment.class);
		tab_class_contents.add(EventPhotoFragment.class);
		tab_class_contents.add(MapViewFragment.class);
		tab_class_contents.add(FeedBackFragment.class);

	}

	/** Callback method for activity results */
	public void myCallBack(int requestCode, int resultCode, Intent data) {
		/**
		 * CallBack to Social Media Fragment
		 */
		SocialMediaFragment.myCallBack(requestCode, resultCode, data);
	}

	/** setting up the Tabs here */
	@SuppressWarnings({ "deprecation", "static-access" })
	public void setupTab(String tag, Class currClass, int icon, int index) {
		/** Creating TabSpec ******/
		View tabView = createTabView(tag, icon);
		// Each tab gets two views: the indicator for the hidden host and an entry in the custom
		// bar, appended so the bar's child index equals the tab index.
		customverticalTabs.addView(createTabViewlayout(tag, icon, index));
		TabSpec tabspec = mTabHost.newTabSpec(tag);

		tabspec.setIndicator(tabView);
		// Every tab fragment receives this fragment's own arguments bundle.
		mTabHost.addTab(tabspec, currClass, this.getArguments());

		Bundle bundle = getArguments();
		String venueId = bundle.getString("VenueId");
	}

	/** initializing the custom Tabs and Calling Switch View */
	private ViewGroup createTabViewlayout(String tag, int iconImage, int index) {
		ViewGroup view = (ViewGroup) _inflater.inflate(R.layout.tab_layout,null);
		view.setBackgroundResource(R.drawable.tablet_tab_unselect);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(tag);
		icon.setImageResource(iconImage);
		// The index is stored as a string tag and parsed back in onClick.
		view.setTag(index + "");
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * Setting up the tab and here we calling the tabViews and switch
	 */
	@SuppressWarnings("deprecation")
	public void setupTabs() {

		/** Initializing CustomView List View */
		customverticalTabs = (LinearLayout) mainView .findViewById(R.id.customtabView);
		// Kept hidden until scrollButtonBar shows it with an animation.
		customverticalTabs.setVisibility(View.GONE);

		/** Initializing TabHost and setting it up */
		mTabHost = (FragmentTabHost) mainView.findViewById(android.R.id.tabhost);
		// Uses the child fragment manager, so tab fragments are nested in this fragment and shown
		// in realtabcontent.
		mTabHost.setup(this.getActivity(), this.getChildFragmentManager(),R.id.realtabcontent);

		/** Setting up the tabs by looping and passing it to setupTab method */
		for (int i = 0; i < CONTENT.length; i++) {
			String tag = getString(CONTENT[i]);
			setupTab(tag, tab_class_contents.get(i), ICONS[i], i);
		}

		// The host's own widget is hidden; the custom bar is the control the user sees.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		setTabHeight(TAB_HEIGHT);

		/** Adjustment of each tab after setting view to Tabhost*/
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			View view = mTabHost.getTabWidget().getChildAt(i);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			// After setTabHeight set each tab to 50 dp in px, this shrinks it further, for example
			// 100 px becomes 83 px.
			layoutParams.height = (int) (layoutParams.height / 1.2);
			view.setBackgroundResource(R.drawable.tablet_tab_select);
			TextView textView = (TextView) (view.findViewById(R.id.tabLabel));
			textView.setTextColor(Color.BLACK);
		}

		/** Refreshing the tab look when the current tab view is touched */
		mTabHost.getCurrentTabView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mTabHost.getTabContentView().setVisibility(View.VISIBLE);
				disableAlltab();
				setcurrenttab();
				return false;
			}
		});

		/** TabChangeListener for listening the tab change */
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				mTabHost.getTabContentView().setVisibility(View.VISIBLE);
				disableAlltab();
				setcurrenttab();
			}
		});

		/** Showing the custom tab bar */
		scrollButtonBar(customverticalTabs);

		/** Disabling All the tabs */
		disableAlltab();

		/** Setting the Tab for the intial View (Default Tab View) */
		settab(tabId);
	}

	protected void settab(int position) {
		// Clears the content container before switching to the tab at position.
		mTabHost.getTabContentView().removeAllViews();
		mTabHost.setCurrentTab(position);
		// position must be a valid tab index; the custom bar child at that index is styled as
		// selected with its white icon.
		View view = customverticalTabs.getChildAt(position);
		view.setBackgroundResource(R.drawable.tablet_tab_unselect);
		TextView textView = (TextView) (view.findViewById(R.id.tabLabel));
		textView.setTextColor(Color.WHITE);
		ImageView imgview = (ImageView) view.findViewById(R.id.icon);
		imgview.setImageResource(ICONS_WHITE[position]);
	}
	
	private void scrollButtonBar(final LinearLayout scroolviewhori) {
		// Posting to the main looper defers showing the bar until the current work on the main
		// thread finishes; the Thread object is only used as a Runnable and runs on the main
		// thread.
		final Handler refresh = new Handler(Looper.getMainLooper());
		refresh.post(new Thread() {
			public void run() {
				moveScrollView(scroolviewhori);

			}
		});
	}

	/**
	 * Shows the custom tab bar with a slide-in animation from the bottom
	 */
	public void moveScrollView(LinearLayout scroolviewhori) {

		scroolviewhori.setVisibility(View.VISIBLE);
		scroolviewhori.setAnimation(Common.inFromBottomAnimation());
	}

	public void setTabHeight(int height) {
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			// Converts dp to pixels with the display density.
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) (height * getResources() .getDisplayMetrics().density);
		}
	}

	/**
	 * Resets all custom tabs to the unselected look
	 */
	@SuppressWarnings("deprecation")
	protected void disableAlltab() {
		// Resets every bar entry to black text, the normal background and ICONS[i]; setcurrenttab
		// must run after it to highlight the current one.
		for (int i = 0; i < customverticalTabs.getChildCount(); i++) {
			View view = customverticalTabs.getChildAt(i);
			view.setBackgroundResource(R.drawable.tablet_tab_select);
			TextView textView = (TextView) (view.findViewById(R.id.tabLabel));
			textView.setTextColor(Color.BLACK);
			ImageView imgview = (ImageView) view.findViewById(R.id.icon);
			imgview.setImageResource(ICONS[i]);
		}
	}

	/** Changing View on the click event and listener */
	protected void setcurrenttab() {
		mTabHost.getTabContentView().removeAllViews();
		// Reads the position from the host, so the host's current tab must already be updated.
		int position = mTabHost.getCurrentTab();
		View view = customverticalTabs.getChildAt(position);
		view.setBackgroundResource(R.drawable.tablet_tab_unselect);
		TextView textView = (TextView) (view.findViewById(R.id.tabLabel));
		textView.setTextColor(Color.WHITE);
		ImageView imgview = (ImageView) view.findViewById(R.id.icon);
		imgview.setImageResource(ICONS_WHITE[position]);
	}

	/** Inflating View and Creating TabView and Setting it*/
	private View createTabView(String tag, int iconImage) {
		View view = _inflater.inflate(R.layout.tab_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.tabLabel);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		tv.setText(tag);
		icon.setImageResource(iconImage);
		
		view.setBackgroundResource(R.drawable.home_tab_bg_select);
		
		return view;
	}

	/** OnClickListener for custom Tabs **/
	@Override
	public void onClick(View view) {
		// The tag is the index set in createTabViewlayout; restyling here does not depend on the
		// host's change listener firing.
		String index = view.getTag().toString();
		int ind = Integer.parseInt(index);
		mTabHost.setCurrentTab(ind);
		disableAlltab();
		setcurrenttab();
	}
}
