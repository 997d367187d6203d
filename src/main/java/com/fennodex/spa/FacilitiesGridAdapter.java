/*
 * Supplies the facility grid's cells from a JSONArray, each with an image, a title and a more-info
 * button. Image height comes from the display height read at construction: a third of it, roughly,
 * in landscape and less than half in portrait. Each button carries its facility's SpaFacilityID as
 * its tag. onClick wraps that id in a Bundle and forwards it to the listener given through
 * setonclicklistener, which must be set before any button is pressed.
 */
package com.fennodex.spa;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class FacilitiesGridAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater = null;
    private int heightdisplay;
    private ClickEventListener _clickEventListener;
    private int _orientaion;
    private JSONArray _filterResult;
    
    public FacilitiesGridAdapter(Context c,int orientaion,JSONArray filterResult) {

        mContext = c;
        _orientaion=orientaion;
        _filterResult=filterResult;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Height in pixels; 1200 gives images 387 px high in landscape (1200/3.1) and 521 px in
        // portrait (1200/2.3).
        heightdisplay = display.getHeight();
    }
	@Override
	public int getCount() {
		return _filterResult.length();
	}
	@Override
	public Object getItem(int position) {
		// opt returns null for a position out of range rather than throwing.
		return _filterResult.opt(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FacilitiesViewHolder holder;
		 // A new holder goes onto each new view, but its fields are found again on every call, so
		 // they always match convertView.
		 if (convertView == null) {
			 holder = new FacilitiesViewHolder();
	            convertView = inflater.inflate(R.layout.facilities_grid_child, null);
	            convertView.setTag(holder);

	          } else {
	            holder = (FacilitiesViewHolder) convertView.getTag();
	        }
			 holder.facilities_image= (ImageView) convertView.findViewById(R.id.facilities_image);
			 holder.facilities_image.setScaleType(ImageView.ScaleType.FIT_XY);
			 holder.facilities_title = (TextView) convertView.findViewById(R.id.facilities_title);
			 holder.more_info=(Button) convertView.findViewById(R.id.more_info);
			 holder.more_info.setOnClickListener(this);
			 
			 if(_orientaion==Configuration.ORIENTATION_LANDSCAPE)
			 {
				 // The LayoutParams class differs by orientation and has to suit the image's
				 // parent in the inflated layout.
				 holder.facilities_image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightdisplay / 3.1)));			            
			 }
			 else
			 {
				 holder.facilities_image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightdisplay / 2.3)));
			 }
			 String facilityName = null;
			 String facilityImage = null;
			 try
			 {			 
			 JSONObject spaFacilityData = _filterResult.getJSONObject(position);
			 // optString gives "" when SpaFacilityID is missing, so the tag is never null for
			 // onClick.
			 holder.more_info.setTag(spaFacilityData.optString("SpaFacilityID"));
			 facilityImage = spaFacilityData.getString("SpaFacilityMainImage");
			 facilityName = spaFacilityData.getString("SpaFacilityName");
			 }
			 catch (JSONException e) {
					e.printStackTrace();
				}
			 ((BaseActivity) mContext).imageLoader.displayImage(facilityImage, holder.facilities_image, Common.optionsSmall);
			 // If the JSON read fails, a null image URL and title are passed on.
			 holder.facilities_title.setText(facilityName);
		            return convertView;
	}
	@Override
	public void onClick(View v) {
		 Bundle b=new Bundle();
		 // The facility id comes back from the tag set in getView.
		 b.putString("SpaFacilityID", v.getTag().toString());
		 _clickEventListener.onClickEvent(v,b);
	}
	
	public  void setonclicklistener(ClickEventListener listener) {
		_clickEventListener=listener;
		
	}

}
