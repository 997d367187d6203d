/*
 * Binds preference rows to a list, each row showing a category name with a checkbox for its liked
 * flag. The constructor seeds userPref with every item already liked, and checkbox clicks then
 * flip the item's flag and add it to or remove it from userPref, so userPref follows the current
 * selection. Rows reuse inflated views through a ViewHolder stored as the view's tag. A click
 * handled by onClick packs the holder's fields into a Bundle for the ClickEventListener, which
 * must be registered through setClickEvent first.
 */
package com.fennodex.signin.list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.dialog.AlertActionListener;
import com.fennodex.dialog.AlertMessages;
import com.fennodex.interfaces.ClickEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefTextAdaptor extends BaseAdapter implements View.OnClickListener {

	private Context context;
	/**
	 * Elements may be PrefListItem wrappers or bare PrefItem values, and each access unwraps the
	 * wrapper.
	 */
	private ArrayList<?> dataNodes;
	private int _bgID = 0;
	private int _row = 0;
	private ClickEventListener _ClickListener;
	/**
	 * Set to the holder of the last row bound in getView and returned by getViewHolder.
	 */
	private ViewHolder finalholder;
	public ArrayList<PrefItem> userPref;
	public PrefTextAdaptor(Context context, ArrayList<?> dataRows,
			boolean hasArrow, boolean hasValue, int bgID, int row) {
		_row = row;
		_bgID = bgID;
		this.context = context;
		this.dataNodes = dataRows;
		userPref = new ArrayList<PrefItem>();
		// Only liked items are collected, so userPref starts as the preselected set; an element
		// that is neither a wrapper nor a PrefItem fails the cast.
		for(int i=0 ; i<this.dataNodes.size(); i++){
			 PrefItem data;
		 	if (this.dataNodes.get(i) instanceof PrefListItem) {
		 	 data = (PrefItem) ((PrefListItem) this.dataNodes.get(i)).item;
		 	}
		 	else
		 	{
		 	 data = (PrefItem) this.dataNodes.get(i);	
		 	}
		 	Boolean islike= data.getisLikesStr();
		 	if(islike){
		 		userPref.add(data);
		 	}
		}
		
	}

	public void setClickEvent(ClickEventListener clickListener) {
		_ClickListener = clickListener;
	}

	public ViewHolder getViewHolder() {
		return finalholder;
	}

	/**
	 * Caches a row's views and a copy of its item's fields, refreshed on every bind so a reused
	 * view reports the row it currently shows.
	 */
	public class ViewHolder {
		public String preferenceId;
		public String preferenceName;
		public String prefMasterid;
		public String prefCategoryid;
		public String catergoryName;
		public boolean isLikesStr;
		public int position;
		TextView pref_name;
		public CheckBox pref_check;
		View view;

		public View getView() {
			return view;
		}

		public void setView(View convertView) {
			this.view = convertView;
		}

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
	public View getView(final int position, View convertView, ViewGroup parent) {

		PrefItem data;
	 	 if (dataNodes.get(position) instanceof PrefListItem) {
	 	 data = (PrefItem) ((PrefListItem) dataNodes.get(position)).item;
	 	 }
	 	 else
	 	 {
	 	 data = (PrefItem) dataNodes.get(position);	
	 	 }
	 
		ViewHolder holder;
		if (convertView == null) {

			// Inflation happens only for new views; recycled ones keep their listeners and
			// children, which are found again through the holder tag.
			convertView = LayoutInflater.from(context).inflate(_row, null);

			if (_bgID != 0)
				convertView.setBackgroundResource(_bgID);

			holder = new ViewHolder();
			holder.setView(convertView);
			holder.pref_name = (TextView) convertView
					.findViewById(R.id.pref_name);

			holder.pref_check = (CheckBox) convertView
					.findViewById(R.id.pref_check);
			
			holder.pref_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			{

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
				}
			});
			

			
			holder.pref_check.setOnClickListener(new View.OnClickListener()
			
			{

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
				
					// The tag is reassigned to the current item on every bind, so this listener,
					// created once per view, acts on whichever item the view shows when clicked.
					PrefItem checkedData = (PrefItem) v.getTag();
					Log.e("Info of Pref",checkedData.getcatergoryName()+" "+checkedData.getprefCategoryid()+" "+checkedData.getpreferenceName());
					// The flag is written into the item itself, so the change persists when the
					// row is rebound and is visible through dataNodes.
					checkedData.setisLikesStr(cb.isChecked());
					if(!cb.isChecked()){
						// Unchecking removes the clicked item's category from userPref; checking
						// appends the item.
						for(int i =0;i<userPref.size();i++){
							String Id = userPref.get(i).getprefCategoryid();
							String curentId = checkedData.getprefCategoryid();
							if(Id == curentId){
								userPref.remove(i);
								Log.e("Pref Removed","true");
							}
						}
						Log.e("Pref Removed","true");
						Log.e("Length after remove",userPref.size()+"");
					
					}else{
					userPref.add(checkedData);
					Log.e("Pref added","true");
					Log.e("Length after added",userPref.size()+"");
					}
				}
				
			});
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.preferenceName = data.getpreferenceName();
		holder.catergoryName = data.getcatergoryName();
		holder.isLikesStr = data.getisLikesStr();
		holder.prefCategoryid = data.getprefCategoryid();
		holder.preferenceId = data.getpreferenceId();
		holder.prefMasterid = data.getprefMasterid();
		// The row's visible text is the category name, not the preference name.
		holder.pref_name.setText(holder.catergoryName);
		holder.position = position;
		
		Boolean i =new Boolean(data.getisLikesStr());
		// Restores the checkbox from the item's flag, since a recycled view would otherwise keep
		// the previous row's state.
		holder.pref_check.setChecked(i);
		
		holder.pref_check.setTag(data);
		this.finalholder = holder;
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Expects the clicked view to carry a ViewHolder as its tag, as the row views set up in
		// getView do.
		ViewHolder holder = (ViewHolder) v.getTag();
		
		JSONArray finalArrayList = new JSONArray();
		 JSONObject jobj =  new JSONObject();
		 try {
			 jobj.put("Date", "forstay");
			 jobj.put("Quantity", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 finalArrayList.put(jobj);
		startEvent(holder, finalArrayList); 
		
	}

	protected void startEvent(ViewHolder holder, JSONArray finalArrayList) {
		
		// The row is found through the position stored at bind time, while the bundle values come
		// from the holder.
		int position = holder.position;


		PrefItem data;
		if (dataNodes.get(position) instanceof PrefListItem) {
			data = (PrefItem) ((PrefListItem) dataNodes.get(position)).item;
		} else {
			data = (PrefItem) dataNodes.get(position);
		}
			
				Bundle bundle = new Bundle();
				bundle.putInt("position", holder.position);
				bundle.putString("finalArrayList", finalArrayList.toString());
				bundle.putString("catergoryName",holder.catergoryName);
				// The flag is sent as the text true or false.
				bundle.putString("isLikesStr",new StringBuilder().append(holder.isLikesStr)
						.toString());
				bundle.putString("prefCategoryid", holder.prefCategoryid);
				bundle.putString("preferenceId",holder.preferenceId);
				bundle.putString("preferenceName",holder.preferenceName);
				bundle.putString("prefMasterid",holder.prefMasterid);
				
				_ClickListener.onClickEvent(holder.getView(),bundle);
	
	}

	public void DisplayAlert(String message, AlertActionListener alertListener) {
		AlertMessages msg = new AlertMessages(context);
		msg.setAlertActionListner(alertListener);
		msg.displayMessage1(message);
	}
}
