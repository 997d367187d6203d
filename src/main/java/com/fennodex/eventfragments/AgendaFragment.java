/*
 * Shows one event's header (name, location, date range, image) from the fragment arguments and
 * fills a sectioned agenda list from a web service reply. onCreateView binds the header, then
 * loadList creates an HttpClient for the event's agenda and registers this fragment as its
 * listener. When the download completes, Complete reads the array through HttpClient's static
 * accessor, and listLoad turns it into rows bound to agenda_list. On phones a title bar with a
 * back button is added and the activity is locked to portrait; on tablets titleview is never
 * created.
 */
package com.fennodex.eventfragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.DataNames;
import com.fennodex.control.HttpClient;
import com.fennodex.control.SectionListAdapter;
import com.fennodex.control.SectionListItem;
import com.fennodex.control.SectionListView;
import com.fennodex.control.SingleLineAgendaAdapter;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaFragment extends Fragment implements OnClickListener, AsyncDownloadComplete,TitleViewListener {

	/*
	 * All static variables
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_SONG = "song";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_THUMB_URL = "thumb_url";
	private TitleView titleview;
	
	private Bundle eventbundle;
	private View mainView;
	private String eventId;
	private JSONArray eventAgendaJson;
	private SectionListView agenda_list;
	private SectionListAdapter _dataAdapter;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/** Inflating Layout */

		mainView = inflater.inflate(R.layout.agenda, null);

		/** Getting the data from Bundle */
		eventbundle = this.getArguments();
		
		// Every value comes from the arguments bundle by key; startDate must be non-null because
		// it is compared to endDate below.
		eventId = eventbundle.getString("EventId");
		String eventImage = eventbundle.getString("eventmainnormalimage");
		String EventName = eventbundle.getString("EventName");
		String locationId =  eventbundle.getString("locationId");
		String startDate = eventbundle.getString("startDate");
		String endDate = eventbundle.getString("endDate");

		/** Initializign View */
		ImageView list_image = (ImageView) mainView.findViewById(R.id.list_image);
		TextView eventName = (TextView) mainView.findViewById(R.id.eventName);
		TextView eventAddress = (TextView) mainView.findViewById(R.id.eventAddress);
		TextView eventDate = (TextView) mainView.findViewById(R.id.eventDate);

		/** Updating view */
		eventName.setText(EventName);
		eventAddress.setText(locationId);
		// Show a single date when start and end are the same
		if (startDate.equalsIgnoreCase(endDate)) {
			eventDate.setText(startDate);
		} else {
			eventDate.setText(startDate + " to " + endDate);
		}

		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
		list_image.setScaleType(ImageView.ScaleType.FIT_XY);
		((BaseActivity) this.getActivity()).imageLoader.displayImage(eventImage, list_image,
				Common.optionsSmall);
		
		

		/** Adding the animation for fragment */
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


		try {
			// Only building the request body can throw here; on failure the stack trace is printed
			// and the list is left without an adapter.
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Common.isTablet()) {
			// Title and back button visible, options button hidden.
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		return mainView;
	}
	
	/**
	 * Builds a TitleView, registers this fragment for its button callbacks, sizes the header to
	 * full width and wrapped height, then adds the title view into it.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header=(RelativeLayout)mainView.findViewById(R.id.header);
		String leftString=this.getResources().getString(R.string.back);
		String rightString=this.getResources().getString(R.string.options);
		titleview= new TitleView(getActivity());
		titleview.settitleview("Agenda", titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
		titleview.setTitleListner(this);
		
		ViewGroup.LayoutParams lP =header.getLayoutParams();
		lP.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width=ViewGroup.LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!Common.isTablet()) {
		    // Same tablet check as in onCreateView, since titleview exists only on phones.
		    titleview.setTitleListner(this);
		}	
		
	}
	/**
	 * Load the List from the Event Service again its from the WebMethod
	 **/
	private void loadList() throws JSONException {
		// The list view is looked up before the request so listLoad can bind to it when the reply
		// arrives.
		agenda_list = (SectionListView) mainView.findViewById(R.id.agenda_list);
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("EventId", eventId);
		HttpClient httpClient = new HttpClient(Common.webEventService
				+ "GetAgendaList", (BaseActivity) getActivity(), jsonObj,Common.serviceAuthorisationKey);
		httpClient.setListener(this);
	}

	/**
	 * Converts eventAgendaJson into section rows with DataNames.getAllForCategory, wraps a
	 * single-line row adapter in a SectionListAdapter and sets it on agenda_list.
	 */
	public void listLoad() {
		ArrayList<SectionListItem> dataRows = null;
		// ServiceList Created from the JsonArray
		try {
			dataRows = DataNames.getAllForCategory(eventAgendaJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// ListAdapters Created based on JsonArray
		SingleLineAgendaAdapter dataAdapterAll = new SingleLineAgendaAdapter(
				getActivity(), dataRows, false, true,
				R.drawable.list_selector, R.layout.agenda_row_list);
		
		_dataAdapter = new SectionListAdapter(getActivity().getLayoutInflater(),
				dataAdapterAll);
		agenda_list.setAdapter(_dataAdapter);
		_dataAdapter.notifyDataSetChanged();
		
		
	}

	public void hotelClicked(View v) {

	}

	@Override
	public void onClick(View v) {
	

	}

	@Override
	public void Complete() {
		// The reply can arrive after the fragment has left its activity.
		if (getActivity() == null) {
			return;
		}
		// Binding the service list adapter
		eventAgendaJson = HttpClient.getJsonArray();
		// An empty reply leaves the list without an adapter.
		if (eventAgendaJson.length() != 0) {
			listLoad();
		}
	}

	@Override
	public void onLeftBtnClick(View v) {
		/** Closing the screen with the back animation */
		getActivity().finish();
		// Reverse slide, mirroring the transition set when the screen opened.
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		
	}

	@Override
	public void onRightBtnClick(View v) {
	
		
	}

	
}
