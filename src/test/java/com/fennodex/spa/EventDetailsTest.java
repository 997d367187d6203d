/*
 * Starts the speaker and sponsor detail screens directly, each with a Bundle of string extras
 * keyed as the screens read them. It then checks the texts shown and the social buttons. A link
 * whose value is empty is expected to hide its button, and link taps a visible one and returns the
 * address its view intent carries.
 */
package com.fennodex.spa;

import static com.fennodex.Device.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.eventviewer.SpeakerDetailActivity;
import com.fennodex.eventviewer.SponsorsDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A speaker's and a sponsor's details with their social links, started with the extras the event viewer passes. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

	/** Taps the button and returns the address the browser is asked to view. */
	private static String link(Activity screen, int button) throws Exception {
		// Device.nextStarted gives the intent that the click started. That intent must be
		// ACTION_VIEW, and its data is the address.
		screen.findViewById(button).performClick();
		Intent view = Device.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getData().toString();
	}

	@Test
	public void speakerDetailsShowTheSpeakerAndItsLinks() throws Exception {
		Bundle speaker = new Bundle();
		// LinkedInId is empty, which is why the LinkedIn button is expected to be GONE below.
		String[][] values = { { "ImageNormalPath", "http://example.invalid/maya.png" }, { "TwitterId", "https://twitter.com/mayaokafor" },
				{ "FacebookId", "https://www.facebook.com/mayaokafor" }, { "LinkedInId", "" }, { "EventId", "1" },
				{ "Name", "Maya Okafor" }, { "ImageThumbPath", "http://example.invalid/maya-thumb.png" },
				{ "Detail", "Twenty years in hotel technology." }, { "Designation", "Chief Digital Officer" } };
		for (String[] value : values)
			speaker.putString(value[0], value[1]);
		// The bundle goes under the extra key SpeakerdetailBundle, while the sponsor screen uses
		// sponserdetailBundle.
		Activity screen = Device.launch(new Intent(RuntimeEnvironment.getApplication(), SpeakerDetailActivity.class)
				.putExtra("SpeakerdetailBundle", speaker));
		// Texts are looked up from the decor view, so any view in the window can be found.
		View view = screen.getWindow().getDecorView();
		assertEquals("Maya Okafor", text(view, R.id.speaker_name));
		assertEquals("Chief Digital Officer", text(view, R.id.speaker_designation));
		assertEquals("Twenty years in hotel technology.", text(view, R.id.speaker_detail));
		assertEquals(View.GONE, screen.findViewById(R.id.linkedin_btn).getVisibility());
		assertEquals("https://twitter.com/mayaokafor", link(screen, R.id.twitter_btn));
		assertEquals("https://www.facebook.com/mayaokafor", link(screen, R.id.facebook_btn));
	}

	@Test
	public void sponsorDetailsShowTheSponsorAndItsLinks() throws Exception {
		Bundle sponsor = new Bundle();
		// The keys keep the Sponser spelling the screen reads. The empty SponserFacebookId should
		// hide the Facebook button.
		String[][] values = { { "SponserName", "Northwind Travel" }, { "SponserFacebookId", "" },
				{ "SponserTwitterId", "https://twitter.com/northwind" }, { "SponserLinkedInId", "https://www.linkedin.com/company/northwind" },
				{ "ImageView", "http://example.invalid/northwind.png" }, { "SponserDescription", "Business travel partner." } };
		for (String[] value : values)
			sponsor.putString(value[0], value[1]);
		Activity screen = Device.launch(new Intent(RuntimeEnvironment.getApplication(), SponsorsDetails.class)
				.putExtra("sponserdetailBundle", sponsor));
		View view = screen.getWindow().getDecorView();
		// The sponsor name is expected twice, in the title and in the body.
		assertEquals("Northwind Travel", text(view, R.id.titleSponserName));
		assertEquals("Northwind Travel", text(view, R.id.SponserName));
		assertEquals("Business travel partner.", text(view, R.id.SponserDescription));
		assertEquals(View.GONE, screen.findViewById(R.id.facebook_btn).getVisibility());
		assertEquals("https://www.linkedin.com/company/northwind", link(screen, R.id.linkedin_btn));
	}
}
