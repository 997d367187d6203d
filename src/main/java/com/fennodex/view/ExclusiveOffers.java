/*
 * Builds a popup pinned to the top of the screen. A wheel in it picks one of six hotel names, a
 * Set button copies the pick into three search fields, and two images act as an on/off
 * notification toggle. The popup and the last instance created are kept in static fields, so
 * hide() and the static show(...) work across instances. The static show(...) hides when an
 * instance exists and CustomSearch reports showing; otherwise it builds a new instance from an
 * id-to-caption map, which the second constructor turns into CustomMenuItem entries.
 */
package com.fennodex.view;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.wheel.ArrayWheelAdapter;
import com.fennodex.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

public class ExclusiveOffers {

	private Activity mContext = null;
	/**
	 * Wheel positions index straight into this array because the wheel adapter is built from it;
	 * names repeat, so two positions can give the same text.
	 */
	private String[] hotelNames={"Grange Rochester","Grange City Hotel","Grange St Pauls","Grange Rochester","Grange City Hotel","Grange St Pauls"};

	
	/**
	 * Holds the last instance made by the static show(...); hide() clears it only when a popup
	 * exists.
	 */
	private static volatile ExclusiveOffers mMenu = null;
	private static volatile PopupWindow mPopupWindow = null;
			private static boolean mIsShowing = false;
			private ArrayList<CustomMenuItem> mMenuItems;


	public ExclusiveOffers(Activity c) {
		mContext = c;
	}

	public ExclusiveOffers(Activity c, OnMenuItemSelectedListener listener,
			HashMap<Integer, String> items) {
		mMenuItems = new ArrayList<CustomMenuItem>();
		mContext = c;

		// HashMap iteration order is unspecified, so items are added in hash order, not in id
		// order.
		for (Integer id : items.keySet()) {
			String name = items.get(id);
			CustomMenuItem cmi = new CustomMenuItem();
			cmi.setCaption(name);
			cmi.setId(id);
			mMenuItems.add(cmi);
		}

	}

	 public static boolean isShowing() {
	 return mIsShowing;
	 }

	
	public void show(View v) {

		// Its width is later forced onto the popup so it spans the screen whatever the FILL_PARENT
		// hint does.
		final Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		final View mView = mContext.getLayoutInflater().inflate(R.layout.test, null);

		mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.Animations_MenuAnimation);
		mPopupWindow.setWidth(display.getWidth());
		// Focusable lets the popup take touch and key input for the wheel and buttons.
		mPopupWindow.setFocusable(true);
		// Gravity.TOP with zero offsets pins the popup to the top of the window that holds v.
		mPopupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
		mPopupWindow.setContentView(mView);
		
	     final WheelView mywheel = (WheelView)  mView.findViewById(R.id.mywheel);
	     ArrayWheelAdapter<String> adp = new ArrayWheelAdapter<String>(mContext,hotelNames);
	     mywheel.setViewAdapter(adp);		

	     View RvenueName = mView.findViewById(R.id.view_venueName);
	     View Revent_type = mView.findViewById(R.id.view_event_type);
	     View Rcapacity = mView.findViewById(R.id.view_capacity);
	     
	     final TextView txtsearch_venueName =(TextView)mView.findViewById(R.id.search_venueName);
	     final TextView txtsearch_event_type =(TextView)mView.findViewById(R.id.search_event_type);
	     final TextView txtsearch_capacity =(TextView)mView.findViewById(R.id.search_capacity);
	     final ImageView mNotification_on_btn = (ImageView)mView.findViewById(R.id.on_btn);
	     final ImageView mNotification_off_btn = (ImageView)mView.findViewById(R.id.off_btn);

	     final Button set = (Button)mView.findViewById(R.id.set);
	     // Set writes the same chosen name into all three fields, e.g. wheel item 2 puts "Grange
	     // St Pauls" in each, then hides the wheel while the button stays visible.
	     set.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					txtsearch_venueName.setText(hotelNames[mywheel.getCurrentItem()]);
					txtsearch_event_type.setText(hotelNames[mywheel.getCurrentItem()]);
					txtsearch_capacity.setText(hotelNames[mywheel.getCurrentItem()]);
				mywheel.setVisibility(View.GONE);
					
				}
			});
		    // Each of the three rows brings back the wheel and the Set button for a new pick.
		    RvenueName.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			set.setVisibility(View.VISIBLE);
			mywheel.setVisibility(View.VISIBLE);
			}
		});
		    
		    Revent_type.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					set.setVisibility(View.VISIBLE);
					mywheel.setVisibility(View.VISIBLE);
					}
				});
		    Rcapacity.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					mywheel.setVisibility(View.VISIBLE);
					set.setVisibility(View.VISIBLE);
					}
				});
		    
		    // The two images form a toggle: tapping the visible one hides it and shows the other.
		    mNotification_on_btn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					mNotification_on_btn.setVisibility(View.GONE);
					mNotification_off_btn.setVisibility(View.VISIBLE);
				}
			});
		    mNotification_off_btn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					mNotification_off_btn.setVisibility(View.GONE);
					mNotification_on_btn.setVisibility(View.VISIBLE);
					
					
				}
			});
		}

	
		/**
		 * Static, so any caller can close the current popup; nulling both fields makes the next
		 * show start fresh.
		 */
		public static void hide() {
			mIsShowing = false;
			
			if(mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
				mMenu=null;
			}
		}
		
		/**
		 * 
		 * @param c
		 * @param items
		 * @param selected_listener
		 */
		public static  synchronized void show(Activity c, HashMap<Integer,String> items, 
				OnMenuItemSelectedListener selected_listener, String title, boolean find_menu_layout) {
			if(mMenu != null && CustomSearch.isShowing()) {
				hide();
				
			} else  {
				// Only constructs and records the instance; the popup itself appears when
				// show(View) is called on it.
				ExclusiveOffers menu = new ExclusiveOffers(c, selected_listener, items);
				mMenu = menu;
			}
		}



	public interface OnMenuItemSelectedListener {
		public void MenuItemSelectedEvent(Integer selection);
	}
	
	private class CustomMenuItem {
		
		private String mCaption = null;
		/**
		 * -1 marks an id that setId has not yet set.
		 */
		private int mId = -1;
		
		/** 
		 * 
		 * @param caption
		 */
		public void setCaption(String caption) {
			mCaption = caption;
		}
		
		/**
		 * 
		 * @return
		 */
		public String getCaption() {
			return mCaption;
		}
		
		/**
		 * 
		 * @param id
		 */
		public void setId(int id) {
			mId = id;
		}
		
		/**
		 * 
		 * @return
		 */
		public int getId() {
			return mId;
		}
	}



}
