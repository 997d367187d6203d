/*
 * Drives the phone menu's second tile into the maps screen and checks both tabs in turn. The first
 * tab must hold a TubeStation fragment whose WebView shows HTML naming the bundled tubemap.png.
 * The second tab must swap in a GoogleMapView whose inner map fragment has a marker at the
 * coordinates Device reports for the user.
 */
package com.fennodex.concierge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.concierge.map.ConciergeMapTabActivity;
import com.fennodex.concierge.map.GoogleMapView;
import com.fennodex.concierge.map.tube.TubeStation;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Maps: the tube map from the app's assets, then the Google map tab around the user. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void mapsShowTheTubeMapThenTheGoogleMapAroundTheUser() throws Exception {
		GridView grid = (GridView) ConciergeMenuTest.phoneMenu().findViewById(R.id.grid_view);
		// Tile index 1 of the menu grid is the maps entry, and the clicked view and position both
		// use 1.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		FragmentActivity maps = (FragmentActivity) Device.open(ConciergeMapTabActivity.class);
		assertEquals("Maps", Device.text(maps, R.id.view_title));
		ViewGroup tabs = (ViewGroup) maps.findViewById(R.id.customtabView);
		assertEquals("TUBE STATIONS MAP", Device.text(tabs.getChildAt(0), R.id.tabLabel));
		Fragment tube = maps.getSupportFragmentManager().findFragmentById(R.id.conciergemapviewcontainer);
		assertTrue(tube instanceof TubeStation);
		WebView web = (WebView) tube.getView().findViewById(R.id.webview);
		assertEquals("file:///android_asset/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("tubemap.png"));
		// Also checks that the image really sits at the root of the assets.
		assertTrue(maps.getAssets().list("").length > 0 && java.util.Arrays.asList(maps.getAssets().list("")).contains("tubemap.png"));

		tabs.getChildAt(1).performClick();
		assertEquals("GOOGLE MAP", Device.text(tabs.getChildAt(1), R.id.tabLabel));
		// The fragment swap after the tab click is waited for, not checked at once, since the
		// container can still hold the tube fragment right after the click.
		assertTrue(Device.await(() -> maps.getSupportFragmentManager().findFragmentById(R.id.conciergemapviewcontainer) instanceof GoogleMapView));
		Fragment google = maps.getSupportFragmentManager().findFragmentById(R.id.conciergemapviewcontainer);
		Marker marker = ((SupportMapFragment) google.getChildFragmentManager().findFragmentById(R.id.mapFrame)).getMap()
				.getMarkers().get(0);
		// The first marker's position is compared within 0.001 degrees on each axis.
		assertEquals(Device.LATITUDE, marker.getPosition().latitude, 0.001);
		assertEquals(Device.LONGITUDE, marker.getPosition().longitude, 0.001);
	}
}
