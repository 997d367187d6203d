/*
 * Shows the details of one room, fetched from the hotel web service by the "roomId" argument.
 * onCreateView inflates the layout, wires the back and book buttons, and sends the request.
 * Complete then reads the reply from HttpClient, fills the name and description, builds an image
 * pager with one dot button per page in the footer, and fills a facilities grid. The back button
 * either pops every back-stack entry on tablets or finishes the hosting activity on phones. The
 * book button opens HotelBooking with the property id and name from the arguments.
 */
package com.fennodex.hoteldetailtab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.hoteldetailtab.adapter.RoomImageActivity;
import com.fennodex.hoteldetailtab.hotelbooking.HotelBooking;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BedRoomDetailfragment extends Fragment implements
		AsyncDownloadComplete, View.OnClickListener {
	/**
	 * Read from the arguments in onCreate and passed on to HotelBooking by the book button.
	 */
	private String PropertyName, PropertyId;
	public BedRoomDetailfragment() {

	}

	/**
	 * Tag for debugging
	 */
	public static final String TAG = "FragWrapper";
	/** The gridview */
	private GridView room_facilities_grid;
	private LinearLayout footer;
	private ViewPager _mViewPager;
	private int btnNo;
	private ImageView galaryView;
	private View mView;
	private String roomId;
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private Button back_btn,book_room;

	/**
	 * Writes count into the caller's bundle itself and then uses that same bundle as the new
	 * fragment's arguments.
	 */
	public static BedRoomDetailfragment newInstance(int count, Bundle b) {
		BedRoomDetailfragment frag = new BedRoomDetailfragment();
		b.putInt("count", count);
		frag.setArguments(b);
		return frag;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		// The arguments must hold "roomId" for the request and "propertyId" (lowercase p) for the
		// booking extra.
		roomId = bundle.getString("roomId");
		PropertyName=bundle.getString("PropertyName");
		PropertyId=bundle.getString("propertyId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// If this instance already has a view, it is first detached from its old parent before a
		// new one is inflated.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		}
		try {
			mView = inflater.inflate(R.layout.hotelroomdetaillayout, container,
					false);
		} catch (InflateException e) {
		}

		back_btn = (Button) mView.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		book_room = (Button) mView.findViewById(R.id.book_room);
		book_room.setOnClickListener(this);

		try {
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mView;
	}

	@Override
	public void onClick(View v) {
		// On tablets the detail is a back-stack fragment, so going back clears the stack; on
		// phones it lives in its own activity, which is closed with a reverse slide.
		if (back_btn.equals(v)) {
			if (Common.isTablet())
				clearOldFragment();
			else {
				getActivity().finish();
				getActivity().overridePendingTransition(
						R.anim.slide_in_left, R.anim.slide_out_right);
			}
		} else if(v.equals(book_room)){
			Intent in=new Intent(getActivity(), HotelBooking.class);
			in.putExtra("PropertyId", PropertyId);
			in.putExtra("PropertyName", PropertyName);
			getActivity().startActivity(in);
			
		}
	}

	protected void clearOldFragment() {
				FragmentManager fm = getActivity().getSupportFragmentManager();
		// popBackStack is asynchronous, so the entry count does not change during this loop and
		// one pop is queued for each entry.
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			fm.popBackStack();
		}

	}

	public void loadList() throws JSONException {

		JSONObject jsonObj = new JSONObject();
		// The request body holds the room id and the current language code, and this fragment is
		// registered for the reply.
		jsonObj.put("roomId", roomId);
		jsonObj.put("languageCode", Common.getlanguage());
		HttpClient client = new HttpClient(Common.webHotelService
				+ "GetRoomDetailByRoomId", (BaseActivity) getActivity(),
				jsonObj, Common.serviceAuthorisationKey);

		client.setListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void Complete() {

		// The reply is a single JSON object whose RoomFacility field is itself a JSON array
		// encoded as a string, so it is parsed a second time.
		JSONObject roomdetail = HttpClient.getJsonObject();
		try {
			JSONArray facistr = new JSONArray(
					roomdetail.getString("RoomFacility"));
			BindControls(roomdetail);
			loadFacilitiesGrid(facistr);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void BindControls(JSONObject obj) {

		galaryView = (ImageView) mView.findViewById(R.id.galaryView);
		_mViewPager = (ViewPager) mView.findViewById(R.id.viewPager);
		footer = (LinearLayout) mView.findViewById(R.id.footer);
		TextView room_name = (TextView) mView.findViewById(R.id.room_name);
		TextView hotel_room_title = (TextView) mView
				.findViewById(R.id.hotel_room_title);
		TextView hotel_room_desc = (TextView) mView
				.findViewById(R.id.hotel_room_desc);

		try {
			// ImageUrlList is also a JSON array held in a string; the pager and dots are built
			// before the text fields are set.
			String ImageUrlList = obj.getString("ImageUrlList").toString();
			final JSONArray ImageUrlListArray = new JSONArray(ImageUrlList);
			String RoomName = Html.fromHtml(obj.getString("RoomName"))
					.toString();
			String RoomDescription = Html
					.fromHtml(obj.getString("RoomDescription")).toString();
			setUpView(ImageUrlListArray);
			setTab();
			room_name.setText(RoomName);
			hotel_room_title.setText(RoomName);
			hotel_room_desc.setText(RoomDescription);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setUpView(final JSONArray imageUrlListArray) {
		this.mSectionsPagerAdapter = new SectionsPagerAdapter(getActivity()
				.getSupportFragmentManager(), imageUrlListArray);
		Log.e("imageUrlListArray", imageUrlListArray.toString());
		this._mViewPager.setAdapter(mSectionsPagerAdapter);
		this._mViewPager.setCurrentItem(0);
		// One footer dot is made for each pager page, so the dot count matches the adapter's count
		// at this point.
		btnNo = mSectionsPagerAdapter.getCount();
		initButton();
		galaryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery always opens at the first image and gets the whole URL list as a
				// JSON string.
				startImagePagerActivity(0, imageUrlListArray);

			}
		});
	}

	private void startImagePagerActivity(int position, JSONArray ImageUrlList) {
		Intent intent = new Intent(this.getActivity(), RoomImageActivity.class);
		intent.putExtra("BedRoomImage", ImageUrlList.toString());
		intent.putExtra("Position", position);
		this.startActivity(intent);
	}

	private void setTab() {

		_mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageScrollStateChanged(int state) {
					}

					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					public void onPageSelected(int position) {
						btnAction(position);
					}
				});
	}

	private void btnAction(int action) {
		// Every dot is first reset to the small size, then the dot whose index equals the selected
		// page is enlarged, e.g. selecting page 2 of 4 leaves dots 0, 1 and 3 small.
		int dotCount = footer.getChildCount();
		for (int i = 0; i < dotCount; i++) {
			View v = footer.getChildAt(i);
			setParam(v);
			if (i == action) {
				setSelectedbtn(action);
			}
		}
	}

	/**
	 * A selected dot is 20 by 20 pixels and unselected ones are 10 by 10, all with a 5-pixel left
	 * margin and the same background.
	 */
	private void setSelectedbtn(int index) {
		Button btn = (Button) footer.getChildAt(index);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = 20;
		lp.width = 20;
		lp.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setLayoutParams(lp);
	}

	private void setParam(View childAt) {
		Button btn = (Button) childAt;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = 10;
		lp.width = 10;
		lp.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		btn.setLayoutParams(lp);
	}

	private void initButton() {
		for (int i = 0; i < btnNo; i++) {
			footer.addView(createbtn(i));
			// The first dot starts enlarged because the pager is set to page 0 before the dots are
			// built.
			if (i == 0) {
				setSelectedbtn(0);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private View createbtn(int index) {
		Button btn = new Button(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = 10;
		lp.width = 10;
		lp.leftMargin = 5;
		btn.setBackgroundResource(R.drawable.rounded_celll);
		// The tag holds the dot's page index.
		btn.setTag(index);
		btn.setLayoutParams(lp);
		return btn;
	}

	private void loadFacilitiesGrid(JSONArray facistr) {
		final GridviewAdapter mAdapter = new GridviewAdapter(getActivity(),
				facistr);
		room_facilities_grid = (GridView) mView
				.findViewById(R.id.room_facilities_grid);
		room_facilities_grid.setAdapter(mAdapter);

		room_facilities_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(getActivity(), mAdapter.getItem(position),
						Toast.LENGTH_SHORT).show();

			}
		});

	}

}
