/*
 * Shows nine concierge entries, each a name and a drawable, and opens a matching activity when one
 * is tapped. The entries appear as a grid, or on tablets with a true showGrid argument as a
 * horizontally scrolling row of tiles. onCreateView looks up both containers, then staticlist
 * builds the shared JSONArray result from the parallel strname and imageValue arrays and chooses
 * which container to fill. Both the grid click listener and the tile listeners pass the entry's
 * index as a string to onConciergeItemClick, which maps it to an activity. On phones the screen is
 * held in portrait and, outside hotel mode, a title bar with a back button is added.
 */
package com.fennodex.concierge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.attractions.Attractions;
import com.fennodex.concierge.bookacab.BookACabActivity;
import com.fennodex.concierge.events.ConciergeEventActivity;
import com.fennodex.concierge.map.ConciergeMapTabActivity;
import com.fennodex.concierge.nightlife.LocalRestaurant;
import com.fennodex.concierge.nightlife.Night;
import com.fennodex.concierge.sightseeingtours.SightseeingToursActivity;
import com.fennodex.concierge.sightseeingtours.SightseeingToursTabActivity;
import com.fennodex.concierge.theater.TheatersActivity;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.view.HorizontalPager;
import com.fennodex.view.HorizontalPager.OnScreenSwitchListener;
import com.fennodex.weather.WeatherActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrangeConcierge extends Fragment implements
TitleViewListener {

	/**
	 * Position in this array is the entry's index and must stay parallel to imageValue;
	 * onConciergeItemClick maps each index to an activity, so reordering here changes which screen
	 * a tile opens.
	 */
	String[] strname = { "Sightseeing", "Maps", "Local Attractions",
			"Night Life", "Local Restaurants", "Book a Cab", "What's On",
			"Theatres", "Weather" };
	/**
	 * Icons matched by index to strname; staticlist loops over this array's length and the pager
	 * tiles read it directly by index.
	 */
	int[] imageValue = { R.drawable.sightseeing_tours, R.drawable.maps,
			R.drawable.local_attraction, R.drawable.night_life,
			R.drawable.local_restaurants, R.drawable.book_a_cab,
			R.drawable.free_events, R.drawable.theatre, R.drawable.weather };

	private GridView gridView;
	private HorizontalPager ConciergehorizontalPager;
	private View mainView;
	/**
	 * Built by staticlist and shared by the grid adapter, the pager tiles and
	 * onConciergeItemClick, which reads the map entry's name from it.
	 */
	private JSONArray result;

	String moduleId = "";
	/**
	 * True when a non-blank propertyId argument was given; it suppresses the phone title bar and
	 * the title listener.
	 */
	boolean hotel = false;
	private int width;
	private int height;
	private boolean istab;
	private TitleView titleview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Screen size is cached before any view exists because loadHotelPager and the pager tiles
        // size themselves from width and height.
        Point size = Common.getScreenSize(getActivity());
        width = size.x;
        height = size.y;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.grangeconcierge, null);

		gridView = (GridView) mainView.findViewById(R.id.grid_view);
		ConciergehorizontalPager = (HorizontalPager) mainView.findViewById(R.id.horizontal_pager);
	
		// The containers must be looked up first, since staticlist hides one of them and fills the
		// other.
		try {
			staticlist();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		Bundle bundle = this.getArguments();
		/*
		 * Get Module Id From The BUNDLE
		 */
		moduleId = bundle.getString("propertyId");
		// A missing propertyId skips this block and leaves hotel false. The else branch is reached
		// only when propertyId is present but blank; it then falls back to EventId, and if that is
		// blank too no view is returned.
		if (moduleId != null) {

			if (moduleId != null && moduleId.trim().length() > 0) {
				hotel = true;
			} else {
				moduleId = bundle.getString("EventId");
				if (moduleId != null && moduleId.trim().length() > 0) {
					hotel = false;
				}else{
					return null;
				}

			}

		}
		/*
		 * Mobile Features Implementation.
		 */
		if (!Common.isTablet()) {
			if (!hotel) {
				/*
				 * Setting Title Bar For Mobile...!!!
				 */
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			}
			// Phones are held in portrait; this runs after staticlist, so the grid already built
			// used whatever orientation was current at that moment.
			getActivity()
			.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		return mainView;
	}

	/*
	 * staticlist(): used to load static data for grange Concierge..!!!
	 */
	public void staticlist() throws JSONException {

		// Each entry is {Name, image}; for example, index 4 holds "Local Restaurants" with the
		// local_restaurants drawable.
		result = new JSONArray();
		for (int i = 0; i < imageValue.length; i++) {

			JSONObject jobj = new JSONObject();
			jobj.put("Name", strname[i]);
			jobj.put("image", imageValue[i]);
			result.put(i, jobj);
		}
		if (result.length() != 0) {
			// On tablets the showGrid argument decides: true hides the grid and builds the pager,
			// false hides the pager and builds the grid. Phones take the else branch and get the
			// grid. On tablets the fragment needs its arguments set before this point.
			if (Common.isTablet()) {
				Boolean tag = (Boolean) this.getArguments().getBoolean(
						"showGrid");
				if (tag) {
					gridView.setVisibility(View.GONE);
					loadHotelPager();
				} else {

					ConciergehorizontalPager.setVisibility(View.GONE);
					loadGridView();
				}
			} else {
				ConciergehorizontalPager.setVisibility(View.GONE);
				loadGridView();
			}

		}

	}

	/*
	 * setTitleBar(): @Param1 : title visibility.
	 * 
	 * @param2 : left nav btn visibility.
	 * 
	 * @param3 : right nav btn visibility.
	 *  */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		// Builds a TitleView titled Concierge with the back and options labels and appends it to
		// the header, which is first stretched to full width and content height.
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String left = getResources().getString(R.string.back);
		String right = getResources().getString(R.string.options);
		titleview = new TitleView(this.getActivity());
		titleview.settitleview("Concierge", titlevisi, left, leftbtnvisi,
				right, rightbtnvisi);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		header.setLayoutParams(lp);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {		
		super.onResume();
		// The listener is attached only when setTitleBar has created titleview, which happens in
		// the phone, non-hotel case, so onLeftBtnClick can fire only there.
		if (!Common.isTablet() && !istab && !hotel && titleview != null) {
			titleview.setTitleListner(this);
		}
	}

	/*
	 * loadGridView() :Load Grid Data Dynamiclly as per Determination of Device
	 * Orientation...!!!
	 */
	private void loadGridView() {

		// Orientation is read once, when the adapter is built. With nine entries, landscape gives
		// 3 columns of 3 rows and portrait gives 2 columns of 5 rows, the last row holding one
		// cell.
		int orientaion = this.getResources().getConfiguration().orientation;
		gridView.setAdapter(new GridConciergeAdapter(getActivity(),
				orientaion, result, istab));

		if (orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(3);
		} else {
			gridView.setNumColumns(2);
		}

		gridView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// The adapter stores each cell's position in its ConciergeViewHolder tag, so the
				// clicked cell reports its own entry index here.
				ConciergeViewHolder holder = (ConciergeViewHolder) v.getTag();
				holder.getposition();
				GrangeConcierge.this.onConciergeItemClick(holder
						.getposition().toString());
			}
		});

	}

	/*
	 * onConciergeItemClick(String index): For Handling Concierge Click.
	 * 
	 * @Param index =Object;
	 */
	
	protected void onConciergeItemClick(String index) {
		/*
		 * Map Index InTo Integer To Determine Concierge
		 */
		int conciergeIndex = Integer.parseInt(index);
		
		// index must be a decimal string such as "3", since parseInt throws on anything else.
		// Indices follow strname order, and values outside 0 to 8 open nothing. Index 1 passes the
		// entry's name, "Maps", to the map screen in a bundle under the extra concierge.
		if (conciergeIndex == 1) {

			JSONObject obj = null;
			try {
				obj = result.getJSONObject(conciergeIndex);

			} catch (JSONException e1) {

				e1.printStackTrace();
			}
			String Name = null;
			try {
				Name = obj.getString("Name");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			Bundle args = new Bundle();
			args.putString("Name", Name);
			Intent in = new Intent(this.getActivity(),
					ConciergeMapTabActivity.class);
			in.putExtra("concierge", args);
			this.startActivity(in);

		}
		
		else if (conciergeIndex == 2) {
			
			Intent in = new Intent(this.getActivity(), Attractions.class);
			this.startActivity(in);
			tag = 1;
		}
		
		else if (conciergeIndex == 3) {

			Intent in = new Intent(this.getActivity(), Night.class);
			in.putExtra("Tag", "HomeActivity");		
			this.startActivity(in);

		} else if (conciergeIndex == 4) {
			
			Intent in = new Intent(this.getActivity(), LocalRestaurant.class);
			in.putExtra("Tag", "HomeActivity");			
			this.startActivity(in);

		} else if (conciergeIndex == 5) {
		
			Intent in = new Intent(this.getActivity(), BookACabActivity.class);
			this.startActivity(in);

		} else if (conciergeIndex == 0) {
			
			// Sightseeing opens a different activity on tablets than on phones.
			if (Common.isTablet()) {
				Intent in = new Intent(this.getActivity(),
						SightseeingToursTabActivity.class);
				this.startActivity(in);
			}else{
				Intent in = new Intent(getActivity(),
						SightseeingToursActivity.class);
				this.startActivity(in);
			}

		} else if (conciergeIndex == 6) {
			// whats on events
			Intent in = new Intent(this.getActivity(), ConciergeEventActivity.class);
			this.startActivity(in);

		} else if (conciergeIndex == 7) {
			// Theatres
			Intent in = new Intent(this.getActivity(), TheatersActivity.class);
			this.startActivity(in);

		} else if (conciergeIndex == 8) {

			Intent in = new Intent(this.getActivity(), WeatherActivity.class);
			this.startActivity(in);
		}

	}

	/**
	 * Only logs page changes; loadHotelPager attaches it to the pager.
	 */
	private final OnScreenSwitchListener onScreenSwitchListener = new OnScreenSwitchListener() {
		public void onScreenSwitched(int screen) {
			Log.d("HorizontalPager", "switched to screen: " + screen);
		}
	};
	
	/*
	 *loadHotelPager(): Load HotelPager For Slide Viewing
	 *  */
		
	private void loadHotelPager() {
      		

		// The pager is sized to the full screen measured in onCreate and cleared first, so a
		// repeat call does not stack a second row of tiles.
		ViewGroup.LayoutParams lp = ConciergehorizontalPager.getLayoutParams();
		lp.height = height;
		lp.width = width;		
		ConciergehorizontalPager.setLayoutParams(lp);
		ConciergehorizontalPager.removeAllViews();
		
		BindConciergePager(ConciergehorizontalPager, result,
				R.layout.conciergegridchild, getActivity());
		ConciergehorizontalPager
				.setOnScreenSwitchListener(onScreenSwitchListener);
		ConciergehorizontalPager
				.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

	}

	/*
	 *BindConciergePager():This Method is For Loading Concierge Icons Horizontally For Tablet View.... 
	 * 
	 * @param container: The upper View Container
	 * @param arr: Data For Binding.
	 * @param templateID: Layout Used For the View Its Same as ConciergeGrid
	 * @param context: App Current Context
	 *
	 * The layout Is Built Dynamically In Loop, one icon per entry of arr.
	 * HorizontalScrollView is Used for Xscrolling.
	 *
	 *ViewGroup And LinearLayout used for the view formation
	 *  */
	public ViewGroup BindConciergePager(ViewGroup container, final JSONArray arr,
			final int templateId, final Context context) {
		// Building is posted to the container's message queue, so this returns the container at
		// once and the tiles appear only after the runnable runs. The outer catch covers only the
		// inflater lookup and the post, not the tile building.
		try {

			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			container.post(new Runnable() {
				@Override
				public void run() {
					int arrlen = arr.length();
					HorizontalScrollView horizontallayout = new HorizontalScrollView(context);
					horizontallayout.setHorizontalScrollBarEnabled(false);
					// The scroll view gets room for every tile: screen width plus 20 pixels per
					// entry, for example 9 × 1280 + 9 × 20 = 11700 pixels.
					horizontallayout.setLayoutParams(new ViewGroup.LayoutParams(
							width*arrlen + (arrlen*20),ViewGroup.LayoutParams.WRAP_CONTENT));
					
					LinearLayout mainlayout = new LinearLayout(context);
					mainlayout.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT));
					mainlayout.setOrientation(LinearLayout.HORIZONTAL);
					mainlayout.setGravity(Gravity.CENTER);
					
					// arr must line up with imageValue by index, because each icon comes from
					// imageValue[i] rather than from the entry's image field.
					for (int i = 0; i < arrlen; i++) {
						ViewGroup tile = (ViewGroup) inflater.inflate(
								templateId, null);
						/*
						 * Inner SubLayout For Gravity...
						 */
						LinearLayout sublayout = new LinearLayout(context);
						sublayout.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
						sublayout.setOrientation(LinearLayout.HORIZONTAL);
						sublayout.setGravity(Gravity.CENTER);
						JSONObject obj;
						// A bad entry only prints its error; its empty sublayout is still added,
						// so later tiles keep their positions.
						try {
							obj = arr.getJSONObject(i);				

							TextView title = (TextView) tile.findViewById(R.id.name);
							// Index 8, Weather in strname, gets a caption of location name and
							// temperature on two lines.
							if(i ==8){
								TextView caption_text = (TextView) tile.findViewById(R.id.caption_text);
								caption_text.setText(Common.LocationName+"\n"+Common.LocationTemprature);
								caption_text.setVisibility(View.VISIBLE);
							}
							
							title.setText(obj.getString("Name"));		

							ImageView image = (ImageView) tile.findViewById(R.id.imageview);
							image.setBackgroundResource( imageValue[i]);
							// Each tile takes a quarter of the screen width and two thirds of its
							// height, for example 320 × 533 on a 1280 × 800 screen, with a
							// 20-pixel left margin.
							LinearLayout.LayoutParams tileLp = new LinearLayout.LayoutParams(
									width/4, (int)(height/1.5));
							tileLp.setMargins(20, 0, 0, 0);
							tile.setLayoutParams(tileLp);
							sublayout.addView(tile);
							// The Integer tag is turned back into the string index that
							// onConciergeItemClick parses.
							tile.setTag(i);
							tile.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									GrangeConcierge.this.onConciergeItemClick(v.getTag().toString());

								}
							});

						} catch (JSONException e) {
							e.printStackTrace();
						}
						mainlayout.addView(sublayout, i);
					}
					horizontallayout.addView(mainlayout);
					container.addView(horizontallayout);
					container.requestLayout();
				}
			});

		} catch (Exception e) {

			Log.e("ERROR", e.toString());
		}
		return container;
	}

	@Override
	public void onLeftBtnClick(View v) {

		// The back button closes the hosting activity and plays a slide-out animation.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}
	private int tag =0;
	@Override
	public void onRightBtnClick(View v) {
	}

}
