/*
 * Shows one offer page from the arguments PhoneOfferAdapter puts in its Bundle: name, validity
 * dates, starting price, and an image URL loaded through the host activity's image loader. The
 * whole offer travels as a JSON string on the book button, and onClick parses it back and opens
 * OffersDetailActivity with it in the "data" extra. playSound toggles an asset sound with the same
 * steps as DummySectionFragment.
 */
package com.fennodex.offers.view;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;
import com.fennodex.offers.grid.detail.OffersDetailActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferPhonetemplate extends Fragment implements View.OnClickListener {
	private TextView offer_text, offer_price,validfrom,validto;
	private Button bookOffer;
	private ImageView offerImage;
	private View rootView;
	private MediaPlayer mp;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// If a view is left from an earlier call, it is detached from its old parent before the
		// layout is inflated again.
		if (rootView != null) {
		    ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			parent.removeView(rootView);
		}
		rootView = inflater.inflate(R.layout.phone_offer_home_template,container, false);
		
		offerImage = (ImageView) rootView.findViewById(R.id.offerImage);
		offer_text = (TextView) rootView.findViewById(R.id.offer_text);
		validfrom = (TextView) rootView.findViewById(R.id.validfrom);
		validto = (TextView) rootView.findViewById(R.id.validto);
		offer_price = (TextView) rootView.findViewById(R.id.offer_price);
		bookOffer = (Button) rootView.findViewById(R.id.bookOffer);
		offerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		Bundle bdl = getArguments();
		String imageOffer = bdl.getString("ImageUrl");
		int position = bdl.getInt("position");
		String Name = bdl.getString("Name");
		String ValidTo = bdl.getString("ValidTo");
		String ValidFrom = bdl.getString("ValidFrom");
		String StartingFrom = bdl.getString("StartingFrom");
		String TypeId = bdl.getString("TypeId");
		String PromotionOnHomePage = bdl.getString("PromotionOnHomePage");
		// This is the serialized JSON of the whole offer object, set by PhoneOfferAdapter.getItem.
		String jObj = bdl.getString("jObj");
		offer_text.setText(Name);
		validfrom.setText(ValidFrom);
		validto.setText(ValidTo);
		offer_price.setText(StartingFrom);
		// the offer JSON travels with the button so onClick can open its details
		bookOffer.setTag(jObj);
		bookOffer.setOnClickListener(this);
		((BaseActivity) getActivity()).imageLoader.displayImage(imageOffer,offerImage, Common.optionsBig);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		JSONObject Jobj = null;

	
		try {
			// The tag is the JSON string set in onCreateView. If it fails to parse, the exception
			// is printed and Jobj stays null, so no screen opens.
			Jobj = new JSONObject(v.getTag().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (Jobj != null) {
			Intent in = new Intent(getActivity(), OffersDetailActivity.class);
			// The parsed object is turned back into a string because the Intent carries the offer
			// as text.
			in.putExtra("data", Jobj.toString());
			getActivity().startActivity(in);
		}

	}
	 public void playSound(String soundName){
		 
		   // With mp null, isPlaying throws NullPointerException and the catch swallows it, so the
		   // first call starts the sound.
		   Boolean mpPlayingStatus = false;


	        
	        try {
	            mpPlayingStatus = mp.isPlaying();
	        }catch(Exception e){
	        }
	        
	        if(mpPlayingStatus)
	        {
	            mp.stop();
	            mp.release();
	        }
	        else
	        {
	            try {
	                if (mp != null) {
	                    mp.release();
	                }
	                mp = new MediaPlayer();
	                // The offset and length address the asset's bytes inside the package, and
	                // prepare runs synchronously before start.
	                AssetFileDescriptor afd = rootView.getContext().getAssets().openFd(soundName);
	                mp.setDataSource(
	                        afd.getFileDescriptor(),
	                        afd.getStartOffset(),
	                        afd.getLength());
	     
	                mp.prepare();
	                mp.start();
	                afd.close();
	                
	                 } catch (IOException e) {
	            	Log.i("Error playing sound: ", e.toString());
	            }
	        }
		 
	 }
}
