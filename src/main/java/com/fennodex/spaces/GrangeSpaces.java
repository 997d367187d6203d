/*
 * Lists meeting spaces for properties. It posts a request for all of them when its view is
 * created, and once the download finishes it shows the results as a grid on phones or as a
 * horizontal strip of cards in a pager on tablets. Both layouts turn a tap into the tapped item's
 * index. onSpacesClick looks that index up in the stored result array and opens MeetingSpaces with
 * the property's id and name. Screen size is taken in onCreate and reused to size the pager and
 * the cards.
 */
package com.fennodex.spaces;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.spaces.adapter.GridSpacesAdapter;
import com.fennodex.spaces.adapter.SpacesViewHolder;
import com.fennodex.view.HorizontalPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrangeSpaces extends Fragment implements AsyncDownloadComplete,
		TitleViewListener {
	private TitleView titleview;

	private int height;
	private int width;

	private JSONArray result;
	private View mainView;
	private GridView gridView;

	private HorizontalPager SpaceshorizontalPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Captured before onCreateView so the tablet pager and card sizes can be derived from it
		// later.
		Point size = Common.getScreenSize(getActivity());

		width = size.x;
		height = size.y;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.grangespaces, null);
		try {

			// This only starts the request; results arrive later through Complete, so nothing here
			// reads result.
			loadList();
		} catch (JSONException e) {

			e.printStackTrace();
		}

		if (!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		return mainView;
	}

	public void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("languageCode", "en");

		// The request body carries only the language code, and this fragment is registered as the
		// client's listener right after the client is built.
		HttpClient client = new HttpClient(Common.webHotelService
				+ "GetALLMeeting", (BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);

		client.setListener(this);
	}

	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);

		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(getActivity());
		titleview
				.settitleview("Grange Spaces", titlevisi, leftString,
						leftbtnvisi, rightString, rightbtnvisi);
		ViewGroup.LayoutParams lP = header.getLayoutParams();

		lP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lP.width = ViewGroup.LayoutParams.MATCH_PARENT;

		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Mirrors onCreateView: titleview is built only on phones and is null on tablets.
		if (!Common.isTablet()) {
			titleview.setTitleListner(this);
		}

	}

	@Override
	public void Complete() {
		// Read from a static accessor on HttpClient, not from the client object built in loadList.
		result = HttpClient.getJsonArray();
		Log.e("Result Spaces", result.toString());
		// An empty array leaves the screen as inflated, with no grid or pager filled.
		if (result.length() != 0) {

			if (Common.isTablet()) {
				loadHotelPager();
			} else {
				try {
					loadGridView();
				} catch (NumberFormatException e1) {

					e1.printStackTrace();
				} catch (JSONException e1) {

					e1.printStackTrace();
				}
			}

		}
	}

	private void loadGridView() throws NumberFormatException, JSONException {

		gridView = (GridView) mainView.findViewById(R.id.grid_view);
		int orientaion = getResources().getConfiguration().orientation;

		gridView.setAdapter(new GridSpacesAdapter(getActivity(), orientaion,
				result));

		// Four columns in landscape; one column in portrait or any other orientation.
		if (orientaion == Configuration.ORIENTATION_LANDSCAPE)
			gridView.setNumColumns(4);
		else
			gridView.setNumColumns(1);

		// set item click listener for the gridview
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				SpacesViewHolder holder = (SpacesViewHolder) v.getTag();
				holder.getposition();
				// The holder's position becomes a string because onSpacesClick takes its index as
				// text.
				onSpacesClick(holder.getposition().toString());
			}

		});

	}

	private void loadHotelPager() {
		SpaceshorizontalPager = (HorizontalPager) mainView
				.findViewById(R.id.spaces_horizontal_pager);
		// The pager is sized to the full screen captured in onCreate and emptied, so a repeated
		// call does not append a second strip.
		ViewGroup.LayoutParams lp = SpaceshorizontalPager.getLayoutParams();
		lp.height = height;
		lp.width = width;
		SpaceshorizontalPager.setLayoutParams(lp);
		SpaceshorizontalPager.removeAllViews();

		BindSpacesPager(SpaceshorizontalPager, result, R.layout.spacesgridchild,
				getActivity());

		// add our listener
		SpaceshorizontalPager.setOnScreenSwitchListener(onScreenSwitchListener);
		SpaceshorizontalPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * Logs the screen the pager switched to.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {

		@Override
		public void onScreenSwitched(final int screen) {
			Log.d("HorizontalPager", "switched to screen: " + screen);
		}
	};

	public ViewGroup BindSpacesPager(final ViewGroup container,
			final JSONArray arr, final int templateId, final Context context) {
		try {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Building is deferred to a posted runnable on the UI thread, so this method returns
			// the container before any cards are added.
			container.post(new Runnable() {
				public void run() {
					int arrlen = arr.length();

					HorizontalScrollView horizontallayout = new HorizontalScrollView(
							context);
					horizontallayout.setHorizontalScrollBarEnabled(false);
					// The strip is one screen width plus 20 pixels per card: with a 1280-pixel
					// screen and 3 cards, 3 × 1280 + 3 × 20 gives 3900.
					horizontallayout.setLayoutParams(new ViewGroup.LayoutParams(width
							* arrlen + 20 * arrlen, ViewGroup.LayoutParams.WRAP_CONTENT));

					LinearLayout mainlayout = new LinearLayout(context);
					mainlayout.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

					mainlayout.setOrientation(LinearLayout.HORIZONTAL);
					mainlayout.setGravity(Gravity.CENTER);

					for (int i = 0; i < arrlen; i++) {

						ViewGroup spaceCard = (ViewGroup) inflater.inflate(
								templateId, null);

						LinearLayout sublayout = new LinearLayout(context);
						sublayout
								.setLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));

						sublayout.setOrientation(LinearLayout.HORIZONTAL);
						sublayout.setGravity(Gravity.CENTER);

						JSONObject obj;
						try {

							obj = arr.getJSONObject(i);

							BindPage(spaceCard, obj, i, context);

							// Each card takes a quarter of the screen width and two thirds of its
							// height: a 1280 × 800 screen gives 320 by 533 pixels, plus the
							// 20-pixel left margin.
							LinearLayout.LayoutParams spaceCardLp = new LinearLayout.LayoutParams(
									width / 4, (int) (height / 1.5));

							spaceCardLp.setMargins(20, 0, 0, 0);
							spaceCard.setLayoutParams(spaceCardLp);
							sublayout.addView(spaceCard);

							// The tag holds the card's array index, which the click handler turns
							// back into a lookup in result.
							spaceCard.setTag(i);

							spaceCard.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									onSpacesClick(v.getTag().toString());

								}
							});

						} catch (JSONException e) {
							// The card is left out, but its empty wrapper is still added at index
							// i, which keeps positions aligned with the array.
							e.printStackTrace();
						}

						mainlayout.addView(sublayout, i);
					}
					horizontallayout.addView(mainlayout);
					container.addView(horizontallayout);

					container.requestLayout();
				}

			});

		} catch (Exception e1) {
			Log.e("ERROR", e1.toString());
		}
		return container;
	}

	protected void BindPage(ViewGroup el, JSONObject jobj, int index,
			Context context) {
		final ImageView spaces_imageview = (ImageView) el
				.findViewById(R.id.spaces_imageview);

		TextView property_name = (TextView) el
				.findViewById(R.id.property_name);
		TextView spaces_phnumber = (TextView) el
				.findViewById(R.id.spaces_phnumber);
		TextView _email = (TextView) el.findViewById(R.id._email);

		// Fields are read in order with getString, which throws on a missing key. A failure keeps
		// the values already read and leaves later fields at these starting values.
		String PropertyName = null, PhoneNumber = null, SpaMainImage = null, Email = "contact@lodging.example";

		try {

			SpaMainImage = jobj.getString("MeetingDefaultImage");
			PropertyName = jobj.getString("PropertyName");
			PhoneNumber = jobj.getString("PhoneNumber");
			Email = jobj.getString("PropertyEmail");

		} catch (JSONException e) {

			e.printStackTrace();
		}

		((BaseActivity) getActivity()).imageLoader.displayImage(SpaMainImage,
				spaces_imageview, Common.optionsSmall);

		property_name.setText(PropertyName);
		spaces_phnumber.setText(PhoneNumber);
		_email.setText(Email);

	}

	public void onSpacesClick(String index) {
		JSONObject obj = null;
		// The index must parse as a decimal number within result's range. It comes from a card's
		// tag or from a grid holder's position.
		int _index = Integer.parseInt(index);
		try {
			obj = result.getJSONObject(_index);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String pId = null, PropertyName = null, SpacesName = null;

		try {

			pId = obj.getString("PropertyId");
			PropertyName = obj.getString("PropertyName");
			// This label is fixed rather than read from the item.
			SpacesName = "Meeting Spaces";

		} catch (JSONException e) {

			e.printStackTrace();
		}

		Bundle args = new Bundle();
		args.putString("PropertyName", PropertyName);
		args.putString("propertyId", pId);
		args.putString("SpacesName", SpacesName);
		Log.e("Bundle Spaces clicked detail", args.toString());
		Intent in = new Intent(getActivity(), MeetingSpaces.class);
		in.putExtra("spaceInfo", args);
		in.putExtra("TAG", "HOMEPAGE");
		startActivity(in);
	}

	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		// Follows finish so the screen closes with the reverse slide.
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	@Override
	public void onRightBtnClick(View v) {

	}

}
