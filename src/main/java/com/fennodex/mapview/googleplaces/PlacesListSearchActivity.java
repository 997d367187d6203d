/*
 * Builds its screen in code: a search box above a list of Place rows. The editor action starts a
 * SearchPlaces task, which queries Places text search around Common.latitude and Common.longitude
 * and fills the adapter with the results. Tapping a row starts LoadSinglePlaceDetails with that
 * place's reference, and the details come back through finised as a dialog. The adapter is the
 * state shared by the task and the click handler.
 */
package com.fennodex.mapview.googleplaces;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.AlertDialogManager;
import com.fennodex.lib.Common;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches Google Places for the typed text around the current position, lists the places found
 * and shows the details of the one tapped.
 */
public class PlacesListSearchActivity extends BaseActivity implements TextView.OnEditorActionListener,
		AdapterView.OnItemClickListener, LoadFinishListener {

	private AlertDialogManager alert = new AlertDialogManager();
	private ArrayAdapter<Place> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText search = new EditText(this);
		search.setHint("Search places");
		search.setSingleLine();
		search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search.setOnEditorActionListener(this);
		layout.addView(search);
		ListView list = new ListView(this);
		// Each row shows Place.toString, which is the name and address joined by " - ".
		adapter = new ArrayAdapter<Place>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		layout.addView(list);
		setContentView(layout);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The trimmed text becomes the query. Returning true consumes the action so the keyboard
		// does not handle it further.
		new SearchPlaces().execute(v.getText().toString().trim());
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's current list. This activity serves both as the
		// context and as the listener whose finised receives the details.
		new LoadSinglePlaceDetails(this, alert, this).execute(adapter.getItem(position).reference);
	}

	@Override
	public void finised(JSONObject jObj) {
		// name, address and phone are read with optString, so a missing key shows as empty text
		// rather than failing.
		alert.showAlertDialog(this, jObj.optString("name"),
				jObj.optString("address") + "\n" + jObj.optString("phone"), false);
	}

	/**
	 * Places text search, read into a PlacesList.
	 */
	private class SearchPlaces extends AsyncTask<String, Void, PlacesList> {

		@Override
		protected PlacesList doInBackground(String... query) {
			try {
				// The query is URL-encoded, and the position is read from Common when the task
				// runs, not when it was started.
				String url = Common.googleApis + "maps/api/place/textsearch/json?query="
						+ URLEncoder.encode(query[0], "UTF-8") + "&location=" + Common.latitude + ","
						+ Common.longitude + "&sensor=true&key=" + getString(R.string.samplegoogleAPIKey);
				InputStream in = new URL(url).openStream();
				JSONObject reply;
				try {
					reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				} finally {
					in.close();
				}
				PlacesList places = new PlacesList();
				places.status = reply.getString("status");
				places.results = new ArrayList<Place>();
				JSONArray results = reply.optJSONArray("results");
				// When results is absent the list stays empty, and the status decides what
				// onPostExecute shows.
				for (int i = 0; results != null && i < results.length(); i++) {
					JSONObject item = results.getJSONObject(i);
					Place place = new Place();
					place.name = item.optString("name");
					place.formatted_address = item.optString("formatted_address");
					place.reference = item.optString("reference");
					places.results.add(place);
				}
				return places;
			} catch (Exception e) {
				e.printStackTrace();
				// Null tells onPostExecute that a network or JSON failure happened.
				return null;
			}
		}

		@Override
		protected void onPostExecute(PlacesList places) {
			// Old rows are cleared first, so a failed search leaves the list empty beneath the
			// dialog.
			adapter.clear();
			// Any status other than OK, such as ZERO_RESULTS, shows the same no-place dialog.
			if (places == null || !"OK".equals(places.status)) {
				alert.showAlertDialog(PlacesListSearchActivity.this, "Near Places", "Sorry no place found.", false);
				return;
			}
			adapter.addAll(places.results);
		}
	}
}
