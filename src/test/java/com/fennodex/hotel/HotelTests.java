// Helpers of the hotel-hub tests: the hub opened as Our Hotels opens it, its tabs, grids, texts and dialogs.
package com.fennodex.hotel;

import static com.fennodex.Device.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.lib.Common;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

final class HotelTests {

	/** Posts a call to the replacement server as the app does and returns the reply's "d". */
	static Object post(String method, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Common.webHotelService + method).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		c.setRequestProperty("ApiKey", Common.serviceAuthorisationKey);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get("d");
		}
	}

	/** Opens Grange Harbour Wharf's hub (spa, restaurants, fitness and spaces) at a tab. */
	static HomeDetailTabActivity hub(int tab) throws Exception {
		return hub("1", tab);
	}

	/** Opens the hotel's hub at a tab, with the extras Our Hotels gives from the hotel's record. */
	static HomeDetailTabActivity hub(String propertyId, int tab) throws Exception {
		return (HomeDetailTabActivity) Device.launch(hubIntent(propertyId, tab));
	}

	/** The intent Our Hotels starts the hotel's hub with, at a tab. */
	static Intent hubIntent(String propertyId, int tab) throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		JSONObject h = ((JSONArray) post("GetPropertyDetailById", new JSONObject().put("propertyId", propertyId))).getJSONObject(0);
		Bundle hotel = new Bundle();
		String[][] keys = { { "isSpa", "IsSpa" }, { "IsFitness", "IsFitness" }, { "IsRestaurant", "IsRestaurant" },
				{ "IsSpaces", "IsSpaces" }, { "propertyId", "PropertyId" }, { "PropertyName", "PropertyName" },
				{ "PropertyAddress", "PropertyAddress" }, { "NormalImage", "NormalImage" }, { "Email", "Email" },
				{ "PhoneNumber", "PhoneNumber" }, { "Latitude", "Latitude" }, { "Longitude", "Longitude" } };
		for (String[] k : keys)
			hotel.putString(k[0], h.getString(k[1]));
		hotel.putInt("Tab_id", tab);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), HomeDetailTabActivity.class);
		in.putExtra("HomePage", false);
		in.putExtra("HotelBundle", hotel);
		return in;
	}

	/** Taps the hub's tab of this index in its own tab strip. */
	static void tab(Activity hub, int index) throws Exception {
		((ViewGroup) hub.findViewById(R.id.customtabView)).getChildAt(index).performClick();
		Device.await(() -> true);
	}

	/** The grid of the screen once it holds count cells. */
	static GridView grid(Activity screen, int count) throws Exception {
		assertTrue(Device.await(() -> {
			GridView g = (GridView) screen.findViewById(R.id.grid_view);
			return g != null && g.getAdapter() != null && g.getAdapter().getCount() == count && g.getChildCount() > 0;
		}));
		return (GridView) screen.findViewById(R.id.grid_view);
	}

	/** The texts of the views with this id in every cell of the grid, shown or not. */
	static List<String> cells(GridView grid, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			texts.addAll(texts(grid.getAdapter().getView(i, null, grid), id));
		return texts;
	}

	/** Taps the grid's cell at this position, shown or not. */
	static void tapCell(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
	}

	/** The first view with this id under the view showing the text, or null. */
	static View find(View v, int id, String text) {
		if (v.getId() == id && v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), id, text);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Whether a text view under the view shows the text. */
	static boolean showsText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (showsText(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	/** The text of the first view with this id on the activity's screen, or "" once it shows (waits for it). */
	static String text(Activity activity, int id) throws Exception {
		Device.await(() -> !texts(activity.getWindow().getDecorView(), id).isEmpty()
				&& texts(activity.getWindow().getDecorView(), id).get(0).length() > 0);
		List<String> t = texts(activity.getWindow().getDecorView(), id);
		return t.isEmpty() ? null : t.get(0);
	}

	/** The message of the dialog in front (the app's CustomDialog), once one shows. */
	static String dialog() throws Exception {
		Device.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dailog_msg).isEmpty());
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : texts(d.getWindow().getDecorView(), R.id.dailog_msg).get(0);
	}

	/** Taps OK on the dialog in front, then lets the main looper run a moment. */
	static void ok() throws Exception {
		Device.ok();
		Device.await(() -> true);
	}
}
