/*
 * Requests data from the GetHotelDetailsWebApi endpoint and shows the returned JSON array in a
 * ListView. onCreateView inflates the layout and hands a fixed JSON request to HttpClient, with
 * this fragment registered as the listener. Complete, the AsyncDownloadComplete callback, reads
 * the static array from HttpClient. It either fills the list through OffersListAdapter or shows a
 * dialog whose OK closes the activity.
 */
package com.fennodex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.fragments.list.OffersListAdapter;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferDetailFragment extends Fragment implements AsyncDownloadComplete{

	/**
	 * This is kept as a field so Complete, which runs after the request, can still find the list
	 * view.
	 */
	private View v;
	private String Error = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		v = inflater.inflate(R.layout.offers_details_fragment_layout, null);
		try {
			loadListhotel(v);
		} catch (JSONException e) {
			e.printStackTrace();
		} 


		return v;
	}
	private void loadListhotel(View v) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		// The request body is fixed at channel 17 and language en, whatever arguments the fragment
		// was given.
		jsonObj.put("channelId","17");
		jsonObj.put("languageCode","en");

		HttpClient client = new HttpClient(jsonObj, Common.webHotelService+"GetHotelDetailsWebApi",(BaseActivity) getActivity());
		client.setListener(this);
	}

	public void showdialog(String string) {

		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(string);        
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
				// OK closes the hosting activity and not just the dialog; cancel only dismisses
				// the dialog.
				customDialog.dismiss();
				getActivity().finish();
			}
			@Override
			public void onDialogCancel(CustomDialog customDialog) {
				customDialog.dismiss();
			}
		});        
		customdialog.show();
	}




	@Override
	public void Complete() {
		// The result comes from a static accessor on HttpClient rather than from this request
		// object. Either a null array or a non-null Error shows the retry message instead of the
		// list.
		JSONArray result = HttpClient.getJsonArray();
		if(Error != null || result == null){
			showdialog("Server is not Responding!!! Please try again.");
		}else{
	
			final ListView list = (ListView) v.findViewById(R.id.hotel_list);
			list.setAdapter(new OffersListAdapter(getActivity(),result,new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			}));



		}

	}
}
