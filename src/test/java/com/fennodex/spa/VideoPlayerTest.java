/*
 * Launches GrangePlayer with an EventVideoBundle and, through Robolectric's ShadowVideoView,
 * checks which address the VideoView received and that playback was started. No stub server rule
 * is used, so no server replies play a part.
 */
package com.fennodex.spa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.fennodex.Device;
import com.fennodex.R;
import com.fennodex.videoplayer.GrangePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** An event video played in the player the event's video list starts. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	@Test
	public void playerPlaysTheEventVideo() throws Exception {
		Bundle video = new Bundle();
		video.putString("videoId", "http://media.grangehotels.example/events/keynote.mp4");
		// With VideoType false, the full address in videoId is expected to reach the VideoView
		// unchanged.
		video.putBoolean("VideoType", false);
		Activity player = Device.launch(new Intent(RuntimeEnvironment.getApplication(), GrangePlayer.class)
				.putExtra("EventVideoBundle", video));
		// The VideoView must be the first child of the player's container.
		VideoView view = (VideoView) ((ViewGroup) player.findViewById(R.id.videoplayer_fragment_container)).getChildAt(0);
		assertEquals("http://media.grangehotels.example/events/keynote.mp4", shadowOf(view).getVideoURIString());
		// The shadow records START once start() is called, so this shows playback began during
		// launch.
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
	}
}
