/*
 * Builds its screen in code: a title bar whose two buttons both close the activity, the event
 * image, a message prefilled from the intent extras that the user can edit, and a Share button.
 * Share sends the edited text, with the event name as subject, through the system chooser.
 * service() names the target in the title and in the chooser, so a subclass can change it by
 * overriding that method.
 */
package com.fennodex.twitter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

/**
 * Composes a post about an event from the extras Status_text, EventName, Dates, Image and Venue;
 * the user edits it and shares it through the apps that take a text.
 */
public class TwitterActivity extends BaseActivity implements TitleViewListener, View.OnClickListener {

	private EditText message;

	protected String service() {
		return "Twitter";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout header = new RelativeLayout(this);
		TitleView titleview = new TitleView(this);
		titleview.settitleview("Share on " + service(), View.VISIBLE, getString(R.string.back), View.VISIBLE, "",
				View.INVISIBLE);
		titleview.setTitleListner(this);
		header.addView(titleview.getview());
		layout.addView(header);
		ImageView image = new ImageView(this);
		imageLoader.displayImage(in.getStringExtra("Image"), image, Common.optionsBig);
		// The height is 160 density-independent pixels converted to pixels, giving 320 at density
		// 2.
		layout.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density));
		message = new EditText(this);
		// The extras are joined one per line; an absent extra is concatenated as the text "null".
		message.setText(in.getStringExtra("Status_text") + "\n" + in.getStringExtra("EventName") + "\n"
				+ in.getStringExtra("Dates") + "\n" + in.getStringExtra("Venue"));
		layout.addView(message);
		Button share = new Button(this);
		share.setText("Share");
		share.setOnClickListener(this);
		layout.addView(share);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("EventName"));
		// The field is read at click time, so the user's edits are what gets shared.
		send.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
		startActivity(Intent.createChooser(send, "Share on " + service()));
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}
}
