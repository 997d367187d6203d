/*
 * Exercises HomeDetailTabActivity, the hub for one hotel, on a phone. It covers how the hub is
 * reached (from the home screen, from the hotel list, or at start-up inside a hotel), which tabs
 * each hotel gets, and what each tab lists and launches. Most tests open the hub through
 * HotelTests.hub at a tab index, read its views, tap a cell or button, and check the next started
 * intent's component and extras, often launching that intent to check the next screen too. Tab
 * indices follow the thirteen-tab order that ourHotelsOpensTheHub asserts for the hotel hub(0)
 * shows. One test calls the directions parser directly, and one changes and then restores the
 * shared star filter in Common.
 */
package com.fennodex.hotel;

import static com.fennodex.Device.texts;
import static com.fennodex.hotel.HotelTests.grid;
import static com.fennodex.hotel.HotelTests.hub;
import static com.fennodex.hotel.HotelTests.tab;
import static com.fennodex.hotel.HotelTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.concierge.GrangeConcierge;
import com.fennodex.hoteldetailtab.adapter.FullPhotoView;
import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;
import com.fennodex.mapview.GoogleParser;
import com.fennodex.mapview.Route;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.fennodex.eventfragments.FeedBackFragment;
import com.fennodex.hoteldetailtab.BedRoomDetailActivity;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.hoteldetailtab.adapter.RoomImageActivity;
import com.fennodex.hoteldetailtab.HotelServicesDetailActivity;
import com.fennodex.hoteldetailtab.RestaurantDetailActivity;
import com.fennodex.hoteldetailtab.enquiry.HealthEnquiry;
import com.fennodex.hoteldetailtab.enquiry.MeetingSpacesEnquiry;
import com.fennodex.hoteldetailtab.enquiry.RestaurantsEnquiry;
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.hoteldetailtab.MeetingSpacesPhoto;
import com.fennodex.offers.grid.detail.OffersDetailActivity;
import com.fennodex.spa.SpaFragment;
import com.fennodex.spaces.MeetingSpacesDetail;
import com.fennodex.tabdetail.resultset.ResultSet;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The hotel detail hub on a phone: its tabs and what each shows and opens. */
@RunWith(RobolectricTestRunner.class)
public class HotelHubTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * Takes the next started intent off the queue and returns the class name of its activity.
	 */
	private static String started() throws Exception {
		return Device.nextStarted().getComponent().getClassName();
	}

	@Test
	public void homeOpensTheHubWithTheTabsTheHotelHas() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		// The button appears only after the home screen has loaded, so the click waits for it.
		assertTrue(Device.await(() -> home.findViewById(R.id.viewdetail) != null));
		home.findViewById(R.id.viewdetail).performClick();
		Activity hub = Device.launch(Device.nextStarted());
		assertEquals("41 Southampton Row, London WC1B 4DA London", text(hub, R.id.hotel_address));
		// This hotel has no Spa tab, so from Fitness onward its tabs sit one index lower than in
		// the thirteen-tab hotel below.
		assertEquals(Arrays.asList("About Hotel", "Hotel Services", "Bedrooms", "Bars and Restaurants", "Fitness", "Meeting Spaces",
				"Concierge", "Offers", "Feedback", "FAQ", "View On Map", "Contact Us"), texts(hub.findViewById(R.id.customtabView), R.id.tabLabel));
	}

	@Test
	public void ourHotelsOpensTheHub() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity home = Device.home();
		assertTrue(Device.await(() -> home.findViewById(R.id.our_hotel_btn) != null));
		home.findViewById(R.id.our_hotel_btn).performClick();
		Activity ourHotels = Device.launch(Device.nextStarted());
		assertTrue(Device.await(() -> ourHotels.findViewById(R.id.our_hotel_image) != null));
		ourHotels.findViewById(R.id.our_hotel_image).performClick();
		Activity hub = Device.launch(Device.nextStarted());
		assertEquals("22 Thomas More Street, London E1W 1YW London", text(hub, R.id.hotel_address));
		// Thirteen tabs with Spa at index 4; the hub(n) indices in the other tests follow this
		// order, e.g. 3 is Bars and Restaurants and 12 is Contact Us.
		assertEquals(Arrays.asList("About Hotel", "Hotel Services", "Bedrooms", "Bars and Restaurants", "Spa", "Fitness",
				"Meeting Spaces", "Concierge", "Offers", "Feedback", "FAQ", "View On Map", "Contact Us"),
				texts(hub.findViewById(R.id.customtabView), R.id.tabLabel));
	}

	@Test
	public void startInsideAHotelOpensItsHub() throws Exception {
		// These coordinates lie inside a hotel instead of at Device's defaults, so launching the
		// app starts the hub as one of two activities.
		Application app = Device.setUp(51.5008, -0.1925);
		Device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent first = Device.nextStarted(), second = Device.nextStarted();
		// The order of the two started intents is not relied on; whichever one names the hub is
		// launched.
		Activity hub = Device.launch(first.getComponent().getClassName().equals(HomeDetailTabActivity.class.getName()) ? first : second);
		assertEquals("180 Kensington High Street, London W8 7RG London", text(hub, R.id.hotel_address));
		// This hotel has a Spa tab but no Meeting Spaces tab.
		assertEquals(Arrays.asList("About Hotel", "Hotel Services", "Bedrooms", "Bars and Restaurants", "Spa", "Fitness",
				"Concierge", "Offers", "Feedback", "FAQ", "View On Map", "Contact Us"), texts(hub.findViewById(R.id.customtabView), R.id.tabLabel));
	}

	@Test
	public void overviewShowsTheHotelAndBookNowOpensTheBookingForm() throws Exception {
		Activity hub = hub(0);
		assertEquals("22 Thomas More Street, London E1W 1YW London", text(hub, R.id.hotel_address));
		assertTrue(text(hub, R.id.hotel_discription).startsWith("On the river by St Katharine Docks"));
		assertEquals("+44 (0) 20 7946 0101", text(hub, R.id.phn_numb));
		hub.findViewById(R.id.book_now).performClick();
		Intent booking = Device.nextStarted();
		assertEquals(HotelBooking.class.getName(), booking.getComponent().getClassName());
		// The booking form receives the property id and name as string extras.
		assertEquals("1", booking.getStringExtra("PropertyId"));
		assertEquals("Grange Harbour Wharf", booking.getStringExtra("PropertyName"));

		// Adding one child to the first room gives the counts asserted below: the default two
		// adults, one child and no infants.
		Activity form = Device.launch(booking);
		((ViewGroup) form.findViewById(R.id.addRoomView)).getChildAt(0).findViewById(R.id.plus_child).performClick();
		form.findViewById(R.id.checkAvailabilty).performClick();
		Intent results = Device.nextStarted();
		assertEquals(ResultSet.class.getName(), results.getComponent().getClassName());
		JSONObject search = new JSONObject(results.getStringExtra("Data"));
		assertEquals("1", search.getString("propertyId"));
		// The form starts with one room, so there is one ResultSets entry.
		assertEquals(1, search.getJSONArray("ResultSets").length());
		JSONObject room = search.getJSONArray("ResultSets").getJSONObject(0);
		assertEquals(Arrays.asList("2", "1", "0"), Arrays.asList(room.getString("Adult"), room.getString("Child"), room.getString("Infants")));
	}

	@Test
	public void checkOutIsOfferedOnlyAfterTheCheckInPickedLast() throws Exception {
		Activity hub = hub(0);
		text(hub, R.id.hotel_address);
		hub.findViewById(R.id.book_now).performClick();
		Activity form = Device.launch(Device.nextStarted());
		// Opening and dismissing the check-out picker first must not stop the later check-out
		// picker from following the check-in date.
		form.findViewById(R.id.checkoutdatebtn_view).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		form.findViewById(R.id.checkindatebtn_view).performClick();
		DatePickerDialog checkIn = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate day = LocalDate.now().plusDays(10);
		checkIn.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		checkIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.await(() -> true);
		form.findViewById(R.id.checkoutdatebtn_view).performClick();
		DatePickerDialog checkOut = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The check-out minimum is midnight of the day after check-in, in the system time zone: a
		// check-in 10 days ahead gives a minimum 11 days ahead.
		assertEquals(day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
				checkOut.getDatePicker().getMinDate());
	}

	@Test
	public void bookingFormKeepsOneToFourRoomsAndNeedsItsDates() throws Exception {
		Activity hub = hub(0);
		text(hub, R.id.hotel_address);
		hub.findViewById(R.id.book_now).performClick();
		Activity form = Device.launch(Device.nextStarted());
		// Starting from one room, four clicks would reach five; the label shows 4, so the extra
		// click is ignored.
		for (int i = 0; i < 4; i++)
			form.findViewById(R.id.plus_room).performClick();
		assertEquals("4", ((TextView) form.findViewById(R.id.room_number_id)).getText().toString());
		// Removing one room leaves three, which is the ResultSets count asserted at the end.
		form.findViewById(R.id.minus_room).performClick();
		((EditText) form.findViewById(R.id.checkindatebtn)).setText("");
		form.findViewById(R.id.checkAvailabilty).performClick();
		// An empty check-in date stops the search with a dialog and starts no activity.
		assertEquals("Please set the CheckIn Date!!!", HotelTests.dialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((EditText) form.findViewById(R.id.checkindatebtn)).setText(new ManagedDate().toDBString());
		// With today's date in the form's check-in field, written as ManagedDate.toDBString gives
		// it, the search goes through with the three rooms.
		form.findViewById(R.id.checkAvailabilty).performClick();
		assertEquals(3, new JSONObject(Device.nextStarted().getStringExtra("Data")).getJSONArray("ResultSets").length());
	}

	@Test
	public void servicesOpenTheirDetailOrTheirTab() throws Exception {
		HomeDetailTabActivity hub = hub(1);
		assertEquals(Arrays.asList("Spa", "Room Dining", "Fitness", "Concierge", "Business Centre", "Valet Parking"),
				texts(grid(hub, 6), R.id.restaurant_title));
		// Cell 4 is Business Centre, which has its own detail screen; the cells tapped below
		// switch tabs instead.
		grid(hub, 6).getChildAt(4).performClick();
		Intent detail = Device.nextStarted();
		assertEquals(HotelServicesDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity service = Device.launch(detail);
		assertEquals("Business Centre", text(service, R.id.serivce_name));
		assertTrue(text(service, R.id.service_desc).startsWith("Printing, copying"));

		grid(hub, 6).getChildAt(0).performClick();
		// Spa, in cell 0, selects tab 4.
		assertEquals(4, hub.mTabHost.getCurrentTab());
		// The test returns to the services tab before each tap, because the previous tap moved the
		// hub away from it.
		tab(hub, 1);
		grid(hub, 6).getChildAt(2).performClick();
		// Fitness selects tab 5, and Concierge, below, selects tab 7.
		assertEquals(5, hub.mTabHost.getCurrentTab());
		tab(hub, 1);
		grid(hub, 6).getChildAt(3).performClick();
		assertEquals(7, hub.mTabHost.getCurrentTab());
	}

	@Test
	public void bedroomsShowARoomWithItsPhotosAndBooking() throws Exception {
		Activity hub = hub(2);
		assertEquals(Arrays.asList("Classic Double", "Riverside Family Room"), texts(grid(hub, 2), R.id.hotel_room_title));
		grid(hub, 2).getChildAt(0).performClick();
		Intent detail = Device.nextStarted();
		assertEquals(BedRoomDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity room = Device.launch(detail);
		assertEquals("Classic Double", text(room, R.id.room_name));
		assertTrue(text(room, R.id.hotel_room_desc).startsWith("A quiet double room"));
		GridView facilities = (GridView) room.findViewById(R.id.room_facilities_grid);
		// The room shows three facilities and two photos, and its footer holds two views.
		assertEquals(3, facilities.getAdapter().getCount());
		ViewPager photos = (ViewPager) room.findViewById(R.id.viewPager);
		assertEquals(2, photos.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) room.findViewById(R.id.footer)).getChildCount());
		room.findViewById(R.id.galaryView).performClick();
		Intent gallery = Device.nextStarted();
		assertEquals(RoomImageActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery receives the room's image URLs as a JSON array string; entry 1 is the second
		// photo.
		assertTrue(new JSONArray(gallery.getStringExtra("BedRoomImage")).getString(1).endsWith("wharf-classic-bath_1024X768.png"));
		assertEquals(2, ((ViewPager) Device.launch(gallery).findViewById(R.id.viewPager)).getAdapter().getCount());
		room.findViewById(R.id.book_room).performClick();
		Intent booking = Device.nextStarted();
		assertEquals(HotelBooking.class.getName(), booking.getComponent().getClassName());
		assertEquals("1", booking.getStringExtra("PropertyId"));
	}

	@Test
	public void restaurantsShowTheirDetailAndTheTableEnquiry() throws Exception {
		Activity hub = hub(3);
		assertEquals(Arrays.asList("The Wharf Grill", "Anchor Bar"), texts(grid(hub, 2), R.id.restaurant_title));
		grid(hub, 2).getChildAt(1).performClick();
		Intent detail = Device.nextStarted();
		assertEquals(RestaurantDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity restaurant = Device.launch(detail);
		assertEquals("Anchor Bar", text(restaurant, R.id.restuarent_title_text));
		assertEquals("Cocktails and small plates.", text(restaurant, R.id.room_discription).trim());
		restaurant.findViewById(R.id.book_a_table).performClick();
		Intent enquiry = Device.nextStarted();
		assertEquals(RestaurantsEnquiry.class.getName(), enquiry.getComponent().getClassName());
		// The enquiry receives the restaurant's data in the HotelData bundle, including its email.
		assertEquals("anchorbar@grangehotels.example", enquiry.getBundleExtra("HotelData").getString("RestaurantEmail"));
	}

	@Test
	public void leavingTheRestaurantsBeforeTheyArriveIsQuiet() throws Exception {
		// The hub is built directly instead of through the home screen so that the test can drive
		// its lifecycle by hand.
		ActivityController<HomeDetailTabActivity> hub = Robolectric.buildActivity(HomeDetailTabActivity.class,
				HotelTests.hubIntent("1", 0)).setup();
		Device.settle();
		((ViewGroup) hub.get().findViewById(R.id.customtabView)).getChildAt(3).performClick();
		// Tab 3 is Bars and Restaurants. Its transaction is run at once, and then the hub is torn
		// down before the restaurants can load; the test passes if nothing throws and the activity
		// ends destroyed.
		hub.get().getSupportFragmentManager().executePendingTransactions();
		hub.pause().stop().destroy();
		Device.settle();
		assertTrue(hub.get().isDestroyed());
	}

	@Test
	public void fitnessShowsTheClubAndOpensItsEnquiry() throws Exception {
		Activity hub = hub(5);
		assertEquals("Gym open 24 hours, indoor pool, sauna and steam room.", text(hub, R.id.desc_fitness).trim());
		hub.findViewById(R.id.enquiry_now).performClick();
		assertEquals(HealthEnquiry.class.getName(), started());
	}

	@Test
	public void meetingSpacesShowADetailWithPhotosAndEnquiry() throws Exception {
		Activity hub = hub(6);
		assertEquals(Arrays.asList("Thames Suite", "Dock Room"), texts(grid(hub, 2), R.id.restaurant_title));
		grid(hub, 2).getChildAt(0).performClick();
		Intent detail = Device.nextStarted();
		assertEquals(MeetingSpacesDetail.class.getName(), detail.getComponent().getClassName());
		Activity space = Device.launch(detail);
		assertEquals("Thames Suite", text(space, R.id.meeting_title_text));
		assertTrue(text(space, R.id.meeting_space_discripton).startsWith("Up to 200 theatre style"));
		space.findViewById(R.id.meetingSpacePhoto).performClick();
		assertEquals(MeetingSpacesPhoto.class.getName(), started());
		space.findViewById(R.id.enquire_now).performClick();
		assertEquals(MeetingSpacesEnquiry.class.getName(), started());
	}

	@Test
	public void offersListTheHotelsCurrentOffers() throws Exception {
		Activity hub = hub(8);
		assertEquals("Weekend City Break", texts(grid(hub, 3), R.id.packageName).get(0));
		grid(hub, 3).getChildAt(0).performClick();
		Intent detail = Device.nextStarted();
		assertEquals(OffersDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The offer detail receives the offer as JSON in the data extra; the first offer has Id
		// 11.
		assertEquals("11", new JSONObject(detail.getStringExtra("data")).getString("Id"));
	}

	@Test
	public void spacePhotosOpenFullScreenAtTheTappedPhoto() throws Exception {
		Activity hub = hub(6);
		grid(hub, 2).getChildAt(0).performClick();
		Activity space = Device.launch(Device.nextStarted());
		space.findViewById(R.id.meetingSpacePhoto).performClick();
		Activity gallery = Device.launch(Device.nextStarted());
		ViewGroup photos = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.staggeredGridphotoView)).getChildAt(0);
		// The staggered grid's first child holds the photo views, which appear after loading;
		// three are expected.
		assertTrue(Device.await(() -> photos.getChildCount() == 3));
		photos.getChildAt(2).performClick();
		Intent full = Device.nextStarted();
		assertEquals(FullPhotoView.class.getName(), full.getComponent().getClassName());
		Bundle photo = full.getBundleExtra("EventPhotoBundle");
		// Tapping the third photo passes position 2 along with the whole list, and the full view
		// opens its pager at that item.
		assertEquals(2, photo.getInt("photoPosition"));
		assertTrue(new JSONArray(photo.getString("photoData")).getString(2).endsWith("images/meetings/thames-suite-3_600X400.png"));
		ViewPager pager = (ViewPager) Device.launch(full).findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void mapShowsTheHotelAndDirectionsOpenNavigation() throws Exception {
		// Tab 11 is View On Map.
		HomeDetailTabActivity hub = hub(11);
		assertTrue(Device.await(() -> hub.getSupportFragmentManager().findFragmentById(R.id.googlemap) != null));
		GoogleMap map = ((SupportMapFragment) hub.getSupportFragmentManager().findFragmentById(R.id.googlemap)).getMap();
		// There is one marker, at the hotel, and the camera is centred on it.
		assertEquals(1, map.getMarkers().size());
		assertEquals(51.5072, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(51.5072, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals("Get Directions to  Grange Harbour Wharf", text(hub, R.id.get_direction_txt));
		hub.findViewById(R.id.show_get_direction_view).performClick();
		// Directions start Google navigation to the hotel's latitude and longitude.
		assertEquals("google.navigation:q=51.5072,-0.0713", Device.nextStarted().getData().toString());
	}

	@Test
	public void directionsServiceGivesARouteByMode() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// Origin and destination stay fixed; only the mode appended at the end changes between the
		// two requests.
		String url = Common.googleApis + "maps/api/directions/json?origin=51.5115,-0.1229&destination=51.5072,-0.0713&sensor=true&mode=";
		Route walking = new GoogleParser(url + "walking").parse();
		assertEquals(2, walking.segments.size());
		assertEquals("Head east", walking.segments.get(0).instruction);
		assertEquals(51.5115, walking.segments.get(1).latitude, 1e-9);
		assertEquals(-0.0713, walking.segments.get(1).longitude, 1e-9);
		// The walking distance is checked against a range, not an exact figure.
		assertTrue(walking.distance > 3500 && walking.distance < 4500);
		assertEquals("driving", new GoogleParser(url + "driving").parse().summary);
	}

	@Test
	public void contactShowsTheHotelAndOpensMailCallAndDirections() throws Exception {
		// Tab 12 is Contact Us.
		HomeDetailTabActivity hub = hub(12);
		assertEquals("harbourwharf@grangehotels.example", text(hub, R.id.emailId));
		assertTrue(text(hub, R.id.hotel_address).startsWith("22 Thomas More Street, London, "));
		assertEquals("+44 (0) 20 7946 0101", text(hub, R.id.phn_numb));
		GoogleMap map = ((SupportMapFragment) hub.getSupportFragmentManager().findFragmentById(R.id.contact_us_googlemap)).getMap();
		assertEquals(-0.0713, map.getMarkers().get(0).getPosition().longitude, 1e-9);
		hub.findViewById(R.id.email_view).performClick();
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, and the
		// hotel's email is its first recipient.
		Intent mail = Device.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("harbourwharf@grangehotels.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		hub.findViewById(R.id.contact_number_view).performClick();
		// The dialled number drops the "(0)" and the space after +44 that the shown number has.
		assertEquals("tel:+4420 7946 0101", Device.nextStarted().getData().toString());
		hub.findViewById(R.id.show_get_direction_view).performClick();
		assertEquals("google.navigation:q=51.5072,-0.0713", Device.nextStarted().getData().toString());
	}

	@Test
	public void aHotelWithoutOffersSaysSo() throws Exception {
		// Hotel 4 opened at tab 5 shows this dialog in place of an offers list.
		hub("4", 5);
		assertEquals("Currently we are not running any offers. Thank you for visiting our Offers section. Please visit again",
				HotelTests.dialog());
	}

	@Test
	public void theHotelListsStarFilterAlsoFiltersServicesAndRooms() throws Exception {
		// The star filter is static state in Common, so it is reset to 0 in finally; otherwise
		// later tests would see filtered lists.
		Common.setstarRating(4);
		try {
			HomeDetailTabActivity hub = hub(1);
			// With a four-star filter only two of the six services remain, while both rooms stay.
			assertEquals(Arrays.asList("Spa", "Valet Parking"), texts(grid(hub, 2), R.id.restaurant_title));
			tab(hub, 2);
			assertEquals(Arrays.asList("Classic Double", "Riverside Family Room"), texts(grid(hub, 2), R.id.hotel_room_title));
		} finally {
			Common.setstarRating(0);
		}
	}

	@Test
	public void faqShowsTheHotelsQuestions() throws Exception {
		Activity hub = hub(10);
		WebView page = (WebView) hub.findViewById(R.id.webView1);
		// The FAQ reaches the WebView through loadDataWithBaseURL, so the test waits for that call
		// before reading its content.
		assertTrue(Device.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("What time is check-in?"));
	}

	@Test
	public void feedbackConciergeAndSpaTabsOpenTheirScreens() throws Exception {
		HomeDetailTabActivity hub = hub(9);
		// Each tab's fragment is found by its tag once the tab's transaction has run; tab 7 is
		// Concierge and tab 4 is Spa.
		assertTrue(Device.await(() -> hub.getSupportFragmentManager().findFragmentByTag("Feedback") instanceof FeedBackFragment));
		tab(hub, 7);
		assertTrue(Device.await(() -> hub.getSupportFragmentManager().findFragmentByTag("Concierge") instanceof GrangeConcierge));
		tab(hub, 4);
		assertTrue(Device.await(() -> hub.getSupportFragmentManager().findFragmentByTag("Spa") instanceof SpaFragment));
	}
}
