/*
 * Backs a grid of property cards from a JSONArray, one object per cell, showing each property's
 * meeting image, name and email next to a call button. getView sizes the image from the screen
 * height and the orientation given at construction. It also stores the phone number as the call
 * button's tag. onClick is shared by every row's button; it reads that tag back and opens the
 * dialer.
 */
package com.fennodex.spaces.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridSpacesAdapter extends BaseAdapter implements View.OnClickListener
{
	private int _orientaion;
	private JSONArray _result;
	private int heightdisplay;
	/**
	 * Per instance, obtained from the context passed to the constructor.
	 */
	private LayoutInflater inflater=null;
	private Display display;
	private Context mContext;
	
	public GridSpacesAdapter(Context context,int orientaion,JSONArray result) 
	{
			
		mContext=context;
		_orientaion=orientaion;
		_result = result;
		
		inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The display height is read once here, so cells keep this size until a new adapter is
		// built.
		heightdisplay=display.getHeight();			
			
	}
	
	@Override
	public int getCount() 
	{
		return _result.length();
	}
	@Override
	public Object getItem(int position) 
	{
		return _result.opt(position);
	}
	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		SpacesViewHolder holder;
		if (convertView == null) 
		{
			holder =new SpacesViewHolder() ;
		    convertView = inflater.inflate(R.layout.spacesgridchild, null);
		   
		    convertView.setTag(holder);
		}
		else
			holder=(SpacesViewHolder)convertView.getTag();
		holder.spaces_imageview=(ImageView)convertView.findViewById(R.id.spaces_imageview);
		holder.property_name=(TextView)convertView.findViewById(R.id.property_name);
		holder.hotel_call_btn=(ImageView)convertView.findViewById(R.id.hotel_call_btn);
		holder.spaces_phnumber=(TextView)convertView.findViewById(R.id.spaces_phnumber);
		holder._email=(TextView)convertView.findViewById(R.id._email);
		// The image height is a fraction of the screen height: with a 900-pixel display, landscape
		// gives 900/4.5 = 200 and portrait gives (int)(900/1.7) = 529.
		if(_orientaion==Configuration.ORIENTATION_LANDSCAPE)
			holder.spaces_imageview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (heightdisplay/4.5)));
		else
			holder.spaces_imageview.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(heightdisplay/1.7)));
		holder.hotel_call_btn.setOnClickListener(this);
		String SpacesMainImage=null,PropertyName=null,PhoneNumber=null ,Email="stay@maple.example"; 
		// If a key is missing, getString throws at that key and every later value keeps its
		// initial value, so a cell can show a null name or the initial email.
		try 
		{
			JSONObject jobj=	_result.getJSONObject(position);			
			SpacesMainImage=jobj.getString("MeetingDefaultImage");
			PropertyName=jobj.getString("PropertyName");
			PhoneNumber=jobj.getString("PhoneNumber");
			Email=jobj.getString("PropertyEmail");	
			
		} 
		catch (JSONException e) 
		{		
			e.printStackTrace();
		}
		
		((BaseActivity)mContext).imageLoader.displayImage(SpacesMainImage, holder.spaces_imageview,Common.optionsSmall);
		holder.property_name.setText(PropertyName);
		
		// The number travels on the button's tag so the single shared listener knows which row was
		// tapped.
		holder.hotel_call_btn.setTag(PhoneNumber);
		holder._email.setText(Email);
		holder.spacesindex=position;
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// A null tag means no phone number was read for that row, so nothing is dialled.
		if(v.getTag()==null)
			return;
		// The literal " (0) " sequence is removed, so "+44 (0) 20 7946" becomes "+4420 7946";
		// ACTION_DIAL only fills in the dialer and does not place the call.
		String phone_number=v.getTag().toString().replace(" (0) ", "");
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:"+phone_number));
		mContext.startActivity(callIntent);
	}
}
