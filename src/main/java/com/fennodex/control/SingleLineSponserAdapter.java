/*
 * Binds sponsor entries to rows showing the name, an optional short description and a thumbnail.
 * It stores each row's links and large image path in its ViewHolder. A row tap packs those values
 * into a Bundle and passes it to the ClickEventListener. The listener must be set through
 * setclickListener before any row is clicked.
 */
package com.fennodex.control;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

public class SingleLineSponserAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Must be a BaseActivity, because its imageLoader loads the thumbnails.
	 */
	private Activity context;
	private boolean _hasArrow;
	private boolean _hasValue;
	private int _bgID = 0;
	private int _row = 0;
	private ArrayList<?> dataNodes;
	private Bundle sponserbundle;
	private ClickEventListener _clickEventlistener;

	public SingleLineSponserAdapter(Activity context, ArrayList<?> dataRows,
			boolean hasArrow, boolean hasValue, int bgID, int row) {
		_row = row;
		_bgID = bgID;
		this.context = context;
		dataNodes = dataRows;
		_hasArrow = hasArrow;
		_hasValue = hasValue;
	}

	public int getCount() {
		return dataNodes.size();
	}

	public Object getItem(int position) {
		return dataNodes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setclickListener(ClickEventListener clickEventListener) {
		_clickEventlistener = clickEventListener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// An entry is either a SectionListItem wrapping a DataListItem or a DataListItem itself.
		Object o = dataNodes.get(position);
		DataListItem data;
		if (dataNodes.get(position) instanceof SectionListItem)
			data = (DataListItem) ((SectionListItem) o).item;
		else
			data = (DataListItem) dataNodes.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(_row, null);
			if (_bgID != 0)
				convertView.setBackgroundResource(_bgID);
			holder = new ViewHolder();
			holder.SponserName_text = (TextView) convertView
					.findViewById(R.id.SponserName_text);
			holder.Sponsershort_text = (TextView) convertView
					.findViewById(R.id.Sponsershort_text);
			holder.sponser_image_id = (ImageView) convertView
					.findViewById(R.id.sponser_image_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The description is shown only when hasValue was passed as true; otherwise it is removed
		// from the layout.
		holder.Sponsershort_text.setVisibility(_hasValue ? View.VISIBLE
				: View.GONE);
		holder.SponserName_text.setText(Html.fromHtml(data.getSponserName()));
		((BaseActivity) context).imageLoader.displayImage(
				data.getthumbImagePath(), holder.sponser_image_id,
				Common.optionsSmall);
		if (_hasValue) {
			// "<br>" tags are stripped before the HTML is rendered, so the short text stays on one
			// run.
			holder.Sponsershort_text.setText(Html.fromHtml(data
					.getSponserDescription().replace("<br>", "")));
		}
		// These values are kept in the holder so onClick can read them from the tapped view's tag.
		holder.sponserlargeImage = data.getnormalImagePath();
		holder.fb_link = data.getSponserFacebookId();
		holder.tw_link = data.getSponserTwitterId();
		holder.ln_link = data.getSponserLinkedInId();
		convertView.setOnClickListener(this);
		// On tablets every binding fires onClick straight away, so the listener receives each row
		// as it is drawn.
		if (Common.isTablet()) {
			convertView.performClick();
		}
		return convertView;
	}

	class ViewHolder {
		TextView SponserName_text, Sponsershort_text;
		String fb_link, tw_link, ln_link, sponserlargeImage;
		ImageView sponser_image_id;
	}

	/**
	 * The bundle is built from the tapped row's holder. The name and description are read back
	 * from the text views as rendered plain text.
	 */
	public void onClick(View view) {
		view.setFocusable(true);
		ViewHolder holder = (ViewHolder) view.getTag();
		sponserbundle = new Bundle();
		sponserbundle.putString("SponserName",
				holder.SponserName_text.getText().toString());
		sponserbundle.putString("SponserFacebookId", holder.fb_link);
		sponserbundle.putString("SponserTwitterId", holder.tw_link);
		sponserbundle.putString("SponserLinkedInId", holder.ln_link);
		sponserbundle.putString("ImageView", holder.sponserlargeImage);
		sponserbundle.putString("SponserDescription",
				holder.Sponsershort_text.getText().toString());
		_clickEventlistener.onClickEvent(view, sponserbundle);
	}

	/**
	 * Returns the bundle from the most recent click, or null if no row has been clicked yet.
	 */
	public Bundle getbundle() {
		return sponserbundle;
	}
}
