package com.fennodex.tabdetail;

import android.os.Bundle;
import android.widget.GridView;

import com.fennodex.BaseActivity;

/**
 * The room's image grid, opened from SingleRoomDetail; its caller passes no images, so the grid
 * stays empty.
 */
public class ImageGridView extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		setContentView(grid);
	}
}
