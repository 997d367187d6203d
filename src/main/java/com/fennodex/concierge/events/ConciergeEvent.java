/*
 * Fragment that requests concierge events from the hotel web service and, once HttpClient calls
 * Complete, binds two event lists into two tabs switched by a segmented control. Views used by the
 * tab logic are looked up only inside Complete, so onCheckedChanged relies on a successful
 * response having arrived. Tapping a row opens the event's detail: in landscape as an
 * EventDetailFragment inside a side container, otherwise as an EventDetailActivity.
 */
package com.fennodex.concierge.events;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.events.detail.EventDetailActivity;
import com.fennodex.concierge.events.detail.EventDetailFragment;
import com.fennodex.concierge.events.list.ConciergeEventList;
import com.fennodex.concierge.events.list.ViewHolder;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.control.SegmentedReservationButton;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConciergeEvent extends Fragment implements TitleViewListener, RadioGroup.OnCheckedChangeListener, AsyncDownloadComplete{
	private View mainView;
	private TitleView titleview;
	private ConciergeEventList adapterfree;
	private ConciergeEventList adapterPaid;
	private ListView listfree;
	private ListView listpaid;
	/**
	 * Row counts of the two lists as set in Complete; a list with zero rows gets no adapter.
	 */
	private int lenfree, lenpaid;
	private FrameLayout fragment_container_free, fragment_container_paid;
	
	private String Error=null;
	private TextView emptyText;
	private JSONArray UpComingBooking=new JSONArray();
	private JSONArray PastBooking=new JSONArray();
	private String email;
	private JSONObject result = new JSONObject();
	
	private ViewGroup tab_view_one, tab_view_two;
	private SegmentedReservationButton listOptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// A view kept from an earlier creation is detached from its old parent before a fresh
    	// layout is inflated.
    	if(mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
    	getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    	mainView = LayoutInflater.from(getActivity()).inflate(R.layout.concierge_event, null);
    	// The request is started before the title bar exists; its results are only used in
    	// Complete, which runs later.
    	loadData();
    	if(Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			
		} else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
    	hideKeyboard();
		return mainView;
	}
	
    @Override
	public void onCheckedChanged(RadioGroup group, int check_id) {
		// The checked tab's content is made visible and the other hidden, e.g. tab_1 shows
		// tab_view_one; on tablets the two detail containers are toggled as well.
		tab_view_one.setVisibility(check_id == R.id.tab_1 ? View.VISIBLE : View.INVISIBLE);
		tab_view_two.setVisibility(check_id == R.id.tab_2 ? View.VISIBLE : View.INVISIBLE);
		if(Common.isTablet()) {
			fragment_container_free.setVisibility(check_id == R.id.tab_2 ? View.VISIBLE : View.INVISIBLE);
			fragment_container_paid.setVisibility(check_id == R.id.tab_1 ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	/**
	 * Builds the "What's on in London" title bar; the title string is also passed as the right
	 * button label, with that button's visibility given by rightbtnvisi.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = "What's on in London";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, titleString, rightbtnvisi);
		header.addView(titleview.getview());
	}
	
	@Override    
	public void onResume() {
		super.onResume();
		// The title listener is attached on resume; titleview is set in onCreateView, which runs
		// before this.
		titleview.setTitleListner(this);
	}
	
	private void hideKeyboard() {
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Sends an empty JSON body to GetConciergeEvent with this fragment as the listener; any
	 * exception thrown while building the client is swallowed, so no request or callback follows.
	 */
	private void loadData() {
		JSONObject jsonObj = new JSONObject();
		try {
			HttpClient client = new HttpClient(Common.webHotelService + "GetConciergeEvent",(BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
			client.setListener(this);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Each tapped row carries a ViewHolder tag whose id and index are passed on to open that
	 * event's detail.
	 */
	private void loadfree(final JSONArray result, int rowLayout) {
    	adapterfree = new ConciergeEventList(getActivity(), result, rowLayout);
		listfree.setAdapter(adapterfree);
		adapterfree.notifyDataSetChanged();
		adapterfree.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewHolder holder = (ViewHolder) view.getTag();
				String Id = holder.id;
				int position = holder.index;
				loadEventDetailFree(position, Id);
				
			}
		});
    }
	
	private void loadpaid(final JSONArray result, int rowLayout) {
    	adapterPaid = new ConciergeEventList(getActivity(), result, rowLayout);
		listpaid.setAdapter(adapterPaid);
		adapterPaid.notifyDataSetChanged();
		adapterPaid.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewHolder holder = (ViewHolder) view.getTag();
				String Id = holder.id;
				int position = holder.index;
				loadEventDetailPaid(position, Id);
				
			}
		});
    }
	
	/**
	 * Both branches pass the same bundle, holding the row position and event Id.
	 */
	protected void loadEventDetailPaid(int position, String id) {
		int orientation = this.getResources().getConfiguration().orientation;
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("Id", id);
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			// The detail fragment shares one tag across both containers, so any earlier detail is
			// removed in the same transaction that adds the new one, leaving one detail pane at a
			// time.
			Fragment prevFrag = fragmentManager.findFragmentByTag("EventDetailFragment");
			if (prevFrag != null) {
				fragmentTransaction.remove(prevFrag);
			}
			EventDetailFragment fragment = new EventDetailFragment();
			fragment.setArguments(bundle);
			fragmentTransaction.add(R.id.fragment_container_paid, fragment, "EventDetailFragment");
			fragmentTransaction.commit();
		} else {
			// Outside landscape the bundle travels nested under the "bundle" extra, so
			// EventDetailActivity must unwrap it from there.
			Intent in = new Intent(getActivity(), EventDetailActivity.class);
			in.putExtra("bundle", bundle);
			startActivity(in);
		}
	}
	
	protected void loadEventDetailFree(int position, String id) {
		int orientation = this.getResources().getConfiguration().orientation;
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("Id", id);
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			Fragment prevFrag = fragmentManager.findFragmentByTag("EventDetailFragment");
			if (prevFrag != null) {
				fragmentTransaction.remove(prevFrag);
			}
			EventDetailFragment fragment = new EventDetailFragment();
			fragment.setArguments(bundle);
			fragmentTransaction.add(R.id.fragment_container_free, fragment, "EventDetailFragment");
			fragmentTransaction.commit();
		} else {
			Intent in = new Intent(getActivity(), EventDetailActivity.class);
			in.putExtra("bundle", bundle);
			startActivity(in);
		}
	}
	
	@Override
	public void Complete() {
		try {
			result = HttpClient.getJsonObject();
			if(result != null) {
				if(Common.isTablet()) {
					// Tablet detail containers start hidden and appear only through
					// onCheckedChanged after a tab is chosen.
					fragment_container_free = (FrameLayout) mainView.findViewById(R.id.fragment_container_free);
					fragment_container_paid = (FrameLayout) mainView.findViewById(R.id.fragment_container_paid);
					fragment_container_free.setVisibility(View.GONE);
					fragment_container_paid.setVisibility(View.GONE);
				} 
				emptyText = (TextView) mainView.findViewById(R.id.emptyText);
				
				tab_view_one = (ViewGroup) mainView.findViewById(R.id.tab_view_one);
				tab_view_two = (ViewGroup) mainView.findViewById(R.id.tab_view_two);
				tab_view_one.setVisibility(View.GONE);
				tab_view_two.setVisibility(View.GONE);
				
				listOptions = (SegmentedReservationButton) mainView.findViewById(R.id.enhance_tabhost);
				listpaid = (ListView) mainView.findViewById(R.id.listpaid);
				listfree = (ListView) mainView.findViewById(R.id.listfree);
				
				Log.e("resultclub", result.toString());
						
				
				// The payload fields are JSON strings parsed into arrays; a missing key throws
				// JSONException, which skips the rest of this setup, including the tab listener.
				JSONArray conciergeEventFreeList=new JSONArray(result.getString("conciergeEventPaidList"));
				lenfree = conciergeEventFreeList.length();
				if(lenfree != 0) {
					loadfree(conciergeEventFreeList,R.layout.concierge_event_list_row);
				}
				
				JSONArray conciergeEventPaidList=new JSONArray(result.getString("conciergeEventFreeList"));
				lenpaid = conciergeEventPaidList.length();
				if(lenpaid != 0) {
					loadpaid(conciergeEventPaidList,R.layout.concierge_event_list_row);
				}
				
				// The listener is registered before check so that checking tab_1 can run
				// onCheckedChanged and reveal the first tab.
				listOptions.setOnCheckedChangeListener(this);
				tab_view_one.performClick();
				listOptions.check(R.id.tab_1);
				
				
				emptyText.setVisibility(View.GONE);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		// Both title buttons end the host activity rather than popping this fragment.
		getActivity().finish();
	}
	
	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}
	
}
