/*
 * Tests of the profile screen. Each test prepares the device and a session through Screens, then
 * opens the profile with profile(), which waits until the server's name is shown. The editing
 * tests click btnEditProfile once to enter edit mode and again to save, then read the saved values
 * from the profile that opens next. MediaScanner is registered under the MediaStore authority. It
 * records the path the profile passes to call() and answers with a fixed content address, so the
 * photo test can write an image to that path itself.
 */
package com.fennodex.signin;

import static com.fennodex.Device.dialog;
import static com.fennodex.Device.find;
import static com.fennodex.Device.open;
import static com.fennodex.Device.text;
import static com.fennodex.Device.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.StubServerRule;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The profile: viewing, editing, preferences, photo and signing out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Rule
	public final StubServerRule server = new StubServerRule();

	/** The profile of a signed-in user as the drawer or the home opens it, once the server's data is shown. */
	private static UserProfile profile(Application app, String name) throws Exception {
		// The wait on the name label ensures the server's data has filled the views before any
		// field is read.
		UserProfile profile = (UserProfile) Device.launch(new Intent(app, UserProfile.class));
		assertTrue(Device.await(() -> text(profile, R.id.lable_name).equals(name)));
		return profile;
	}

	/** Android's media scanner, which turns the camera's output file into a content address, keeping the file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Static so the test can read the path once the profile has called the provider. It holds
		 * the last path from any call and is null before the first.
		 */
		static Uri file;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The arg is used as a file path whatever the method is. The returned bundle always
			// carries the same content Uri under EXTRA_STREAM.
			file = Uri.parse("file://" + arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() {
			// Returning true reports that the provider loaded. The other operations are not used
			// and return null or zero.
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void profileShowsTheUsersDetailsFromTheServer() throws Exception {
		Application app = Screens.setUp();
		Screens.signedIn(app, "101", "anna.clarke@mail.example", "Anna#2024");
		UserProfile profile = profile(app, "Anna Clarke");
		assertEquals("anna.clarke@mail.example", text(profile, R.id.lable_email));
		assertEquals("14-Mar-1985", text(profile, R.id.lblDob));
		assertEquals("Female", text(profile, R.id.lblGender).trim());
		assertEquals("07700900101", text(profile, R.id.lblPhone));
		assertEquals("London", text(profile, R.id.lblCity));
		assertEquals("Quiet room,Spa", text(profile, R.id.lblPreferred));
		// signedIn stored empty names, so the first name in the session must have been written
		// from the server's profile reply.
		assertEquals("Anna", new SessionManager(app).getUserFullDetails().get("FirstName"));
	}

	@Test
	public void editedProfileIsSavedOnTheServer() throws Exception {
		Application app = Screens.setUp();
		Screens.signedIn(app, "105", "tom.baker@mail.example", "Tom#2024");
		UserProfile profile = profile(app, "Tom Baker");
		// This first click switches the screen into edit mode. A later click on the same button
		// saves.
		profile.findViewById(R.id.btnEditProfile).performClick();
		type(profile, R.id.first_Name, "Thomas James");
		profile.findViewById(R.id.country_pickerImage).performClick();
		Device.await(() -> true);
		View picker = profile.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER").getView();
		find(picker, EditText.class).setText("Ireland");
		// The typed text filters the country list, and clicking item 0 picks the first country
		// left.
		find(picker, ListView.class).performItemClick(null, 0, 0);
		profile.findViewById(R.id.dobirth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so month 4 with day 9 is shown below as 09-May.
		date.updateDate(1980, 4, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The switch starts at male for this user, and one click changes it to female.
		profile.findViewById(R.id.gender_switch).performClick(); // male -> female
		AutoCompleteTextView organisation = (AutoCompleteTextView) profile.findViewById(R.id.organisation);
		organisation.setText("North");
		// Typing "North" makes the organisation suggestions load. The test waits until exactly two
		// are offered.
		assertTrue(Device.await(() -> organisation.getAdapter().getCount() == 2));
		// a tap on the second suggestion
		String picked = organisation.getAdapter().getItem(1).toString();
		// The listener is called directly with position 1 and a row built by the adapter, as a tap
		// would do. The text is then set to the picked item, because calling the listener does not
		// fill the field.
		organisation.getOnItemClickListener().onItemClick(null,
				organisation.getAdapter().getView(1, null, new android.widget.FrameLayout(profile)), 1, 1);
		organisation.setText(picked);
		assertEquals("Northgate Consulting", organisation.getText().toString());
		profile.findViewById(R.id.btnEditProfile).performClick();
		UserProfile saved = open(UserProfile.class);
		assertTrue(Device.await(() -> text(saved, R.id.lable_name).equals("Thomas James Baker")));
		assertEquals("Ireland", text(saved, R.id.lblCountry));
		assertEquals("09-May-1980", text(saved, R.id.lblDob));
		assertEquals("Female", text(saved, R.id.lblGender).trim());
		assertEquals("Northgate Consulting", text(saved, R.id.organisationDetail));
		// The chosen suggestion's organisation id is saved in the session along with the name.
		assertEquals("2", new SessionManager(app).getUserFullDetails().get("ORGANISATIONID"));
		saved.findViewById(R.id.btnEditProfile).performClick();
		assertEquals("Thomas James", ((EditText) saved.findViewById(R.id.first_Name)).getText().toString());
	}

	@Test
	public void chosenPreferencesAreSavedOnTheServer() throws Exception {
		Application app = Screens.setUp();
		Screens.signedIn(app, "103", "lena.fischer@mail.example", "Lena#2024");
		UserProfile profile = profile(app, "Lena Fischer");
		profile.findViewById(R.id.btnEditProfile).performClick();
		profile.findViewById(R.id.add_prefferences_button).performClick();
		android.app.Dialog prefs = ShadowDialog.getLatestDialog();
		ListView list = (ListView) prefs.findViewById(R.id.pref_listView);
		assertTrue(Device.await(() -> list.getAdapter() != null));
		View row = null;
		// The loop stops at the first row whose pref_name reads Vegetarian and skips rows without
		// that view. If no row matches, row stays null and the click below throws.
		for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
			View v = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) v.findViewById(R.id.pref_name);
			if (name != null && name.getText().toString().equals("Vegetarian"))
				row = v;
		}
		row.findViewById(R.id.pref_check).performClick();
		assertTrue(((CheckBox) row.findViewById(R.id.pref_check)).isChecked());
		prefs.findViewById(R.id.btnSave).performClick();
		assertEquals("Vegetarian", text(profile, R.id.selected_prefrences));
		profile.findViewById(R.id.btnEditProfile).performClick();
		UserProfile saved = open(UserProfile.class);
		assertTrue(Device.await(() -> text(saved, R.id.lblPreferred).equals("Vegetarian")));
	}

	@Test
	public void photoTakenIsUploadedAsTheProfilePicture() throws Exception {
		Application app = Screens.setUp();
		SessionManager session = Screens.signedIn(app, "103", "lena.fischer@mail.example", "Lena#2024");
		UserProfile profile = profile(app, "Lena Fischer");
		// The provider is registered before the taps, so the profile's media call reaches
		// MediaScanner and sets its file.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		profile.findViewById(R.id.adminImage).performClick();
		profile.findViewById(R.id.btnchangeImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Photo
		Intent camera = shadowOf(profile).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs, so the test writes a 64x48 JPEG at the recorded path as the camera
		// would.
		try (FileOutputStream out = new FileOutputStream(MediaScanner.file.getPath())) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK arrives with no data. The profile must then start UploadActivity with the
		// user's id.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		Intent upload = Device.nextStarted();
		assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals("103", upload.getStringExtra("userid"));
		Activity uploading = Device.launch(upload);
		// The upload screen finishes itself once it is done. After that, the session's imageurl
		// points to the uploaded picture.
		assertTrue(Device.await(uploading::isFinishing));
		String url = session.getUserFullDetails().get("imageurl");
		HttpURLConnection image = (HttpURLConnection) new URL(url).openConnection();
		assertEquals("image/jpeg", image.getContentType());
		try (InputStream in = image.getInputStream()) {
			// The first byte of a JPEG file is 0xFF, so reading it shows the server returns the
			// image itself.
			assertEquals(0xFF, in.read());
		}
		// Sending the upload's RESULT_OK back finishes this profile, and the open call then
		// expects a new UserProfile to have been started.
		shadowOf(profile).receiveResult(upload, Activity.RESULT_OK, null);
		assertTrue(profile.isFinishing());
		open(UserProfile.class);
	}

	@Test
	public void choosingFromTheLibraryOpensOnePicker() throws Exception {
		Application app = Screens.setUp();
		Screens.signedIn(app, "103", "lena.fischer@mail.example", "Lena#2024");
		UserProfile profile = profile(app, "Lena Fischer");
		profile.findViewById(R.id.adminImage).performClick();
		profile.findViewById(R.id.btnchangeImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Library
		Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
		// A second poll returns null, proving that the library choice starts only one activity for
		// a result.
		assertEquals(null, shadowOf(profile).getNextStartedActivityForResult());
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
	}

	@Test
	public void signOutFromTheProfileTellsTheServerAndClearsTheSession() throws Exception {
		Application app = Screens.setUp();
		SessionManager session = Screens.signedIn(app, "101", "anna.clarke@mail.example", "Anna#2024");
		UserProfile profile = profile(app, "Anna Clarke");
		profile.findViewById(R.id.btnLogout).performClick();
		// Sign-out waits on the server. Once the session shows logged out, the success message,
		// finish and RESULT_OK are checked.
		assertTrue(Device.await(() -> !session.isLoggedIn()));
		assertEquals("Successfully Sign out.", dialog());
		assertTrue(profile.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
		assertFalse(session.isLoggedIn());
	}
}
