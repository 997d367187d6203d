/*
 * Builds a VideoView with an attached MediaController and starts playback of the URI held in the
 * "videoId" argument.
 */
package com.fennodex.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the "videoId" URL of its arguments, with the standard playback controls.
 */
public class VideoPlayerFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		VideoView video = new VideoView(getActivity());
		MediaController controller = new MediaController(getActivity());
		controller.setAnchorView(video);
		video.setMediaController(controller);
		// Without arguments or without "videoId" the player is shown but nothing is loaded or
		// started.
		if (getArguments() != null && getArguments().getString("videoId") != null) {
			video.setVideoURI(Uri.parse(getArguments().getString("videoId")));
			video.start();
		}
		return video;
	}
}
