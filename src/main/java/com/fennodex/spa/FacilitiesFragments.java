/*
 * Lists a property's spa facilities in a grid and opens the detail for a chosen one. onCreateView
 * adds a title bar on phones and sends a GetSpaFacilityByProperty request. Complete stores the
 * reply array in the static result, loadRoomData copies the matching entries into filterResult,
 * and loadGridView binds them to FacilitiesGridAdapter. A tap on an item's more-info button comes
 * back through onClickEvent, which adds FacilitiesDetailfragment as a child of the tab activity
 * or, on phones, starts SpaFacilitiesDetail.
 */
package com.fennodex.spa;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.spa.controllers.SpaFacilitiesDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacilitiesFragments extends Fragment implements AsyncDownloadComplete,ClickEventListener,TitleViewListener{
	
	private View mainView;
	/**
	 * Static, so it is shared by all instances; newInstance resets it and onClickEvent raises it
	 * to build fragment tags.
	 */
	private static int fragCount;
	private String pId;
	private GridView gridView;
	private TitleView titleview;
	/**
	 * Public and static, so each Complete overwrites what every instance sees.
	 */
	public static JSONArray result;
	private JSONArray filterResult;
	
	public static FacilitiesFragments newInstance(int count,Bundle args) {
		FacilitiesFragments f = new FacilitiesFragments();
		args.putInt("count",count);
		fragCount=count;
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		pId = args.getString("propertyId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.facilitiesfragments, container, false);
		if (!Common.isTablet()) {
			 // titleview only exists on phones; onResume uses the same check before it attaches
			 // the listener.
			 setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}
	
	private void setTitleBar(int titlevisi,int leftbtnvisi,int rightbtnvisi)
	{		
		RelativeLayout header= (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString=getResources().getString(R.string.back);
		String rightString=getResources().getString(R.string.close);
		String titleString="Facilities";
		titleview=new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 if (!Common.isTablet()) {
			  titleview.setTitleListner(this);
		 }
	}

	public void loadList() throws JSONException
	{
		JSONObject jsonObj=new JSONObject();
		jsonObj.put("propertyId", pId);
		jsonObj.put("languageCode", Common.getlanguage());
		
		HttpClient httpClient = new HttpClient(Common.webHotelService
				+ "GetSpaFacilityByProperty",(BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		httpClient.setListener(this);
	}
	
	 private void loadGridView(int filter) throws NumberFormatException, JSONException 
	 {
		 gridView = (GridView) mainView.findViewById(R.id.grid_view);
		    int orientaion=getResources().getConfiguration().orientation;
		    FacilitiesGridAdapter adapter= new FacilitiesGridAdapter(getActivity(),orientaion,filterResult);
			gridView.setAdapter(adapter);
			adapter.setonclicklistener(this);
		    // Landscape shows three columns and portrait one; the adapter gets the same
		    // orientation to size its images.
		    if(orientaion==Configuration.ORIENTATION_LANDSCAPE)
		    {
		    	gridView.setNumColumns(3);
		    }
		    else
		    {
		    	gridView.setNumColumns(1);
		    }
		    // Taps on a whole cell do nothing; the detail opens through the adapter's more-info
		    // button callback instead.
		    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
		        }
		    });
	 }

	@Override
	public void Complete() {
		result = HttpClient.getJsonArray();
        int len=result.length();
		// An empty reply leaves the grid unbound.
		if(len!=0 && getActivity() != null)
		{
			try {
				loadRoomData(0);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * A filter of 0 keeps every entry. Any other value keeps entries whose StarRating, parsed as a
	 * float and cut to an int, equals it, so "4.5" matches 4. A StarRating that is not a number
	 * throws NumberFormatException. Complete always passes 0.
	 */
	private void loadRoomData(int filter) throws NumberFormatException,JSONException{
		filterResult= new JSONArray();
		int len=result.length();
		for( int i = 0; i<len; i++){
			if(filter==0)
			{
				filterResult.put(result.getJSONObject(i));
			}
			else
			{
				int hotelrating=(int)Float.parseFloat(result.getJSONObject(i).getString("StarRating"));
				if(filter==hotelrating)
				{
					filterResult.put(result.getJSONObject(i));
				}
				
			}
				
			}
			loadGridView(filter);
	}
	

	@Override
	public void onClickEvent(View view, Bundle bundle) {
		String spaFacilityID=bundle.getString("SpaFacilityID");
		   // The count goes up once here and once more in the hotel-detail tab, so a count of 1
		   // gives the tag "3" there and "2" on a spa-tab tablet.
		   fragCount++;
		   String fragtag="SpaFacilityHome";
		   // This is the fragment's own argument bundle, changed in place and handed on as the
		   // detail fragment's arguments.
		   Bundle postbundle=getArguments();
		   postbundle.putString("SpaFacilityID", spaFacilityID);
		   postbundle.putString("fragtag", fragtag);   
		// The "hoteldetailtab" argument decides which host activity type the cast expects.
		if (getArguments().getBoolean("hoteldetailtab")) {
			fragCount++;
			((HomeDetailTabActivity) getActivity()).addChildFragment(FacilitiesDetailfragment.newInstance(fragCount,postbundle),String.valueOf(fragCount), true );
		}else {
			if (Common.isTablet()) {
				((SpaTabActivity) getActivity()).addChildFragment(FacilitiesDetailfragment.newInstance(fragCount,postbundle),String.valueOf(fragCount), true);

			} else {
				// On phones the bundle goes as an intent extra to a separate detail activity.
				Intent in = new Intent(getActivity(),
						SpaFacilitiesDetail.class);
				in.putExtra("spaInfo", postbundle);
				startActivity(in);
			}
		}
		
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
		
	}

}
