/*
 * Downloads a list of shows from the theater service, shows them in a grid, and filters them by
 * name as the user types. onCreateView inflates the layout, builds the title bar and starts the
 * request through loadList. HttpClient then calls Complete, which stores the show array in result,
 * sets up the search box with init and shows every show with doSearch(""). Each doSearch rebuilds
 * the adapter from result, so result must be set before any search runs. Tapping a cell opens
 * BookShow with the cell's tag as the show.
 */
package com.fennodex.concierge.theater;

import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.events.list.ViewHolder;
import com.fennodex.concierge.theater.buy.BookShow;
import com.fennodex.concierge.theater.list.TheatersList;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Theaters extends Fragment implements AsyncDownloadComplete,
		TitleViewListener {
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();
	protected ViewHolder holder;
	private EditText search_theater_name;
	private TheatersList adapter;
	private GridView theaters_grid;
	private TitleView titleview;
	private View mainView;
	private JSONArray result;
	private TextView emptyview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// Any exception during setup is swallowed, so the view returned may be only partly set
			// up.
			mainView = inflater.inflate(R.layout.theaters, null);
			emptyview = (TextView) mainView.findViewById(android.R.id.empty);
			emptyview.setVisibility(View.INVISIBLE);
			theaters_grid = (GridView) mainView.findViewById(R.id.theaters_grid);
			if (Common.isTablet()) {
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			} else {
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			}

			loadList();
		} catch (Exception e) {
		}

		return mainView;
	}

	/**
	 * Search box Initilatizing
	 */
	private void init() {
		search_theater_name = (EditText) mainView
				.findViewById(R.id.search_theater_name);
		search_theater_name.setImeActionLabel("Hide", 0);
		// On every focus change the text becomes a single space; afterTextChanged trims that to
		// empty and calls doSearch(""), so focusing the box resets the grid to all shows.
		search_theater_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				search_theater_name.setCursorVisible(true);
				search_theater_name.setText(" ");
			}
		});

		search_theater_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Action id 0 is the id given with the "Hide" label above, so that key closes the
				// keyboard.
				if (actionId == 0) {
					hideKeyboard();
					search_theater_name.setCursorVisible(true);
					handled = true;
				}
				return handled;
			}
		});

		// Search list
		search_theater_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering uses the trimmed text; when it trims to empty, the full list comes
				// back and the keyboard is hidden.
				if (search_theater_name.getText().toString().trim().length() > 0) {
					doSearch(search_theater_name.getText().toString().trim());
					search_theater_name.setCursorVisible(true);
				} else {
					doSearch("");
					hideKeyboard();
					search_theater_name.setCursorVisible(false);
				}

			}
		});
	}

	/**
	 * Matches s as a case-insensitive substring of each show's ShowName, so "ham" matches
	 * "Hamlet", and an empty s matches every show. Needs result to have been set by Complete.
	 */
	public void doSearch(String s) {
		ArrayList<JSONObject> searchArraylist = new ArrayList<JSONObject>();
		JSONObject reqObj;
		int lengtharr = result.length();
		String showName = null;
		try {
			for (int i = 0; i < lengtharr; i++) {
				showName = result.getJSONObject(i).getString("ShowName")
						.toLowerCase();
				s = s.toLowerCase();
				if (showName.contains(s)) {
					reqObj = result.getJSONObject(i);
					searchArraylist.add(reqObj);
				}
			}
			// Landscape shows five columns and portrait one.
			int orientaion = getResources().getConfiguration().orientation;
			adapter = new TheatersList(getActivity(), searchArraylist,
					R.layout.theaters_show_row);
			adapter.notifyDataSetChanged();
			adapter.setListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(getActivity(), BookShow.class);
					in.putExtra("ShowObject", v.getTag().toString());
					getActivity().startActivity(in);

				}
			});
			theaters_grid.setAdapter(adapter);
			if (orientaion == Configuration.ORIENTATION_LANDSCAPE)
				theaters_grid.setNumColumns(5);
			else
				theaters_grid.setNumColumns(1);
		} catch (JSONException e) {
			// A JSON error leaves the grid on its previous adapter, but the empty view below still
			// follows the matches found before the error.
			e.printStackTrace();
		}

		// Empty View
		if (searchArraylist.size() != 0) {
			emptyview.setVisibility(View.INVISIBLE);
		} else {
			emptyview.setVisibility(View.VISIBLE);
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_theater_name.getWindowToken(), 0);
		// Clears text that is only whitespace, such as the single space inserted on focus.
		if (search_theater_name.getText().toString().trim().length() == 0)
			search_theater_name.getText().clear();
	}

	/**
	 * This method is used set Title text With Top_Bar Visibility & Right & Left
	 * Button Labels
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Theatre";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		titleview.setTitleListner(this);
	}

	/**
	 * Call WebMethod
	 */
	private void loadList() {
		JSONObject jsonObj = new JSONObject();
		// Requests the shows path on Common.theaterUrl with an empty JSON body.
		String Url = Common.theaterUrl + "Show/Shows";
		try {
			HttpClient downloadFile = new HttpClient(
					(BaseActivity) getActivity(), jsonObj, Url);
			// Registering this fragment is what routes the finished download to Complete.
			downloadFile.setListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void Complete() {
		try {
			// The response is read through HttpClient's static accessor, not from the downloadFile
			// instance created in loadList.
			String json = HttpClient.getResponseString();
			if (json == null)
				return;
			Log.e("Theaters Data", json.toString());
			try {
				JSONObject jsonObj = new JSONObject(json);
				// Only a Status of "200" is handled; the "d" field holds the show array as a
				// string and is parsed again here. Any other status leaves the grid and the empty
				// view unchanged.
				if (jsonObj.getString("Status").equals("200")) {
					result = new JSONArray(jsonObj.getString("d"));
					Log.e("resultclub", result.toString());
					// init runs only when there are shows, so the search box gets its listeners
					// only in that case.
					if (result.length() != 0) {
						init();
						doSearch("");
					} else {
						emptyview.setVisibility(View.VISIBLE);
					}
				}

			} catch (Exception e) {
				Log.d("Theatreparsing", e.toString());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onLeftBtnClick(View v) {
		// Both title bar buttons close the hosting activity, not only this fragment.
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}
}
