/*
 * Adapter that binds each therapy JSON object to a grid cell showing an image and a type name. The
 * image height is derived from the display height and the orientation. A tap copies spa fields
 * from the bundle given to the constructor, adds the cell's therapy JSON as a string, and hands
 * both to the registered ClickEventListener. setonclicklistener must be called before any cell is
 * tapped.
 */
package com.fennodex.spa;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TherapiesGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Per instance, obtained from the context passed to the constructor.
	 */
	private LayoutInflater inflater = null;
	private JSONArray _filterResult;
	private ClickEventListener _clickEventListener;
	private Bundle bundle;
	private int _orientaion, heightdisplay;
	private Display display;

	public TherapiesGridAdapter(Context context, int orientaion,
			JSONArray filterResult, Bundle bundle) {

		mContext = context;
		_orientaion = orientaion;
		this.bundle = bundle;
		_filterResult = filterResult;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The height is captured once at construction and used for every cell's image.
		heightdisplay = display.getHeight();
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
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.therapies_grid_child, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The views are looked up on every bind, not only when the cell is inflated, so the holder
		// is refreshed on each call.
		holder.therapy_image = (ImageView) convertView
				.findViewById(R.id.therapie_image);
		holder.therapy_image.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.therapy_title = (TextView) convertView
				.findViewById(R.id.therapie_title);

		// A new listener is attached on every bind. It reads the holder through the view's tag, so
		// it sends the therapy bound most recently to that view.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ViewHolder currentholder = (ViewHolder) v.getTag();
				Bundle b = new Bundle();
				b.putString("SpaName", bundle.getString("SpaName"));
				b.putString("SpaId", bundle.getString("SpaId"));
				b.putString("propertyId", bundle.getString("propertyId"));
				b.putString("PropertyName",bundle.getString("PropertyName"));
				b.putString("PostalCode",bundle.getString("PostalCode"));
				b.putString("Email",bundle.getString("Email"));
				b.putString("SpaEmail",bundle.getString("SpaEmail"));
				b.putString("therapieData",
						currentholder.all_therapies_data.toString());
				_clickEventListener.onClickEvent(v, b);
			}
		});

		// The image height is a fraction of the display height: on a 1920-pixel display, landscape
		// gives 1920/3.1 = 619 and portrait gives 1920/5.0 = 384.
		if (_orientaion == Configuration.ORIENTATION_LANDSCAPE)
			holder.therapy_image.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (heightdisplay / 3.1)));
		else
			holder.therapy_image.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (heightdisplay / 5.0)));
		// If either key is missing, the catch leaves image and title null and the holder keeps its
		// previous therapy data.
		String title = null;
		String image = null;
		try {
			JSONObject therapiedata = _filterResult.getJSONObject(position);

			image = therapiedata.getString("TherapyMainImage");
			title = therapiedata.getString("TherapyTypeName");

			holder.all_therapies_data = therapiedata;

		} catch (JSONException e) {

			e.printStackTrace();

		}

		((BaseActivity) mContext).imageLoader.displayImage(image,
				holder.therapy_image, Common.optionsSmall);

		holder.therapy_title.setText(title);

		return convertView;
	}

	public void setonclicklistener(ClickEventListener listener) {
		_clickEventListener = listener;
	}

}
