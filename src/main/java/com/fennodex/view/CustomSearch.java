/*
 * Shows a search popup at the top of the screen with venue, event-type and capacity rows, a close
 * image, and a name wheel with a set button. Tapping any row reveals the wheel and button;
 * pressing set copies the wheel's current name into all three search fields and hides both again.
 * The popup, menu instance and showing flag are static, so hide() and isShowing() work without an
 * instance and reflect the last popup shown. show(View) needs the Activity given to a constructor
 * for inflation and the window service.
 */
package com.fennodex.view;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fennodex.R;
import com.fennodex.wheel.ArrayWheelAdapter;
import com.fennodex.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CustomSearch{
	
	/**
	 * Shared by all instances; each show(View) replaces the popup reference with its own.
	 */
	private static volatile CustomSearch mMenu = null;
	private static volatile PopupWindow mPopupWindow = null;
	private static boolean mIsShowing = false;
	private ArrayList<CustomMenuItem> mMenuItems;
	private Activity mContext = null;
	/**
	 * The wheel adapter and the set handler both index this array, so a wheel position maps
	 * straight to an entry here.
	 */
	private String[] hotelNames = { "Grange Rochester", "Grange City Hotel", "Grange St Pauls", 
									"Grange Rochester", "Grange City Hotel", "Grange St Pauls" };
	
	public interface OnMenuItemSelectedListener {
		void MenuItemSelectedEvent(Integer itemId);
	}

	public CustomSearch(Activity mainActivity) {
		 mContext = mainActivity;
	}

	private class CustomMenuItem {
		private String mCaption = null;
		private int mId = -1;

		public void setCaption(String caption) {
			mCaption = caption;
		}

		public String getCaption() {
			return mCaption;
		}

		public void setId(int id) {
			mId = id;
		}

		public int getId() {
			return mId;
		}
	}

	public CustomSearch(Activity activity,
			OnMenuItemSelectedListener listener, HashMap<Integer, String> items) {
		mMenuItems = new ArrayList<CustomMenuItem>();
		mContext = activity;

		Integer id;
		String name;
		CustomMenuItem cmi;
		
		Set<Integer> keys = items.keySet();
		// Menu items follow HashMap key iteration order, not insertion order.
		for (Iterator<Integer> i = keys.iterator(); i.hasNext();) {
			id = i.next();
			name = items.get(id);
			cmi = new CustomMenuItem();
			cmi.setCaption(name);
			cmi.setId(id);
			mMenuItems.add(cmi);
		}
	}

	public static boolean isShowing() {
		return mIsShowing;
	}

	public void show(View v) {
		final Display display = ((WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE)).getDefaultDisplay();
		final View mView = mContext.getLayoutInflater().inflate(R.layout.test, null);
		mPopupWindow = new PopupWindow(mView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.Animations_MenuAnimation);
		// Replaces the FILL_PARENT width with the display width in pixels.
		mPopupWindow.setWidth(display.getWidth());
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
		// Set only after the popup is on screen; only hide() sets it back to false.
		mIsShowing = true;
		mPopupWindow.setContentView(mView);
		
		final WheelView mywheel = (WheelView) mView.findViewById(R.id.mywheel);
		// Wheel positions match array indexes, so current item 1 yields the second entry.
		mywheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, hotelNames));
		LinearLayout RvenueName = (LinearLayout) mView.findViewById(R.id.view_venueName);
		LinearLayout Revent_type = (LinearLayout) mView.findViewById(R.id.view_event_type);
		LinearLayout Rcapacity = (LinearLayout) mView.findViewById(R.id.view_capacity);
		final EditText txtsearch_venueName = (EditText) mView.findViewById(R.id.search_venueName);
		final EditText txtsearch_event_type = (EditText) mView.findViewById(R.id.search_event_type);
		final EditText txtsearch_capacity = (EditText) mView.findViewById(R.id.search_capacity);
		final Button set = (Button) mView.findViewById(R.id.set);
		ImageView close_btn = (ImageView)mView.findViewById(R.id.close_btn);
			
		close_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls the static hide(), which dismisses whatever popup the static field holds.
				hide();
				
			}
		});
		set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// copy the selected wheel item into the search fields
				txtsearch_venueName.setText(hotelNames[mywheel.getCurrentItem()]);
				// All three fields receive the same selected name.
				txtsearch_event_type.setText(hotelNames[mywheel.getCurrentItem()]);
				txtsearch_capacity.setText(hotelNames[mywheel.getCurrentItem()]);
				// Hiding the wheel and button returns the popup to rows only until a row is tapped
				// again.
				mywheel.setVisibility(View.GONE);
				set.setVisibility(View.GONE);
			}
		});
		
		RvenueName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				set.setVisibility(View.VISIBLE);
				mywheel.setVisibility(View.VISIBLE);
				
			}	
		});
		
		Revent_type.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				set.setVisibility(View.VISIBLE);
				mywheel.setVisibility(View.VISIBLE);
				
			}
		});
		Rcapacity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same reveal as the other rows; the order of the two calls makes no difference.
				mywheel.setVisibility(View.VISIBLE);
				set.setVisibility(View.VISIBLE);
			}
		});
		
	}

	/**
	 * Resets the flag even when no popup exists; nulling the statics lets the next show start
	 * clean.
	 */
	public static void hide() {
		mIsShowing = false;
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			mMenu = null;
		}
	}

	public static synchronized void show(Activity context,
			HashMap<Integer, String> items,
			OnMenuItemSelectedListener listener, String title,
			boolean hasCancel) {
		// Acts as a toggle: an existing, showing menu is hidden; otherwise a new instance is built
		// and stored, but this method does not put it on screen.
		if ( ( mMenu != null ) && isShowing() ) {
			hide();
		}
		else {
			CustomSearch menu = new CustomSearch(context, listener, items);
			mMenu = menu;
		}
	}

}
