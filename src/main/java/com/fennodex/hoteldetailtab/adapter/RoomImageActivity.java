package com.fennodex.hoteldetailtab.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.hoteldetailtab.SectionsPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Full-screen pager over a list of image URLs, opened at a given index. The other photo screens
 * extend it and only say where their list and index come from.
 */
public class RoomImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setId(R.id.viewPager);
		pager.setBackgroundColor(Color.BLACK);
		setContentView(pager);
		try {
			pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), images()));
			pager.setCurrentItem(position());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected JSONArray images() throws JSONException {
		return new JSONArray(getIntent().getStringExtra("BedRoomImage"));
	}

	protected int position() {
		return getIntent().getIntExtra("Position", 0);
	}
}
