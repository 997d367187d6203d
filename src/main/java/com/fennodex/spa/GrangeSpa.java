/*
 * Fetches a list of spas from a web service and shows it as a grid on phones or as a horizontal
 * strip of cards on tablets, then opens a detail activity for the tapped spa. onCreateView starts
 * the request through loadList and, on phones, builds the title bar and locks portrait. When the
 * request finishes, Complete copies the response into result and builds either the grid or the
 * pager. Both paths turn a tap into the item's index as a string and pass it to onSpaClick.
 * onSpaClick looks that index up in the same result array, so result must be filled before any tap
 * can be handled.
 */
package com.fennodex.spa;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.fennodex.spa.controllers.adapter.GridSpaAdapter;
import com.fennodex.spa.controllers.adapter.SpaViewHolder;
import com.fennodex.view.HorizontalPager;
import com.fennodex.view.HorizontalPager.OnScreenSwitchListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrangeSpa extends Fragment implements AsyncDownloadComplete,
		TitleViewListener {

	private HorizontalPager SpahorizontalPager;

	private GridView gridView;

	/**
	 * Spa records from the last completed request, shared by both layouts and by onSpaClick, which
	 * maps a tapped index back to its record.
	 */
	private JSONArray result;

	private View mainView;
	private TitleView titleview;
	/**
	 * Screen size read once in onCreate, which runs before onCreateView, so tablet pager and card
	 * sizes can be derived from it later.
	 */
	private int width;
	private int height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Point size = Common.getScreenSize(getActivity());
		width = size.x;
		height = size.y;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the layout root's own layout params are ignored, hence the lint
		// suppression; the header and pager sizes are set in code instead.
		mainView = inflater.inflate(R.layout.grangespa, null);
		try {
			// Only the request is set up here; the list views are built later in Complete, and a
			// JSONException from building the parameters is printed, leaving the screen empty.
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The title bar exists only on phones, so titleview stays null on tablets; onResume checks
		// the same condition before using it.
		if (!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			// set orientation portrait always
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		return mainView;
	}

	/**
	 * Load spa list using web services
	 * 
	 * @throws JSONException
	 */
	public void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("languageCode", "en");
		// The cast requires the host activity to be a BaseActivity, and the listener is set right
		// after so the finished download is routed to Complete on this fragment.
		HttpClient client = new HttpClient(Common.webHotelService + "GetSpaList",
				(BaseActivity) getActivity(), jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	/**
	 * Customized title using title view
	 * 
	 * @param visibal
	 * @param leftbtn
	 * @param rightbtn
	 */
	private void setTitleBar(int visibal, int leftbtn, int rightbtn) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		titleview = new TitleView(getActivity());
		titleview.settitleview("Lumen Wellness", visibal, leftString, leftbtn,
				rightString, rightbtn);
		// The header is forced to full width and wrap-content height before the title view is
		// added to it.
		LayoutParams lP = header.getLayoutParams();
		lP.height = LayoutParams.WRAP_CONTENT;
		lP.width = LayoutParams.MATCH_PARENT;
		header.setLayoutParams(lP);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		// register this fragment as the title bar listener
		if (!Common.isTablet()) {
			titleview.setTitleListner(this);
		}
	}

	@Override
	public void Complete() {
		// HttpClient.getJsonArray is static, so result holds whatever the last completed request
		// stored there. An empty array leaves the screen blank, and the getActivity check skips
		// building views once the fragment is detached.
		result = HttpClient.getJsonArray();
		if (result.length() != 0 && getActivity() != null) {
			if (Common.isTablet()) {
				loadHotelPager();
			} else {

				try {
					loadGridView();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Load data on grid view if mobile
	 * 
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	@SuppressLint("InflateParams")
	private void loadGridView() throws NumberFormatException, JSONException {
		gridView = (GridView) mainView.findViewById(R.id.grid_view);
		// Landscape gives four columns and anything else gives one. The adapter receives the same
		// orientation so it can lay its rows out to match.
		int orientaion = getResources().getConfiguration().orientation;

		gridView.setAdapter(new GridSpaAdapter(getActivity(), orientaion,
				result));

		if (orientaion == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(4);
		} else {
			gridView.setNumColumns(1);
		}
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The adapter must tag every row view with a SpaViewHolder, because the holder's
				// position, not the click position, is what is passed on as the index string.
				SpaViewHolder holder = (SpaViewHolder) v.getTag();
				holder.getposition();
				onSpaClick(holder.getposition().toString());
			}
		});
	}

	/**
	 * Load data horizontal scroller view if tablet
	 */

	private void loadHotelPager() {
		SpahorizontalPager = (HorizontalPager) mainView
				.findViewById(R.id.spa_horizontal_pager);
		// The pager is sized to the full screen dimensions from onCreate and cleared of old
		// children, so a repeated Complete does not stack a second strip.
		LayoutParams lp = SpahorizontalPager.getLayoutParams();
		lp.height = height;
		lp.width = width;
		SpahorizontalPager.setLayoutParams(lp);
		SpahorizontalPager.removeAllViews();
		// Load hotel layout offer sub child
		BindSpaPager(SpahorizontalPager, result, R.layout.spagridchild,
				getActivity());
		// The pager switch listener is attached after the cards are queued; over-scroll effects
		// are enabled at both ends.
		SpahorizontalPager.setOnScreenSwitchListener(onScreenSwitchListener);
		SpahorizontalPager
				.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
	}

	@SuppressLint("InflateParams")
	/**
	 * create dynamically child layout on spa list for horizontal pager
	 * @param container
	 * @param arr
	 * @param templateId
	 * @param context
	 * @return
	 */
	public ViewGroup BindSpaPager(final ViewGroup container,
			final JSONArray arr, final int templateId, final Context context) {

		try {

			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Building is deferred with post so it runs on the UI thread after the current layout
			// pass. The outer try only covers this setup, not exceptions raised later inside run.
			container.post(new Runnable() {

				public void run() {
					// The scroll view's width allows one card width (width/4) plus a 20px margin
					// per spa. For example, a width of 1080 and 5 spas gives 5*270 + 5*20 = 1450.
					int arrlen = arr.length(); // length of spa list
					// Set horizontal scroll views
					HorizontalScrollView horizontallayout = new HorizontalScrollView(
							context);
					horizontallayout
							.setHorizontalScrollBarEnabled(false);
					// total width: each child's width plus its left margin
					horizontallayout
							.setLayoutParams(new LayoutParams(
									(width / 4) * arrlen + arrlen * 20,
									LayoutParams.WRAP_CONTENT));
					// main layout for the spa list
					LinearLayout mainlayout = new LinearLayout(context);
					mainlayout.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT));
					mainlayout.setOrientation(LinearLayout.HORIZONTAL);
					mainlayout.setGravity(Gravity.CENTER);
					// Each card is inflated from the template without a parent and filled by
					// BindPage. It is sized width/4 by height/1.5, so a 1080 by 1920 screen gives
					// 270 by 1280, then given a 20px left margin and wrapped in its own centred
					// sublayout.
					for (int i = 0; i < arrlen; i++) {

						// One spa view
						ViewGroup spaCard = (ViewGroup) inflater.inflate(
								templateId, null);
						// Set Single spa layout in main layout
						LinearLayout sublayout = new LinearLayout(context);
						sublayout.setLayoutParams(new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						sublayout.setOrientation(LinearLayout.HORIZONTAL);
						sublayout.setGravity(Gravity.CENTER);
						JSONObject obj;
						try {
							// If a record fails to parse, its sublayout is still added empty at
							// index i, so later cards keep positions that match the array.
							obj = arr.getJSONObject(i);

							BindPage(spaCard, obj, i, context); // Load spa
																	// sub
																	// child data
							LinearLayout.LayoutParams spaCardLp = new LinearLayout.LayoutParams(
									width / 4,
									(int) (height / 1.5)); // View Width &
															// Height
							spaCardLp.setMargins(20, 0, 0, 0); // spa left
																// margin
							spaCard.setLayoutParams(spaCardLp);
							sublayout.addView(spaCard); // add child to sub
															// main layout
							spaCard.setTag(i);
							spaCard.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									onSpaClick(v.getTag().toString());// response
																		// on
																		// child
																		// click
								}
							});
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						mainlayout.addView(sublayout, i);
					}
					// The nested structure ends up as scroll view, then one horizontal row, then
					// one sublayout per spa, added to the pager only inside the posted task.
					horizontallayout.addView(mainlayout);
					container.addView(horizontallayout);
					container.requestLayout();
				}
			});
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}

		// Returns at once, before the posted task has attached any cards.
		return container;
	}

	/**
	 * Load spa child data when binding with spa pager horizontal scroller
	 * 
	 * @param el
	 * @param jobj
	 * @param index
	 * @param context
	 */
	protected void BindPage(ViewGroup el, JSONObject jobj, int index,
			Context context) {
		// The template layout must contain all six of these ids, or the matching lookup returns
		// null.
		ImageView spa_imageview = (ImageView) el
				.findViewById(R.id.spa_imageview);
		TextView spa_name = (TextView) el.findViewById(R.id.spa_name);
		TextView property_name = (TextView) el.findViewById(R.id.property_name);
		TextView spa_address = (TextView) el.findViewById(R.id.spa_address);
		TextView spa_email = (TextView) el.findViewById(R.id.spa_email);
		TextView spa_phnumber = (TextView) el.findViewById(R.id.spa_phnumber);

		String SpaName = null, PropertyName = null, Address = null, PhoneNumber = null, SpaEmail = null;
		String SpaMainImage = null, PostalCode = null;
		// A missing key leaves only its own field empty.
		try {
			SpaMainImage = jobj.optString("SpaMainImage");
			SpaName = jobj.optString("SpaName");
			PropertyName = jobj.optString("PropertyName");
			Address = jobj.optString("Address");
			PhoneNumber = jobj.optString("PhoneNumber");
			PostalCode = jobj.optString("PostalCode");
			SpaEmail = jobj.optString("SpaEmail");
		} catch (Exception e) {
			e.printStackTrace();
		}
		((BaseActivity) getActivity()).imageLoader.displayImage(SpaMainImage,
				spa_imageview, Common.optionsSmall);
		spa_name.setText(SpaName);
		property_name.setText(PropertyName);
		// Address and postal code are joined with a space, so a missing postal code leaves only a
		// trailing space.
		spa_address.setText(Address + " " + PostalCode);
		spa_phnumber.setText(PhoneNumber);
		spa_email.setText(SpaEmail);
	}

	/**
	 * On Click on spa list view to next
	 * 
	 * @param index
	 */
	public void onSpaClick(String index) {
		// The index arrives as a decimal string from a view tag or a holder and must fall within
		// result's length.
		int _index = Integer.parseInt(index);

		JSONObject obj = null;
		try {
			obj = result.getJSONObject(_index);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String pName = null, spaName = null, pId = null, spaId = null;
		String postalCode = null, emailHotel = null, spaEmail = null;
		// Parse json
		try {
			// Unlike BindPage, a null fallback is used here, so any missing key becomes a null
			// extra in the bundle rather than an empty string.
			pName = obj.optString("PropertyName", null);
			pId = obj.optString("PropertyId", null);
			spaName = obj.optString("SpaName", null);
			spaId = obj.optString("SpaId", null);
			postalCode = obj.optString("PostalCode", null);
			emailHotel = obj.optString("Email", null);
			spaEmail = obj.optString("SpaEmail", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bundle args = new Bundle(); // new bundle to set argument
		args.putString("PropertyName", pName);
		// This key is lower camel case, unlike the others, so the receiving activity must read it
		// with the same spelling.
		args.putString("propertyId", pId);
		args.putString("SpaName", spaName);
		args.putString("SpaId", spaId);

		args.putString("PostalCode", postalCode);
		args.putString("Email", emailHotel);
		args.putString("SpaEmail", spaEmail);
		Intent in;
		if (Common.isTablet()) {
			in = new Intent(getActivity(), SpaTabActivity.class);
		} else {
			in = new Intent(getActivity(), SpaTabActivity.class);
		}
		// All spa fields travel nested in one Bundle under the spaInfo extra rather than as
		// separate extras.
		in.putExtra("spaInfo", args);
		startActivity(in);
	}

	/**
	 * Only logs the screen index; nothing else depends on page switches.
	 */
	private final OnScreenSwitchListener onScreenSwitchListener = new OnScreenSwitchListener() {
		public void onScreenSwitched(final int screen) {
			Log.d("HorizontalPager", "switched to screen: " + screen);
		}
	};

	/**
	 * Title handler for left and right buttons
	 */
	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		// Called right after finish so the closing activity slides out to the right instead of
		// using the default transition.
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {

	}
}
