/*
 * Binds the fragment's list of cart rows to list items, showing name, quantity, item code and the
 * currency followed by TotalPrice. Each row's remove image is tagged with its viewholder and sends
 * its clicks to the listener from setlistener. The viewholder also keeps the RoomDining.Holder
 * found on the view stored under the row's "Object" key.
 */
package com.fennodex.hoteldetailtab;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.hoteldetailtab.roomdining.RoomDining;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiningorderAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	private ArrayList<JSONObject> data;
	/**
	 * Being static, it is shared by every adapter instance and holds the holder of the last row
	 * bound by any of them.
	 */
	public static viewholder holder;
	private OnClickListener _clicklistener;


	/**
	 * The listener is attached only when a row is first inflated, so it must be set before the
	 * list draws rows.
	 */
	public void setlistener(OnClickListener clicklistener) {
		_clicklistener = clicklistener;

	}

	public DiningorderAdapter(Activity activity, ArrayList<JSONObject> itemData) {
		this.activity = activity;
		// The fragment's list is kept, not copied, so its changes show after notifyDataSetChanged.
		data = itemData;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's JSONObject.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is newly inflated. Text, position and dish are set
		// on every call, so a recycled view shows its new row.
		if (convertView == null) {
			Log.d("nit", "ConvertIF");
			convertView = inflater.inflate(R.layout.diningorderlistrow, null);
			holder = new viewholder();
			holder.item_name = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.item_price = (TextView) convertView
					.findViewById(R.id.item_price);
			holder.tvquantity = (TextView) convertView
					.findViewById(R.id.tvquantity);
			holder.btn_remove = (ImageView) convertView
					.findViewById(R.id.btn_remove);
			holder.itemCode = (TextView) convertView
					.findViewById(R.id.itemCode);
			// The tag lets the click handler read the row's position and holders.
			holder.btn_remove.setTag(holder);
			holder.btn_remove.setOnClickListener(_clicklistener);
			convertView.setTag(holder);
		} else {
			Log.d("nit", "ConvertELSE");
			holder = (viewholder) convertView.getTag();
		}
		holder.position = position;

		String price = null;
		String name = null;
		String Quantity = null;
		String itemCode = null;
		try {
			JSONObject obj = data.get(position);
			name = obj.getString("Name");
			itemCode = obj.getString("ItemCode");
			price = obj.getString("TotalPrice");
			Quantity = obj.getString("Quantity");
			// The entry must be an Object[] whose first element is a View tagged with a
			// RoomDining.Holder; otherwise a ClassCastException is thrown, which the JSONException
			// catch does not handle.
			Object[] objectList =  (Object[]) obj
					.get("Object");
			View view = (View) objectList[0];
			holder.Dinningholder = (RoomDining.Holder) view.getTag();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		holder.item_name.setText(name);
		holder.tvquantity.setText(Quantity);
		holder.itemCode.setText(itemCode);
		holder.itemCoe = itemCode;

		String currency = activity.getString(R.string.currency);
		holder.item_price.setText(currency + " " + price);

		return convertView;
	}

	public static class viewholder {

		public TextView item_name;
		public TextView item_price;
		public TextView tvquantity;
		public ImageView btn_remove;
		public TextView itemCode;
		public int position;
		public RoomDining.Holder Dinningholder;
		public String itemCoe;
		public int itemCount;

	}

}
