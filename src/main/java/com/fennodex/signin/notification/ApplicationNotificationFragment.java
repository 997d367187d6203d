/*
 * Shows the signed-in user's campaign list and opens a campaign's detail. onCreateView checks the
 * session and, when logged in, posts the user's email to the GetCampaignList service through
 * HttpClient, with this fragment as listener. Complete then reads the shared JSON array into
 * result and binds it through NotificationListAdapter, or reveals the empty message. A row click
 * passes the row index to getClickedData, which reads that row's CampaignId from result. In
 * landscape it swaps a detail fragment into the same screen; otherwise it starts
 * NotificationDetailActivity.
 */
package com.fennodex.signin.notification;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.signin.SessionManager;
import com.fennodex.signin.notification.detail.NotificationDetailActivity;
import com.fennodex.signin.notification.detail.NotificationDetailFragments;
import com.fennodex.twitter.Twitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class ApplicationNotificationFragment extends Fragment implements
		AdapterView.OnItemClickListener, TitleViewListener, AsyncDownloadComplete {

	static final String LOG_TAG = "rnc";

	private TitleView titleview;
	private ListView alert_list;
	private TextView alertempty;
	private View mainView;
	private Twitter twits;
	/**
	 * Campaign array from the last list response; getClickedData indexes into it by row position,
	 * so Complete must have set it before any row or tablet auto-selection uses it.
	 */
	private JSONArray result;
	private ViewGroup tab_view_two;
	private SessionManager session;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.fragment_notification, null);

		alert_list = (ListView) mainView.findViewById(R.id.alert_list);

		alertempty = (TextView) mainView.findViewById(R.id.alertempty);

		alertempty.setVisibility(View.INVISIBLE);

		session = new SessionManager((getActivity()).getApplicationContext());

		session.checkLogin(getActivity());

		if (session.isLoggedIn()) {

			// Only the email entry of the user details is sent to the service.
			HashMap<String, String> user = session.getUserFullDetails();
			// email

			String email = user.get("email");

			// The list arrives later through Complete, not as a return value.
			loadList(email);
		}

		// On API levels above 9 the thread policy is replaced with one that permits every
		// operation, so StrictMode does not flag disk or network work on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

		// Caches the tab_view_two container from the inflated layout.
		inti();

		// Both branches build the same title bar; only phones also get portrait locked here.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		return mainView;
	}

	/**
	 * Builds a TitleView with the back and options labels and the given visibilities, stretches
	 * the header to full width with wrapped height, and appends the title view to it; each call
	 * adds another view.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		String titleString = "Notification Detail";

		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);

		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.MATCH_PARENT;

		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on setTitleBar having created titleview during onCreateView; both branches
		// register this fragment for the title bar buttons.
		if (Common.isTablet()) {
			titleview.setTitleListner(this);
		} else {
			titleview.setTitleListner(this);
		}
	}

	/**
	 * Sends {"email": email} to webEventService plus "GetCampaignList" with the service key; a
	 * JSONException from put is only printed, so the request still uses whatever the object holds.
	 */
	private void loadList(String email) {

		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("email", email);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpClient client = new HttpClient(Common.webEventService
				+ "GetCampaignList", (BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);

		client.setListener(this);
	}

	@Override
	public void Complete() {

		// The response comes from HttpClient's static accessor, not from the client instance
		// created in loadList.
		result = HttpClient.getJsonArray();

		Log.e("Result", result.toString());

		result = HttpClient.getJsonArray();

		// An empty array leaves the list without an adapter and shows the empty message instead.
		if (result.length() != 0) {

			alert_list.setAdapter(new NotificationListAdapter(getActivity(),
					result, new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The adapter tags each row with its ViewHolder, whose row index maps
							// the click back to a position in result.
							NotificationListAdapter.ViewHolder holder = (NotificationListAdapter.ViewHolder) v.getTag();
							int rowIndex = holder.getrowid();

							getClickedData(rowIndex);

						}

					}));
			// On tablets the first campaign is opened immediately, so the detail area is filled
			// without a click.
			if (Common.isTablet()) {
				getClickedData(0);
			}

		} else {

			alertempty.setVisibility(View.VISIBLE);
		}

	}

	private void inti() {
		tab_view_two = (ViewGroup) mainView.findViewById(R.id.tab_view_two);
	}

	/**
	 * Shows msg in a dialog and returns false when both title and msg are non-blank after
	 * trimming; returns true when either is blank.
	 */
	private boolean inputIsValid(final String title, final String msg) {
		if (msg.toString().trim().length() != 0
				&& title.toString().trim().length() != 0) {
			showdialog(msg);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Single-button dialog; both OK and cancel just dismiss it.
	 */
	public void showdialog(String string) {
		final CustomDialog customdialog = new CustomDialog(getActivity());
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(getActivity(), "clicked", 5000).show();

	}

	@Override
	public void onLeftBtnClick(View v) {
		// The reverse slide animation is applied right after finishing so the exit mirrors the
		// entry transition.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	@Override
	public void onRightBtnClick(View v) {
	}

	/**
	 * Only CampaignId leaves this method; if the row lacks a field, the JSONException is printed
	 * and CampaignId stays null, yet it is still passed on.
	 */
	private void getClickedData(int id) {

		JSONObject obj = new JSONObject();

		String CampaignId = null;

		try {
			obj = result.getJSONObject(id);

			String Name = Html.fromHtml(obj.getString("Name")).toString();
			String Description = Html.fromHtml(obj.getString("Description"))
					.toString();

			 CampaignId = Html.fromHtml(obj.getString("CampaignId")).toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Chooses by the current orientation, not by the tablet flag, between an in-place detail
		// pane and a separate activity.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			// Removing the fragment tagged DetailFragment keeps a single detail pane in the
			// container when another row is chosen.
			Fragment prevFrag = fragmentManager
					.findFragmentByTag("DetailFragment");
			if (prevFrag != null) {
				fragmentTransaction.remove(prevFrag);
			}

			NotificationDetailFragments fragment = new NotificationDetailFragments();
			Bundle bundle = new Bundle();
			bundle.putString("CampaignId", CampaignId);
			fragment.setArguments(bundle);
			fragmentTransaction.add(R.id.detail_fragment_container, fragment,
					"DetailFragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

		} else {
			Intent in = new Intent(getActivity(),
					NotificationDetailActivity.class);
			in.putExtra("CampaignId", CampaignId);
			startActivity(in);
		}

	}

	private void loaddetailview(String detail) {

		TextView text_detail = (TextView) mainView
				.findViewById(R.id.text_detail);

		text_detail.setText(detail);

	}
}
