/*
 * Binds a list of add-on offers to grid cells and turns the user's choice into a Bundle handed to
 * a ClickEventListener. Each item is an AddOnItem, either directly or wrapped in an AddOnListItem.
 * Its Isacceptdate and Isacceptquantity flags pick one of three ways to select it: per night
 * through a MultiSelectionSpinner, as a one-time quantity from 1 to 4, or once for the whole stay.
 * The stay nights are computed once in the constructor and shared by every row's spinner. All
 * three paths end in startEvent, so setClickEvent must be called before any row is tapped.
 */
package com.fennodex.tabdetail;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.fennodex.lib.ManagedDate;
import com.fennodex.tabdetail.addons.AddOnItem;
import com.fennodex.tabdetail.addons.AddOnListItem;
import com.fennodex.tabdetail.addons.spinner.MultiSelectionSpinner;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOnGrid extends BaseAdapter implements View.OnClickListener {
	
	private int _orientaion;
	private ArrayList<?> _result;
	private int heightdisplay,widthdisplay,roomNumber;
	private LayoutInflater inflater=null;
	private Display display;
	private Context mContext;
	private ClickEventListener _ClickListener;
	/**
	 * Holder of the row bound by the latest getView call, exposed through getViewHolder.
	 */
	private ViewHolder finalholder;
	private int _bgID;
	private List<Date> dates;
	private String[] datesArray;
	private String checkInString,checkOutString;

	public void setClickEvent(ClickEventListener clickListener)
	{
		_ClickListener=clickListener;
	}
	public ViewHolder getViewHolder()
	{
		return finalholder;
	}

	public AddOnGrid(Context context, int orientaion, ArrayList<?> result, boolean hasArrow, boolean hasValue, int bgID, int row, String selectedRow, int roomNumber, String checkInString, String checkOutString) {
		mContext = context;
		_orientaion = orientaion;
		_result = result;
		_bgID = bgID;
		this.roomNumber = roomNumber;
		this.checkInString = checkInString;
		this.checkOutString = checkOutString;
		inflater = (LayoutInflater ) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		heightdisplay=display.getHeight();	
		widthdisplay=display.getWidth();
		// Both strings must be dd-MMM-yyyy; otherwise dates and datesArray are both empty.
		dates = getDates(this.checkInString, this.checkOutString);
		datesArray = setListData(dates);
	}
	
	/**
	 * Converts each night to its ManagedDate month string in order, so index i of the result
	 * matches index i of dates; an empty list gives an empty array.
	 */
	public String[] setListData(List<Date> dates)
	{
		int len = dates.size();
		String[] dateArray = new String[len];
		for(int i = 0 ; i<len ;i++)
		{
			ManagedDate dataManage = new ManagedDate(dates.get(i));
			dateArray[i] = dataManage.toMonthString();
		}
		return dateArray;
	}
	
	// Every night of the stay, from the day after check-in up to check-out.
	private static List<Date> getDates(String dateString1, String dateString2)
	{
		ArrayList<Date> dates = new ArrayList<Date>();
		// The pattern is dd-MMM-yyyy with English month abbreviations, as ManagedDate writes them.
		DateFormat df1 =new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
	    Date date1 = null;
	    Date date2 = null;

	    try 
	    {
	    	// If either string fails to parse, no dates are returned.
	    	date1 = df1.parse(dateString1);
	        date2 = df1.parse(dateString2);
	    } 
	    catch (ParseException e)
	    {
	        e.printStackTrace();
	        return dates;
	    }

	    // Counting starts the day after check-in and includes check-out: check-in on day 10 and
	    // check-out on day 12 give days 11 and 12, and equal dates give none.
	    Calendar cal1 = Calendar.getInstance();
	    cal1.setTime(date1);
	    cal1.add(Calendar.DAY_OF_MONTH,1);
	    Calendar cal2 = Calendar.getInstance();
	    cal2.setTime(date2);

	    while (!cal1.after(cal2))
	    {
	        dates.add(cal1.getTime());
	        cal1.add(Calendar.DAY_OF_MONTH, 1);
	    }
	    return dates;
	}
	
	@Override
	public int getCount() {
		return _result.size();
	}

	@Override
	public Object getItem(int position) {
		return _result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Always two decimals with HALF_EVEN rounding and no forced leading zero: 12.5 gives "12.50"
	 * and 0.5 gives ".50".
	 */
	private static String roundofDecimal(float dd) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(dd);
}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		AddOnItem data;
		// data is always the AddOnItem, whether the row holds it directly or inside an
		// AddOnListItem; startEvent repeats this unwrapping.
		if(_result.get(position) instanceof AddOnListItem) 
		{
			data = (AddOnItem) ((AddOnListItem)_result.get(position)).item;
			
		}
		else
		{
			data = (AddOnItem) _result.get(position);
			
		}
		
		if (convertView == null) 
		{
			holder  =new ViewHolder();
		    convertView = inflater.inflate(R.layout.add_on_grid_view, null);
		    if(_bgID!=0)
		    convertView.setBackgroundResource(_bgID);
		    holder.setView(convertView);
		    holder.addOn_image=(ImageView)convertView.findViewById(R.id.addOn_image);
			holder.addOn_text=(TextView)convertView.findViewById(R.id.addOn_text);
			holder.quantityView=(LinearLayout)convertView.findViewById(R.id.quantityView);
			holder.quantity=(EditText)convertView.findViewById(R.id.quantity);
			holder.addOn_price=(TextView)convertView.findViewById(R.id.addOn_price);
			holder.select_btn=(Button)convertView.findViewById(R.id.select_btn);
			convertView.setTag(holder);
			// The holder is also put on the select button so click listeners can find their row
			// from the clicked view alone.
			holder.select_btn.setTag(holder);
			holder.dates_filter = (MultiSelectionSpinner)convertView.findViewById(R.id.dates_filter);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// Both orientations use a sixth-and-a-bit of the screen height: 1800 pixels give 1800/4.5
		// = 400.
		if(_orientaion==Configuration.ORIENTATION_LANDSCAPE)
			{
				holder.addOn_image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (heightdisplay/4.5)));
			}
		else
			{
				holder.addOn_image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(heightdisplay/4.5)));
			}

		holder.id = data.getchannelIdString();
		holder.RateId = data.getrateIdString();
		// The rate must parse as a float; a non-numeric rate makes getView throw
		// NumberFormatException.
		holder.AddOnPrice = Float.parseFloat(data.getrateString());
		String currency = mContext.getString(R.string.currency);
		float appdonprice = Float.valueOf(holder.AddOnPrice);
		holder.addOn_price.setText(currency+" "+roundofDecimal(appdonprice));
		holder.addOn_text.setText(data.getaddonsNameString());
		holder.channelId = data.getchannelIdString();
		holder.roomNumber  = roomNumber;
		((BaseActivity)mContext).imageLoader.displayImage(data.getimageNameString().replace("300X300", "Origional"),holder.addOn_image, Common.optionsSmall);

		holder.Categoryid = data.getCategoryid();
		holder.Isacceptquantity = data.getIsacceptquantity();
		holder.Isacceptdate = data.getIsacceptdate();
		holder.Checkoutinclude = data.getCheckoutinclude();
		holder.Checkininclude = data.getCheckininclude();
		holder.position = position;

		// Visibility and text are set on every bind so a recycled cell does not keep an earlier
		// row's hidden button.
		if(data.isSelected())
		{
			holder.select_btn.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.select_btn.setVisibility(View.VISIBLE);
			holder.select_btn.setText("Select");
		}

		// Date mode: the button opens the spinner, whose callback receives a JSONArray of Date and
		// Quantity pairs, shows each pair in a toast and forwards the array to startEvent.
		if(data.getIsacceptdate().trim().toString().equals("1"))
		{
			
			holder.select_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reading the holder from the tag ties the click to whichever row the button
					// currently belongs to.
					ViewHolder holder = (ViewHolder) v.getTag();
					holder.dates_filter.performClick();
				}
			});	
			
			holder.dates_filter.setItems(datesArray, data, holder, new MultiSelectionSpinner.AddOnDateListener() {
				
				@Override
				public void onClick(ViewHolder viewHolder, JSONArray Jarray) 
				{
					viewHolder.dates_filter.getSelectedItemsAsString();
					for(int i = 0 ; i<Jarray.length();i++)
					{
						try 
						{
							Toast.makeText(mContext, Jarray.getJSONObject(i).getString("Date").toString() +" Quantity : "+ Jarray.getJSONObject(i).getString("Quantity").toString(), Toast.LENGTH_LONG).show();
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
					startEvent(viewHolder, Jarray);
				}
			});
			holder.quantityView.setVisibility(View.GONE);
		}
		else if(data.getIsacceptdate().trim().toString().equals("0") && data.getIsacceptquantity().trim().toString().equals("1"))
		{
			// Quantity mode applies when date mode is off and quantity is accepted; the typed
			// value must be 1 to 4, and empty or non-numeric text counts as 0 and gets the dialog.
			holder.select_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					ViewHolder holder = (ViewHolder) v.getTag();
					int quantity;
					try {
						quantity  = Integer.parseInt(holder.quantity.getText().toString().trim());
					} catch (NumberFormatException e) {
						quantity = 0;
					}
					if(quantity>=1 && quantity<=4)
					{
						// On success the field is hidden and one entry is sent, e.g. 3 gives
						// [{"Date":"onetime","Quantity":3}].
						holder.quantityView.setVisibility(View.INVISIBLE);
						JSONArray finalArrayList = new JSONArray();
						JSONObject jobj = new JSONObject();
							try {
								jobj.put("Date", "onetime");
								jobj.put("Quantity", quantity);
						 } catch (JSONException e) {
								e.printStackTrace();
							}	
						
						finalArrayList.put(jobj);
						startEvent(holder,finalArrayList);
					}
					else
					{
						showdialog("Enter quantity between 1 to 4.");
					}
				}
			});
			holder.quantityView.setVisibility(View.VISIBLE);
		}
		else
		{
			// Any other flag combination uses this adapter's onClick, which selects the item for
			// the whole stay.
			holder.select_btn.setOnClickListener(this);
		}

		// The spinner shows only in date mode; it is set on every bind because the view may be
		// recycled.
		holder.dates_filter.setVisibility(data.getIsacceptdate().trim().toString().equals("1")?View.VISIBLE:View.GONE);
		holder.addOn = data;
		finalholder = holder;
		return convertView;
	}
	public void showdialog(String string)
	{
	    CustomDialog customdialog = new CustomDialog(mContext);
	    customdialog.dialogSingleButton(string);
	    customdialog.setCustomListner(new DialogListener() 
		{			
			@Override
			public void onDialogOK(CustomDialog dialog) {
				dialog.dismiss();
			}			
			@Override
			public void onDialogCancel(CustomDialog dialog) {
				dialog.dismiss();
			}
		});
	 customdialog.show();
	}
	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		// The stay-wide choice is one entry with Date "forstay" and Quantity as the string "1",
		// unlike the integer used in quantity mode.
		JSONArray finalArrayList = new JSONArray();
		JSONObject jobj = new JSONObject();
			try {
				jobj.put("Date", "forstay");
				jobj.put("Quantity", "1");
		 } catch (JSONException e) {
				e.printStackTrace();
			}	
		finalArrayList.put(jobj);
		startEvent(holder,finalArrayList);
	}

	protected void startEvent(ViewHolder holder , JSONArray finalArrayList)
	{
		int position = holder.position;
		AddOnItem data;
		if(_result.get(position) instanceof AddOnListItem) 
		{
			data = (AddOnItem) ((AddOnListItem)_result.get(position)).item;
			
		}
		else
		{
			data = (AddOnItem) _result.get(position);
			
		}

		
		// Marking the item selected makes later getView calls hide its button; the button is
		// hidden now as well, because the cell is not rebound yet.
		data.setSelected(true);
		if(data.isSelected())
		holder.select_btn.setVisibility(View.INVISIBLE);

		// The listener gets the JSON array as a string, the name shown in the cell, the price as a
		// float string such as "12.5", and the date and quantity flags under includedate and
		// includequantity.
		Bundle bundle = new Bundle();
		bundle.putInt("roomNumber",holder.roomNumber);
		bundle.putString("finalArrayList", finalArrayList.toString());
		bundle.putString("addOn_text", holder.addOn_text.getText().toString());
		bundle.putString("addOn_price", holder.AddOnPrice+"");
		bundle.putString("selectedRow","yes");
		bundle.putString("channelId", holder.channelId);
		bundle.putString("includedate", holder.Isacceptdate);
		bundle.putString("includequantity", holder.Isacceptquantity);
		bundle.putString("Id", holder.id);
		bundle.putString("RateId", holder.RateId);
		// The listener receives the cell's root view, saved by setView when the cell was inflated.
		_ClickListener.onClickEvent(holder.getView(),bundle);
	}

	/**
	 * Per-cell views plus copies of the bound item's fields, refreshed by each getView so a
	 * recycled cell describes its current row.
	 */
	public class ViewHolder
	{
		public ImageView addOn_image;
		TextView addOn_text,addOn_price;
		public int AddOnTotalQuantity = 0;
		public EditText quantity;
		public Button select_btn;
		View view;
		public LinearLayout quantityView;
		public AddOnItem addOn;
		public int roomNumber,position;
		public float AddOnPrice;
		public String channelId,Categoryid,Isacceptquantity,Isacceptdate,Checkoutinclude,Checkininclude,id,RateId;
		public MultiSelectionSpinner dates_filter;

		public View getView()
		{
			return view;
		}
		public void setView(View convertView)
		{
			this.view = convertView;
		}
	}
	
	public void DisplayAlert(String message,AlertActionListener alertListener) 
	 {   
		 AlertMessages msg =new AlertMessages(mContext); 
		 msg.setAlertActionListner(alertListener);
		 msg.displayMessage1(message);    	
	 }
}
