/*
 * Supplies the contents of marker info windows on a Google map as an inflated map_infowindow
 * layout sized from the display. Because getInfoWindow returns null, the map keeps its default
 * window frame and asks getInfoContents for what goes inside.
 */
package com.fennodex.mapview;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.fennodex.R;

public class MapInfoWindow implements GoogleMap.InfoWindowAdapter{
	private Activity _context;
	private Display mDisplay;
	private int width,Height;
	public MapInfoWindow(Activity mapActivity)
	{
		this._context=mapActivity;
		mDisplay=_context.getWindowManager().getDefaultDisplay();
	// The display size is read once, at construction.
	width = mDisplay.getWidth();
	 Height = mDisplay.getHeight();
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Every marker gets the same layout, since marker data is not used.
		ContextThemeWrapper context=new ContextThemeWrapper(_context, R.style.NewDialog);
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = infalInflater.inflate(R.layout.map_infowindow, null);
		// Sizes the contents from the display: on a 1080 by 1920 display this gives 1080/1.5 = 720
		// pixels wide and 1920/8.1 ≈ 237 pixels high.
		layout.setLayoutParams(new ViewGroup.LayoutParams((int)(width/1.5), (int)(Height/8.1)));
				return layout;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	
	}
