/*
 * Shows the rate details of one stay from a JSON string passed in the "HotelDetail" argument. It
 * renders the daily extras as one sentence, the included extras and the per-day prices as two
 * grids, and the cancelation policy as text. onCreateView parses the string once into
 * DailyExtraObj. Each load method then reads its own key from that shared object and fills views
 * found in mainView, so the inflate and the parse must come before them. The two inner adapters
 * render JSONArrays through recycled child views, with a ViewHolder kept in each view's tag.
 */
package com.fennodex.tabdetail;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.lib.Common;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateDetailFragment extends Fragment  {

	private View mainView;
	private GridView extra_aminities_grid;
	private GridviewAdapter mAdapter;
	private int width; // screen width
	private JSONArray dailyExtra = null;
	private GridView rate_detail_grid;
	private GridViewRateAdapter mRateAdapter;
	private LinearLayout rateview;
	private TextView extra_tag_included;
	private String Tag;
	 /**
	  * Application instance, used here only to write a log line when view creation fails.
	  */
	 GrangeApplication globalInstance;
	private JSONObject DailyExtraObj;
	/**
	 * Facility-shaped copies of the included extras, rebuilt on each view creation and handed to
	 * GridviewAdapter.
	 */
	private JSONArray ExtrasIncluded = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Point point = Common.getScreenSize(getActivity());
		width = point.x;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		globalInstance = ((GrangeApplication) getActivity().getApplicationContext());
		try {
			// Both arrays are reset on every view creation, so a recreated view starts from an
			// empty list instead of adding the same extras again after the earlier ones.
			dailyExtra = null;
			ExtrasIncluded = null;
			ExtrasIncluded = new JSONArray();
			mainView = inflater.inflate(R.layout.rate_detail_fragment,null);
			rateview = (LinearLayout) mainView.findViewById(R.id.rateview);
			extra_aminities_grid = (GridView) mainView.findViewById(R.id.extra_aminities_grid);
			rate_detail_grid = (GridView) mainView.findViewById(R.id.rate_detail_grid);
			extra_tag_included = (TextView) mainView.findViewById(R.id.extra_tag_included);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			String hotelDetail = getArguments().getString("HotelDetail");
				// Create our JSON Object from the data
				try {
					// When parsing fails, DailyExtraObj keeps its earlier value. If that value is
					// null, the load calls below throw, the outer catch logs the exception, and
					// the remaining loads are skipped.
					DailyExtraObj = new JSONObject(hotelDetail);
					Tag = DailyExtraObj.getString("Tag");
					// A "Tag" of "OfferActivity" in any letter case hides the rate section. Any
					// other value shows it.
					if (Tag.equalsIgnoreCase("OfferActivity")) {
						rateview.setVisibility(View.GONE);
					} else {
						rateview.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadDailyExtras(); // This loads the daily extras
				loadFacilitiesGrid(); // Load Facilities Grid data into view
				loadCancelationPolicy(); //  load Cancelation Policy into view
				loadrateview(); // load rate det
		
		} catch (Exception e) {
			// Any exception from the view setup or the loads ends here and is only logged. The
			// view is still returned, holding whatever parts were filled before the failure.
			globalInstance.writeLogs("P:com.fennodex.tabdetail C:RateDetailFragment F:onCreateView E:ExceptionWith:"+e.toString());
		}
			return mainView;
	}
	
	/**
	 * Load Facilities Grid Data
	 **/
	private void loadFacilitiesGrid() {
		
		try {
			
			// Each entry is copied under the FacilityName and FacilityId keys that GridviewAdapter
			// reads, so {"ExtraName":"Parking","ExtraId":"7"} becomes
			// {"FacilityName":"Parking","FacilityId":"7"}. A missing key or bad JSON is swallowed,
			// and the entries copied before it stay.
			String extrasIncluded = DailyExtraObj.getString("ExtrasIncluded");
			JSONArray Extras = new JSONArray(extrasIncluded);
			int len = Extras.length();
			if(len>0){
				for (int i = 0; i < len; i++) 
				{
					JSONObject obj = Extras.getJSONObject(i);
					JSONObject newObj = new JSONObject();
					newObj.put("FacilityName", obj.getString("ExtraName"));
					newObj.put("FacilityId", obj.getString("ExtraId"));
					ExtrasIncluded.put(newObj);
				}
			}
			
		}
		catch(Exception e)
		{}
		// The adapter is built even when the copy failed, so an empty array gives an empty grid.
		mAdapter = new GridviewAdapter(getActivity(), ExtrasIncluded);
		if (!mAdapter.equals(null))
			extra_aminities_grid.setAdapter(mAdapter);
		extra_aminities_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Tapping a cell shows the facility name that getItem returns.
						Toast.makeText(getActivity(), mAdapter.getItem(position), Toast.LENGTH_SHORT)
								.show();

					}
				});
		// With no included extras, the heading above the grid is hidden.
		if (ExtrasIncluded.length() == 0)
			extra_tag_included.setVisibility(View.GONE);
	}

	
	
	/**
	 *  Load Rate Detail
	 **/
	
	private void loadrateview() {

		// Starts empty, so a missing or unparsable "DailyPrices" value still gives the grid an
		// adapter with no cells.
		JSONArray dailyPrices = new JSONArray();
		try {
			String ratestr = DailyExtraObj.getString("DailyPrices");
			 dailyPrices = new JSONArray(ratestr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mRateAdapter = new GridViewRateAdapter(getActivity(), dailyPrices);
		if (!mRateAdapter.equals(null))
			rate_detail_grid.setAdapter(mRateAdapter);
		rate_detail_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Tapping a cell shows that day's date, not its price.
						Toast.makeText(getActivity(), mRateAdapter.getItem(position), Toast.LENGTH_SHORT)
								.show();

					}
				});

	}
	

	/**
	 * Formats to exactly two decimals with DecimalFormat's default half-even rounding and the
	 * default locale's separator. Because of the "#", a zero integer part is dropped: 125.5f gives
	 * "125.50" and 0.5f gives ".50".
	 */
	private String roundofDecimal(float dd)
	{
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(dd);
	}
	
	/**
	 * Load Property Data
	 **/
	private void loadDailyExtras() {

		// Property Description
		try {
			
			loadCancelationPolicy();
			
			// Each "DailyExtras" entry supplies its name and its dates for the text.
			String extraStr = DailyExtraObj.getString("DailyExtras");
			DailyExtraObj.getString("DailyPrices");
			
			dailyExtra = new JSONArray(extraStr);
			
			TextView breakfast_type = (TextView) mainView.findViewById(R.id.breakfast_type);
			TextView terms_tag_included = (TextView) mainView.findViewById(R.id.terms_tag_included);
			// With no entries, breakfast_type keeps the text it has from the layout.
			if (dailyExtra.length() > 0) {

				// Each entry adds two spaces, its Name and its ExtrasDate values joined by ", ".
				// For example, Breakfast with dates D1 and D2 followed by Dinner with D3 gives "
				// Breakfast will be  provided on D1, D2  Dinner will be  provided on D3".
				String Final = "";
				for (int k = 0; k < dailyExtra.length(); k++) {
					String dates = "";
					JSONObject dailyExtraobj = dailyExtra.getJSONObject(k) ;
					JSONArray jobj = new JSONArray(dailyExtraobj.getString("ExtrasDate")); //dailyExtra
					int extrasDateCount = jobj.length();
					for (int i = 0; i < extrasDateCount; i++) {
						if (dates == "")
							dates = jobj.getJSONObject(i).getString("extrasDate");
						else
							dates += ", " + jobj.getJSONObject(i).getString("extrasDate");
					}
			
					Final = Final + "  " + dailyExtraobj.getString("Name")	+ " will be  provided on "+ dates;
				}
				breakfast_type.setText(Final);
			}

		
			// The terms heading is hidden only when the array parsed and turned out empty. A
			// JSONException earlier leaves the heading as laid out.
			if (dailyExtra.length() <= 0) {
				terms_tag_included.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * load Cancelation Policy into view
	 **/
	private void loadCancelationPolicy() {
		// The text is cleared first, so a missing "CancelationPolicy" key, which throws before
		// either setText below, leaves the view empty.
		TextView cancelation_Policy = (TextView) mainView.findViewById(R.id.cancelation_Policy);
		cancelation_Policy.setText("");
		try {
			
			String cancleStr = DailyExtraObj.getString("CancelationPolicy");
			// A value that is blank after trimming is replaced by a fixed message.
			if(cancleStr.trim().toString().equals(""))
				cancelation_Policy.setText("No cancelation policy For the room");
			else
			cancelation_Policy.setText(cancleStr);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter to Rate Detail Grid
	 **/
	class GridViewRateAdapter extends BaseAdapter {

		private JSONArray dailyPrice; //// Rate Array to load
		private Activity activity; // Instance of Activity

		/**
		 * Parameterize construtor to pass instance of rate array, activity
		 **/
		public GridViewRateAdapter(Activity activity, JSONArray dailyPrice) {
			super();
			this.dailyPrice = dailyPrice;
			this.activity = activity;
		}

		/**
		 * return the size of grid item
		 **/
		@Override
		public int getCount() {
			return dailyPrice.length();
		}

		/**
		 * return grid item at particular index
		 **/
		@Override
		public String getItem(int position) {
			// Returns the entry's "Date" string, or null when that position holds no object with
			// that key.
			String string = null;
			try {
				JSONObject daily_price = ((JSONObject) dailyPrice.get(position));
				String priceDate = daily_price.getString("Date");
				string = priceDate;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return string;
		}

		/**
		 * return Item id (always 0)
		 **/
		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder {
			public TextView price;
			public TextView date; // View Holder for Rate
		}

		// ViewHolder set data on view.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflator = activity.getLayoutInflater();
			ViewHolder holder;
			// A recycled convertView already carries its ViewHolder in its tag, so only new cells
			// inflate daily_price and look up the two TextViews.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflator.inflate(R.layout.daily_price, null);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// set Price on view
				JSONObject js = (JSONObject) dailyPrice.get(position);
				String currency = getString(R.string.currency);
				// Price is read as a string and must parse as a float, and only JSONException is
				// caught here. The cell shows the currency string, a space and the two-decimal
				// price, so "99.5" appears as the currency followed by 99.50.
				float f = Float.parseFloat((js.getString("Price")));
				String floatPrice = roundofDecimal(f);
				holder.price.setText(currency+" "+floatPrice);
				holder.date.setText(js.getString("Date"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Adapter to Extras Included facilities Grid
	 **/
	class GridviewAdapter extends BaseAdapter {

		private JSONArray facilitiesArray; // facility Array to load
		private Activity activity; // Instance of Activity

		/**
		 * Parameterize construtor to pass instance of facility array, activity
		 **/
		public GridviewAdapter(Activity activity, JSONArray facilitiesArray) {
			super();
			this.facilitiesArray = facilitiesArray;
			this.activity = activity;
		}

		/**
		 * return the size of grid item
		 **/
		@Override
		public int getCount() {
			return facilitiesArray.length();
		}

		/**
		 * return grid item at particular index
		 **/
		@Override
		public String getItem(int position) {
			// Returns the entry's "FacilityName", or null when that position holds no object with
			// that key.
			String string = null;
			try {
				JSONObject facility = ((JSONObject) facilitiesArray.get(position));
				String facilityName = facility.getString("FacilityName");
				string = facilityName;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return string;
		}

		/**
		 * return Item id (always 0)
		 **/
		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder {
			public TextView txtViewTitle; // view Holder define Facilities 
			public ImageView imgViewFlag;
		}

		// ViewHolder set data on view.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflator = activity.getLayoutInflater();
			ViewHolder holder;
			// Only new cells inflate facili_grid_child and look up the title view. Recycled cells
			// reuse the holder kept in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflator.inflate(R.layout.facili_grid_child, null);
				holder.txtViewTitle = (TextView) convertView.findViewById(R.id.text_content);

				
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject js = (JSONObject) facilitiesArray.get(position);

				// Set the results into TextViews
				holder.txtViewTitle.setText(js.getString("FacilityName"));

				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
