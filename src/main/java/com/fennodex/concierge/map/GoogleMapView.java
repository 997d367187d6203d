/*
 * Hosts a map in a child SupportMapFragment. Each time the tab starts, it redraws a single marker
 * at the position stored in Common and zooms to it. onStart finds the map through the container id
 * set in onCreateView.
 */
package com.fennodex.concierge.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fennodex.R;
import com.fennodex.lib.Common;

/** The "GOOGLE MAP" tab of the concierge maps: a map centred on the user's position, with a marker. */
public class GoogleMapView extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout mapFrame = new FrameLayout(getActivity());
		// The id lets the child fragment manager place the map in this frame and find it again.
		mapFrame.setId(R.id.mapFrame);
		// After re-creation the child map fragment is restored, so a new one is added only when
		// none is found.
		if (getChildFragmentManager().findFragmentById(R.id.mapFrame) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.mapFrame, new SupportMapFragment()).commit();
		}
		return mapFrame;
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleMap googleMap = ((SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.mapFrame)).getMap();
		LatLng here = new LatLng(Common.latitude, Common.longitude);
		// Clearing first keeps repeated starts from piling up markers.
		googleMap.clear();
		googleMap.addMarker(new MarkerOptions().position(here).title("You are here")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_hotel_select)));
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 13));
	}

}
