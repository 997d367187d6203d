/*
 * Shows one therapy's name, duration and HTML description, all taken from the fragment arguments.
 * onCreateView inflates the layout and builds the title bar on both device types, with phones also
 * locked to portrait. It then calls getIds, which finds the text views and calls setData. setData
 * writes the therapy name into the title view, so setTitleBar must run before getIds. The back
 * button hides this fragment rather than finishing the activity.
 */
package com.fennodex.spa;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

/**
 * 
 * This screen is used for showing the therapy detail on mobile
 * 
 */

public class PhoneTharepyDetail extends Fragment implements TitleViewListener {

	private TextView tharepy_title;
	private TextView therapie_duration_text;
	private TextView tv_therapydetail;
	private View mView;
	private TitleView titleview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.spa_tharepy_detail, container, false);
		// Both branches build the title bar, so titleview is always set before setData and
		// onResume use it.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		} else {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// add title view
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		getIds();
		return mView;
	}

	/**
	 * Get UI widget id's
	 */
	private void getIds() {

		tharepy_title = (TextView) mView.findViewById(R.id.tharepy_title);

		therapie_duration_text = (TextView) mView
				.findViewById(R.id.therapie_duration_text);

		tv_therapydetail = (TextView) mView.findViewById(R.id.tv_therapydetail);
		setData();
	}

	/**
	 * Set Values in views including title
	 */
	private void setData() {
		String THAREPYNAME = getArguments().getString("THAREPYNAME");

		tharepy_title.setText(getArguments().getString("THAREPYNAME"));
		// The empty title from setTitleBar is replaced here with the therapy name.
		titleview.setTitle(THAREPYNAME);
		therapie_duration_text.setText(getArguments()
				.getString("THAREPYDURATION"));

		// Html.fromHtml renders the markup in the description instead of showing raw tags.
		tv_therapydetail.setText(Html.fromHtml(getArguments().getString(
				"THAREPYDESCRIPTION")));

	}

	/**
	 * Customized title using title view if mobile
	 * 
	 * @param visibal
	 * @param leftbtn
	 * @param rightbtn
	 */
	private void setTitleBar(int visibal, int leftbtn, int rightbtn) {
		RelativeLayout header = (RelativeLayout) mView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		// The empty string serves both as a placeholder title, filled in by setData, and as the
		// right button's text.
		String titleString = "";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, visibal, leftString, leftbtn,
				titleString, rightbtn);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// register this fragment as the title bar listener
		titleview.setTitleListner(this);
	}

	/**
	 * Handle title view click of left
	 */
	@Override
	public void onLeftBtnClick(View v) {
		// Hiding keeps the fragment attached to the manager; it is not removed and nothing is
		// added to the back stack.
		getFragmentManager().beginTransaction().hide(this).commit();
	}

	@Override
	public void onRightBtnClick(View v) {

	}

}
