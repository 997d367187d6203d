/*
 * One page of an image pager: a FIT_CENTER ImageView filled from the "DefaultImage" URL argument
 * using the host BaseActivity's imageLoader.
 */
package com.fennodex.hoteldetailtab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennodex.BaseActivity;
import com.fennodex.lib.Common;

/**
 * One pager page showing the image at the "DefaultImage" URL.
 */
public class RoomImagePagerFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		// FIT_CENTER shows the whole image, scaled to fit and letterboxed inside the page.
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		((BaseActivity) getActivity()).imageLoader.displayImage(getArguments().getString("DefaultImage"), image,
				Common.optionsBig);
		return image;
	}
}
