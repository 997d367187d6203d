/*
 * Shows promoted offers in a grid. onCreateView inflates the layout, adds a title bar on phones
 * and posts a request for the offer list. HttpClient reports back through Complete, which stores
 * the response in the static result array and either binds a StaggeredAdapter or shows the empty
 * text and a dialog. mainView must exist before setTitleBar and Complete run, since both look up
 * views in it.
 */
package com.fennodex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * This fragment is used for showing promotions to the user.
 */
public class OffersPromotedFragment extends Fragment 
				implements AsyncDownloadComplete, TitleViewListener {

	private TextView empty;	
	private View mainView;
	private TitleView titleview;	
	/**
	 * Because it is static, the last response outlives this fragment and is visible to other
	 * classes; each Complete overwrites it.
	 */
	public static JSONArray result;
	
	public static OffersPromotedFragment newInstance(int count,
			Bundle bundle2) {
		OffersPromotedFragment frag = new OffersPromotedFragment();
		// The caller's own bundle receives the count, and a null bundle2 throws here.
		Bundle bundle = bundle2;
		bundle.putInt("count", count);

		frag.setArguments(bundle);
		return frag;
	}

	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void setTitleBar(int titlevisi,int leftbtnvisi,int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Offers And Packages";
		// Each call adds a new TitleView to the header; its listener is attached later, in
		// onResume.
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString,titlevisi, leftString,leftbtnvisi, rightString,rightbtnvisi);
		header.addView(titleview.getview());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// titleview exists only on phones, because setTitleBar runs only there, so the tablet path
		// must not touch it.
		if (!Common.isTablet()) {
			titleview.setTitleListner(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view kept from an earlier onCreateView may still be attached; it is detached from its
		// old parent before mainView is replaced.
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		mainView = inflater.inflate(R.layout.offerandpackages, container, false);
		empty = (TextView) mainView.findViewById(android.R.id.empty);
		// The empty text stays hidden until Complete finds that there are no offers.
		empty.setVisibility(View.GONE);
		if (!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}		

		loadList();
		return mainView;
	}

	public void loadList(){
		try
		{
			JSONObject jsonObj = new JSONObject();
			// The request body is a JSON object with a single channelId field; any failure
			// building it or the client is only logged.
			jsonObj.put("channelId", "17");
			
			 new HttpClient(Common.webHotelService + "GetOfferPackageList", (BaseActivity) getActivity(),
					jsonObj,Common.serviceAuthorisationKey).setListener(this);
		} 
		catch(Exception e)
		{
			Log.e("Error", e.toString());
		}
	}

	@Override
	public void Complete() {
		result=HttpClient.getJsonArray();
		// Four columns on tablets, one on phones.
		if(result.length()!=0) {
			empty.setVisibility(View.GONE);			    
			Log.e("result",result.toString());
			GridView gridView =(GridView)mainView.findViewById(R.id.grid_view);
			if(Common.isTablet()){
				gridView.setNumColumns(4);
			}
			else {
				gridView.setNumColumns(1);
			}			
			StaggeredAdapter   adapter=new StaggeredAdapter(getActivity(),R.id.photoimageview,result );
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else{
			// The dialog's OK button finishes the host activity, so an empty response closes the
			// offers screen.
			empty.setVisibility(View.VISIBLE);
			showdialog("Currently no offers is running.");
		}

	}

	/**
	 * Both buttons only dismiss the dialog, unlike showdialog, whose OK also finishes the
	 * activity.
	 */
	private void showDismisDialog(String string) {
		CustomDialog customdialog=new CustomDialog( getActivity());
		customdialog.dialogSingleButton(string);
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

	public void showdialog(String string) {
		CustomDialog customdialog = new CustomDialog(getActivity());
		customdialog.dialogSingleButton(string);
		customdialog.setCustomListner(new DialogListener() {

			@Override
			public void onDialogOK(CustomDialog customDialog) {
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
	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}
}
