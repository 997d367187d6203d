/*
 * Shows hotel spaces from built-in arrays: three cards in a ViewFlipper that a horizontal fling
 * pages through, and offer rows in a BounceListView through LazyAdapter. onCreate sets up the
 * title bar, fills the flipper in LoadHotel, wires the gesture detector to the flipper, and then
 * fills the list in loadList. loadList also sets size_hotel_num, the paging bound. The static
 * index tracks the paging position and is shared by every instance. The back button closes the
 * screen, and the right button passes its view to addSearch.
 */
package com.fennodex;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.view.BounceListView;
import com.fennodex.view.CustomSearch;
import com.fennodex.view.LazyAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
  * This class is used to show the hotel Spaces.
  * This contains the info of space and its hotel name. 
  * It provides the list of available hotel spaces.
  */
public class Spaces extends BaseActivity implements View.OnClickListener,TitleViewListener {
	
	/**
	 * Map keys for rows handed to LazyAdapter; loadList fills only KEY_TITLE and KEY_ARTIST.
	 */
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_ID = "id";
	public static final String KEY_SONG = "song";
	public static final String KEY_THUMB_URL = "thumb_url";
	public static final String KEY_TITLE = "title";
	private BounceListView list;
	private ViewFlipper space_flipper;
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	private GestureDetector gestureDetector2;
	private View.OnTouchListener gestureListener2;
	/**
	 * Fling limits in pixels and pixels per second: a swipe must travel more than 50 horizontally,
	 * drift at most 100 vertically and move faster than 400.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 400;
	private static int size = 0;
	private TitleView titleview;
	LazyAdapter adapter;
	public static Integer[] ImageIds={
		R.drawable.hotel_image,R.drawable.hotel_image,
		 R.drawable.hotel_image,
		R.drawable.hotel_image,R.drawable.hotel_image,
		 R.drawable.hotel_image
    
	};
	/**
	 * Static, so the position persists across instances of this activity; settheflipQuote keeps it
	 * between 0 and size_hotel_num - 1.
	 */
	private static int index=0;

	/**
	 * Parallel arrays: entry i of each describes the same hotel. hotelOffers needs at least as
	 * many entries as hotelNames for loadList, and the others need at least three for LoadHotel.
	 */
	private String[] hotelSpaces = {"London chamber of commerce",
			"London chamber of commerce ",
			"Capital theater ",
			"Central dining",
			"Square",
			"Thames theater "
	};
	private String[] hotelNames = {"Harbour View Hotel",
			"Riverside Hotel",
			"Market Lane Hotel",
			"Harbour View Hotel",
			"Riverside Hotel",
			"Market Lane Hotel"
	};
	private String[] hotelAddress = {"12 Sample Road, London",
			"Elm Row, London",
			"Oak Street, London",
			"12 Sample Road, London",
			"Elm Row, London",
			"Oak Street, London"
	};
	private String[] hotelOffers = {"Summer Sale ! Save Your 40% + 50% in",
			"25% & 30% off on Spa and Bar in",
			"25% off on Indian Food & Drink's in",
			"Summer Sale !  Save Your 40% + 50% in",
			"25% & 50% off on Spa in",
			"25% off on Indian Food in"
	};
	
	/**
	 * Zero until loadList sets it to hotelNames.length, which is six.
	 */
	Integer size_hotel_num=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotel_spaces);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
		// StrictMode exists from API 9; permitAll lifts every thread-policy check on the main
		// thread.
		if (Build.VERSION.SDK_INT > 8) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Tablets hide the title and the back button; phones are locked to portrait and show all
		// three.
		if (Common.isTablet()) {
			setTitleBar(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		}
		space_flipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
		// The flipper must be found before LoadHotel adds cards to it.
		LoadHotel();
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		gestureListener2 = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector2.onTouchEvent(event);
			}
		};

		space_flipper.setOnClickListener(this);
		space_flipper.setOnTouchListener(gestureListener);
		// Until this call sets size_hotel_num, settheflipQuote returns without paging.
		loadList();
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.search);
		String titleString = getResources().getString(R.string.spaces);
		titleview = new TitleView(this);
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// titleview is created in onCreate on both branches, so it exists here.
		titleview.setTitleListner(this);
	}
	
	private void loadList() {
		ArrayList<HashMap<String, String>> offerList = new ArrayList<HashMap<String, String>>();
		 
		size_hotel_num = hotelNames.length;
        
        // One row per hotel name, paired with the offer text at the same position.
        for (int i = 0; i < (int)size_hotel_num; i++) {
        	HashMap<String, String> map = new HashMap<String, String>();
		 
			// adding each child node to HashMap key => value
			map.put(KEY_TITLE, hotelOffers[i]);//hotel offers
			map.put(KEY_ARTIST, hotelNames[i]);//hotel names
			offerList.add(map);
        }
		
		list = (BounceListView) findViewById(R.id.list);
		
		adapter = new LazyAdapter(this, offerList);
        list.setAdapter(adapter);
		
		// Click event for single list row
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		space_flipper.setFocusable(true);
	}
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A drag that drifts more than SWIPE_MAX_OFF_PATH vertically is not a swipe. For
				// example, a fling from x 300 to x 200 at -800 px/s travels 100 > 50 at a speed of
				// 800 > 400, so it pages forward. Exceptions are swallowed, and every path returns
				// false.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					settheflipQuote(true);
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					settheflipQuote(false);
				}
			} catch (Exception e) {
			}
			return false;
		}
	}

	private void settheflipQuote(boolean isleft) {
		// This is the last valid index; while size_hotel_num is still 0 it is -1, so any call
		// returns at once.
		final int lopindex = size_hotel_num -1;
		if (index < 0 || index > lopindex)
			return;

		// isleft means a right-to-left swipe: index moves forward and the flipper shows its next
		// card; otherwise index moves back and the flipper shows its previous card. With six
		// names, forward from 5 wraps to 0 and back from 0 wraps to 5.
		if (isleft) {
			if (index == lopindex)
				index = 0;
			else
				++index;
			space_flipper.setInAnimation(Common.inFromRightAnimation());
			space_flipper.setOutAnimation(Common.outToLeftAnimation());
			space_flipper.showNext();
		} else {
			if (index == 0)
				index = lopindex;
			else
				--index;
			space_flipper.setInAnimation(Common.inFromLeftAnimation());
			space_flipper.setOutAnimation(Common.outToRightAnimation());
			space_flipper.showPrevious();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void LoadHotel() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// Only the first three entries become cards.
		for (int i = 0; i < 3; i++) {

			View custom = inflater.inflate(R.layout.spaces_template, null);
			TextView Hname = (TextView) custom.findViewById(R.id.hotel_name);
			TextView Haddress = (TextView) custom.findViewById(R.id.hotel_address);
			
			TextView hotel_spaces = (TextView) custom.findViewById(R.id.hotel_spaces);
			
			Hname.setText(hotelNames[i]);
			Haddress.setText(hotelAddress[i]);
			hotel_spaces.setText(hotelSpaces[i]);
			space_flipper.addView(custom);
			// With only one child, showNext wraps back to that same child, so the first card is
			// displayed.
			if (i == 0) {
				space_flipper.showNext();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
	}
	
	public void addSearch(View view){
		CustomSearch c = new CustomSearch(this);
		c.show(view);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onLeftBtnClick(View v) {
		finish();
		// The reverse slide plays as this screen closes, mirroring the one set in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	public void onRightBtnClick(View v) {
		addSearch(v);
	}
}
