/*
 * Robolectric tests on the default phone configuration for the spa screens, each test served by
 * the StubServerRule. Most tests start from spaTabs, which opens the spa list, waits for its
 * two-item grid and launches the tab activity that the first item starts. On a phone each part
 * opens as its own activity, so the tests take the started intent from Device.nextStarted, check
 * its class and launch it by hand. The helpers grid, cell, tab, enquire and THANKS are
 * package-level, so SpaTabletTest reuses them.
 */
package com.fennodex.spa;

import static com.fennodex.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.spa.controllers.GrangeSpaActivity;
import com.fennodex.spa.controllers.SpaActivity;
import com.fennodex.spa.controllers.SpaFacilities;
import com.fennodex.spa.controllers.SpaGallary;
import com.fennodex.spa.controllers.SpaPhoneActivity;
import com.fennodex.spa.controllers.SpaTherapies;
import com.fennodex.spa.controllers.SpaEnquiry;
import com.fennodex.spa.controllers.SpaFacilitiesDetail;
import com.fennodex.spa.controllers.SpaTherapiesDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The spas on a phone: list and call, a spa's tabs, about, therapies, enquiry, facilities and gallery. */
@RunWith(RobolectricTestRunner.class)
public class SpaTest {

	/**
	 * JUnit makes a new instance per test method, so every test runs with a fresh rule.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/** The grid of the screen once its adapter holds this many items. */
	static GridView grid(Activity screen, int id, int count) throws Exception {
		// The view is looked up again on every check because it may be added only after the call
		// begins; an exact count means a grid still filling, or one with extra items, does not
		// pass.
		assertTrue(Device.await(() -> screen.findViewById(id) != null && ((GridView) screen.findViewById(id)).getAdapter() != null
				&& ((GridView) screen.findViewById(id)).getAdapter().getCount() == count));
		return (GridView) screen.findViewById(id);
	}

	/** The grid's cell at the position, as the grid gets it from its adapter. */
	static View cell(GridView grid, int position) {
		// Each call asks the adapter for a new view instead of one the grid has laid out, so
		// clicks on it reach only the listeners the adapter put on that view.
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void spaListShowsTheGroupsSpasAndCallsOne() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// The spa list is launched directly, not reached from the home screen.
		Activity spas = Device.launch(new Intent(RuntimeEnvironment.getApplication(), GrangeSpaActivity.class));
		GridView grid = grid(spas, R.id.grid_view, 2);
		View first = cell(grid, 0);
		assertEquals("Lumen Spa Wharf", text(first, R.id.spa_name));
		assertEquals("22 Thomas More Street, London E1W 1YW", text(first, R.id.spa_address));
		// The cell's call button is expected to start ACTION_DIAL with a tel: URI holding the
		// number exactly as the spa data has it, spaces and brackets included; ACTION_DIAL opens
		// the dialer without placing the call.
		first.findViewById(R.id.hotel_call_btn).performClick();
		Intent dial = Device.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+44 (0) 20 7946 0101", dial.getData().toString());

		// Opening a spa goes through the grid's item click, not a click on the cell; position and
		// id are both 1, for the second spa.
		grid.performItemClick(cell(grid, 1), 1, 1);
		Intent tabs = Device.nextStarted();
		assertEquals(SpaTabActivity.class.getName(), tabs.getComponent().getClassName());
		// The tab activity gets its spa in one spaInfo bundle: the second spa's id, its hotel's
		// propertyId and the spa e-mail.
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
		// Position 0 and id 0 pick the first spa, Lumen Spa Wharf.
		grid.performItemClick(cell(grid, 0), 0, 0);
		// The intent that click started is launched here, so callers receive the running tab
		// activity.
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
		// There are six tabs and the sixth is labelled BOOK NOW; the tests use index 1 for
		// therapies, 3 for facilities and 4 for the gallery.
		assertEquals(6, strip.getChildCount());
		assertEquals("BOOK NOW", text(strip.getChildAt(5), R.id.tabLabel));
		// The about tab shows first, and its spa name is filled only later, so the test waits for
		// it; the hotel name and description are checked once the name is present.
		assertTrue(Device.await(() -> text(tabs.getWindow().getDecorView(), R.id.spa_name).equals("Lumen Spa Wharf")));
		assertEquals("Grange Harbour Wharf", text(tabs.getWindow().getDecorView(), R.id.property_name));
		assertTrue(text(tabs.getWindow().getDecorView(), R.id.spa_description).startsWith("A calm riverside retreat"));
		tab(tabs, 2);
		// Leaving the about tab takes its views out of the hierarchy, so findViewById returns null
		// rather than a hidden view.
		assertTrue(Device.await(() -> tabs.findViewById(R.id.spa_name) == null));
		tab(tabs, 1);
		// The assertion inside grid is the whole check that tab 1 shows the two therapy types.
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
		// On a phone a therapy type starts a separate SpaTherapiesDetail activity, while the
		// tablet shows the list beside the tabs.
		Intent intent = Device.nextStarted();
		assertEquals(SpaTherapiesDetail.class.getName(), intent.getComponent().getClassName());
		Activity therapies = Device.launch(intent);
		assertEquals("Facials", text(therapies.getWindow().getDecorView(), R.id.therapies_type_name));
		GridView list = grid(therapies, R.id.therapies_list, 2);
		View first = cell(list, 0);
		assertEquals("Radiance Facial", text(first, R.id.therapie_title_text));
		assertEquals("50 minutes", text(first, R.id.therapie_duration_text));
		// The price is compared with its pound sign and two decimals, so a change in number
		// formatting fails here.
		assertEquals("£70.00", text(first, R.id.therapie_price));
		// The cell's icon opens the therapy's detail inside this same activity, in realtabcontent,
		// and the wait checks the start of its text.
		first.findViewById(R.id.imageicon).performClick();
		assertTrue(Device.await(() -> therapies.findViewById(R.id.realtabcontent) != null
				&& text(therapies.getWindow().getDecorView(), R.id.tv_therapydetail).startsWith("Cleanse, exfoliate")));
	}

