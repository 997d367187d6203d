package com.fennodex.spa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.spa.controllers.GrangeSpaActivity;
import com.fennodex.spa.controllers.SpaTherapiesDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The spas on a phone: list and call, a spa's tabs, about, therapies, enquiry, facilities and gallery. */
@RunWith(RobolectricTestRunner.class)
public class SpaTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The grid of the screen once its adapter holds this many items. */
	static GridView grid(Activity screen, int id, int count) throws Exception {
		assertTrue(Device.await(() -> screen.findViewById(id) != null && ((GridView) screen.findViewById(id)).getAdapter() != null
				&& ((GridView) screen.findViewById(id)).getAdapter().getCount() == count));
		return (GridView) screen.findViewById(id);
	}

	/** The grid's cell at the position, as the grid gets it from its adapter. */
	static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void spaListShowsTheGroupsSpasAndCallsOne() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity spas = Device.launch(new Intent(RuntimeEnvironment.getApplication(), GrangeSpaActivity.class));
		GridView grid = grid(spas, R.id.grid_view, 2);
		View first = cell(grid, 0);
		assertEquals("Lumen Spa Wharf", text(first, R.id.spa_name));
		assertEquals("22 Thomas More Street, London E1W 1YW", text(first, R.id.spa_address));
		first.findViewById(R.id.hotel_call_btn).performClick();
		Intent dial = Device.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+44 (0) 20 7946 0101", dial.getData().toString());

		grid.performItemClick(cell(grid, 1), 1, 1);
		Intent tabs = Device.nextStarted();
		assertEquals(SpaTabActivity.class.getName(), tabs.getComponent().getClassName());
		Bundle info = tabs.getBundleExtra("spaInfo");
		assertEquals("22", info.getString("SpaId"));
		assertEquals("3", info.getString("propertyId"));
		assertEquals("spa.lindengate@grangehotels.example", info.getString("SpaEmail"));
	}

	/** The spa's tabs as the spa list opens them for its first spa (Lumen Spa Wharf). */
	static Activity spaTabs() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity spas = Device.launch(new Intent(RuntimeEnvironment.getApplication(), GrangeSpaActivity.class));
		GridView grid = grid(spas, R.id.grid_view, 2);
		grid.performItemClick(cell(grid, 0), 0, 0);
		return Device.launch(Device.nextStarted());
	}

	/** Taps the tab of the strip at the index. */
	static void tab(Activity tabs, int index) {
		((ViewGroup) tabs.findViewById(R.id.customtabView)).getChildAt(index).performClick();
	}

	@Test
	public void spaTabsOpenAboutFirstAndSwitch() throws Exception {
		Activity tabs = spaTabs();
		ViewGroup strip = (ViewGroup) tabs.findViewById(R.id.customtabView);
		assertEquals(6, strip.getChildCount());
		assertEquals("BOOK NOW", text(strip.getChildAt(5), R.id.tabLabel));
		assertTrue(Device.await(() -> text(tabs.getWindow().getDecorView(), R.id.spa_name).equals("Lumen Spa Wharf")));
		assertEquals("Grange Harbour Wharf", text(tabs.getWindow().getDecorView(), R.id.property_name));
		assertTrue(text(tabs.getWindow().getDecorView(), R.id.spa_description).startsWith("A calm riverside retreat"));
		tab(tabs, 2);
		assertTrue(Device.await(() -> tabs.findViewById(R.id.spa_name) == null));
		tab(tabs, 1);
		grid(tabs, R.id.grid_view, 2);
	}

	@Test
	public void therapyTypesOpenTheTherapiesOfAType() throws Exception {
		Activity tabs = spaTabs();
		tab(tabs, 1);
		GridView types = grid(tabs, R.id.grid_view, 2);
		View facials = cell(types, 1);
		assertEquals("Facials", text(facials, R.id.therapie_title));
		facials.performClick();
		Intent intent = Device.nextStarted();
		assertEquals(SpaTherapiesDetail.class.getName(), intent.getComponent().getClassName());
		Activity therapies = Device.launch(intent);
		assertEquals("Facials", text(therapies.getWindow().getDecorView(), R.id.therapies_type_name));
		GridView list = grid(therapies, R.id.therapies_list, 2);
		View first = cell(list, 0);
		assertEquals("Radiance Facial", text(first, R.id.therapie_title_text));
		assertEquals("50 minutes", text(first, R.id.therapie_duration_text));
		assertEquals("£70.00", text(first, R.id.therapie_price));
		first.findViewById(R.id.imageicon).performClick();
		assertTrue(Device.await(() -> therapies.findViewById(R.id.realtabcontent) != null
				&& text(therapies.getWindow().getDecorView(), R.id.tv_therapydetail).startsWith("Cleanse, exfoliate")));
	}
}
