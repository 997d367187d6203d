/*
 * Binds agenda entries to list rows showing the title, start time, end time and place. Rows are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.fennodex.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennodex.R;

import java.util.ArrayList;

public class SingleLineAgendaAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private boolean _hasArrow;
	private boolean _hasValue;
	private int _bgID = 0;
	private int _row = 0;
	private ArrayList<?> dataNodes;

	public SingleLineAgendaAdapter(Context context, ArrayList<?> dataRows,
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// An entry is either a SectionListItem wrapping a DataListItem or a DataListItem itself;
		// anything else fails the cast.
		Object o = dataNodes.get(position);
		DataListItem data;
		if (dataNodes.get(position) instanceof SectionListItem)
			data = (DataListItem) ((SectionListItem) o).item;
		else
			data = (DataListItem) dataNodes.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(_row, null);
			// A background is applied only when a new row is inflated, and only when an id other
			// than 0 was given.
			if (_bgID != 0)
				convertView.setBackgroundResource(_bgID);
			holder = new ViewHolder();
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.agendatitle = (TextView) convertView
					.findViewById(R.id.agendatitle);
			holder._starttime = (TextView) convertView
					.findViewById(R.id.starttime);
			holder._endtime = (TextView) convertView.findViewById(R.id.endtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.agendatitle.setText(data.getName());
		holder._starttime.setText(data.getagendastartTime());
		holder._endtime.setText(data.getagendaendTime());
		holder.place.setText(data.getagendaplace());
		// Rows are made clickable, but this adapter's click handler does nothing.
		convertView.setOnClickListener(this);
		return convertView;
	}

	class ViewHolder {
		TextView agendatitle, place, _starttime, _endtime;
	}

	public void onClick(View v) {
	}
}
