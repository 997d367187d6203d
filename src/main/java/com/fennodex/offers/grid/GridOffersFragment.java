/*
 * Shows offers and packages as a grid loaded from the hotel web service. onCreateView inflates the
 * layout, builds the title bar on phones only, and calls loadList. loadList sends a request for
 * channel 17 and registers this fragment as the listener. Complete then reads the downloaded array
 * into the static result and either fills a GridView through StaggeredAdapter or shows the empty
 * text and a one-button dialog. The title bar's back and close buttons both finish the host
 * activity.
 */
package com.fennodex.offers.grid;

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

public class GridOffersFragment extends Fragment implements  AsyncDownloadComplete, TitleViewListener{

	private TextView empty;
	private View mainView;
	private TitleView titleview;
	/**
	 * Static, so the last downloaded list is shared by every instance of this fragment and
	 * replaced on each Complete.
	 */
	public static JSONArray result;

	/**
	 * Puts count into the caller's own bundle and sets that bundle as the arguments, so arguments
	 * must not be null.
	 */
	public static GridOffersFragment newInstance(int count, Bundle arguments) {
		GridOffersFragment frag = new GridOffersFragment();
		Bundle bundle = arguments;
		bundle.putInt("count", count);
		frag.setArguments(bundle);
		return frag;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Offers And Pakages";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,leftbtnvisi, rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}
	
	/**
	 * The title view exists only on phones because onCreateView skips setTitleBar on tablets, so
	 * the listener is attached only there. onCreateView runs before onResume, so the title view is
	 * already built.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(!Common.isTablet()){
			titleview.setTitleListner(this);
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// If a view from an earlier pass still exists, it is detached from its parent before a
		// newly inflated one replaces it.
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		mainView = inflater.inflate(R.layout.offerandpackages,container, false);
		
		empty = (TextView) mainView.findViewById(android.R.id.empty);
		empty.setVisibility(View.GONE);
		empty.setText("No Offers found");
		if(!Common.isTablet()){
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		loadList();
		return mainView;
		
	}

	
	public void loadList() {
			try {
				JSONObject jsonObj=new JSONObject();
				jsonObj.put("channelId", "17");
				
				HttpClient client = new HttpClient(Common.webHotelService+"GetOfferPackageList",
						(BaseActivity) getActivity(), jsonObj,Common.serviceAuthorisationKey);
				client.setListener(this);

			} catch (Exception e) {
				Log.e("Error", e.toString());

			}

	}
	@Override
	public void Complete() {
		
		result = HttpClient.getJsonArray();
		
		// An empty array takes the else branch, which shows the empty text and a dialog saying no
		// offers are running.
		if(result.length()!= 0){
			
			empty.setVisibility(View.GONE);
			Log.e("result", result.toString());
			GridView gridView = (GridView) mainView.findViewById(R.id.grid_view);
			
			// Tablets get four columns and phones one; for example, eight offers fill two rows on
			// a tablet and eight rows on a phone.
			if(Common.isTablet()){
				gridView.setNumColumns(4);
			}
			else{
				gridView.setNumColumns(1);
			}
			
			StaggeredAdapter adapter = new StaggeredAdapter(getActivity(), R.id.photoimageview,result);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else{
			empty.setVisibility(View.VISIBLE);
			empty.setText("No Offers found");
			CustomDialog customdialog = new CustomDialog(getActivity());
			customdialog.dialogSingleButton("Currently we are not running any offers. Thank you for visiting our Offers section. Please visit again.");
			// Both OK and cancel only dismiss the dialog, so the screen stays open and keeps
			// showing the empty text.
			customdialog.setCustomListner(new DialogListener() {
				
				@Override
				public void onDialogOK(CustomDialog customDialog) {
					customDialog.dismiss();
				}
				
				@Override
				public void onDialogCancel(CustomDialog customDialog) {
					customDialog.dismiss();
				}
			});
			customdialog.show();
		}
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}
	
}
