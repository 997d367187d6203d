/*
 * Shows a full-width options popup near the top of the screen with map, filter and sort rows, and
 * any tap on a row closes it. The popup and a menu instance are held in static fields, so one
 * popup is tracked for the whole class and hide() works without an instance. Both constructors
 * take an Activity, which show(View) needs for inflation and the window service; the
 * three-argument one also turns an id-to-caption map into menu items.
 */
package com.fennodex.view;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fennodex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CustomOptions implements View.OnClickListener {
	
	/**
	 * Static, so these references are shared by every instance and replaced by whichever call ran
	 * last.
	 */
	private static volatile CustomOptions mMenu = null;
	private static volatile PopupWindow mPopupWindow = null;
	private static boolean mIsShowing = false;
	private ArrayList<CustomMenuItem> mMenuItems;
	private Activity mContext = null;
	private String[] hotelNames = { "Grange Rochester", "Grange City Hotel", "Grange St Pauls", 
			"Grange Rochester", "Grange City Hotel", "Grange St Pauls" };

	public interface OnMenuItemSelectedListener {
		void MenuItemSelectedEvent(Integer itemId);
	}

	public CustomOptions(Activity mainActivity) {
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
	}//END CustomMenuItem

	public CustomOptions(Activity activity,
			OnMenuItemSelectedListener listener, HashMap<Integer, String> items) {
		mMenuItems = new ArrayList<CustomMenuItem>();
		mContext = activity;

		// create menu items
		Integer id;
		String name;
		CustomMenuItem cmi;
		Set<Integer> keys = items.keySet();
		// Items are added in HashMap key iteration order, which is neither insertion order nor
		// guaranteed numeric order.
		for (Iterator<Integer> i = keys.iterator(); i.hasNext();) {
			id = i.next();
			name = items.get(id);
			cmi = new CustomMenuItem();
			cmi.setCaption(name);
			cmi.setId(id);
			mMenuItems.add(cmi);
		}
	}//END CustomOptions()

	public static boolean isShowing() {
		return mIsShowing;
	}//END isShowing()
	
	public void show(View v) {
		Display display = ((WindowManager) mContext
				.getSystemService(mContext.WINDOW_SERVICE)).getDefaultDisplay();
		View mView = mContext.getLayoutInflater().inflate(
				R.layout.option_menu, null);
		mPopupWindow = new PopupWindow(mView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.Animations_MenuAnimation);
		// Overrides the FILL_PARENT width with the display width in pixels.
		mPopupWindow.setWidth(display.getWidth());
		mPopupWindow.setFocusable(true);
		// The anchor view only supplies the window to attach to; the popup sits at the top,
		// shifted 90 pixels down.
		mPopupWindow.showAtLocation(v, Gravity.TOP, 0, 90);
		mPopupWindow.setContentView(mView);
		
		LinearLayout map = (LinearLayout) mView.findViewById(R.id.layout_mapView);
		LinearLayout filter = (LinearLayout) mView.findViewById(R.id.layout_filterView);
		LinearLayout sort = (LinearLayout) mView.findViewById(R.id.layout_sortView);
		
		// All three rows share this object as listener, so each one simply hides the popup.
		map.setOnClickListener(this);
		filter.setOnClickListener(this);
		sort.setOnClickListener(this);
	}//END show()

	/**
	 * Clears the flag even when nothing is shown, so calling it twice does no harm; nulling both
	 * statics lets the next show start fresh.
	 */
	public static void hide() {
		mIsShowing = false;
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			mMenu = null;
		}
	}//END hide()

	public static synchronized void show(Activity context,
			HashMap<Integer, String> items,
			OnMenuItemSelectedListener listener, String title,
			boolean hasCancel) {
		// When a menu exists and the search popup reports it is showing, this hides this class's
		// popup; otherwise it builds and records a new instance without displaying it.
		if ( ( mMenu != null ) && CustomSearch.isShowing() ) {
			hide();
		}
		else {
			CustomOptions menu = new CustomOptions(context, listener, items);
			mMenu = menu;
		}
	}//END show()

	@Override
	public void onClick(View v) {
		hide();
	}//END onClick()


}
