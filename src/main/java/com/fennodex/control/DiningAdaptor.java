/*
 * Binds a list of dining items to recycled row views showing name, optional price with currency, a
 * description toggled by an icon, a check mark and an add-to-order button. Each element is either
 * a RoomDiningDataListItem or a SectionListItem wrapping one. Pressing add-to-order marks the item
 * selected, shows the check mark, disables the button and hands a Bundle with Price, Name, ItemId
 * and Quantity "1" to the listener given through setClickEvent. Tapping a whole row passes that
 * view to Common.saveView.
 */
package com.fennodex.control;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.dialog.AlertActionListener;
import com.fennodex.dialog.AlertMessages;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.RemoveListener;
import com.fennodex.lib.Common;

import java.util.ArrayList;

public class DiningAdaptor extends BaseAdapter implements View.OnClickListener, RemoveListener {
	
	private Context context;
	private ArrayList<?> dataNodes;
	private boolean _hasArrow;
	private boolean _hasValue;
	/**
	 * _bgID 0 means no background override; _row is the layout resource inflated for each new row.
	 */
	private int _bgID = 0, _row=0;
	private ClickEventListener _ClickListener;
	
	/**
	 * The row list is stored as given, not copied; hasValue controls whether the price view is
	 * shown.
	 */
	public DiningAdaptor(Context context,ArrayList<?> dataRows, boolean hasArrow, boolean hasValue, int bgID, int row){
		_row=row;
		_bgID = bgID;
		this.context = context;
		this.dataNodes = dataRows;
		this._hasArrow = hasArrow;
		this._hasValue = hasValue; 
	}
	
	/**
	 * Must be called before any add-to-order press, because that handler calls _ClickListener
	 * without a null check.
	 */
	public void setClickEvent(ClickEventListener clickListener){ _ClickListener = clickListener; }
	/*
	* (non-Javadoc)
	* 
	* @see android.widget.Adapter#getCount()
	*/
	public int getCount() { return dataNodes.size(); }
	/*
	* (non-Javadoc)
	* 
	* @see android.widget.Adapter#getItem(int)
	*/
	public Object getItem(int position) { return dataNodes.get(position); }
	/*
	* (non-Javadoc)
	* 
	* @see android.widget.Adapter#getItemId(int)
	*/
	public long getItemId(int position) {
	return position;
	}
	/*
	* (non-Javadoc)
	* 
	* @see android.widget.Adapter#getView(int, android.view.View,
	* android.view.ViewGroup)
	*/
	public View getView(final int position, View view, final ViewGroup parent) {
		
		// Unwraps a SectionListItem to its item; any element that is neither kind, or holds
		// another item type, throws ClassCastException.
		RoomDiningDataListItem data;
		if(dataNodes.get(position) instanceof SectionListItem){
			data = (RoomDiningDataListItem) ((SectionListItem) dataNodes.get(position)).item;			
		} else { data = (RoomDiningDataListItem) dataNodes.get(position); }	
		
		View child = view;
		
		ViewHolder holder;
		// A view is inflated only when none is recycled; the holder is kept in its tag, and the
		// background is applied only at inflation.
		if (child == null) {
			child = LayoutInflater.from(context).inflate(_row, null);
			if(_bgID != 0){ child.setBackgroundResource(_bgID); }
			
			holder = new ViewHolder();
			holder.setView(child);
			holder.setparentView(parent);
			holder.food_desc = ((TextView)child.findViewById(R.id.food_desc));
			holder._name = ((TextView)child.findViewById(R.id.name_dinning_content));
			holder._price = ((TextView)child.findViewById(R.id.price_dining_content));
			holder.add_to_order = ((Button)child.findViewById(R.id.add_to_order));
			holder.checkMark = ((ImageView)child.findViewById(R.id.checkMark));
			holder.food_disc_icon = ((ImageView) child.findViewById(R.id.food_disc_icon));
			// The icon carries the holder so its click handler reaches this row's description view
			// without a findViewById.
			holder.food_disc_icon.setTag(holder);
			child.setTag(holder);
		} else { holder = (ViewHolder) child.getTag(); }
		// All visible state is reset on every bind because a recycled view still shows the
		// previous row's values.
		holder._price.setVisibility(_hasValue ? View.VISIBLE : View.GONE);
		holder._name.setText(data.getName());
		holder.price = data.getPrice();
		holder.name = data.getName();
		holder.food_desc.setText(data.getDescription());
		// The description starts hidden on each bind, even if it was expanded on the row this view
		// showed before.
		holder.food_desc.setVisibility(View.GONE);
		holder.food_disc_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ViewHolder holder = (ViewHolder)v.getTag();
				holder.food_desc.setVisibility(holder.food_desc.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
			}
		});
		
		// Both branches are needed: a recycled row from a selected item would otherwise keep its
		// check mark and disabled button.
		if(data.isSelected()){
			holder.checkMark.setVisibility(View.VISIBLE);
			holder.add_to_order.setEnabled(false);
		} else {
			holder.checkMark.setVisibility(View.INVISIBLE);
			holder.add_to_order.setEnabled(true);
		}
		
		if (_hasValue) {
			final String currency = context.getString(R.string.currency);
			holder._price.setText(currency + " " +data.getPrice());
		}
		
		// The position is read from the tag in the handler, so the click acts on the item this
		// view shows now.
		holder.add_to_order.setTag(position);
		final ViewHolder finalHolder = holder;
		holder.add_to_order.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				int getPosition = (Integer) v.getTag();
				RoomDiningDataListItem selectdata;
				if(dataNodes.get(getPosition) instanceof SectionListItem){
					selectdata = (RoomDiningDataListItem) ((SectionListItem) dataNodes.get(getPosition)).item;			
				} else { selectdata = (RoomDiningDataListItem) dataNodes.get(getPosition); }	
				bundle.putString("Price", selectdata.getPrice());
				bundle.putString("Name",selectdata.getName());
				bundle.putString("ItemId",selectdata.getItemId());
				bundle.putString("Quantity","1");
				// Marking the data item selected makes later binds keep the check mark; the views
				// are also updated here so the change shows without a rebind.
				selectdata.setSelected(true);
				if(selectdata.isSelected()){
					finalHolder.checkMark.setVisibility(View.VISIBLE);
					v.setEnabled(false);
				}
				_ClickListener.onClickEvent(v, bundle);				
			}
		});
		child.setOnClickListener(this);
		return child;
	}
	@Override
	public void onClick(View v) {
		
		// Row taps pass the row view to Common.saveView.
		Common.saveView(v);
	}
	
	/**
	 * Shows message in an AlertMessages dialog that reports the user's choice to alertListener.
	 */
	public void DisplayAlert(String message, AlertActionListener alertListener){
		AlertMessages msg = new AlertMessages(context);
		msg.setAlertActionListner(alertListener);
		msg.displayMessage1(message);
	}
	@Override
	public void onRemoveEvent(View view, Bundle bundle) {
		
	}

}
