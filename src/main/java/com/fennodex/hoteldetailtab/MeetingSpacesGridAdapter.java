/*
 * Adapts a JSON array of meeting spaces to a grid, one cell per array entry with its image and
 * room name. Each cell's view holder is stored as the view's tag and remembers the entry's
 * MeetingId. The adapter itself listens for cell clicks and passes that id, wrapped in a new
 * Bundle, to the ClickEventListener given to setonclicklistener. That listener must be set before
 * any cell is clicked.
 */
package com.fennodex.hoteldetailtab;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingSpacesGridAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * The orientation passed in picks the image's layout params class; the display size is read
	 * once at construction.
	 */
	private int _orientaion, widthdisplay, heightdisplay;
	private JSONArray _result;
	private Bundle bundle;
	/**
	 * Per instance, obtained from the context passed to the constructor.
	 */
	private LayoutInflater inflater = null;
	private ClickEventListener _clickEventListener;
	private Display display;

	public MeetingSpacesGridAdapter(Context context, int orientaion,
			JSONArray result, Bundle bundle) {
		super();
		this.mContext = context;
		this._orientaion = orientaion;
		this.bundle = bundle;
		_result = result;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Width and height are read only here, so a later rotation does not change cell sizes
		// unless a new adapter is built.
		display = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		widthdisplay = display.getWidth();
		heightdisplay = display.getHeight();

	}

	@Override
	public int getCount() {
		return _result.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null when the index is out of range or the entry is not an object.
		return _result.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpacesViewHolder holder;
		if (convertView == null) {

			holder = new SpacesViewHolder();
			// A new cell is inflated without a parent and its holder attached as the tag, while a
			// recycled cell yields its holder back from the tag.
			convertView = inflater.inflate(R.layout.meeting_grid_child_view,
					null);
			convertView.setTag(holder);
		} else {
			holder = (SpacesViewHolder) convertView.getTag();
		}

		holder.restaurant_image = (ImageView) convertView
				.findViewById(R.id.restaurant_image);
		holder.restaurant_image.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.restaurant_title = (TextView) convertView
				.findViewById(R.id.restaurant_title);
		// For a display 1080 pixels tall the image height is 1080 / 2.3 = 469.6, truncated to 469.
		// Landscape cells get RelativeLayout params and portrait cells LinearLayout params.
		if (_orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			holder.restaurant_image.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (heightdisplay / 2.3)));
		} else {
			holder.restaurant_image.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (heightdisplay / 2.3)));
		}
		JSONObject jObj;
		String roomImage = null, roomId = null;
		String roomName = null;
		// The keys are read in order, so if one is missing the earlier values stay set and the
		// later ones stay null. A null name shows as empty text.
		try {
			jObj = _result.getJSONObject(position);
			roomImage = jObj.getString("MeetingImage");
			roomName = jObj.getString("MeetingRoomName");
			roomId = jObj.getString("MeetingId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((BaseActivity) mContext).imageLoader.displayImage(roomImage,
				holder.restaurant_image, Common.optionsSmall);
		holder.id = roomId;
		holder.restaurant_title.setText(roomName);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the holder set in getView, so holder.id is the MeetingId of the clicked cell,
		// or null if that key was missing.
		SpacesViewHolder holder = (SpacesViewHolder) v.getTag();
		Bundle b = new Bundle();
		b.putString("MeetingId", holder.id);
		_clickEventListener.onClickEvent(v, b);
	}

	public void setonclicklistener(ClickEventListener listener) {
		_clickEventListener = listener;
	}

}
