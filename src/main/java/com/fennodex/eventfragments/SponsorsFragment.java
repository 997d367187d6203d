/*
 * Lists the sponsors of one event and opens a sponsor's details on tap. onCreateView reads
 * "EventId", finds the SectionListView and requests the sponsor list with this fragment as
 * listener. Complete reads the parsed array, and displayData turns it into section rows through
 * DataNames, wraps a SingleLineSponserAdapter in a SectionListAdapter and attaches it. Row taps
 * arrive in onClickEvent with the sponsor's Bundle: tablets swap a SponsorsDetailFragment into the
 * side container, and phones start SponsorsDetails. On phones a title bar is added and portrait
 * orientation is locked.
 */
package com.fennodex.eventfragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.DataNames;
import com.fennodex.control.HttpClient;
import com.fennodex.control.SectionListAdapter;
import com.fennodex.control.SectionListItem;
import com.fennodex.control.SectionListView;
import com.fennodex.control.SingleLineSponserAdapter;
import com.fennodex.eventviewer.SponsorsDetails;
import com.fennodex.fragments.SponsorsDetailFragment;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsFragment extends Fragment implements View.OnClickListener,
		AsyncDownloadComplete, ClickEventListener, TitleViewListener {
	/* variables for the list */
	private LayoutInflater _inflater;
	SectionListView _list;
	private SectionListAdapter _dataAdapter;
	String tag_recipe = "Browse";
	private View mainView;
	private JSONArray eventJson;
	private String eventId;
	/**
	 * Set to the adapter's bundle in displayData, then replaced by each tapped sponsor's bundle.
	 */
	private Bundle sponserbundle;
	private TitleView titleview;
	private Bundle eventbundle;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because the SectionListAdapter is built later, in displayData, after the request
		// completes.
		_inflater = inflater;
		mainView = inflater.inflate(R.layout.sponsors, null);
		eventbundle = getArguments();
		eventId = eventbundle.getString("EventId");
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		// Must run after mainView is inflated, since it looks up the list view there.
		init();
		if (!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		return mainView;

	}

	@Override
	public void onResume() {
		super.onResume();
		// titleview is set only on phones, where setTitleBar ran.
		if (!Common.isTablet()) {
			titleview.setTitleListner(this);
		}
	};

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(getActivity());
		titleview.settitleview("Sponsors", titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		ViewGroup.LayoutParams lP = header.getLayoutParams();

		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.FILL_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());

	}

	private void init() {

		_list = (SectionListView) mainView.findViewById(R.id.sponsors_list);

		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("EventId", eventId);
		// The endpoint is the shared service base with "GetSponserList" appended, and the body is
		// {"EventId": eventId}.
		HttpClient client = new HttpClient(Common.webEventService
				+ "GetSponserList", (BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(this);

	}

	@Override
	public void Complete() {

		eventJson = HttpClient.getJsonArray();

		// An empty array leaves the list without an adapter.
		if (eventJson.length() != 0) {
			displayData();
		}
	}

	private void displayData() {

		// If parsing fails, the list is left without an adapter.
		ArrayList<SectionListItem> dataRows = null;
		try {
			// The array is converted into section rows with the flag set to true.
			dataRows = DataNames.getallEventSponsers(true, eventJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		SingleLineSponserAdapter arrayAdapter = new SingleLineSponserAdapter(
				getActivity(), dataRows, false, true,
				R.drawable.list_selector, R.layout.sponsors_list_row);

		// Row taps come back to onClickEvent on this fragment.
		arrayAdapter.setclickListener(this);
		sponserbundle = arrayAdapter.getbundle();
		// The section wrapper uses the inflater kept from onCreateView.
		_dataAdapter = new SectionListAdapter(_inflater, arrayAdapter);

		_list.setAdapter(_dataAdapter);
		_dataAdapter.notifyDataSetChanged();

		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClickEvent(View view, Bundle bundle) {
		sponserbundle = bundle;
		// The detail target is chosen by device type, not orientation, so the tablet layout must
		// contain sponsors_detail_fragment_container.
		if (Common.isTablet()) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			// Any earlier detail fragment is removed in the same transaction, so only one is
			// shown; pressing back undoes the swap.
			Fragment prevFrag = fragmentManager
					.findFragmentByTag("SponsorsDetailFragment");
			if (prevFrag != null) {
				fragmentTransaction.remove(prevFrag);
			}
			SponsorsDetailFragment fragment = new SponsorsDetailFragment();
			fragment.setArguments(sponserbundle);

			fragmentTransaction.add(R.id.sponsors_detail_fragment_container,
					fragment, "SponsorsDetailFragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		} else {
			Intent intent = new Intent(getActivity(), SponsorsDetails.class);
			intent.putExtra("sponserdetailBundle", sponserbundle);
			startActivity(intent);
		}

	}

	@Override
	public void onLeftBtnClick(View v) {
		// Back finishes the host activity, then plays the reverse slide animation.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	@Override
	public void onRightBtnClick(View v) {

	}

}
