/*
 * Adapter for a therapy list that fills each cell with an image, name, duration and
 * currency-prefixed price. On tablets a cell also shows the description. On phones an icon adds a
 * PhoneTharepyDetail fragment with the name, duration and description. The enquire button and the
 * whole cell both call the listener with a null bundle, so the receiver gets only the view. The
 * context must be a BaseActivity, and the icon listener also casts it to FragmentActivity.
 */
package com.fennodex.spa.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;
import com.fennodex.spa.PhoneTharepyDetail;
import com.fennodex.view.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater = null;
	private JSONArray _filterResult;
	private ImageLoader mLoader;
	private int width, height;
	private ClickEventListener clickEventListener;
	private int _orientaion;

	public GridAdapter(Context context, int orientaion,
			JSONArray filterResult) {
		mContext = context;
		_orientaion = orientaion;
		_filterResult = filterResult;
		mLoader = new ImageLoader(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The cast throws ClassCastException unless the context is a BaseActivity.
		Display display = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
	}

	@Override
	public int getCount() {
		return _filterResult.length();
	}

	@Override
	public Object getItem(int position) {
		return _filterResult.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		// Views are looked up and the two click listeners attached only when a cell is inflated;
		// recycled cells get them back through the tag.
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.therapies_list_child, null);

			holder._image = (ImageView) convertView
					.findViewById(R.id.therapie_image);
			holder.image_icon = (ImageView) convertView
					.findViewById(R.id.imageicon);
			holder._image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder._title = (TextView) convertView
					.findViewById(R.id.therapie_title_text);
			holder.therapie_summary_text_front = (TextView) convertView
					.findViewById(R.id.therapie_summary_text_front);
			holder.therapie_duration_text = (TextView) convertView
					.findViewById(R.id.therapie_duration_text);
			holder.therapie_price = (TextView) convertView
					.findViewById(R.id.therapie_price);
			holder.enquire_therapies = (Button) convertView
					.findViewById(R.id.enquire_therapies);

			holder.enquire_therapies.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					clickEventListener.onClickEvent(view, null);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View view) {
					clickEventListener.onClickEvent(view, null);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		try {

			// The object is final so the icon listener can capture it. That listener is reattached
			// on each phone bind, so a recycled cell opens the therapy it now shows.
			final JSONObject obj = _filterResult.getJSONObject(position);

			String TherapyImage = obj.getString("TherapyImage");

			holder._title.setText(Html.fromHtml(obj.getString("TherapyName")));

			holder.therapie_duration_text.setText(Html.fromHtml(obj
					.getString("TherapyDuration")));

			String currency = mContext.getString(R.string.currency);

			// The currency string is placed before the price text, for example the currency
			// followed by "45.00".
			holder.therapie_price.setText(currency
					+ Html.fromHtml(obj.getString("TherapyPrice")));

			// On phones the summary text is not set; the icon opens the description instead.
			if(Common.isTablet()) {
				holder.therapie_summary_text_front.setText(Html.fromHtml(obj
					.getString("TherapyDescription")));	
			}
			else {
				holder.image_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						FragmentManager fragmentManager = ((FragmentActivity)mContext).getSupportFragmentManager();
						FragmentTransaction fragmentTransacton = fragmentManager.beginTransaction();
						Bundle spabundle = new Bundle();
						PhoneTharepyDetail mFragment = new PhoneTharepyDetail();
						// A missing key stops filling the remaining keys, but the fragment is
						// still added with a partial bundle.
						try {
							spabundle.putString("THAREPYNAME",obj.getString("TherapyName"));
							spabundle.putString("THAREPYDURATION",obj.getString("TherapyDuration"));
							spabundle.putString("THAREPYDESCRIPTION",obj.getString("TherapyDescription"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mFragment.setArguments(spabundle);
						// The fragment is added over R.id.realtabcontent, not replaced, so the
						// view below stays; Back pops this entry.
						fragmentTransacton.add(R.id.realtabcontent, mFragment);
						fragmentTransacton.addToBackStack("TherapiesDetailfragment");
						fragmentTransacton.commit();
					}
				});			
			}	

			((BaseActivity) mContext).imageLoader.displayImage(TherapyImage,
					holder._image, Common.optionsSmall);
		} catch (JSONException e) {

			e.printStackTrace();
			// The text and the icon listener are cleared so that a recycled cell shows no values
			// from its previous row.
			holder._title.setText("");
			holder.therapie_duration_text.setText("");
			holder.therapie_price.setText("");
			holder.therapie_summary_text_front.setText("");
			holder.image_icon.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Must be set before a cell or enquire button is tapped.
	 */
	public void setClickEventlistener(ClickEventListener clickEventListener) {
		this.clickEventListener = clickEventListener; 
	}
	
}
