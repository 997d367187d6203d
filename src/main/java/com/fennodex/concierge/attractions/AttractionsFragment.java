/*
 * Shows the attractions list from the hotel web service and lets the user re-sort it by distance,
 * priority, entry type, seen state or name. onCreateView inflates the layout, and loadList wires
 * the five sort headers and posts a GetAttractionsList request keyed by the GCM registration id.
 * Complete copies the returned array into finalResult and builds the CustomList adapter. Each
 * header click sorts finalResult in place, using the direction held in that header's tag field,
 * then flips the tag and pushes the sorted array back into the adapter. A row click opens the
 * detail screen, whose seenIt callback re-fetches the list.
 */
package com.fennodex.concierge.attractions;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gcm.GCMRegistrar;
import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.list.CustomList;
import com.fennodex.concierge.list.ViewHolder;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttractionsFragment extends Fragment implements TitleViewListener,
		AsyncDownloadComplete, View.OnClickListener, AttractionsDetailFragment.ViewTourClicked{

	private View mainView;
	/**
	 * Screen width from Common.getScreenSize, read in onCreate before onCreateView runs; on
	 * tablets the list column is set to width/2.4, so a width of 1200 gives 500.
	 */
	int width;
	private JSONArray result;
	CustomList adapter;
	ListView list;
	TitleView titleview;
	/**
	 * Working copy of the fetched attractions that the comparators reorder in place; it is cleared
	 * before each non-empty response is copied in, so repeated fetches do not duplicate rows.
	 */
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();
	
	private LinearLayout distance_view,entry_filter_view,popularity_filter,SeenItView,attractionView,list_parent;
	
	protected ViewHolder holder;
	
	 /**
	  * Next sort key for each header: a click applies the current value and then stores the
	  * opposite one. The first distance click therefore sorts ascending by distance and the second
	  * sorts descending.
	  */
	 protected String distance_tag="inc";
	 private String 
	 	 popularity_tag="popularityInc",
	 	entryTicket_tag="Free",
	 	seenIt_tag="Seen",
	 	attraction_tag="alphaInc";
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Point size = Common.getScreenSize(getActivity());
		width = size.x;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		mainView = LayoutInflater.from(getActivity())
				.inflate(R.layout.attraction, null);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		try {
			// loadList must run after mainView is inflated, because it looks up every header and
			// the list inside it.
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Both branches build the same title bar; only phones are locked to portrait, so tablets
		// can rotate and reach the side-by-side landscape path in loadAttractionDetail.
		if(Common.isTablet()){
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}else{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}

		return mainView;

	}

	/**
	 * Copies the sorted list into a new JSONArray and hands it to the existing adapter together
	 * with the Id of the first entry. If the list is empty, getJSONObject(0) throws, the exception
	 * is printed and the Id stays null.
	 */
	private void loadMainListView(ArrayList<JSONObject> finalResult2){
		JSONArray Result=new JSONArray();
		int len=finalResult2.size();
		for (int i = 0; i < len; i++) {
			Result.put(finalResult2.get(i));
		}
		
		String AttractionsId=null;
		try {
			AttractionsId=Result.getJSONObject(0).getString("Id");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Headers can be clicked before the first response arrives; the adapter is only created in
		// load, so in that case the sorted list is not shown.
		if (adapter == null) {
			return;
		}
		adapter.refresAdapter(Result,AttractionsId);
		list.setAdapter(adapter);
		
		
		
		
	}
	
	
	/**
	 * Builds a TitleView with "Attractions" as title, the localized back label on the left and the
	 * title text reused for the right button, then adds it to the header layout; its listener is
	 * attached later in onResume.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "Attractions";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				titleString, rightbtnvisi);
		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {
		super.onResume();
		// titleview is created in onCreateView, which the lifecycle runs before onResume, so it is
		// set by the time it is used here.
		titleview.setTitleListner(this);
	}

	/**
	 * Registers this fragment as click listener on the five sort headers, narrows the list column
	 * on tablets and starts the list request, whose result arrives later in Complete.
	 */
	private void loadList() throws JSONException {

		attractionView=(LinearLayout) mainView.findViewById(R.id.attractionView);
		attractionView.setOnClickListener(this);
		
		SeenItView=(LinearLayout) mainView.findViewById(R.id.SeenItView);
		SeenItView.setOnClickListener(this);
		
		popularity_filter=(LinearLayout) mainView.findViewById(R.id.popularity_filter);
		popularity_filter.setOnClickListener(this);
		
		entry_filter_view=(LinearLayout) mainView.findViewById(R.id.entry_filter_view);
		entry_filter_view.setOnClickListener(this);
		
		distance_view=(LinearLayout) mainView.findViewById(R.id.distance_view);
		distance_view.setOnClickListener(this);
		list = (ListView) mainView.findViewById(R.id.attractions_list);
		if(Common.isTablet()){
			list_parent=(LinearLayout) mainView.findViewById(R.id.list_parent);
			ViewGroup.LayoutParams lp=list_parent.getLayoutParams();
			// Changes the existing layout params object in place rather than assigning a new one.
			lp.width=(int)(width/2.4);
		}
		
		JSONObject jsonObj = new JSONObject();

		// The request body carries only the GCM registration id as deviceKey; any exception while
		// building the client is swallowed, and the list then stays empty.
		try {
			String deviceId = GCMRegistrar
					.getRegistrationId(getActivity());
			jsonObj.put("deviceKey", deviceId);

			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetAttractionsList", (BaseActivity) getActivity(),
					jsonObj, Common.serviceAuthorisationKey);
			client.setListener(this);
		} catch (Exception e) {
		}

	}

	@Override
	public void onLeftBtnClick(View v) {
		// Back finishes the host activity with the reverse of the slide animation used on entry.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	@Override
	public void onRightBtnClick(View v) {

	}

	@Override
	public void Complete() {
		// Reads the parsed response from HttpClient's static holder. A null response, a missing
		// attractionsList or an empty array leaves finalResult and the adapter as they were.
		JSONObject jObj = HttpClient.getJsonObject();

		if (null != jObj) {
			try {
				result = jObj.getJSONArray("attractionsList");
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}

			int len = result.length();
			if (len != 0) {
				
				// Entries that cannot be read as objects are left out of finalResult, but load
				// still receives the whole raw array.
				finalResult.clear();
				for (int i = 0; i < len; i++) {
					try {
						finalResult.add(result.getJSONObject(i));
					
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
				// The adapter starts in the server's order; no sort is applied until a header is
				// clicked.
				load(result,R.layout.attractions_row_view);

			}
		}

	}

	private void load(JSONArray result,int attractionsRowView) {
		
		// Each call creates a new adapter over the raw array, replacing any earlier one. The click
		// handler reads the row's ViewHolder tag for the attraction id and its list index.
		adapter = new CustomList(getActivity(), result, attractionsRowView);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
					holder = (ViewHolder) view.getTag();
					String Id;
					Id =holder.id;
					int position;
					position = holder.index;
					
					// On tablets only rows whose holder tag reads "old" (ignoring case) open the
					// detail; phones open it for every row.
					if(Common.isTablet()){
						if(holder.tag.equalsIgnoreCase("old")){
							loadAttractionDetail(position, Id);
						}
						
					}else{
						loadAttractionDetail(position, Id);
					}
						

			}

			
		});
	}

	/**
	 * Passes position and Id in a bundle. In landscape, any detail fragment already under the same
	 * tag is removed and the new one is added to fragment_container in one transaction, so a
	 * second click replaces the pane instead of stacking another. Otherwise the bundle goes as an
	 * extra to the AttractionsDetail activity.
	 */
	protected void loadAttractionDetail(int position,String id) {
			int orientation = getResources().getConfiguration().orientation;
			
			Bundle attractionBundle=new Bundle();
			attractionBundle.putInt("position", position);
			attractionBundle.putString("Id", id);
			if(orientation==Configuration.ORIENTATION_LANDSCAPE ){
				
				FragmentManager fragmentManager = getFragmentManager();
			    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			    Fragment prevFrag = fragmentManager.findFragmentByTag("AttractionsDetailFragment");
			    if(prevFrag!=null){
			    	fragmentTransaction.remove(prevFrag);
			    }
			    AttractionsDetailFragment fragment=new AttractionsDetailFragment();

			    // Lets the detail fragment call back into seenIt, which reloads the list.
			    fragment.setSeenItListener(this);
				fragment.setArguments(attractionBundle);

			    
			    fragmentTransaction.add(R.id.fragment_container,fragment , "AttractionsDetailFragment");
			    fragmentTransaction.commit();
			    
			}else{
				Intent in=new Intent(getActivity(),AttractionsDetail.class);
				in.putExtra("attractionBundle", attractionBundle);
				startActivity(in);
			}
	}

	
	
	/**
	 * Each header toggles between a pair of sort keys. Clicks on any other view skip sorting but
	 * still redisplay finalResult.
	 */
	public void onClick(View v) {
		if(v.equals(distance_view)){
			if(distance_tag.equalsIgnoreCase("inc")){
				sortFilteredlist("inc");
				distance_tag="dec";
			}else{
				sortFilteredlist("dec");
				distance_tag="inc";
			}
		}else if(v.equals(popularity_filter)){
			if(popularity_tag.equalsIgnoreCase("popularityInc")){
				sortFilteredlist("popularityInc");
				popularity_tag="popularityDec";
			}else{
				sortFilteredlist("popularityDec");
				popularity_tag="popularityInc";
			}
		}else if(v.equals(entry_filter_view)){
			if(entryTicket_tag.equalsIgnoreCase("Free")){
				sortFilteredlist("Free");
				entryTicket_tag="Paid";
			}else{
				sortFilteredlist("Paid");
				entryTicket_tag="Free";
			}
		}else if(v.equals(SeenItView)){
			if(seenIt_tag.equalsIgnoreCase("Seen")){
				sortFilteredlist("Seen");
				seenIt_tag="notSeen";
			}else{
				sortFilteredlist("notSeen");
				seenIt_tag="Seen";
			}
		}else if(v.equals(attractionView)){
			if(attraction_tag.equalsIgnoreCase("alphaInc")){
				sortFilteredlist(attraction_tag);
				attraction_tag="alphaDec";
			}else{
				sortFilteredlist(attraction_tag);
				attraction_tag="alphaInc";
			}
		}
		
		loadMainListView(finalResult);
	}
	
	
	/**
	 * Sorts finalResult in place with a comparator chosen by tag. A missing key throws
	 * JSONException, which is swallowed, and an unknown tag falls through; both return 0, so those
	 * pairs count as equal and keep their order, because Collections.sort is stable.
	 */
	private void sortFilteredlist(final String tag) {


		Collections.sort(finalResult, new Comparator<JSONObject>() {

			public int compare(JSONObject lhs, JSONObject rhs) {

				try {
					if(tag.equals("inc")){
						
						String Latitudelhs = lhs.getString("Latitude");
						String Longitudelhs = lhs.getString("Longitude");
			
						float distancefloatlhs = (float) Common.getDistance(Double.parseDouble(Latitudelhs), Double.parseDouble(Longitudelhs));
						// Distances are rounded to two decimals before comparing: 1.234 and 1.239
						// become 1.23 and 1.24, while 1.231 and 1.234 both become 1.23 and tie.
						// Locale.US keeps the decimal point a dot, so Float.parseFloat can read
						// the formatted text.
						Float Distancelhs = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloatlhs));
						
						String Latituderhs = rhs.getString("Latitude");
						String Longituderhs = rhs.getString("Longitude");
			
						float distancefloatrhs = (float) Common.getDistance(Double.parseDouble(Latituderhs), Double.parseDouble(Longituderhs));
						Float Distancerhs = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloatrhs));
						return Distancelhs.compareTo(Distancerhs) ;
						
					
					}else if(tag.equals("dec")){
		
						String Latitudelhs = lhs.getString("Latitude");
						String Longitudelhs = lhs.getString("Longitude");
			
						float distancefloatlhs = (float) Common.getDistance(Double.parseDouble(Latitudelhs), Double.parseDouble(Longitudelhs));
						Float Distancelhs = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloatlhs));
						
						String Latituderhs = rhs.getString("Latitude");
						String Longituderhs = rhs.getString("Longitude");
			
						float distancefloatrhs = (float) Common.getDistance(Double.parseDouble(Latituderhs), Double.parseDouble(Longituderhs));
						Float Distancerhs = Float.parseFloat(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(distancefloatrhs));
						return Distancerhs.compareTo(Distancelhs);
					
					}else if(tag.equals("popularityInc")){
						
						// Priority arrives as a string but is compared as an int, so "10" sorts
						// after "9", unlike a string comparison.
						Integer Prioritylhs = Integer.parseInt(lhs.getString("Priority"));
						Integer Priorityrhs = Integer.parseInt(rhs.getString("Priority"));
						return Prioritylhs.compareTo(Priorityrhs);
					
					}else if(tag.equals("popularityDec")){
						
						Integer Prioritylhs = Integer.parseInt(lhs.getString("Priority"));
						Integer Priorityrhs = Integer.parseInt(rhs.getString("Priority"));
						return Priorityrhs.compareTo(Prioritylhs);
					
					}else if(tag.equals("Free")){
						
						// EntryType values are compared as case-sensitive strings, so ascending
						// puts "Free" before "Paid" because 'F' precedes 'P'.
						String EntryTicketlhs = lhs.getString("EntryType");
						String EntryTicketrhs = rhs.getString("EntryType");
						return EntryTicketlhs.compareTo(EntryTicketrhs);
					
					}else if(tag.equals("Paid")){
						
						String EntryTicketlhs = lhs.getString("EntryType");
						String EntryTicketrhs = rhs.getString("EntryType");
						return EntryTicketrhs.compareTo(EntryTicketlhs);
					
					}else if(tag.equals("Seen")){
						
						// Boolean.compareTo orders false before true, so the "Seen" key lists
						// attractions with IsSeenIt false first.
						Boolean Seenlhs = lhs.getBoolean("IsSeenIt");
						Boolean Seenrhs = rhs.getBoolean("IsSeenIt");
						return Seenlhs.compareTo(Seenrhs);
					
					}else if(tag.equals("notSeen")){
						
						Boolean Seenlhs = lhs.getBoolean("IsSeenIt");
						Boolean Seenrhs = rhs.getBoolean("IsSeenIt");
						return Seenrhs.compareTo(Seenlhs);
					
					}else if(tag.equals("alphaInc")){
						
						String AttractionNamelhs = lhs.getString("Name");
						String AttractionNamerhs = rhs.getString("Name");
						Log.e("alphaInc",lhs.getString("Name")+""+rhs.getString("Name"));
						// String.compareTo is case-sensitive, so "Zoo" sorts before "aquarium".
						return AttractionNamelhs.compareTo(AttractionNamerhs);
					
					}else if(tag.equals("alphaDec")){
						Log.e("alphaInc",lhs.getString("Name")+""+rhs.getString("Name"));
						String AttractionNamelhs = lhs.getString("Name");
						String AttractionNametrhs = rhs.getString("Name");
						return AttractionNametrhs.compareTo(AttractionNamelhs);
					
					}
				} catch (JSONException e) {}
				
				return 0;
			}

		});

	}

	@Override
	public void seenIt(final String AttractionsId,final int position) {
	
		JSONObject jsonObj = new JSONObject();

		try {
			
			String deviceId = GCMRegistrar
					.getRegistrationId(getActivity());
			jsonObj.put("deviceKey", deviceId);
			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetAttractionsList", (BaseActivity) getActivity(),
					jsonObj, Common.serviceAuthorisationKey);
			client.setListener(new AsyncDownloadComplete() {
				
				@Override
				public void Complete() {
					 JSONObject jObj = HttpClient.getJsonObject();

						if (null != jObj) {
							try {
								result = null;
								result = jObj.getJSONArray("attractionsList");
							} catch (JSONException e1) {
								e1.printStackTrace();
								return;
							}

							int len = result.length();
							// The new list keeps the server's order; the header tags are not
							// reset, so the next click continues each toggle where it left off.
							if (len != 0) {
								
								finalResult.clear();
								for (int i = 0; i < len; i++) {
									try {
										finalResult.add(result.getJSONObject(i));
									
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								
							}
							adapter.refresAdapter(result,AttractionsId); 
							list.setAdapter(adapter);
						}
					
				}
			});
		} catch (Exception e) {
		}
	
	 	

		
	}

}
