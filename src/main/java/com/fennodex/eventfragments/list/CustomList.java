/*
 * Shows a list of tweets, with each row holding the author's screen name, the tweet text and the
 * profile image. Every getView call inflates a fresh row, and the activity must be a BaseActivity
 * so its image loader can be reached.
 */
package com.fennodex.eventfragments.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;
import com.fennodex.twitter.Tweet;

import java.util.List;

public class CustomList extends BaseAdapter {
	private final Activity context;
	private final List<Tweet> tweet;

	public CustomList(Activity context,List<Tweet> tweet) {
	    this.context = context;
		this.tweet = tweet;
	}
	
	@Override
	public int getCount() {
		return tweet.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The supplied view is never reused, so each call inflates the layout and looks up all
		// three views again.
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.alert_row_view, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.list_title);
		TextView txttweet = (TextView) rowView.findViewById(R.id.list_description);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.list_image);		
		// FIT_XY stretches the profile image to the view's bounds whatever its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		txtTitle.setText(tweet.get(position).getUser().getScreenName());
		txttweet.setText(tweet.get(position).getText());		
		
		String ImagePath = tweet.get(position).getUser().getProfileImageUrl();
		((BaseActivity)context).imageLoader.displayImage(ImagePath, imageView, Common.optionsSmall);
		// The logo drawable sits behind the profile image that the loader draws.
		imageView.setBackgroundResource(R.drawable.twitter_logo);
		return rowView;
	}

}
