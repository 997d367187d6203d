/*
 * Shows a property's meeting rooms in a grid. onCreate reads the property id and name from the
 * arguments, and onCreateView posts a GetPropertyMeeting request with this fragment as listener.
 * Complete then copies the returned rooms, stores their ids and names in the arguments bundle and
 * builds the grid. Taps reach onClickEvent through the adapter, which opens the room detail as a
 * child fragment of HomeDetailTabActivity on tablets or as a MeetingSpacesDetail activity
 * otherwise.
 */
package com.fennodex.hoteldetailtab;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.spaces.MeetingSpacesDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingSpacesGridFragment extends Fragment implements AsyncDownloadComplete,ClickEventListener,TitleViewListener{

	private View mainView;
	private String PropertyName;
	/**
	 * Static, so one counter is shared by every instance. newInstance sets it, and onClickEvent
	 * increments it before passing it on as the detail fragment's count.
	 */
	private static int fragCount;
	private GridView gridView;
	private JSONArray filterResult;
	private String PropId;
	private Bundle bundle;
	private TitleView titleview;

	public static MeetingSpacesGridFragment newInstance(int count,Bundle args) {
		MeetingSpacesGridFragment frag = new MeetingSpacesGridFragment();
		// No copy is made: the caller's bundle itself gains the count key and becomes the
		// arguments.
		Bundle bundle = args;
		bundle.putInt("count", count);
		fragCount = count;
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field because loadRoomData later writes the id and name arrays into this same
		// arguments bundle.
		bundle = this.getArguments();
		PropId = bundle.getString("propertyId");
		PropertyName = bundle.getString("PropertyName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.frag_child, container,false);
		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}
	
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		String title;
		if(Common.isTablet()){
			title = "Meeting Spaces At "+PropertyName;
		}
		else{
			title = PropertyName;
		}
		
		titleview = new TitleView(getActivity());
		titleview.settitleview(title, titlevisi,leftString, leftbtnvisi,rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("propertyId",PropId);
		jsonObj.put("languageCode", Common.getlanguage());
		// The response arrives later in Complete, so the grid cannot be built here.
		HttpClient client = new HttpClient(Common.webHotelService + "GetPropertyMeeting",(BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
		client.setListener(this);
	}
	
	@SuppressWarnings("deprecation")
	private void loadGridView() throws NumberFormatException, JSONException {
		gridView = (GridView) mainView.findViewById(R.id.grid_view);

		// Read once when the grid is built; the column count below is chosen from it, 3 in
		// landscape and 1 otherwise.
		int orientaion = this.getResources().getConfiguration().orientation;
		MeetingSpacesGridAdapter adapter = new MeetingSpacesGridAdapter(
				getActivity(), orientaion, filterResult, bundle);
		gridView.setAdapter(adapter);
		adapter.setonclicklistener(this);

		if (orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(3); // displays no of columns in the gridview.
		} else {
			gridView.setNumColumns(1); // displays no of columns in the gridview.
		}

		// This listener does nothing; the fragment is also registered with the adapter above as
		// its ClickEventListener.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
			}
		});
	}

	public static JSONArray result;
	/**
	 * Reads the response from HttpClient's static getJsonArray rather than from an argument. An
	 * empty array returns early, so no adapter is set.
	 */
	public void Complete() {
		result = HttpClient.getJsonArray();
		if (result.length() == 0)
			return;
		try {
			loadRoomData();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the response objects in order, copies each into filterResult and records its MeetingId
	 * and MeetingRoomName at the same index, so two rooms give two-element parallel arrays. A
	 * missing key makes getString throw, which stops the loop before the grid is built; Complete
	 * prints the exception.
	 */
	private void loadRoomData() throws NumberFormatException, JSONException {
		filterResult = new JSONArray();
		int len = result.length();
		String[] MeetingIdArray = new String[len];
		String[] MeetingRoomNameArray = new String[len];
		for (int i = 0; i < len; i++) {
			JSONObject obj = result.getJSONObject(i);
			filterResult.put(obj);
			String MeetingId = obj.getString("MeetingId");
			String MeetingRoomName = obj.getString("MeetingRoomName");
			MeetingIdArray[i] = MeetingId;
			MeetingRoomNameArray[i] = MeetingRoomName;
		}
		Log.e("MeetingSpaces Data", filterResult.toString());
		// Written into the arguments bundle, so the adapter built next and the copy made in
		// onClickEvent both see these arrays.
		bundle.putStringArray("MeetingIdArray", MeetingIdArray);
		bundle.putStringArray("MeetingRoomNameArray",MeetingRoomNameArray);
		loadGridView();
	}
	
	@Override
	public void onClickEvent(View view, Bundle bundle) {
		String meetingId = bundle.getString("MeetingId");
		
		fragCount++;
		String fragtag = "MeetingSpacesHome";
		// This is a copy of the fragment's own arguments, so the keys written below stay out of
		// them. It also still holds both arrays added in loadRoomData.
		Bundle postbundle = new Bundle(this.getArguments());
		postbundle.putString("PropertyId", PropId);
		postbundle.putString("MeetingId", meetingId);
		postbundle.putString("fragtag", fragtag);
		if(Common.isTablet()){
			// Any exception here, including a ClassCastException when the host is not
			// HomeDetailTabActivity, falls back to starting the detail activity with the same
			// bundle.
			try {
				((HomeDetailTabActivity) getActivity()).addChildFragment((MeetingSpacesDetailfragment.newInstance(fragCount,postbundle)), fragtag,true);
			}	 
			catch (Exception e) {
				Intent in=new Intent(getActivity(),MeetingSpacesDetail.class);
				in.putExtra("spaceInfo", postbundle);
				startActivity(in);
			}
		}else{
			Intent in=new Intent(getActivity(),MeetingSpacesDetail.class);
			in.putExtra("spaceInfo", postbundle);
			startActivity(in);
		}
	}

	
	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
		
	}
	
}
