/*
 * Robolectric tests that drive the event viewer against a stub server and check either what a
 * screen shows or the intent it starts. Most tests reach an event's dashboard through EventViewer,
 * click a grid tile by position, and then work on the screen that opens. The two tile helpers
 * check each tile's intent against TILES before launching it, so a reordered grid fails at the
 * click and not later. Tests share static state through Robolectric's latest dialog and toast, the
 * session written by EventViewer.signIn, and one static graph URL that the last test swaps and
 * then restores.
 */
package com.fennodex.events;

import static com.fennodex.events.EventViewer.shows;
import static com.fennodex.events.EventViewer.tap;
import static com.fennodex.events.EventViewer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;
import com.fennodex.eventviewer.Agenda;
import com.fennodex.eventviewer.DashBoardView;
import com.fennodex.eventviewer.DirectionsActivity;
import com.fennodex.eventviewer.EventAlerts;
import com.fennodex.eventviewer.EventHotelActivity;
import com.fennodex.eventviewer.EventPhoto;
import com.fennodex.eventviewer.EventRegistration;
import com.fennodex.eventviewer.EventVideo;
import com.fennodex.eventviewer.FBPageFeedActivity;
import com.fennodex.eventviewer.FeedBackActivity;
import com.fennodex.eventviewer.FullPhotoView;
import com.fennodex.eventviewer.Materials;
import com.fennodex.eventviewer.NetwrokingActivity;
import com.fennodex.eventviewer.Organiser;
import com.fennodex.eventviewer.SocialMedia;
import com.fennodex.eventviewer.SpeakerDetailActivity;
import com.fennodex.eventviewer.Speakers;
import com.fennodex.eventviewer.SplashAdd;
import com.fennodex.eventviewer.Sponsors;
import com.fennodex.eventviewer.SponsorsDetails;
import com.fennodex.hoteldetailtab.HomeDetailTabActivity;
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.signin.LoginScreen;
import com.fennodex.stubs.server.StubServer;
import com.fennodex.twitter.TwitterActivity;
import com.fennodex.videoplayer.GrangePlayer;
import com.fennodex.view.HorizontalPager;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The event viewer on a phone: the dashboard's tiles and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class PhoneEventsTest {

	/**
	 * The texts, ids and counts asserted below are the replies this rule's server gives, so
	 * changing its data means changing the expectations.
	 */
	@Rule
	public final StubServerRule server = new StubServerRule();

	/**
	 * The index here is the dashboard grid position. For example, tile(6) clicks position 6 and
	 * expects NetwrokingActivity. The dashboard test checks that the grid has exactly 14 items,
	 * one for each entry.
	 */
	private static final Class<?>[] TILES = { Agenda.class, Speakers.class, Organiser.class, Sponsors.class,
			EventHotelActivity.class, Materials.class, NetwrokingActivity.class, EventAlerts.class, SocialMedia.class,
			EventRegistration.class, EventVideo.class, EventPhoto.class, DirectionsActivity.class, FeedBackActivity.class };

	/** The screen a dashboard tile of the London Travel Tech Summit opens. */
	private static Activity tile(int position) throws Exception {
		// The event most tests use. Its dashboard intents carry EventId 21.
		return tile("London Travel Tech Summit", position);
	}

	/** The screen a dashboard tile of the event opens. */
	private static Activity tile(String event, int position) throws Exception {
		// Sets up the device with fixed coordinates before the event list is launched, the same as
		// every other path to a dashboard in this class.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		((GridView) EventViewer.dashboard(event).findViewById(R.id.grid_view)).performItemClick(null, position, position);
		// The grid click only queues an intent. nextStarted takes it off the queue, so a later
		// nextStarted sees the next intent and not this one.
		Intent in = Device.nextStarted();
		// Checks the tile's class before launching, so a wrong grid order shows up as a class-name
		// mismatch.
		assertEquals(TILES[position].getName(), in.getComponent().getClassName());
		return Device.launch(in);
	}

	/**
	 * Reads the message view of the latest dialog. It returns an empty string when that dialog has
	 * no such view, so an await on the text keeps polling instead of throwing.
	 */
	private static String dialogText() {
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dailog_msg);
		return message == null ? "" : message.getText().toString();
	}

	/** The sponsor splash that the event with an access code starts once the code is given. */
	private static Intent splash() throws Exception {
		// Same device setup as the tile helper, because this path also starts from the event list.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity list = EventViewer.events();
		// Tapping this event opens an access-code dialog rather than starting its dashboard.
		tap(list, "Hospitality Leaders Forum");
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.accessCode)).setText("4711");
		// After OK accepts the code, the app queues the sponsor splash intent, and the next line
		// takes it.
		code.findViewById(R.id.dialogButtonOK).performClick();
		Intent in = Device.nextStarted();
		assertEquals(SplashAdd.class.getName(), in.getComponent().getClassName());
		// Returns the intent without launching it, so each caller decides when and how the splash
		// runs.
		return in;
	}

	@Test
	public void sponsorSplashOfAnEventWithAccessCodeOpensTheDashboard() throws Exception {
		// Launching the splash is enough. No tap is needed, because the splash starts the
		// dashboard by itself.
		Activity splash = Device.launch(splash());
		Intent dashboard = Device.nextStarted();
		assertEquals(DashBoardView.class.getName(), dashboard.getComponent().getClassName());
		// The second event's dashboard gets EventId 22 in the SingleEventData bundle, which tells
		// it apart from the first event's 21.
		assertEquals("22", dashboard.getBundleExtra("SingleEventData").getString("EventId"));
		// Waits because the splash may finish only some time after it starts the dashboard.
		assertTrue(Device.await(splash::isFinishing));
		shows(Device.launch(dashboard), "Hospitality Leaders Forum");
	}

	@Test
	public void backOnTheSponsorSplashLeavesItAndOpensNothing() throws Exception {
		Intent in = splash();
		// A one-element array lets the lambda below record an exception, since a lambda cannot
		// assign a local variable.
		Throwable[] crash = { null };
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Catches exceptions thrown on any thread after back is pressed, where JUnit would not see
		// them.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		try {
			Activity splash = Device.launch(in);
			// Back is pressed right away, before the splash has started the dashboard.
			splash.onBackPressed();
			assertTrue(splash.isFinishing());
			// The sleep and settle give any delayed work on the splash time to run, so a late
			// start or a crash happens before the checks.
			Thread.sleep(3000);
			EventViewer.settle();
			assertNull(crash[0]);
			// A null result means no activity was queued at all, so the splash's delayed start of
			// the dashboard did not happen.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			// Puts the previous handler back even when an assertion fails, so later tests keep the
			// normal crash behaviour.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	/**
	 * Checks the dashboard's text and then clicks every tile in turn, without launching the
	 * screens the tiles start.
	 */
	@Test
	public void dashboardShowsTheEventAndEachTileOpensItsScreen() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		Activity dashboard = EventViewer.dashboard("London Travel Tech Summit");
		// containsAll passes whatever the order of these texts on screen.
		assertTrue(texts(dashboard).containsAll(java.util.Arrays.asList("London Travel Tech Summit",
				"Grange Calloway Square, 41 Southampton Row, London WC1B 4DA", "Agenda", "Register")));
		GridView grid = (GridView) dashboard.findViewById(R.id.grid_view);
		// The adapter count must match TILES.length, or the loop below would skip tiles or click
		// past the end.
		assertEquals(14, grid.getAdapter().getCount());
		for (int position = 0; position < TILES.length; position++) {
			// A null view is accepted here. The click goes by position and id only, both equal to
			// the index.
			grid.performItemClick(null, position, position);
			Intent in = Device.nextStarted();
			assertEquals(TILES[position].getName(), in.getComponent().getClassName());
			// Every tile passes the same SingleEventData bundle, with EventId 21 for this event.
			assertEquals("21", in.getBundleExtra("SingleEventData").getString("EventId"));
		}
	}

	@Test
	public void agendaListsTheSessionsByDay() throws Exception {
		// Tile 0 is Agenda. shows waits for the server reply before the other checks, which read
		// the screen only once.
		Activity agenda = tile(0);
		shows(agenda, "Keynote: The next booking platform");
		assertTrue(texts(agenda).contains("Calloway Ballroom"));
		// Day headers carry a "Day 1 - " prefix followed by more text, so the check looks at the
		// start of the text only.
		assertTrue(texts(agenda).stream().anyMatch(t -> t.startsWith("Day 1 - ")));
	}

	/**
	 * Leaves the agenda while its request may still be pending. The test passes if nothing throws.
	 */
	@Test
	public void leavingTheAgendaBeforeItArrivesIsQuiet() throws Exception {
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		((GridView) EventViewer.dashboard("London Travel Tech Summit").findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
		Device.settle();
		// Only create and start run, never resume, so the screen is stopped while its data may not
		// have arrived yet.
		ActivityController<Agenda> agenda = Robolectric.buildActivity(Agenda.class, Device.nextStarted()).create().start();
		agenda.stop().destroy();
		// Device.settle lets any pending reply come back after destroy, so work that reaches the
		// destroyed screen shows up as an exception.
		Device.settle();
		assertTrue(agenda.get().isDestroyed());
	}

	@Test
	public void speakerOpensTheSpeakerDetails() throws Exception {
		Activity speakers = tile(1);
		shows(speakers, "Tom Hale");
		tap(speakers, "Priya Raman");
		Intent in = Device.nextStarted();
		assertEquals(SpeakerDetailActivity.class.getName(), in.getComponent().getClassName());
		// The speaker's fields travel in the SpeakerdetailBundle extra. The keys below are the
		// ones the detail screen must read.
		Bundle speaker = in.getBundleExtra("SpeakerdetailBundle");
		assertEquals("Chief Product Officer, Roomwise", speaker.getString("Designation"));
		assertEquals("https://www.linkedin.com/in/priyaraman", speaker.getString("LinkedInId"));
		// Only the file-name ending is checked, so the image host can change without breaking the
		// test.
		assertTrue(speaker.getString("ImageNormalPath").endsWith("priya_600X600.png"));
		Activity detail = Device.launch(in);
		assertEquals(SpeakerDetailActivity.class, detail.getClass());
		// Back on the detail screen only has to finish it. No other screen is expected to start.
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void organisersArePagesOfTheEventsOrganiser() throws Exception {
		// The organiser screen pages through its entries with a HorizontalPager that responds to
		// gestures.
		Activity organiser = tile(2);
		shows(organiser, "Laura Finch, Events Manager");
		assertTrue(texts(organiser).contains("events@grangehotels.example"));
		assertFalse(organiser.isFinishing()); // the gesture library of res/raw loaded
		// The pager starts on screen 0. The gesture below should move it to screen 1.
		HorizontalPager pages = (HorizontalPager) organiser.findViewById(R.id.organiser_detail_view);
		// Loads the same raw gesture library as the app, to get a real stored "left" gesture to
		// replay.
		GestureLibrary gestures = GestureLibraries.fromRawResource(organiser, R.raw.gestures);
		assertTrue(gestures.load());
		// The fragment in realtabcontent handles gestures itself. The overlay argument is null
		// because the listener is called directly, not through a touch.
		Fragment fragment = ((FragmentActivity) organiser).getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		((GestureOverlayView.OnGesturePerformedListener) fragment).onGesturePerformed(null,
				gestures.getGestures("left").get(0)); // the user's swipe to the left
		// One left swipe moves the pager forward by exactly one screen.
		assertEquals(1, pages.getCurrentScreen());
		organiser.findViewById(R.id.facebook_btn).performClick();
		// The Facebook button starts a view intent whose data is the organiser's page.
		assertEquals("https://www.facebook.com/grangehotels", Device.nextStarted().getDataString());
		// This organiser has no link for that button, so the button is expected to be hidden.
		assertEquals(View.GONE, organiser.findViewById(R.id.linkedin_btn).getVisibility());
	}

	@Test
	public void sponsorOpensTheSponsorDetails() throws Exception {
		// Sponsors are grouped under headings, and shows waits for the first heading before the
		// rest is checked.
		Activity sponsors = tile(3);
		shows(sponsors, "Gold Sponsors");
		assertTrue(texts(sponsors).contains("Partners"));
		tap(sponsors, "Hale Studio");
		Intent in = Device.nextStarted();
		assertEquals(SponsorsDetails.class.getName(), in.getComponent().getClassName());
		// The key spellings "sponser" are the ones the detail screen reads, so they are kept
		// exactly as they are.
		Bundle sponsor = in.getBundleExtra("sponserdetailBundle");
		assertEquals("https://www.linkedin.com/company/halestudio", sponsor.getString("SponserLinkedInId"));
		// contains, not equals, is used because the name value may hold more than the row text.
		assertTrue(sponsor.getString("SponserName").contains("Hale Studio"));
		assertEquals(SponsorsDetails.class, Device.launch(in).getClass());
	}

	@Test
	public void venueHotelCanBeCalledBookedAndSeen() throws Exception {
		// The venue hotel screen has three buttons, and each one starts a different intent.
		Activity hotel = tile(4);
		shows(hotel, "Grange Calloway Square");
		hotel.findViewById(R.id.btn_call_us).performClick();
		Intent call = Device.nextStarted();
		// ACTION_DIAL only opens the dialer with the number, so no call permission is needed.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// getSchemeSpecificPart leaves out the "tel:" scheme, so the number is compared exactly as
		// the hotel gives it.
		assertEquals("+4420 7946 0202", call.getData().getSchemeSpecificPart());
		hotel.findViewById(R.id.book_now).performClick();
		Intent book = Device.nextStarted();
		assertEquals(HotelBooking.class.getName(), book.getComponent().getClassName());
		// Booking receives the property's id and name as plain string extras, not as a bundle.
		assertEquals("2", book.getStringExtra("PropertyId"));
		assertEquals("Grange Calloway Square", book.getStringExtra("PropertyName"));
		hotel.findViewById(R.id.know_more).performClick();
		Intent more = Device.nextStarted();
		assertEquals(HomeDetailTabActivity.class.getName(), more.getComponent().getClassName());
		// The detail tabs receive the hotel's data in the HotelBundle extra. The e-mail field
		// stands for the whole bundle.
		assertEquals("callowaysquare@grangehotels.example", more.getBundleExtra("HotelBundle").getString("Email"));
	}

	@Test
	public void materialsOpenAPdfAndSaveAnImage() throws Exception {
		// One material opens as a PDF in another app, and the other is saved as an image.
		Activity materials = tile(5);
		shows(materials, "Floor plan");
		// Registers a PDF viewer activity with the shadow package manager, so that a PDF view
		// intent resolves to an activity.
		ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer"); // a PDF reader app
		IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
		// Implicit intents go only to filters that declare CATEGORY_DEFAULT, so without it the
		// viewer would not match.
		pdfs.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(materials.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(materials.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
		tap(materials, "Programme");
		Intent pdf = Device.nextStarted();
		assertEquals("application/pdf", pdf.getType());
		// The app writes the PDF into its cache directory, named by the last segment of the URI it
		// passes.
		File file = new File(materials.getCacheDir(), pdf.getData().getLastPathSegment());
		// ISO-8859-1 maps each byte to one char, so the PDF header is compared byte for byte.
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF-"));
		tap(materials, "Floor plan");
		File saved = new File(Environment.getExternalStorageDirectory(), "EventMaterials/Downloads");
		// The toast is the only sign that saving has finished, so the test waits for it before it
		// counts the files.
		assertTrue(Device.await(() -> "Image saved in Media Gallery...".equals(ShadowToast.getTextOfLatestToast())));
		// Exactly one file is expected in the download folder after one save.
		assertEquals(1, saved.list().length);
	}

	@Test
	public void networkingShowsMyProfileAndMyParticipants() throws Exception {
		// The session has to exist before the screen is created, because the screen reads it on
		// start.
		EventViewer.signIn("101");
		Activity networking = tile(6);
		// The count line is a sign that the participant reply has been shown.
		shows(networking, "2 participants.");
		assertTrue(texts(networking).containsAll(java.util.Arrays.asList("Anna Clarke", "Travel Manager", "James Okafor")));
		ListView participants = (ListView) networking.findViewById(R.id.participant_list);
		// getView builds the second row straight from the adapter, so the check does not depend on
		// which rows the ListView has laid out.
		assertEquals("Priya Shah", ((TextView) participants.getAdapter().getView(1, null, participants)
				.findViewById(R.id.participant_name)).getText().toString());
	}

	@Test
	public void networkingNeedsASignIn() throws Exception {
		// With no session, the networking screen hands over to the login screen and closes itself.
		Activity networking = tile(6);
		assertEquals(LoginScreen.class.getName(), Device.nextStarted().getComponent().getClassName());
		assertTrue(networking.isFinishing());
	}

	@Test
	public void participantIsAddedByEmail() throws Exception {
		// Uses the second event, whose participant list for this user starts empty. That is why a
		// single added person gives "1 Participant.".
		EventViewer.signIn("101");
		Activity networking = tile("Wedding Showcase", 6);
		shows(networking, "Anna Clarke");
		networking.findViewById(R.id.add_Participant).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// OK with an empty field is rejected at once with a toast, and no request is sent.
		ask.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("Please enter participant email id.", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.accessCode)).setText("nobody@mail.example");
		ask.findViewById(R.id.dialogButtonOK).performClick();
		// An unknown e-mail is checked by the server, so the test waits for the reply dialog.
		assertTrue(Device.await(() -> dialogText().equals("Participant Id not found in database.")));
		// The dialog is opened again, because the failed attempt used up the first one.
		networking.findViewById(R.id.add_Participant).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.accessCode)).setText("james.okafor@mail.example");
		again.findViewById(R.id.dialogButtonOK).performClick();
		shows(networking, "James Okafor");
		assertTrue(texts(networking).contains("1 Participant."));
	}

	@Test
	public void participantIsRemoved() throws Exception {
		// Signs in as the second user, whose list holds the first user, so there is a row to
		// delete.
		EventViewer.signIn("102");
		Activity networking = tile(6);
		shows(networking, "Anna Clarke");
		networking.findViewById(R.id.delete_participant).performClick();
		assertEquals("Do you want to delete this Participant?", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		// After the deletion succeeds, the screen finishes and starts itself again instead of
		// updating in place.
		assertTrue(Device.await(networking::isFinishing));
		Intent again = Device.nextStarted();
		assertEquals(NetwrokingActivity.class.getName(), again.getComponent().getClassName());
		// Takes the request count before the reload launches, so the wait below proves the
		// reload's own request was served.
		int served = StubServer.served();
		Activity reloaded = Device.launch(again);
		assertTrue(Device.await(() -> StubServer.served() > served));
		// The served request may not be on screen yet, so settle gives the reply time to reach the
		// screen before the text is checked.
		EventViewer.settle();
		assertFalse(texts(reloaded).contains("Anna Clarke"));
	}

	@Test
	public void alertsListAndShowTheirText() throws Exception {
		// The alerts screen opens on its alert tab. Tapping an alert title shows its body in a
		// dialog.
		Activity alerts = tile(7);
		shows(alerts, "Wi-Fi");
		tap(alerts, "Keynote moved");
		assertEquals("The keynote is now in the Calloway Ballroom on the ground floor.", dialogText());
	}

	@Test
	public void tweetsOfTheEventsTwitterAccountShow() throws Exception {
		Activity alerts = tile(7);
		((android.widget.RadioButton) alerts.findViewById(R.id.tab_2)).performClick();
		shows(alerts, "Early-bird places close on Friday.");
		assertTrue(texts(alerts).contains("traveltechldn"));
		// Tapping a tweet shows its full text in the same kind of dialog as an alert.
		tap(alerts, "Early-bird places close on Friday.");
		assertEquals("Early-bird places close on Friday.", dialogText());
	}

	@Test
	public void eventWithoutAlertsTweetsOrOpenRegistrationSaysSo() throws Exception {
		// The second event has no alerts and no tweets, so both empty views must become visible.
		// The test waits because both lists load.
		Activity alerts = tile("Wedding Showcase", 7);
		assertTrue(Device.await(() -> alerts.findViewById(R.id.alertempty).getVisibility() == View.VISIBLE
				&& alerts.findViewById(R.id.tweetempty).getVisibility() == View.VISIBLE));
		Activity register = tile("Wedding Showcase", 9);
		// Registration for this event is closed, so the message is shown and the form is hidden.
		assertTrue(texts(register).contains("Registrations for this event is closed now !!!"));
		assertEquals(View.GONE, register.findViewById(R.id.regForm).getVisibility());
	}

	@Test
	public void facebookShareAsksTheFeedDialogWithASavedSession() throws Exception {
		Activity social = tile(8);
		// With no saved access token, the first click only shows a toast.
		social.findViewById(R.id.fb_btn).performClick();
		assertEquals("Facebook", ShadowToast.getTextOfLatestToast());
		// getPreferences(0) is this activity's private preferences. Saving a token there makes the
		// second click take the signed-in path.
		social.getPreferences(0).edit().putString("access_token", "fb-token-anna").commit();
		social.findViewById(R.id.fb_btn).performClick();
		assertEquals("Error On Page.....", ShadowToast.getTextOfLatestToast()); // the stand-in has no feed dialog
	}

	@Test
	public void twitterShareOpensTheComposerWithTheEvent() throws Exception {
		Activity social = tile(8);
		social.findViewById(R.id.tweet_btn).performClick();
		Intent in = Device.nextStarted();
		assertEquals(TwitterActivity.class.getName(), in.getComponent().getClassName());
		// The composer gets the event name and its dates as string extras. The dates are joined
		// with " To ".
		assertEquals("London Travel Tech Summit", in.getStringExtra("EventName"));
		assertTrue(in.getStringExtra("Dates").contains(" To "));
		// That button is hidden on this event's share screen.
		assertEquals(View.GONE, social.findViewById(R.id.linkedin_btn).getVisibility());
	}

	@Test
	public void registrationChecksTheFormAndRegisters() throws Exception {
		Activity register = tile(9);
		// fields, values and messages are parallel. Index i is the field that the message of round
		// i asks for.
		int[] fields = { R.id.reg_fullname, R.id.reg_email, R.id.reg_mobile, R.id.reg_address, R.id.reg_city,
				R.id.reg_state, R.id.reg_country, R.id.reg_zip_code };
		String[] values = { "Nina Patel", "nina.patel@mail.example", "07700900200", "3 Hill Street", "London", "Greater London",
				"United Kingdom", "W1J 5LF" };
		String[] messages = { "Please enter your name.", "Please enter your email id.", "Please enter a valid phone number.",
				"Please enter your address.", "Please select your city.", "Please select your state.",
				"Please select your country.", "Please enter post code." };
		// Each round clicks Register with field i and all later fields empty, and expects field
		// i's message. This shows that validation stops at the first gap, in this order.
		for (int i = 0; i < fields.length; i++) {
			register.findViewById(R.id.btnRegister).performClick();
			assertEquals(messages[i], dialogText());
			((EditText) register.findViewById(fields[i])).setText(i == 1 ? "nina.patel@mail" : values[i]);
			if (i == 1) {
				// That extra click must fail with the format message before the valid address
				// replaces the value.
				register.findViewById(R.id.btnRegister).performClick();
				assertEquals("Please enter a valid email id.", dialogText());
				((EditText) register.findViewById(fields[i])).setText(values[i]);
			}
		}
		// With all eight fields filled, the click sends the registration and the screen finishes
		// once the server replies.
		register.findViewById(R.id.btnRegister).performClick();
		assertTrue(Device.await(register::isFinishing));
		assertEquals("Your registration completed sucessfully.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registrationIsFilledInForASignedInUser() throws Exception {
		// The saved session fills the form, so only the fields it lacks need typing.
		EventViewer.signIn("101");
		Activity register = tile(9);
		assertEquals("Anna Clarke", ((EditText) register.findViewById(R.id.reg_fullname)).getText().toString());
		assertEquals("N1 7AA", ((EditText) register.findViewById(R.id.reg_zip_code)).getText().toString());
		register.findViewById(R.id.btnRegister).performClick();
		// State is the first required field the session leaves empty, so it is the first message.
		assertEquals("Please select your state.", dialogText());
		((EditText) register.findViewById(R.id.reg_state)).setText("Greater London");
		register.findViewById(R.id.btnRegister).performClick();
		assertTrue(Device.await(register::isFinishing));
	}

	@Test
	public void videoOpensThePlayer() throws Exception {
		// The video list shows titles. Tapping one passes the video's URL to the player.
		Activity videos = tile(10);
		shows(videos, "Last year's keynote");
		tap(videos, "Last year's keynote");
		Intent in = Device.nextStarted();
		assertEquals(GrangePlayer.class.getName(), in.getComponent().getClassName());
		Bundle video = in.getBundleExtra("EventVideoBundle");
		assertEquals("http://media.grangehotels.example/events/keynote.mp4", video.getString("videoId"));
		// The default is true, so a passing check proves the extra really holds false.
		assertFalse(video.getBoolean("VideoType", true));
	}

	@Test
	public void photoOpensFullScreen() throws Exception {
		Activity photos = tile(11);
		// The staggered grid's first child holds the photo views. The test waits until all three
		// are there.
		ViewGroup grid = (ViewGroup) photos.findViewById(R.id.staggeredGridphotoView);
		assertTrue(Device.await(() -> ((ViewGroup) grid.getChildAt(0)).getChildCount() == 3));
		((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
		Intent in = Device.nextStarted();
		assertEquals(FullPhotoView.class.getName(), in.getComponent().getClassName());
		assertEquals(1, in.getBundleExtra("EventPhotoBundle").getInt("photoPosition"));
		ViewPager pager = (ViewPager) Device.launch(in).findViewById(R.id.viewPager);
		// The full view pages through all three photos and starts on the tapped one.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void venueIsOnTheMapAndNavigationStartsThere() throws Exception {
		// Tile 12 shows the venue as a marker on the map and offers navigation there.
		Activity directions = tile(12);
		SupportMapFragment map = (SupportMapFragment) ((FragmentActivity) directions).getSupportFragmentManager()
				.findFragmentById(R.id.googlemap);
		// Only the first marker is checked. The latitude is compared with a tolerance because it
		// is a double.
		Marker venue = map.getMap().getMarkers().get(0);
		assertEquals(51.5201, venue.getPosition().latitude, 1e-6);
		directions.findViewById(R.id.show_get_direction_view).performClick();
		// The navigation URI is built from the same venue coordinates as the marker.
		assertEquals("google.navigation:q=51.5201,-0.1223", Device.nextStarted().getDataString());
	}

	@Test
	public void feedbackNeedsAnAnswerAndTheRequiredFields() throws Exception {
		// Feedback needs at least one answer and then the required fields, which are checked in
		// that order.
		Activity feedback = tile(13);
		shows(feedback, "Rate the event");
		feedback.findViewById(R.id.submit).performClick();
		assertEquals("Give at least one feedback", dialogText());
		// Tapping an answer option and setting a rating satisfies the first check, so the next
		// click stops at the name.
		tap(feedback, "From a colleague");
		((RatingBar) feedback.findViewById(R.id.rateBar)).setRating(4);
		feedback.findViewById(R.id.submit).performClick();
		assertEquals("Enter Name", dialogText());
		((EditText) feedback.findViewById(R.id.fieldView)).setText("Nina Patel"); // the first field, "*Name"
		feedback.findViewById(R.id.submit).performClick();
		// The thank-you text comes after the server accepts the feedback, so the test waits for
		// it.
		assertTrue(Device.await(() -> dialogText().startsWith("Thank you !!!")));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		// OK on the thank-you dialog closes the feedback screen.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void hotelFeedbackIsATabOfTheVenueHotel() throws Exception {
		// Hotel feedback is reached through the venue's detail tabs, not through a dashboard tile.
		Activity hotel = tile(4);
		shows(hotel, "Grange Calloway Square");
		hotel.findViewById(R.id.know_more).performClick();
		Activity details = Device.launch(Device.nextStarted());
		// The Feedback tab loads its own questions, so shows waits for one before answering.
		tap(details, "Feedback");
		shows(details, "Would you stay with us again?");
		tap(details, "Yes");
		((EditText) details.findViewById(R.id.fieldView)).setText("Nina Patel");
		details.findViewById(R.id.submit).performClick();
		// The tab uses the same thank-you dialog as event feedback once the server accepts it.
		assertTrue(Device.await(() -> dialogText().startsWith("Thank you !!!")));
	}

	@Test
	public void wallPostScreenPostsTheMessageWithTheToken() throws Exception {
		// Launches the wall-post screen directly, with the extras the share flow would pass.
		Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		// The base intent has no access token. Copies of it add the token where a test needs the
		// signed-in case.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FBPageFeedActivity.class).putExtra("sender_tag", 1)
				.putExtra("name", "London Travel Tech Summit").putExtra("message", "See you at the summit");
		Activity post = Device.launch(new Intent(in).putExtra("access_token", "fb-token-anna"));
		assertEquals("London Travel Tech Summit", ((TextView) post.findViewById(R.id.txtTitlevalue)).getText().toString());
		post.findViewById(R.id.btnShare).performClick();
		// A successful post shows "Submitted" and closes the screen.
		assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
		assertTrue(post.isFinishing());
		Activity signedOut = Device.launch(in);
		signedOut.findViewById(R.id.btnShare).performClick();
		// Without a token the post fails, and the error text is shown in the toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error An active access token"));
		// facebookGraph is static and shared by all tests, so its value is saved here to be put
		// back later.
		String graph = com.fennodex.lib.Common.facebookGraph;
		// Points the graph address at a local port where the connection fails, so the post errors
		// out without a reply.
		com.fennodex.lib.Common.facebookGraph = "http://localhost:1/";
		try {
			Activity offline = Device.launch(new Intent(in).putExtra("access_token", "fb-token-anna"));
			offline.findViewById(R.id.btnShare).performClick();
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error "));
			// On failure the screen stays open and keeps the typed message, so the user can try
			// again.
			assertFalse(offline.isFinishing());
			assertEquals("See you at the summit", ((EditText) offline.findViewById(R.id.enter_text)).getText().toString());
		} finally {
			// Restores the graph address even when an assertion fails, so later tests reach the
			// real stub again.
			com.fennodex.lib.Common.facebookGraph = graph;
		}
	}
}