	/** Fills the enquiry form (persons, name, e-mail, phone), sends it and returns the message the screen shows. */
	static String enquire(Activity enquiry, String... fields) throws Exception {
		// The ids line up with the fields argument by position (persons, name, e-mail, phone), so
		// callers must pass all four.
		int[] ids = { R.id.number_of_person, R.id.first_name, R.id.email_id, R.id.phone_number };
		for (int i = 0; i < ids.length; i++)
			((EditText) enquiry.findViewById(ids[i])).setText(fields[i]);
		// The dialog shown before the click is remembered so the wait below accepts only a new
		// one; without it the previous validation message would be read again.
		Dialog before = ShadowDialog.getLatestDialog();
		enquiry.findViewById(R.id.enquire_therapies).performClick();
		// Errors and success both appear in a dialog with a dailog_msg view, so this one wait
		// covers every outcome.
		assertTrue(Device.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dailog_msg) != null));
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dailog_msg);
	}

	/**
	 * The success text is compared in full, spacing and punctuation included, by this class and by
	 * SpaTabletTest.
	 */
	static final String THANKS = "Thank You !!! your Enquiry has been submitted successfully.One of our representative will contact you soon.";

	@Test
	public void spaEnquiryChecksItsFieldsThenReachesTheSpa() throws Exception {
		Activity tabs = spaTabs();
		// The spa name must be filled before the enquiry button is pressed.
		assertTrue(Device.await(() -> text(tabs.getWindow().getDecorView(), R.id.spa_name).length() > 0));
		tabs.findViewById(R.id.spaEnquiry).performClick();
		Intent intent = Device.nextStarted();
		assertEquals(SpaEnquiry.class.getName(), intent.getComponent().getClassName());
		Activity enquiry = Device.launch(intent);
		// In each call one field is bad and the fields before it are valid, so the expected
		// message names that field; a name or phone of a single space is rejected like an empty
		// one.
		assertEquals("Please enter your name.", enquire(enquiry, "2", " ", "", ""));
		assertEquals("Please enter your email id.", enquire(enquiry, "2", "Anna", "", ""));
		assertEquals("Please enter a valid email id.", enquire(enquiry, "2", "Anna", "anna@mail", ""));
		assertEquals("Please enter a valid phone number.", enquire(enquiry, "2", "Anna", "anna@mail.example", " "));
		assertEquals("Please enter at Least one person.", enquire(enquiry, "", "Anna", "anna@mail.example", "07700900101"));
		// Failed validations leave the screen open; only the OK button of the thank-you dialog
		// finishes it.
		assertFalse(enquiry.isFinishing());
		assertEquals(THANKS, enquire(enquiry, "2", "Anna", "anna@mail.example", "07700900101"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(enquiry.isFinishing());
	}

	@Test
	public void hotelSpaTabSendsAnEnquiryForTheHotel() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.horizontalPager);
		// The home pager must hold four hotel pages; the loop clicks viewdetail on the page with
		// the matching hotel name, then launches the intent that click started.
		assertTrue(Device.await(() -> pager.getChildCount() == 4));
		for (int i = 0; i < pager.getChildCount(); i++)
			if (text(pager.getChildAt(i), R.id.hotel_name).equals("Grange Harbour Wharf"))
				pager.getChildAt(i).findViewById(R.id.viewdetail).performClick();
		Activity hotel = Device.launch(Device.nextStarted());
		ViewGroup strip = (ViewGroup) hotel.findViewById(R.id.customtabView);
		// The Spa tab is found by its label, as SpaTabletTest's tab helper does it.
		for (int i = 0; i < strip.getChildCount(); i++)
			if (text(strip.getChildAt(i), R.id.tabLabel).equals("Spa"))
				strip.getChildAt(i).performClick();
		assertTrue(Device.await(() -> hotel.findViewById(R.id.spa_name) != null
				&& text(hotel.getWindow().getDecorView(), R.id.spa_name).equals("Lumen Spa Wharf")));
		hotel.findViewById(R.id.spaEnquiry).performClick();
		Intent intent = Device.nextStarted();
		// From a hotel's tabs the enquiry carries its data in HotelData rather than spaInfo, here
		// the first spa's id and e-mail.
		assertEquals("21", intent.getBundleExtra("HotelData").getString("SpaId"));
		assertEquals("spa.harbourwharf@grangehotels.example", intent.getBundleExtra("HotelData").getString("SpaEmail"));
		Activity enquiry = Device.launch(intent);
		assertEquals(THANKS, enquire(enquiry, "1", "Anna", "anna@mail.example", "07700900101"));
	}

	@Test
	public void facilitiesOpenOneFacility() throws Exception {
		Activity tabs = spaTabs();
		// Index 3 is the facilities tab.
		tab(tabs, 3);
		GridView grid = grid(tabs, R.id.grid_view, 2);
		View steam = cell(grid, 1);
		assertEquals("Steam Room", text(steam, R.id.facilities_title));
		// On a phone the more-info button starts a separate SpaFacilitiesDetail activity, while
		// the tablet shows the facility beside its tabs.
		steam.findViewById(R.id.more_info).performClick();
		Intent intent = Device.nextStarted();
		assertEquals(SpaFacilitiesDetail.class.getName(), intent.getComponent().getClassName());
		Activity facility = Device.launch(intent);
		// The detail title is filled later, so it is awaited, and the description is read only
		// after it.
		assertTrue(Device.await(() -> text(facility.getWindow().getDecorView(), R.id.spa_facilities_title).equals("Steam Room")));
		assertEquals("Eucalyptus steam room beside the pool.", text(facility.getWindow().getDecorView(), R.id.spa_facilities_desc).trim());
	}

	@Test
	public void galleryOpensTheFullScreenPagerAtTheTappedPhoto() throws Exception {
		Activity tabs = spaTabs();
		tab(tabs, 4);
		// The gallery uses a grid with another id, gridview, and the first spa has three photos.
		GridView grid = grid(tabs, R.id.gridview, 3);
		// Tapping the third photo at position 2 sends 2 as GALARY_IMAGE_POSITION, so the pager
		// launched from the intent shows all three photos and starts on that one.
		grid.performItemClick(cell(grid, 2), 2, 2);
		Intent intent = Device.nextStarted();
		assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("GALARY_IMAGE_POSITION", -1));
		ViewPager pager = (ViewPager) Device.launch(intent).findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void spaTileMenuStartedWithASpaOpensEachPart() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity spas = Device.launch(new Intent(RuntimeEnvironment.getApplication(), GrangeSpaActivity.class));
		GridView list = grid(spas, R.id.grid_view, 2);
		// The second spa's spaInfo bundle is taken from the list's intent and then given directly
		// to SpaPhoneActivity, without launching SpaTabActivity.
		list.performItemClick(cell(list, 1), 1, 1);
		Bundle info = Device.nextStarted().getBundleExtra("spaInfo");
		Activity tiles = Device.launch(new Intent(spas, SpaPhoneActivity.class).putExtra("spaInfo", info));
		// Each row holds the tile id, the activity it must start, the view to wait for and the
		// expected grid count; a count of 0 marks the about screen, which is checked by its spa
		// name instead. The gallery expects 2 items for this second spa, against 3 for the first.
		Object[][] parts = { { R.id.spa_about, SpaActivity.class, R.id.spa_name, 0 },
				{ R.id.spa_tharepies, SpaTherapies.class, R.id.grid_view, 2 },
				{ R.id.spa_facilities, SpaFacilities.class, R.id.grid_view, 2 },
				{ R.id.spa_galary, SpaGallary.class, R.id.gridview, 2 } };
		for (Object[] part : parts) {
			tiles.findViewById((Integer) part[0]).performClick();
			Intent intent = Device.nextStarted();
			assertEquals(((Class<?>) part[1]).getName(), intent.getComponent().getClassName());
			Activity screen = Device.launch(intent);
			// The boxed values are cast back to Integer before use, since the rows are Object
			// arrays.
			if ((Integer) part[3] > 0)
				grid(screen, (Integer) part[2], (Integer) part[3]);
			else
				assertTrue(Device.await(() -> text(screen.getWindow().getDecorView(), R.id.spa_name).equals("Lumen Spa Linden")));
		}
		tiles.findViewById(R.id.spa_book_now).performClick();
		// Book now carries the spa id, 22 for the second spa, in HotelData.
		assertEquals("22", Device.nextStarted().getBundleExtra("HotelData").getString("SpaId"));
	}
}
