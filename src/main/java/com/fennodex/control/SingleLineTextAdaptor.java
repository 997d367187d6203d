/*
 * Binds a list of event records to rows. Each entry is unwrapped from a SectionListItem if needed,
 * and its widgets are looked up once into a ViewHolder kept as the row's tag. That holder is
 * refilled with the item's display text and event fields on every bind. One click handler serves
 * all rows: it saves the clicked row through Common.saveView, and checkAccessCode later reads that
 * row's holder back through Common.getView. Rows whose access state is set ask for a code first;
 * the rest go straight to startEvent, which packs the holder's fields into a Bundle for the
 * ClickEventListener, so setClickEvent must be called before rows can be opened.
 */
package com.fennodex.control;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.dialog.AlertActionListener;
import com.fennodex.dialog.AlertMessages;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

public class SingleLineTextAdaptor extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private boolean _hasArrow, _hasValue;
	private ArrayList<?> dataNodes;
	private ClickEventListener _ClickListener;
	/**
	 * _row is the layout resource inflated for each new row; a _bgID of 0 keeps that layout's own
	 * background.
	 */
	private int _row = 0, _bgID = 0;

	/**
	 * Each element of rows must be a DataListItem or a SectionListItem whose item is one, or
	 * getView fails with a ClassCastException.
	 */
	public SingleLineTextAdaptor(Context context, ArrayList<?> rows,
			boolean hasArrow, boolean hasValue, int background, int row) {
		_row = row;
		_bgID = background;
		this.context = context;
		this.dataNodes = rows;
		this._hasArrow = hasArrow;
		this._hasValue = hasValue;

	}

	/**
	 * The listener receives the tapped row's view and the event Bundle built in startEvent.
	 */
	public void setClickEvent(ClickEventListener clickListener) {
		_ClickListener = clickListener;
	}

	public int getCount() {
		return dataNodes.size();
	}

	public Object getItem(int position) {
		return dataNodes.get(position);
	}

	/**
	 * The id is the position itself, so it changes whenever rows are inserted or removed before
	 * it.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DataListItem data;

		// Section entries carry their data record in the item field.
		if (dataNodes.get(position) instanceof SectionListItem) {
			data = (DataListItem) ((SectionListItem) dataNodes.get(position)).item;
		} else {
			data = (DataListItem) dataNodes.get(position);
		}
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so one is inflated and its widget
		// lookups are cached; otherwise the holder stored in its tag is reused.
		if (convertView == null) {

			convertView = LayoutInflater.from(this.context).inflate(_row, null);
			if (_bgID != 0)
				convertView.setBackgroundResource(_bgID);

			holder = new ViewHolder();
			holder.setView(convertView);
			holder.eventTitleText = (TextView) convertView
					.findViewById(R.id.event_text);
			holder.valueCol = (TextView) convertView
					.findViewById(R.id.event_valueCol);

			holder._weekDayid = (TextView) convertView
					.findViewById(R.id.weekDayid);
			holder._organiser_nameid = (TextView) convertView
					.findViewById(R.id.organiser_nameid);
			holder._locationid = (TextView) convertView
					.findViewById(R.id.locationid);
			// The image view is only looked up on tablets, so on phones _event_image stays null
			// and the image load further down uses the same guard.
			if (Common.isTablet()) {
				holder._event_image = (ImageView) convertView
						.findViewById(R.id.event_image);
				holder._event_image
						.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is reset on every bind because a recycled row keeps whatever the previous
		// item set.
		holder.valueCol.setVisibility(_hasValue ? TextView.VISIBLE
				: TextView.GONE);
		holder._weekDayid.setText(data.getweekday());
		holder._organiser_nameid.setText(data.getOrganiser());
		// For venue "Hall A" and location "Leeds" this shows "Hall A, Leeds".
		holder._locationid.setText(data.getVenue() + ", " + data.getLocation());
		holder.eventTitleText.setText(data.getName());
		// All event fields are overwritten here so that a recycled row carries the current item's
		// data to the click handler, not that of the item it showed before.
		holder.eventId = data.geteventId();
		holder.start_Date = data.getstartDate();
		holder.end_Date = data.getendDate();
		holder.normalimagesponser = data.getnormalimagesponser();
		holder.eventmainnormalimage = data.geteventmainnormalimage();
		holder.venue = data.getVenue();
		holder.venueId = data.getVenueId();
		holder.twitterId = data.gettwitterId();
		holder.eventmainthumbimage = data.geteventmainthumbimage();
		holder.thumbimagesponser = data.getthumbimagesponser();
		holder.Latitude = data.getcurrLatitude();
		holder.Longitude = data.getcurrLongitude();
		holder.accessCode = data.geteventaccessCode();
		holder.accessState = data.geteventaccessState();
		holder.discription = data.geteventDiscription();
		holder.eventLink = data.geteventLink();
		holder.SponserName = data.geteventmainSponserName();
		holder.regStatus = data.getregStatus();
		// The context must be a BaseActivity, whose imageLoader fills the thumbnail.
		if (Common.isTablet()) {
			((BaseActivity) context).imageLoader
					.displayImage(holder.eventmainthumbimage,
							holder._event_image, Common.optionsSmall);
		}
		if (this._hasValue) {
			holder.valueCol.setText(data.getValue());
		}
		// The adaptor itself handles every row click; the clicked row is identified later through
		// its tag.
		convertView.setOnClickListener(this);
		return convertView;
	}

	public void onClick(View v) {
		// The view is saved in Common because the dialog callback runs after this method returns
		// and reads the row back from there.
		Common.saveView(v);
		checkAccessCode();

	}

	private void checkAccessCode() {
		ViewHolder holder = ((ViewHolder) Common.getView().getTag());
		// Unboxing accessState requires the data item to have supplied a non-null value.
		if (holder.accessState) {
			CustomDialog customdialog = new CustomDialog(
					this.context);
			customdialog.displayInputDialog("Please enter the access code.");
			customdialog.setCustomListner(new DialogListener() {

				@Override
				public void onDialogOK(CustomDialog customDialog) {
					customDialog.dismiss();
					ViewHolder holder = ((ViewHolder) Common.getView().getTag());
					String enterAccessCode = customDialog.getAccessCode();

					// Both codes are trimmed, so an entry of " 1234 " matches a stored "1234"; any
					// other mismatch only shows a toast and leaves the row unopened.
					if (enterAccessCode.trim().equals(
							holder.accessCode.trim())) {
						startEvent(holder);
					} else {
						Toast.makeText(context,
								"please enter a valid Access code",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onDialogCancel(CustomDialog customDialog) {
					customDialog.dismiss();
				}
			});
			
		} else
			startEvent(holder);
	}

	/**
	 * EventName and locationId are read from the row's displayed text, so locationId holds the
	 * combined "venue, location" string; the access code, description and link are not passed on.
	 */
	protected void startEvent(ViewHolder holder) {
		Bundle Eventbundle = new Bundle();
		Eventbundle.putString("EventId", holder.eventId);
		Eventbundle.putString("EventName", holder.eventTitleText.getText()
				.toString());
		Eventbundle.putString("startDate", holder.start_Date);
		Eventbundle.putString("endDate", holder.end_Date);
		Eventbundle.putString("locationId", holder._locationid.getText()
				.toString());
		Eventbundle.putString("normalImage", holder.normalimagesponser);
		Eventbundle.putString("thumbImage", holder.thumbimagesponser);
		Eventbundle.putString("regStatus", holder.regStatus);
		Eventbundle.putString("eventmainnormalimage",
				holder.eventmainnormalimage);
		Eventbundle.putString("eventmainthumbimage", holder.eventmainthumbimage);
		Eventbundle.putString("Latitude", holder.Latitude);
		Eventbundle.putString("Longitude", holder.Longitude);
		Eventbundle.putString("Venue", holder.venue);
		Eventbundle.putString("VenueId", holder.venueId);
		Eventbundle.putString("TwitterId", holder.twitterId);
		Eventbundle.putString("SponserName", holder.SponserName);
		_ClickListener.onClickEvent(holder.getView(),
				Eventbundle);
	}

	/**
	 * Per-row cache of widget references plus the event fields of the item currently bound to that
	 * row; view is the row itself, handed to the listener in startEvent.
	 */
	class ViewHolder {
		TextView eventTitleText, valueCol, _organiser_nameid, _locationid,
				_weekDayid;
		String eventId, start_Date, end_Date, normalimagesponser,
				 discription, eventLink, thumbimagesponser,
				regStatus, venue, venueId;
		public String twitterId;
		String Longitude;
		String Latitude;
		String eventmainnormalimage;
		String eventmainthumbimage;
		ImageView _event_image;
		View view;
		Boolean accessState;
		String accessCode, SponserName;

		public View getView() {
			return view;
		}

		public void setView(View convertView) {
			view = convertView;
		}

	}

	/**
	 * Shows a titled alert with a numeric code field via displayMessage1; alertListener runs after
	 * OK is pressed.
	 */
	public void DisplayAlert(String message, AlertActionListener alertListener) {
		AlertMessages msg = new AlertMessages(
				context);
		msg.setAlertActionListner(alertListener);
		msg.displayMessage1(message);
	}

}
