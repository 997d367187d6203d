/*
 * Loads one spa's therapies from a web service and shows them in a grid. A tap on a cell opens
 * that therapy's detail. onCreate reads SpaId from the arguments, and onCreateView inflates the
 * layout and calls loadList. loadList builds the request and registers this fragment as the
 * listener. Complete stores the response in the static result, then loadRoomData copies the
 * entries into filterResult, and loadGridView attaches a TherapiesGridAdapter. The adapter calls
 * onClickEvent, which adds a detail fragment on tablets or starts SpaTherapiesDetail on phones.
 * The static result and fragCount are shared by every instance of this fragment.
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
import com.fennodex.spa.controllers.SpaTherapiesDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public final class TherapiesFragments extends Fragment implements
		AsyncDownloadComplete, ClickEventListener, TitleViewListener {
	private JSONArray filterResult;
	private TitleView titleview;
	private Bundle bundle;
	private String SpaId;
	private View mainView;
	public static JSONArray result;
	private static int fragCount;

	private GridView gridView;

	public static TherapiesFragments newInstance(int count, Bundle spainfo) {
		TherapiesFragments frag = new TherapiesFragments();
		// No copy is made: the caller's bundle itself receives "count" and becomes this fragment's
		// arguments.
		Bundle args = spainfo;
		args.putInt("count", count);
		// The static fragCount holds the count of the most recently created instance; onClickEvent
		// increments it to tag child fragments.
		fragCount = count;
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = this.getArguments();
		SpaId = bundle.getString("SpaId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept in a field because setTitleBar and loadGridView look up views inside it after
		// onCreateView returns.
		mainView = inflater.inflate(R.layout.frag_child, container, false);

		try {
			loadList();
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// The title bar is built only on phones, so titleview stays null on tablets; the isTablet
		// check in onResume must match this one.
		if (!Common.isTablet())
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		return mainView;

	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Therapies";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());

	}

	@Override
	public void onResume() {

		super.onResume();
		if (!Common.isTablet())
			titleview.setTitleListner(this);

	}

	/**
	 * Sends spaId and languageCode to the service base URL with "GetTherapyListBySpa" appended;
	 * the response arrives later through Complete.
	 */
	public void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("spaId", SpaId);

		jsonObj.put("languageCode", Common.getlanguage());
		HttpClient client = new HttpClient(Common.webHotelService
				+ "GetTherapyListBySpa", (BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(TherapiesFragments.this);

	}

	private void loadGridView(int filter) throws NumberFormatException,
			JSONException {
		gridView = (GridView) mainView.findViewById(R.id.grid_view);

		// Orientation is read at load time; landscape gives three columns, any other value gives
		// two.
		int orientaion = getResources().getConfiguration().orientation;
		TherapiesGridAdapter adapter = new TherapiesGridAdapter(getActivity(),
				orientaion, filterResult , bundle);
		gridView.setAdapter(adapter);
		adapter.setonclicklistener(this);

		if (orientaion == Configuration.ORIENTATION_LANDSCAPE)
			gridView.setNumColumns(3);
		else
			gridView.setNumColumns(2);

	}

	@Override
	public void Complete() {
		// The data comes from HttpClient's static getter, not from a callback argument. When the
		// list is empty, no grid adapter is ever set. The getActivity check skips building the
		// grid if the fragment is detached.
		result = HttpClient.getJsonArray();

		if (result.length() != 0 && getActivity() != null)
			try {
				loadRoomData(0);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

	}

	/**
	 * With filter 0, every entry is kept. Otherwise StarRating is parsed as a float and truncated,
	 * so "4.5" becomes 4 and matches filter 4. A value that cannot be parsed throws
	 * NumberFormatException, which Complete catches.
	 */
	private void loadRoomData(int filter) throws NumberFormatException,
			JSONException {

		filterResult = new JSONArray();
		int len = result.length();
		for (int i = 0; i < len; i++) {
			if (0 == filter)
				filterResult.put(result.getJSONObject(i));
			else {
				int hotelrating = (int) Float.parseFloat(result
						.getJSONObject(i).getString("StarRating"));
				if (filter == hotelrating)
					filterResult.put(result.getJSONObject(i));
			}
		}
		loadGridView(filter);
	}

	@Override
	public void onClickEvent(View view, Bundle bundle) {
		// The "hoteldetailtab" argument picks the host activity class to cast to. Only this branch
		// increments fragCount: for example, 1 becomes 2 and the child is tagged "2".
		if (getArguments().getBoolean("hoteldetailtab")) {
			fragCount += 1;

			if (Common.isTablet()) {
				((HomeDetailTabActivity) getActivity()).addChildFragment(
						TherapiesDetailfragment.newInstance(fragCount, bundle),
						String.valueOf(fragCount), true);
			} else {
				Intent in = new Intent(getActivity(), SpaTherapiesDetail.class);
				in.putExtra("spaInfo", bundle);
				Log.e("SpaTherapiesDetail", bundle.toString());
				startActivity(in);
			}

		} else {

			// This branch reuses the current fragCount, so a repeated tap produces the same tag.
			if (Common.isTablet()) {
				((SpaTabActivity) getActivity()).addChildFragment(
						TherapiesDetailfragment.newInstance(fragCount, bundle),
						String.valueOf(fragCount), true);
			} else {
				Intent in = new Intent(getActivity(), SpaTherapiesDetail.class);
				in.putExtra("spaInfo", bundle);
				Log.e("SpaTherapiesDetail", bundle.toString());
				startActivity(in);
			}

		}
	}

	@Override
	public void onLeftBtnClick(View v) {
		// Both title buttons close the host activity.
		getActivity().finish();

	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();

	}
}
