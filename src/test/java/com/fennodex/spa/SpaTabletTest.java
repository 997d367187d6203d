/*
 * Robolectric tests run on a landscape tablet configuration and served by the StubServerRule,
 * checking that spa child screens open inside the same activity beside the tab strip. openSpa
 * drives the home screen's Spa tab to a spa card and returns the SpaTabActivity intent that card
 * starts, which two tests launch. The third test builds a hotel bundle by hand and opens the hotel
 * detail tabs directly. The tab helper picks a tab by its label, not its position, and the grid,
 * cell, enquire and THANKS helpers come from SpaTest.
 */
package com.fennodex.spa;

import static com.fennodex.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.view.HorizontalPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The spas on a tablet: spa cards in the home's Spa tab, a spa's tabs with their child screens beside the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SpaTabletTest {

	/**
	 * JUnit makes a new test instance per test method, so each test gets a fresh rule, and the
	 * names and texts asserted below are what it serves.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/** Taps the tab whose label is this text on the strip. */
	static void tab(View strip, String label) {
		// Every child whose label matches is clicked, not only the first; with no match nothing is
		// clicked, and the caller's later await is what fails.
		for (int i = 0; i < ((ViewGroup) strip).getChildCount(); i++)
			if (text(((ViewGroup) strip).getChildAt(i), R.id.tabLabel).equals(label))
				((ViewGroup) strip).getChildAt(i).performClick();
	}

	/** The home's Spa tab, once its cards are laid out, and the SpaTabActivity the card at the index opens. */
	static Intent openSpa(int index) throws Exception {
		// The device location is fixed before home() starts the home screen.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		// The spa pager appears only after this tab is chosen, so the next lines wait for it
		// instead of reading it at once.
		tab(home.findViewById(R.id.hometabView), "Spa");
		// The wait ends when the pager exists and holds exactly one page.
		assertTrue(Device.await(() -> home.findViewById(R.id.spa_horizontal_pager) != null
				&& ((HorizontalPager) home.findViewById(R.id.spa_horizontal_pager)).getChildCount() == 1));
		// Goes from the pager to its one page, then to that page's first child, the row with one
		// wrapper per spa card; each wrapper's first child is the card, taken below.
		ViewGroup cards = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.spa_horizontal_pager)).getChildAt(0)).getChildAt(0);
		// Exactly two cards are expected, so openSpa accepts only index 0 or 1.
		assertEquals(2, cards.getChildCount());
		View card = ((ViewGroup) cards.getChildAt(index)).getChildAt(0);
		// Index 0 expects the first spa name and any other index the second; openSpa(1), for
		// example, checks the second name before clicking.
		assertEquals(index == 0 ? "Lumen Spa Wharf" : "Lumen Spa Linden", text(card, R.id.spa_name));
		card.performClick();
		// Even on a tablet the card starts a new activity; only the target class is checked, and
		// the intent is returned without being launched.
		Intent intent = Device.nextStarted();
		assertEquals(SpaTabActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void spaTabShowsCardsAndASpaShowsTherapiesBesideItsTabs() throws Exception {
		Activity tabs = Device.launch(openSpa(1));
		View screen = tabs.getWindow().getDecorView();
		// The title joins the spa name and its hotel and can be read at once, while the spa name
		// field is filled later, hence the await.
		assertEquals("Lumen Spa Linden at Grange Linden Gate", text(screen, R.id.view_title));
		assertTrue(Device.await(() -> text(screen, R.id.spa_name).equals("Lumen Spa Linden")));
		tabs.findViewById(R.id.view_all_therapies).performClick();
		// The therapy types grid is looked up in the same activity, because on a tablet it opens
		// beside the tabs instead of starting a new screen.
		GridView types = SpaTest.grid(tabs, R.id.grid_view, 2);
		// cell asks the adapter for the view, so the click below fires the listener the adapter
		// set on the cell, not the grid's item click.
		View rituals = SpaTest.cell(types, 1);
		assertEquals("Body Rituals", text(rituals, R.id.therapie_title));
		rituals.performClick();
		GridView list = SpaTest.grid(tabs, R.id.therapies_list, 2);
		// trim tolerates whitespace around the summary text.
		assertEquals("Steam, black soap scrub and a foam wash.", text(SpaTest.cell(list, 0), R.id.therapie_summary_text_front).trim());
		tabs.findViewById(R.id.back_btn).performClick();
		// The back button must close the list; the check passes whether the list view is removed
		// or only hidden.
		assertTrue(Device.await(() -> tabs.findViewById(R.id.therapies_list) == null || !tabs.findViewById(R.id.therapies_list).isShown()));
	}

	@Test
	public void aFacilityOpensBesideTheTabs() throws Exception {
		Activity tabs = Device.launch(openSpa(0));
		// Index 3 is the facilities tab, as in SpaTest.
		SpaTest.tab(tabs, 3);
		GridView grid = SpaTest.grid(tabs, R.id.grid_view, 2);
		// The more-info button inside the first facility cell opens the detail, not a tap on the
		// cell itself.
		SpaTest.cell(grid, 0).findViewById(R.id.more_info).performClick();
		assertTrue(Device.await(() -> tabs.findViewById(R.id.spa_facilities_title) != null
				&& text(tabs.getWindow().getDecorView(), R.id.spa_facilities_title).equals("Vitality Pool")));
		// Here closing is expected to remove the detail view from the hierarchy, not just hide it.
		tabs.findViewById(R.id.left_btn).performClick();
		assertTrue(Device.await(() -> tabs.findViewById(R.id.spa_facilities_title) == null));
	}

	@Test
	public void hotelSpaTabShowsTherapiesBesideItAndSendsAnEnquiry() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Bundle hotel = new Bundle();
		// Each pair is a key and a value stored by the loop below with putString, so flags and
		// coordinates travel as strings too, and NormalImage is left empty.
		String[][] values = { { "isSpa", "1" }, { "IsFitness", "1" }, { "IsRestaurant", "1" }, { "IsSpaces", "1" },
				{ "propertyId", "1" }, { "PropertyName", "Grange Harbour Wharf" }, { "PropertyAddress", "22 Thomas More Street, London" },
				{ "Latitude", "51.5072" }, { "Longitude", "-0.0713" }, { "NormalImage", "" },
				{ "Email", "harbourwharf@grangehotels.example" }, { "PhoneNumber", "+44 (0) 20 7946 0101" } };
		for (String[] value : values)
			hotel.putString(value[0], value[1]);
		// The hotel tabs are launched directly with the hand-built bundle, bypassing the home
		// screen's hotel list.
		Activity tabs = Device.launch(new Intent(RuntimeEnvironment.getApplication(), HomeDetailTabActivity.class)
				.putExtra("HotelBundle", hotel).putExtra("HomePage", false));
		tab(tabs.findViewById(R.id.customtabView), "Spa");
		assertTrue(Device.await(() -> tabs.findViewById(R.id.spa_name) != null
				&& text(tabs.getWindow().getDecorView(), R.id.spa_name).equals("Lumen Spa Wharf")));
		tabs.findViewById(R.id.view_all_therapies).performClick();
		GridView types = SpaTest.grid(tabs, R.id.grid_view, 2);
		SpaTest.cell(types, 0).performClick();
		GridView list = SpaTest.grid(tabs, R.id.therapies_list, 2);
		View hotStone = SpaTest.cell(list, 1);
		assertEquals("Hot Stone Massage", text(hotStone, R.id.therapie_title_text));
		hotStone.findViewById(R.id.enquire_therapies).performClick();
		Intent intent = Device.nextStarted();
		// The enquiry carries the spa's id, 21, in HotelData, which is not the propertyId of 1 put
		// in the bundle.
		assertEquals("21", intent.getBundleExtra("HotelData").getString("SpaId"));
		Activity enquiry = Device.launch(intent);
		// A fully valid enquiry is expected to end with the same thank-you text as on a phone.
		assertEquals(SpaTest.THANKS, SpaTest.enquire(enquiry, "2", "Anna", "anna@mail.example", "07700900101"));
	}
}
