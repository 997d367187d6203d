/*
 * Shows the therapies of one therapy type for a spa in a single-column grid and opens the enquiry
 * screen when a grid item reports a click. The arguments bundle must hold "therapieData", a JSON
 * string with TherapyTypeId and TherapyTypeName, and "SpaId". init has to run before loadList
 * because the request body uses the bundle and therapyTypeId it sets. The HttpClient then calls
 * Complete, which copies the response into filterResult and hands it to a GridAdapter registered
 * with this fragment as its click listener. Back hides the fragment on tablets and finishes the
 * host activity on phones.
 */
package com.fennodex.spa;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;
import com.fennodex.spa.adapter.GridAdapter;
import com.fennodex.spa.controllers.SpaEnquiry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TherapiesDetailfragment extends Fragment implements AsyncDownloadComplete, View.OnClickListener, ClickEventListener {

	public static final String TAG = "FragWrapper";
	private Button back_btn;
	private View mView;
	private JSONArray therapielist;
	private GridView gridView;
	private JSONArray filterResult;
	private Bundle bundle;
	private String therapyTypeId;

	/**
	 * The caller's bundle itself gains "count" and becomes the arguments, so it holds that key
	 * after this call.
	 */
	public static TherapiesDetailfragment newInstance(int count, Bundle bundle2) {

		TherapiesDetailfragment frag = new TherapiesDetailfragment();
		bundle2.putInt("count", count);
		frag.setArguments(bundle2);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		mView = inflater.inflate(R.layout.therapieslist, container, false);
		back_btn = (Button) mView.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		// Sets bundle and therapyTypeId, both of which loadList needs.
		init();
		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mView;

	}

	private void init() {
		
		bundle = getArguments();
		Log.e("HotelData", bundle.toString());
		String therapieData=bundle.getString("therapieData");
		Log.e("TherrrrapyData", therapieData.toString());
		TextView therapies_type_name = (TextView) mView.findViewById(R.id.therapies_type_name);
		try {
			JSONObject jsondata = new JSONObject(therapieData);
			// If parsing fails, therapyTypeId stays null, and JSONObject.put with a null value
			// leaves that key out of the request.
			therapyTypeId=jsondata.getString("TherapyTypeId");
			therapies_type_name.setText(jsondata.getString("TherapyTypeName"));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (back_btn.equals(v)) {
			if(Common.isTablet()){
				destroyFragment();
			}
			else{
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}

	}

	/*
	 * Method to hide this fragment
	 */
	private void destroyFragment() {
		// The fragment is hidden, not removed, so it stays in the fragment manager and on the back
		// stack until the host pops it.
		getFragmentManager().beginTransaction().hide(this).commit();
	}

	/*
	 * Method to request the therapy list from the web server
	 */
	public void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("spaId", bundle.getString("SpaId"));
		jsonObj.put("therapyTypeId", therapyTypeId);
		jsonObj.put("languageCode", Common.getlanguage());
		HttpClient client = new HttpClient(Common.webHotelService+ "GetTherapyListBySpaTherapyTypeId",(BaseActivity) getActivity(), jsonObj,Common.serviceAuthorisationKey);
		client.setListener(this);

	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
	}

	/*
	 * (non-Javadoc)
	 * @see com.fennodex.control.AsyncDownloadComplete#Complete()
	 */
	@Override
	public void Complete() {

		therapielist = HttpClient.getJsonArray();
		// Skips the update when no array came back or the fragment is detached; a JSONException
		// from a non-object element is caught and leaves the grid empty.
		if (therapielist != null && getActivity() != null) {
			try {

				loadtherapielist(therapielist);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/*
	 * Method to load Therapies list to Grid View
	 */
	private void loadGridView() throws NumberFormatException, JSONException {
		gridView = (GridView) mView.findViewById(R.id.therapies_list);
		int orientaion = this.getResources().getConfiguration().orientation;
		// The orientation is passed so the adapter can choose its layout; either way the grid is
		// set to one column below.
		GridAdapter adapter = new GridAdapter(getActivity(), orientaion,filterResult);
		gridView.setAdapter(adapter);
		adapter.setClickEventlistener(this);
		if (orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(1);
		} else {
			gridView.setNumColumns(1);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

					}
				});

	}

	/*
	 * Method to load therapies list
	 */
	private void loadtherapielist(JSONArray therapielist)
			throws NumberFormatException, JSONException {
		// A new array on each call, so a repeated response replaces the grid contents rather than
		// adding to them.
		filterResult = new JSONArray();
		int len = therapielist.length();
		for (int i = 0; i < len; i++) {
			filterResult.put(therapielist.getJSONObject(i));
		}
		loadGridView();
	}

	/*
	 * (non-Javadoc)
	 * @see com.fennodex.interfaces.ClickEventListener#onClickEvent(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onClickEvent(View view, Bundle bundle) {
		// The bundle parameter is unused; the fragment's own arguments, holding SpaId and the
		// hotel data, are sent to the enquiry screen.
		Intent in = new Intent(getActivity(), SpaEnquiry.class);
		in.putExtra("HotelData", this.bundle);
		startActivity(in);
	}

}
