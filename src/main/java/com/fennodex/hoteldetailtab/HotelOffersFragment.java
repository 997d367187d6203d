/*
 * Loads the offers and packages for one property from the hotel web service and shows them in a
 * grid, or a dialog when there are none. onCreate reads propertyId and istab from the arguments,
 * and onCreateView inflates the layout and starts the request through loadList. Complete,
 * registered as the client's listener, reads the shared response array and builds a
 * StaggeredAdapter over it.
 */
package com.fennodex.hoteldetailtab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.offers.StaggeredAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * To displayed the hotel offers Details
 */

public class HotelOffersFragment extends Fragment implements
		AsyncDownloadComplete, TitleViewListener {

	/**
	 * Shared by every instance; it holds the count from the most recent newInstance call.
	 */
	private static int fragCount;
	private View mainView;
	private String propertyId;
	private JSONArray filterResult;
	/**
	 * Static, so each Complete overwrites the array seen by all instances.
	 */
	public static JSONArray result;
	private GridView gridView;
	private TitleView titleview;
	private boolean istab;
	private TextView emptyview;

	/**
	 * Puts "count" straight into the caller's bundle, because bundle is the same object and not a
	 * copy. bundle2 must not be null.
	 */
	public static HotelOffersFragment newInstance(int count, Bundle bundle2) {

		HotelOffersFragment frag = new HotelOffersFragment();
		Bundle bundle = bundle2;
		bundle.putInt("count", count);
		fragCount = count;
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		propertyId = bundle.getString("propertyId");
		istab = bundle.getBoolean("istab");

	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Offers And Pakages";
		titleview = new TitleView(getActivity());

		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);

		titleview.setTitleListner(this);

		header.addView(titleview.getview());

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.offerandpackages, container, false);

		// Uses the platform's empty-view id; it is hidden once results arrive.
		emptyview = (TextView) mainView.findViewById(android.R.id.empty);

		if (!Common.isTablet()) {

		}

		loadList();
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!Common.isTablet()) {

		}
	}

	public void loadList() {
		try {
			JSONObject jsonObj = new JSONObject();
			// The request body holds the channel id and this property's id.
			jsonObj.put("channelId", "17");
			jsonObj.put("propertyId", propertyId);
			// The endpoint URL is the base web service address followed by the method name.
			HttpClient client = new HttpClient(
					new StringBuilder(String.valueOf(Common.webHotelService))
							.append("GetOfferPackageListByPropertyId")
							.toString(), (BaseActivity) getActivity(), jsonObj,
					Common.serviceAuthorisationKey);
			client.setListener(this);

		} catch (Exception e) {

			// Any failure while building the request is only logged, and the screen stays on its
			// empty view.
			Log.e("Error", e.toString());
		}

	}

	@Override
	public void Complete() {

		result = HttpClient.getJsonArray();
		if (result.length() != 0) {
			emptyview.setVisibility(View.GONE);
			Log.e("result", result.toString());

			GridView gridView = (GridView) mainView
					.findViewById(R.id.grid_view);
			// Tablets get three columns, phones one.
			if (Common.isTablet()) {
				gridView.setNumColumns(3);
			} else {
				gridView.setNumColumns(1);
			}
			StaggeredAdapter adapter = new StaggeredAdapter(getActivity(),
					R.id.photoimageview, result);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else {
			// An empty result leaves the empty view visible and shows this dialog.
			showdialog("Currently we are not running any offers. Thank you for visiting our Offers section. Please visit again");
		}

	}

	public void showdialog(String string) {
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(string);

		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				// OK closes the whole hosting activity, while cancel only closes the dialog.
				getActivity().finish();
				customDialog.dismiss();
			}

			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});

		customdialog.show();
	}

	/**
	 * Both title buttons simply close the activity.
	 */
	@Override
	public void onLeftBtnClick(View v) {
			getActivity().finish();
		

	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}

}
