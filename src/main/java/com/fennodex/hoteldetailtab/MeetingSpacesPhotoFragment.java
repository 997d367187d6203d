/*
 * Shows the photos of one meeting space in a staggered grid. onCreateView reads MeetingId and
 * PropertyId from the arguments, sets up the title bar and column count by device type and posts a
 * GetImageUrlListByMeetingId request. Complete builds the grid from the returned array once it
 * arrives. Tapping a photo hands the whole list and the tapped index to FullPhotoView.
 */
package com.fennodex.hoteldetailtab;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.hoteldetailtab.adapter.FullPhotoView;
import com.fennodex.hoteldetailtab.adapter.PhotoAdapter;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.view.StaggeredGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingSpacesPhotoFragment extends Fragment implements View.OnClickListener,StaggeredGridView.OnItemClickListener,AsyncDownloadComplete,TitleViewListener{

	private int numColumns;
	private View mainView;
	private String MeetingId;
	private Bundle bundle;
	private JSONArray result;
	private String PropertyId;
	private TitleView titleview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.photo, null);
		bundle = getArguments();
		// These capitalised argument keys differ from the lowercase keys sent in the request
		// below.
		MeetingId = bundle.getString("MeetingId");
		PropertyId = bundle.getString("PropertyId");
		// Tablets use three columns and phones use two.
		if(Common.isTablet()){
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
			// numColumns is set before loadArrayList runs, so it is ready when Complete calls
			// inti.
			numColumns = 3;
		}
		else{
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			// Phones also lock the host activity to portrait.
			this.getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			numColumns = 2;
		}
		getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		try {
			loadArrayList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainView;
	}

	private void loadArrayList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("meetingid", MeetingId);
    	jsonObj.put("propertyid", PropertyId);
		HttpClient client = new HttpClient(Common.webHotelService + "GetImageUrlListByMeetingId",(BaseActivity) getActivity(), jsonObj, Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	public void Complete() {
		// Reads the array from HttpClient's static getJsonArray. An empty list returns before
		// inti, so the grid gets no adapter.
		result = HttpClient.getJsonArray();
		if (result.length() == 0)
			return ;
		inti();
	}
	
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Photo Gallery";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title listener is only set on phones. On tablets the back button is passed View.INVISIBLE.
		if(!Common.isTablet())
			titleview.setTitleListner(this);
	}
	
	private void inti(){
        StaggeredGridView gridView = (StaggeredGridView) mainView.findViewById(R.id.staggeredGridphotoView);
        gridView.setColumnCount(numColumns);
        // The same margin is used between items and as left and right padding, with no top or
        // bottom padding.
        int margin = getResources().getDimensionPixelSize(R.dimen.margin);
        gridView.setItemMargin(margin); // set the GridView margin
        gridView.setPadding(margin, 0, margin, 0);
        PhotoAdapter adapter = new PhotoAdapter(getActivity(),R.id.photoimageview, result, R.layout.row_staggered_demo);
    	gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

	@Override
	public void onClick(View v) {
		
	}

	public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
		// The grid position is passed unchanged as the photo index.
		onPhotoClick(position);
	}
	
	public void onPhotoClick(int currentindex) {
		Bundle PhotoBundle = new Bundle();
		// The whole list travels as a JSON string with the index beside it, so tapping the third
		// tile sends photoPosition 2 along with every photo.
		PhotoBundle.putString("photoData", result.toString());
		PhotoBundle.putInt("photoPosition", currentindex);
		Intent intent = new Intent(getActivity(),FullPhotoView.class);
		intent.putExtra("EventPhotoBundle", PhotoBundle);
		startActivity(intent);
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		// Finishes the host activity with a slide-back transition.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
		
	}
	
}
