/*
 * Lists a property's room-dining sections in a sectioned list loaded from a web service, and on
 * landscape tablets shows an order panel beside the list. onCreate reads the property id and the
 * screen size. onCreateView inflates the layout and sends the request. Complete, the callback
 * registered in loadList, parses the "RoomDining" array and fills the list through doSearch. Item
 * taps arrive in onClickEvent and are passed to a DiningOrderDetail fragment, whose remove button
 * calls back here to rebuild the list. Phones are locked to portrait.
 */
package com.fennodex.hoteldetailtab;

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
import android.widget.FrameLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.DiningAdaptor;
import com.fennodex.control.HttpClient;
import com.fennodex.control.RoomDiningDataList;
import com.fennodex.control.RoomDiningDataListItem;
import com.fennodex.control.SectionListAdapter;
import com.fennodex.control.SectionListItem;
import com.fennodex.control.SectionListView;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiningFragment extends Fragment implements View.OnClickListener, AsyncDownloadComplete, TitleViewListener, ClickEventListener{

	private View mainView;
	/**
	 * These rows come from the latest doSearch; positions stored in the order fragment's
	 * listHolder index into this list.
	 */
	private ArrayList<SectionListItem> dataRows;
	SectionListView dining_list;
	/**
	 * This is created only in the landscape branch of showOrderlist.
	 */
	DiningOrderDetail fragment;
	private SectionListAdapter _dataAdapter;
	private String pId;
	private int width,height;
	private FrameLayout order_list,dining_view;
	private JSONArray diningJson = new JSONArray();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pId = getArguments().getString("propertyId");
        Point point = Common.getScreenSize(getActivity());
        width = point.x;
		height = point.y;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.diningfragments, null);
		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On tablets the order panel starts hidden. In landscape the order fragment is created at
		// once with this fragment's own arguments.
		if(Common.isTablet()){
			order_list = (FrameLayout)mainView.findViewById(R.id.order_container);
			order_list.setVisibility(View.INVISIBLE);
			dining_view = (FrameLayout)mainView.findViewById(R.id.eventListview);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				showOrderlist(getArguments());
		}
		else getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return mainView;
	}
	
	private void init(){
		dining_list = (SectionListView)mainView.findViewById(R.id.dining_list);
	}
	
	/**
	 * Posts {"propertyId", "languageCode"} to the GetRoomDinning endpoint, with this fragment as
	 * the listener. Any exception is caught and logged, so the declared JSONException never leaves
	 * the method.
	 */
	private void loadList() throws JSONException{
		JSONObject jsonObj = new JSONObject();
		 try {
		   jsonObj.put("propertyId", pId);
		   jsonObj.put("languageCode", Common.getlanguage());
		   HttpClient client =  new HttpClient(Common.webHotelService+"GetRoomDinning",(BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
		   client.setListener(DiningFragment.this);
		 } catch (Exception e) {
			 Log.e("Error", e.toString());
		 }
	}
	 
	 /**
	  * Keeps the entries whose "section" contains searchText, ignoring case, so "break" matches
	  * "Breakfast", and an empty string matches every entry. It then rebuilds the adapter.
	  * dining_list must already be set by init.
	  */
	 public void doSearch(String searchText){
			ArrayList<JSONObject> searchArraylist = new ArrayList<JSONObject>();
			JSONObject reqObj;
	    	int lengtharr = diningJson.length();
			try {
				for (int i = 0; i < lengtharr; i++) {
					String sectionName = diningJson.getJSONObject(i).getString("section").toLowerCase();
						searchText = searchText.toLowerCase();
						if (sectionName.contains(searchText)) {
							reqObj = diningJson.getJSONObject(i);
					        searchArraylist.add(reqObj);
						}
				}
		
			dataRows = RoomDiningDataList.getAllForCategory(true, searchArraylist);
			DiningAdaptor arrayAdapter =  new DiningAdaptor(getActivity(), dataRows, false, true, R.drawable.list_selector, R.layout.dininglistrow);
			arrayAdapter.setClickEvent(this);
			_dataAdapter = new SectionListAdapter(getActivity().getLayoutInflater(), arrayAdapter);
			dining_list.setAdapter(_dataAdapter);
			_dataAdapter.notifyDataSetChanged();
			
			} 
			 catch (JSONException e) {
				e.printStackTrace();
			}
		}
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	
		public void Complete(){
				// diningJson is cleared first, so if parsing fails it stays null and the method
				// returns early.
				diningJson=null;
				try {
						diningJson = new JSONArray(HttpClient.getJsonObject().getString("RoomDining"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// nothing to show when the response could not be parsed
				if (diningJson == null) {
					return;
				}
				try {
					// Reading element 0 only probes the array; on an empty array the exception is
					// caught, and the length check below then skips the list.
					diningJson.getJSONObject(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// init runs only for a non-empty response, so dining_list stays unset when there are
			// no entries.
			if(diningJson.length()!=0){
				init();
				doSearch("");
			}
		}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLeftBtnClick(View v) {
		// The left title button closes the whole activity and plays a reverse slide.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRightBtnClick(View v) {
		
	}

	/**
	 * In landscape, this replaces any earlier "DiningOrderDetail" fragment in order_container and
	 * adds the new one to the back stack, so Back removes it. Otherwise it opens
	 * DiningOrderDetailActivity with the bundle under the "DiningOrderDetail" extra.
	 */
	private void showOrderlist(Bundle bundle) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment prevFrag = fragmentManager.findFragmentByTag("DiningOrderDetail");
            if (prevFrag != null)
                fragmentTransaction.remove(prevFrag);
            fragment = new DiningOrderDetail();
            fragment.setListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					 // The clicked view's tag holds an index into listHolder, and listHolder maps
					 // it to a position in dataRows. The lookup must come before
					 // listHolder.remove(index), because removing shifts the later entries down.
					 int index = Integer.parseInt(v.getTag().toString());
					 fragment.removeItem(index);
					 Integer getPosition = fragment.listHolder.get(index);
					 RoomDiningDataListItem selectdata = (RoomDiningDataListItem) dataRows.get(getPosition).item;
					 fragment.listHolder.remove(index);
					 selectdata.setSelected(false);
					 // The adapter is rebuilt so that the deselected row is drawn again without
					 // its selection.
					 DiningAdaptor arrayAdapter =  new DiningAdaptor(getActivity(), dataRows, false, true, R.drawable.list_selector, R.layout.dininglistrow);
			   	     arrayAdapter.setClickEvent(DiningFragment.this);
			   	     _dataAdapter = new SectionListAdapter(getActivity().getLayoutInflater(), arrayAdapter);
			   	     dining_list.setAdapter(_dataAdapter);
			   	     _dataAdapter.notifyDataSetChanged();
			   	     // Once the last ordered item is removed, the panel is hidden and the list
			   	     // goes back to full width.
			   	     if(fragment.listHolder.size() == 0) {
			   	    	 order_list.setVisibility(View.INVISIBLE);
			   		     ViewGroup.LayoutParams layparam = dining_view.getLayoutParams();
			   		     layparam.width = ViewGroup.LayoutParams.MATCH_PARENT;
			   		     dining_view.setLayoutParams(layparam);
			   	     }
				}
			});
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.order_container, fragment, "DiningOrderDetail");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            Intent intent = new Intent(getActivity(), DiningOrderDetailActivity.class);
            intent.putExtra("DiningOrderDetail", bundle);
            startActivity(intent);
        }
    }
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClickEvent(View view, Bundle bundle) {
	   // Only tablets react. A portrait tablet opens the order screen through showOrderlist with
	   // the fragment arguments rather than the item bundle. In landscape, the panel takes width/3
	   // and the list width/2, so a width of 1280 gives 426 and 640. Any exception from
	   // updateOrder is caught and printed.
	   if(Common.isTablet()){
   		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
   			showOrderlist(getArguments());
   			return;
   		}
   		ViewGroup.LayoutParams param = order_list.getLayoutParams();
   		param.width = (width/3);
   		order_list.setLayoutParams(param);
   		order_list.setVisibility(View.VISIBLE);
   		    		
   		ViewGroup.LayoutParams layparam = dining_view.getLayoutParams();
   		layparam.width = (width/2);
   		dining_view.setLayoutParams(layparam);
   		
   		try {
   			fragment.updateOrder(bundle,view);
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
   	}
	}
}
