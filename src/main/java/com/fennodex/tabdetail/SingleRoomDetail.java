/*
 * Shows a single-room screen whose previous price is a fixed "$125" drawn struck through. Taps on
 * its three controls go through one onClick that tells them apart by identity: back finishes the
 * activity and the image button opens ImageGridView.
 */
package com.fennodex.tabdetail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;

public class SingleRoomDetail extends BaseActivity implements View.OnClickListener {
	private Button book_now;
	private Button _back;
	private ImageButton Imagebtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_room_info);
		TextView tv = (TextView) findViewById(R.id.price_prev);
		tv.setText("$125");
		// The flags are OR-ed into the existing ones, so the earlier paint settings stay.
		tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		Imagebtn = (ImageButton) findViewById(R.id.image_view);
		Imagebtn.setOnClickListener(this);
		inti();
	}

	private void inti() {

		book_now = (Button) findViewById(R.id.single_room_bookNow);
		book_now.setOnClickListener(this);
		_back = (Button) findViewById(R.id.btn_back);
		_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v.equals(book_now)) {
			// book now has no action here
		} else if (v.equals(_back)) {
			finish();
		} else if (v.equals(Imagebtn)) {
			Intent i = new Intent(getApplicationContext(), ImageGridView.class);
			startActivity(i);
		}

	}
}
