/*
 * Binds rate rows to list item views, marks one row as selected with a check mark and reports the
 * selection to a ClickEventListener. Rows may be ResultSetListItem wrappers or ResultSetItem
 * objects. A click on a row or its info button saves that view through Common.saveView.
 * selectSavedRow then clears the marks on every holder, and startEvent marks the saved row's
 * holder and sends its values in a Bundle. setClickEvent must be called before the first getView,
 * because the initial auto-selection can fire a click during binding.
 */
package com.fennodex.tabdetail.resultset;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.dialog.AlertActionListener;
import com.fennodex.dialog.AlertMessages;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResultSetTextAdaptor extends BaseAdapter implements OnClickListener
{ 
	/**
	 * _bgID is a background drawable, where 0 keeps the layout's own background; _row is the item
	 * layout inflated for new rows.
	 */
	private int _bgID = 0,_row = 0;
	private ClickEventListener _ClickListener;
 	 
	/**
	 * Collects every holder getView creates, one per inflated row view. Recycled views reuse their
	 * holder, so selectSavedRow reaches every row view through this list.
	 */
	private ArrayList<ViewHolder> viewholderArray= new ArrayList<ViewHolder>();
	/**
	 * Set once the first selection is made in getView, so the automatic selection there happens at
	 * most once per adapter.
	 */
	boolean isAlreadySelected = false;
	/**
	 * -1 means no row is selected; getView shows the check mark only on the row at this position.
	 */
	private int _selectedPosition = -1;
	private ArrayList<?> dataNodes;
	private Context context;
	private boolean _isresultSetActivity;
	private String _selectedRow;
	private int _roomNumber;
	private String _roomtypeId;
	private String _rateCode;
	private OnClickListener _onClickListener;
	
	public ResultSetTextAdaptor(Context c,ArrayList<?> dataRows,boolean isresultSetActivity,
			boolean hasArrow,boolean hasValue,int bgID,int row, String selectedRow, int roomNumber, String roomtypeId, String rateCode, OnClickListener onClickListener )
	{
		_row = row;
		_bgID = bgID;
		context = c;
		dataNodes = dataRows;
		_isresultSetActivity = isresultSetActivity;
		_selectedRow = selectedRow;
		_roomNumber = roomNumber;
		_roomtypeId = roomtypeId;
		_rateCode = rateCode;
		_onClickListener = onClickListener;
	}
	
	public void setClickEvent(ClickEventListener clickListener){
	    _ClickListener = clickListener;
	}
	
	@Override
	public int getCount() {
		return dataNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return dataNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
		
		ResultSetItem data; 
		
		// Each node is unwrapped to its ResultSetItem; any other type fails the cast.
		if(dataNodes.get(position) instanceof ResultSetListItem)
			data = (ResultSetItem)((ResultSetListItem)dataNodes.get(position)).item;
		else
			data= (ResultSetItem)dataNodes.get(position);
		
					if (convertView == null) 
					{
						convertView = LayoutInflater.from(context).inflate(_row, null);
						if(_bgID != 0)
							convertView.setBackgroundResource(_bgID);
						holder = new ViewHolder();
						holder.setView(convertView);			
						holder.title = (TextView) convertView.findViewById(R.id.title);
						holder.price = (TextView) convertView.findViewById(R.id.price);
						holder.checkMark = (ImageView) convertView.findViewById(R.id.checkMark);
						holder.infobtn = (ImageView) convertView.findViewById(R.id.infobtn);
						// The info button's tag is the holder only in result-set mode; otherwise
						// the button is hidden and has no tag.
						if(_isresultSetActivity)
							holder.infobtn.setTag(holder);
						else
							holder.infobtn.setVisibility(View.GONE);
						
						 convertView.setTag(holder);
					    viewholderArray.add(holder);
					}	
					else {
						
						holder = (ViewHolder) convertView.getTag();
						
					} 
		
		
		
		// Holder values are refreshed on every bind because a recycled view can show a different
		// item than before.
		holder.Adult=data.getadult();
		holder.Child=data.getchild();
		holder.Infants=data.getinfants();
		holder.Name=data.getname();
		holder.id =  data.getroomId();
		holder.RateCode = data.getrateCode();
		holder.RateId = data.getrateId();
		holder.CancelationPolicy = data.getcancelationPolicy();
		holder.IncludedExtra = data.getextras();
		holder.DailyExtra = data.getdailyExtras();
		holder.DailyPrices = data.getdailyPrices();
		holder.position = position;
		
		holder.title.setText(data.getroomName());
		
			// totalCost must be non-null. It is shown with two decimals when it parses, e.g.
			// "99.5" becomes "99.50" and "0.5" becomes "0.50"; other text is shown unchanged after
			// the currency symbol.
			String s= data.gettotalCost().toString();
			String dd;
		  
		Double f;
		try{
		 f = Double.parseDouble(s);
		 dd = roundofDecimal(f); 
		}
		catch (Exception e) {
			dd = s;
			e.printStackTrace();
		}
		  String currency = context.getString(R.string.currency);
		  holder.price.setText(""+currency+" "+dd+"");
		  // The mark is reset first, since a recycled view may still show it from an earlier row.
		  holder.checkMark.setVisibility(View.INVISIBLE);
		  if(position == _selectedPosition)
			  holder.checkMark.setVisibility(View.VISIBLE);
		
		holder.infobtn.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				// saveView must come before selectSavedRow, which finds the holder through the
				// saved view's tag.
				Common.saveView(v);
				selectSavedRow();
				_onClickListener.onClick(v);
			}
		});
		
		// Row clicks go to this adapter's onClick, which finds the holder through the row view's
		// tag.
		convertView.setOnClickListener(this);
		
		
		// When selectedRow is "no", the first binding of position 0 is marked, and performClick
		// runs the full selection, which notifies the listener. Otherwise the row whose room id
		// matches _roomtypeId is only marked and remembered, with no listener call. Both checks
		// need _selectedRow and the room id to be non-null.
		if(_selectedRow.equalsIgnoreCase("no") && position == 0 && !isAlreadySelected){
			holder.checkMark.setVisibility(View.VISIBLE);
			isAlreadySelected = true;
			convertView.performClick();
			
		}
		else if(holder.id.equals(_roomtypeId) && !isAlreadySelected ){
			holder.checkMark.setVisibility(View.VISIBLE);
			_selectedPosition = position;
			isAlreadySelected = true;
		}
		
		return convertView;
		
	}
	
	private String roundofDecimal(double dd){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(dd);
        
    }
	
	@Override
	public void onClick(View v) {
		Common.saveView(v);
		selectSavedRow();
	}
	
	private void selectSavedRow()
	{
		// Hides the check mark and info button on every known holder, then selects the holder
		// tagged on the view that Common.getView returns.
		int holderCount = viewholderArray.size();
		for(int j =0;j<holderCount;j++)
		{
			ViewHolder holderView = viewholderArray.get(j);
			holderView.checkMark.setVisibility(View.INVISIBLE);
			holderView.infobtn.setVisibility(View.INVISIBLE);
		}
		ViewHolder holder;
		holder = (ViewHolder) Common.getView().getTag();
		startEvent(holder);
		
	}
	
	
	protected void startEvent(ViewHolder holder) 
	{
		   // On tablets the info button stays hidden; on phones it shows on the selected row only
		   // in result-set mode.
		   holder.checkMark.setVisibility(View.VISIBLE);
		   
		   _selectedPosition = holder.position;
		   if (Common.isTablet()) {
			   holder.infobtn.setVisibility(View.INVISIBLE);
		} else {
		   if(_isresultSetActivity)
				holder.infobtn.setVisibility(View.VISIBLE);
		   else
			   holder.infobtn.setVisibility(View.GONE);
		   }
			
		   Bundle bundle = new Bundle();
		   bundle.putString("Adult",holder.Adult);
		   bundle.putString("Child",holder.Child);
		   bundle.putString("Infants",holder.Infants);
		   bundle.putString("Name",holder.Name);
		   bundle.putString("CancelationPolicy",holder.CancelationPolicy);
		   bundle.putString("IncludedExtra",holder.IncludedExtra);
		   bundle.putString("DailyPrices",holder.DailyPrices);
		   bundle.putString("DailyExtra",holder.DailyExtra);
		   // Title and Price are read from the displayed text, so Price carries the currency
		   // prefix and the formatted amount.
		   bundle.putString("Title",holder.title.getText().toString());
		   String price = holder.price.getText().toString();
		   bundle.putString("Price",price);
		   bundle.putString("selectedRow","yes");
		   bundle.putInt("roomNumber",_roomNumber);
		   bundle.putString("roomId",holder.id);
		   
		   
		   bundle.putString("RateCode",holder.RateCode);
 		   
  		   bundle.putString("RateId",holder.RateId);
		 
		   // _ClickListener must already be set through setClickEvent, as it is called without a
		   // null check.
		   _ClickListener.onClickEvent(holder.getView(),bundle);
		
	}
	
	
	public void DisplayAlert(String message ,AlertActionListener alertListener)
	{
		// Shows the message through AlertMessages, with alertListener attached to it.
		AlertMessages msg=new AlertMessages(context);
		
		msg.setAlertActionListner(alertListener);
		
		msg.displayMessage1(message);
	}
	
	
	/**
	 * Caches one row's widgets and the values copied from its bound item, so startEvent can build
	 * the bundle without the data list; position is updated on every bind.
	 */
	class ViewHolder 
	{
		TextView title;
		TextView price;
		public ImageView checkMark;
		public ImageView infobtn;
		public String id;
		int position;
		View view;
		public String RateCode;
		public String RateId;
		public String Adult,Child,Infants,Name,CancelationPolicy,IncludedExtra,DailyPrices,DailyExtra;
		
		public View getView() {
			return view;
		}
		public void setView(View convertView) {
			this.view = convertView;
		}
		
	}

}
