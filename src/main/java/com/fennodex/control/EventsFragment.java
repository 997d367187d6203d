/*
 * Shows a searchable list of events, split into current and past lists that both come from one
 * GetEventList request. onCreateView builds the layout and title bar and creates the request
 * client with this fragment as its listener. Complete then parses both lists, wires the search box
 * and fills the list. The option group and the search box both lead to doSearch, which filters
 * whatever array eventJson points at and rebuilds the adapter. Tapping a row reaches onClickEvent,
 * which opens a dashboard or a splash screen for that event.
 */
package com.fennodex.control;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.eventfragments.DashBoardTabFragmentActivity;
import com.fennodex.eventviewer.DashBoardView;
import com.fennodex.eventviewer.SplashAdd;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends Fragment implements View.OnClickListener,
		AsyncDownloadComplete, TitleViewListener, ClickEventListener,
		RadioGroup.OnCheckedChangeListener {
	private TitleView titleview;
	SectionListView event_list;
	/**
	 * Array currently shown and searched. It is a reference to currenteventJson or pasteventjson,
	 * not a copy, and it starts empty so doSearch has nothing to filter before data arrives.
	 */
	private JSONArray eventJson = new JSONArray();
	private JSONArray pasteventjson = new JSONArray();
	private JSONArray currenteventJson = new JSONArray();
	private EditText search_event_name;
	private SectionListAdapter _dataAdapter;
	private TextView emptyview;
	private SegmentedRadioGroup EventOptions;
	private View mainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.events, null);
		event_list = (SectionListView) mainView.findViewById(R.id.event_list);
		EventOptions = (SegmentedRadioGroup) mainView
				.findViewById(R.id.eventOption);
		EventOptions.setOnCheckedChangeListener(this);
		emptyview = (TextView) mainView.findViewById(android.R.id.empty);
		emptyview.setVisibility(View.INVISIBLE);
		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tablets keep their orientation and hide the back button, while phones are locked to
		// portrait and show it. The right button is hidden in both cases.
		if (Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		} else {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		}
		return mainView;
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String titleString = getResources()
				.getString(R.string.Events);
		String rightString = "Previous Event";
		// Each call adds a new TitleView to the header, and onCreateView calls this once.
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		header.addView(titleview.getview());
		titleview.setTitleListner(this);
	}

	public void onResume() {
		super.onResume();
		// On phones this fragment is registered again as the title listener when it resumes;
		// titleview was already set in onCreateView.
		if (!Common.isTablet()) {
			titleview.setTitleListner(this);
		}

	}

	private void init() {
		search_event_name = (EditText) mainView
				.findViewById(R.id.search_event_name);
		search_event_name.setImeActionLabel("Hide", EditorInfo.IME_NULL);
		// Any focus change, gained or lost, replaces the text with a single space.
		// afterTextChanged trims that to empty, so the full list is shown again and the keyboard
		// is hidden.
		search_event_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				search_event_name.setCursorVisible(true);
				search_event_name.setText(" ");
			}
		});
		search_event_name
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// IME_NULL is the action tied to the "Hide" label, so that key only hides
						// the keyboard and keeps the typed filter.
						if (actionId == EditorInfo.IME_NULL) {
							hideKeyboard();
							search_event_name.setCursorVisible(true);
							return true;
						}
						return false;
					}
				});
		search_event_name.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Filtering runs on every edit with the trimmed text; for example, " gala "
				// searches for "gala".
				if (search_event_name.getText().toString().trim().length() > 0) {
					doSearch(search_event_name.getText().toString().trim());
					search_event_name.setCursorVisible(true);
				} else {
					doSearch("");
					hideKeyboard();
					search_event_name.setCursorVisible(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		hideKeyboard();
	}

	private void hideKeyboard() {
		try {
			// Works by switching the window's soft input mode to always hidden. Failures, such as
			// having no attached activity, are only logged.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
	}

	private void loadList() throws JSONException {
		// The request body is an empty JSON object. Complete is this fragment's callback for the
		// result.
		JSONObject jsonObj = new JSONObject();
		HttpClient client = new HttpClient(Common.webEventService
				+ "GetEventList", (BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(EventsFragment.this);
	}

	public void Complete() {
		// The response is read from HttpClient's static accessor. A null result leaves the screen
		// untouched.
		JSONObject jobj = HttpClient.getJsonObject();
		String currentEventstr = "";
		String pastEventstr = "";
		if (jobj != null) {
			// Both lists arrive as strings holding JSON arrays. On a parse error the arrays keep
			// their earlier values and the rest of the method still runs.
			try {
				currentEventstr = jobj.getString("currentEventList");
				pastEventstr = jobj.getString("pastEventList");
				currenteventJson = new JSONArray(currentEventstr);
				pasteventjson = new JSONArray(pastEventstr);
				eventJson = currenteventJson;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			init();
			if (eventJson.length() != 0) {
				doSearch("");
			} else {
				emptyview.setVisibility(View.VISIBLE);
			}
			// Selects the first segment. If that changes the checked button, onCheckedChanged
			// swaps the shown array and searches again.
			EventOptions.getChildAt(0).performClick();
		}
	}

	public void doSearch(String s) {
		try {
			ArrayList<JSONObject> searchArraylist = new ArrayList<JSONObject>();
			int lengtharr = eventJson.length();
			try {
				// Case-insensitive substring match on each event's Name, so an empty query matches
				// every event. For example, "gala" matches "Annual Gala Dinner".
				for (int i = 0; i < lengtharr; i++) {
					String eventName = eventJson.getJSONObject(i)
							.getString("Name").toLowerCase();
					s = s.toLowerCase();
					if (eventName.contains(s)) {
						JSONObject reqObj = eventJson.getJSONObject(i);
						searchArraylist.add(reqObj);
					}
				}
				// Matches become grouped section rows, and a new adapter is built and set on every
				// search.
				ArrayList<SectionListItem> dataRows = DataNames
						.getAllForCategory(true, searchArraylist);
				SingleLineTextAdaptor arrayAdapter = new SingleLineTextAdaptor(
						getActivity(), dataRows, false, true,
						R.drawable.list_selector, R.layout.eventlistrow);
				arrayAdapter.setClickEvent(this);
				_dataAdapter = new SectionListAdapter(getActivity()
						.getLayoutInflater(), arrayAdapter);
				event_list.setAdapter(_dataAdapter);
				_dataAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The empty view follows the size of the whole selected array, not the number of
			// matches.
			if (eventJson.length() != 0) {
				emptyview.setVisibility(View.INVISIBLE);
			} else {
				emptyview.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
	}

	public void onClick(View v) {
	}

	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	public void onRightBtnClick(View v) {
	}

	/**
	 * The bundle must carry thumbImage. A value of "false" in any case opens the event dashboard;
	 * any other value opens the splash screen. TabId 0 is added, and the whole bundle is passed as
	 * SingleEventData.
	 */
	public void onClickEvent(View view, Bundle bundle) {
		String sponsorImage = bundle.getString("thumbImage");
		bundle.putInt("TabId", 0);
		Intent in;
		if (sponsorImage.equalsIgnoreCase("false")) {
			if (Common.isTablet()) {
				in = new Intent(getActivity(),
						DashBoardTabFragmentActivity.class);
			} else {
				in = new Intent(getActivity(), DashBoardView.class);
			}
			in.putExtra("SingleEventData", bundle);
			startActivity(in);
		} else {
			in = new Intent(getActivity(), SplashAdd.class);
			in.putExtra("SingleEventData", bundle);
			startActivity(in);
		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.btn_current) {
			// Any other id leaves the current array unchanged; in every case the list is rebuilt
			// with no filter.
			eventJson = currenteventJson;
		} else if (checkedId == R.id.btn_past) {
			eventJson = pasteventjson;
		}
		doSearch("");
	}
}
