/*
 * Supplies the fourteen dashboard tiles for a GridView, each a white icon over a title string,
 * taken from two index-aligned arrays. Tile size comes from the default display and the
 * orientation passed to the constructor, so it has to match the column count the hosting grid
 * sets: six per row in landscape, three otherwise. Views are recycled through their tag, which
 * holds a holder recording the title shown.
 */
package com.fennodex.eventviewer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DashBoardAdapter  extends BaseAdapter {

	/**
	 * Tag payload for each tile view. name is overwritten with the visible title every time the
	 * view is bound.
	 */
	class ViewHolder {
		public String name;
	}

	private Context mContext;
	private LayoutInflater inflater=null;
	private Display display;
	public ArrayList<HashMap<String, String>> textCardList;
	private int _orientaion;

	public DashBoardAdapter (Context c, int orientaion) 
	{
		mContext = c;	
		_orientaion = orientaion;
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

	}

	private static final int[] ICONS = {R.drawable.agenda, R.drawable.speaker,
		R.drawable.organiser, R.drawable.sponsor, R.drawable.room,
		R.drawable.material,R.drawable.networking, R.drawable.alert,
		R.drawable.social, R.drawable.profile,R.drawable.video,
		R.drawable.photo, R.drawable.map, R.drawable.feedback};

	/**
	 * Index-aligned with dashchildTitle: position n draws ICONS_WHITE[n], so both arrays need the
	 * same order and the same length of 14.
	 */
	private static final int[] ICONS_WHITE = {R.drawable.agenda_white, R.drawable.speaker_white,
		R.drawable.organiser_white, R.drawable.sponsor_white, R.drawable.room_white,
		R.drawable.material_white,R.drawable.networking_w, R.drawable.alert_white,
		R.drawable.social_white, R.drawable.profile_white,R.drawable.video_white,
		R.drawable.photo_white, R.drawable.map_white, R.drawable.feedback_white};

	/**
	 * The order here defines the tile positions, and DashBoardView.GotoView maps those same
	 * positions to screens, so reordering here needs matching changes there.
	 */
	private Integer [] dashchildTitle ={
			R.string.agenda,
			R.string.speakers,
			R.string.organiser_detail,
			R.string.sponsors,
			R.string.accomodation,
			R.string.materials,
			R.string.networking,
			R.string.news_update,
			R.string.social_media,
			R.string.register,
			R.string.video,
			R.string.photo,
			R.string.directions,
			R.string.feedback
	};

	@Override
	public int getCount() {
		return dashchildTitle.length;
	}


	@Override
	public Object getItem(int position) {


		return dashchildTitle.length;
	}


	@Override
	public long getItemId(int position) {


		return 0;
	}


	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		ViewHolder holder;
		// A new view gets a fresh holder as its tag. A recycled view keeps the holder set when it
		// was first inflated.
		if (convertview == null) {
			holder = new ViewHolder();

			convertview = inflater.inflate(R.layout.dashboardchilds, null);

			convertview.setTag(holder);
		} 
		else 
			holder = (ViewHolder)convertview.getTag();		

		ImageView icon_image = (ImageView) convertview.findViewById(R.id.icon_image);	   
		icon_image.setBackgroundResource(ICONS_WHITE[position]);	    

		TextView icon_text = (TextView) convertview.findViewById(R.id.icon_text);
		icon_text.setText(dashchildTitle[position]);


		// Sizes come from the whole display, not the grid. In portrait a 1080x1920 display gives
		// (1080-40)/3 = 346 wide by 1920/5.5 = 349 tall. In landscape a 1920x1080 display gives
		// (1920-40)/6 = 313 by 1080/2.7 = 400.
		int widthdisplay = display.getWidth();	
		int heightdisplay = display.getHeight();

		// landscape shows six tiles per row, portrait three
		if (_orientaion == Configuration.ORIENTATION_LANDSCAPE)		
			convertview.setLayoutParams(new AbsListView.LayoutParams((widthdisplay - 40) /6, (int)(heightdisplay / 2.7)));
		else
			convertview.setLayoutParams(new AbsListView.LayoutParams((widthdisplay - 40) /3, (int)(heightdisplay / 5.5)));

		// This is the same holder as above, read again from the tag. Its name records the title
		// just set.
		ViewHolder vh = (ViewHolder)convertview.getTag();
		vh.name = icon_text.getText().toString();
		Log.e("tag added to view", icon_text.getText().toString());

		return convertview;
	}
}
