/*
 * Turns a JSON array of seat offers into list rows showing time, seating area, price and a spinner
 * of seat blocks sized to the ticket count. getView recycles rows through a ViewHolder stored in
 * both the row's tag and the select button's tag. It refills every holder field from the offer at
 * that position. This lets the one click listener passed in read the offer, seat key, prices and
 * seat blocks from whichever button was clicked.
 */
package com.fennodex.concierge.theater.buy.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennodex.R;

import org.json.JSONArray;
import org.json.JSONException;

public class SeatSellectionAdapter extends BaseAdapter {
	private Context _context;
	private JSONArray _data;
	private String _tag;
	/**
	 * Seats per block, parsed once in the constructor; a non-numeric string makes Integer.parseInt
	 * throw there.
	 */
	private int _tickets;
	private View.OnClickListener _onClickListener;

	public SeatSellectionAdapter(Context context, String _tickets,
			JSONArray data, String tag, View.OnClickListener onClickListener) {

		_tag = tag;
		_context = context;
		this._tickets = Integer.parseInt(_tickets);
		_onClickListener = onClickListener;
		_data = data;
	}

	@Override
	public int getCount() {
		return _data.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			// The cast means the adapter must be built with an Activity context.
			convertView = ((Activity) _context).getLayoutInflater().inflate(
					R.layout.seat_selection_row, parent, false);

			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.seating_area = (TextView) convertView
					.findViewById(R.id.seating_area);

			holder.seats_spinner = (Spinner) convertView
					.findViewById(R.id.seats_spinner);

			holder.price_per_ticket = (TextView) convertView
					.findViewById(R.id.price_per_ticket);
			holder.select_seat = (Button) convertView
					.findViewById(R.id.select_seat);
			// The listener receives only the button view, so the holder rides on the button's tag.
			holder.select_seat.setTag(holder);
			convertView.setTag(holder);

		}

		else {
			holder = (ViewHolder) convertView.getTag();
		}

		String Time = null;
		String SalePrice = null;
		String Row = null;
		String SeatKey = null;
		String Title = null;
		String FaceValue = null;
		// Re-enabled on each bind because a recycled row may still be disabled from an earlier
		// position whose data failed to parse.
		holder.select_seat.setEnabled(true);

		try {

			Time = _data.getJSONObject(position).getString("Time");
			SalePrice = _data.getJSONObject(position).getString("SalePrice");
			Row = _data.getJSONObject(position).getString("Row");
			Title = _data.getJSONObject(position).getString("Title");

			String First = _data.getJSONObject(position).getString("First");
			String Last = _data.getJSONObject(position).getString("Last");
			SeatKey = _data.getJSONObject(position).getString("SeatKey");

			holder.dataObject = _data.getJSONObject(position);

			FaceValue = _data.getJSONObject(position).getString("FaceValue");

			int firstSeat = Integer.parseInt(First);

			int lastSeat = Integer.parseInt(Last);

			// With First 1, Last 7 and 3 tickets the loop yields "1-2-3" and "4-5-6". Seat 7 is
			// left out because a block must fit entirely within Last. A range shorter than one
			// block, such as First 1 and Last 2, gives an empty list.
			JSONArray seatArray = new JSONArray();

			// Group seat numbers from First to Last into blocks of _tickets seats, e.g. "1-2-3"
			for (int i = firstSeat; i + _tickets - 1 <= lastSeat; i = i + _tickets) {
				String seatLabel = "";
				for (int j = 0; j < _tickets; j++) {
					if (seatLabel.equalsIgnoreCase("")) {
						seatLabel = (i + j) + "";
					} else {
						seatLabel = (seatLabel) + "-" + (i + j);
					}
				}
				seatArray.put(seatLabel);
			}

			int len = seatArray.length();
			String[] seats = new String[len];

			for (int j = 0; j < len; j++) {
				seats[j] = seatArray.getString(j);
			}
			holder.seats = seats;

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					_context, R.layout.spinnerrow, R.id.spinnerText, seats);

			holder.seats_spinner.setAdapter(spinnerArrayAdapter);

		} catch (JSONException e) {
			// If any key is missing, the remaining fields stay null. The row's seat data and spinner
			// are cleared so a recycled row keeps nothing from its previous position, and its
			// select button is disabled because the click handler needs that data.
			e.printStackTrace();
			holder.dataObject = null;
			holder.seats = new String[0];
			holder.seats_spinner.setAdapter(new ArrayAdapter<String>(
					_context, R.layout.spinnerrow, R.id.spinnerText, holder.seats));
			holder.select_seat.setEnabled(false);
		}

		try {
			// Read on its own, so obj is refreshed even when a string key above was missing.
			holder.obj = _data.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		holder.time.setText(Time);

		holder.seating_area.setText(Row + "\n" + "(" + Title + ")");
		// The sale price is shown as received after the pound sign, with no number formatting.
		holder.price_per_ticket.setText("\u00a3" + SalePrice);
		holder.seatKey = SeatKey;
		holder.seatingRow = Row + "(" + Title + ")";
		holder.SalePrice = SalePrice;
		holder.FacePrice = FaceValue;

		holder.select_seat.setOnClickListener(_onClickListener);

		return convertView;
	}
}
