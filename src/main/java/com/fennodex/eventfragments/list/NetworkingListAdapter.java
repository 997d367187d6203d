/*
 * Binds participant records from a JSON array into rows with name, designation, email, phone,
 * address and photo, plus a delete icon. Each element keeps ParticipantId, HostId and EventId at
 * the top level, and the personal details as a JSON string under participantuser. The holder is
 * tagged on both the row and the delete icon. The caller's listener sits on the icon alone and can
 * reach the clicked row's ids through that tag. Any exception escaping the binding makes getView
 * return null.
 */
package com.fennodex.eventfragments.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkingListAdapter extends BaseAdapter {
	
private Context _context;
private View.OnClickListener _onClickListener;
private JSONArray _data;
public NetworkingListAdapter(final Context context, final JSONArray data, final View.OnClickListener onClickListener) {
		_context = context;
		_onClickListener = onClickListener;
		_data = data;
	}

/**
 * The three id fields are filled from the JSON on each bind, so a listener can act on the
 * participant the row currently shows.
 */
public class ViewHolder  {
	public TextView participant_name;
	public TextView participant_designation;
	public TextView participant_email;
	public TextView participant_phoneno;
	public TextView participant_address;
	public ImageView participant_image;
	public ImageView delete_participant;
	public String participant_Id;
	public String event_Id;
	public String host_Id;	
	public int rowId;
	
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
	// The outer try also catches failed casts of the context and missing views.
	try	{
	View view = convertView;
	ViewHolder holder;
	if(convertView==null) {
		LayoutInflater layoutInflator = ((Activity)_context).getLayoutInflater();
		view = layoutInflator.inflate(R.layout.networking_row, parent, false);
		holder = new ViewHolder();
		holder.participant_image = (ImageView)view.findViewById(R.id.participant_image);
		holder.participant_designation = (TextView)view.findViewById(R.id.participant_designation);
		holder.delete_participant = (ImageView)view.findViewById(R.id.delete_participant);
        holder.participant_name = (TextView)view.findViewById(R.id.participant_name);
        holder.participant_address = (TextView)view.findViewById(R.id.participant_address);
        holder.participant_phoneno = (TextView)view.findViewById(R.id.participant_phoneno);
        holder.participant_email = (TextView)view.findViewById(R.id.participant_email);
        // the delete button carries the holder so its click listener can find the participant
        holder.delete_participant.setTag(holder);
		view.setTag(holder);
	}
	else {            	
    	holder = (ViewHolder)view.getTag();    	
    }
	String Address = null;
	String LastName = null;
	String FirstName = null;
	String Phone = null;
	String Email = null;
	String Country = null;
	String Pincode = null;
	String ImageSmallPath = null;
	String Designation = null;
	// participant_Id is cleared before parsing, so a recycled holder does not keep the last row's
	// id when ParticipantId cannot be read.
	holder.participant_Id = null;
	try {
		JSONObject Obj = _data.getJSONObject(position);
		// participantuser is read as a string and parsed into its own object. If this fails, the
		// ids and all display fields stay unread.
		JSONObject participantuser = new JSONObject(Obj.getString("participantuser"));
		holder.participant_Id = Obj.getString("ParticipantId");
		holder.host_Id = Obj.getString("HostId");
		holder.event_Id = Obj.getString("EventId");
		ImageSmallPath = participantuser.getString("ImageUrl");
		Designation = participantuser.getString("Designation");
		Address = participantuser.getString("Address");
		FirstName = participantuser.getString("FirstName");
		LastName = participantuser.getString("LastName");
		Email = participantuser.getString("Email");
		Phone = participantuser.getString("Phone");
		// Fields are read one after another, so the first missing key leaves that field and every
		// later one null.
		Country = participantuser.getString("Country");
		// Pincode is read last, so any failure above leaves it null. The address line below
		// then shows it as empty, and the row is still bound.
		Pincode = participantuser.getString("Pincode");
	} catch (JSONException e) {
		e.printStackTrace();
	}	
	// Java string concatenation turns null into "null". For example, FirstName "Ann" with LastName
	// missing shows "Ann null".
	holder.participant_name.setText(FirstName+" "+LastName);
	// The parts are joined with two spaces and Pincode is upper-cased. For example, "1 High St",
	// "ab1 2cd" and "UK" show as "1 High St  AB1 2CD  UK".
	holder.participant_address.setText(Address+"  "+(Pincode == null ? "" : Pincode.toUpperCase())+"  "+Country);
	holder.participant_designation.setText(Designation);
	holder.participant_phoneno.setText(Phone);	
	holder.participant_email.setText(Email);
	holder.rowId = position;
	((BaseActivity)_context).imageLoader.displayImage(ImageSmallPath, holder.participant_image, Common.optionsSmall);
	// The listener is set on the delete icon, not on the row, so tapping elsewhere on the row does
	// not call it.
	holder.delete_participant.setOnClickListener(_onClickListener);
	
	return view;
	}
	catch(Exception e)
	{
		return null;
	}
}
}
