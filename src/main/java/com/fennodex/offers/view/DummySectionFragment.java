/*
 * Shows one offer card page from its fragment arguments: a message, a price, and a drawable picked
 * by page position from a fixed list of five images. playSound separately toggles a named asset
 * sound and keeps one MediaPlayer in mp between calls.
 */
package com.fennodex.offers.view;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;

import java.io.IOException;

public class DummySectionFragment extends Fragment implements
		View.OnClickListener {
	private MediaPlayer mp;
	/**
	 * The "position" argument indexes this array, so positions must stay in 0..4, which matches
	 * the five pages SectionsPagerAdapter reports.
	 */
	int[] imageValue = {R.drawable.theatre,R.drawable.sightseeing_tours,R.drawable.local_attraction,R.drawable.night_life,R.drawable.local_restaurants};
	
	private TextView offer_text, offer_price;
	private ImageView offerImage;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// If a view is left from an earlier call, it is removed from its old parent, and a new
		// card is then inflated anyway.
		if (rootView != null) {
			
		    ViewGroup parent = (ViewGroup) rootView.getParent();
			
			if (parent != null)
			parent.removeView(rootView);
		}
		
		rootView = inflater.inflate(R.layout.hotel_offer_info_card,container, false);
	
		offer_text = (TextView) rootView.findViewById(R.id.offer_text);
		offer_price = (TextView) rootView.findViewById(R.id.offer_price);
		offerImage = (ImageView) rootView.findViewById(R.id.offerImage);
		offerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		offer_text.setTextSize(30);
		offer_price.setTextSize(30);
		String msgOffer = getArguments().getString("OfferMessage");
		String priceOffer = getArguments().getString("OfferPrice");
		String defaultImageofContent = getArguments().getString("DefaultImage");
		int position = getArguments().getInt("position");

		offer_text.setText(msgOffer);		
		offer_price.setText(priceOffer);		
		// A position of 5 or more, or a negative one, throws ArrayIndexOutOfBoundsException here.
		offerImage.setBackgroundResource(imageValue[position]);
		return rootView;
	}
	@Override
	public void onClick(View v) {
	}
	 public void playSound(String soundName){
		 
		   // Acts as a toggle: a sound that is playing is stopped, and otherwise the named asset
		   // is started. While mp is still null, isPlaying throws and the catch leaves the status
		   // false, so the first call plays.
		   Boolean mpPlayingStatus = false;

	        try {
	            mpPlayingStatus = mp.isPlaying();
	        }catch(Exception e){
	        }
	        
	        if(mpPlayingStatus)
	        {
	            mp.stop();
	            mp.release();
	            mp = null;
	        }
	        else
	        {
	            try {
	                if (mp != null) {
	                    mp.release();
	                }
	                mp = new MediaPlayer();
	                // The asset may sit inside the package, so the start offset and length address
	                // only its bytes; prepare blocks until the player is ready.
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
