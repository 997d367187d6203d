/*
 * Shows a hotel's in-room dining menu. It requests the property's menu groups from a web service
 * and flattens them into section and item JSON. From that it builds a row of section cards and an
 * item list, laid out differently on phones and tablets. The call chain runs loadList, Complete,
 * loadData, loadMenuData, loadSubMenuPager, BindMenuPager; the automatic click on the first
 * section card then calls loadTheripiesList and one of the two item binders. Adding an item goes
 * through showInSelectList into the nested DiningOrderDetail fragment that showOrderlist creates,
 * and the removal listener undoes it; both paths update the bubbleText badge, the section item
 * lists and the order total. Under the diningDetail tag, items from an existing order in
 * ROOMDININGDATA are marked as added, and when hoteldetailtab is false a transaction reference and
 * guest data travel with the order.
 */
package com.fennodex.hoteldetailtab.roomdining;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.hoteldetailtab.DiningOrderDetail;
import com.fennodex.hoteldetailtab.DiningorderAdapter;
import com.fennodex.hoteldetailtab.DiningorderAdapter.viewholder;
import com.fennodex.lib.AnimationFactory;
import com.fennodex.lib.AnimationFactory.FlipDirection;
import com.fennodex.lib.Common;
import com.fennodex.view.HorizontalPager;
import com.fennodex.view.HorizontalPager.OnScreenSwitchListener;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own download listener, so the menu response arrives in Complete; its
 * OnClickListener side handles only the cart icon.
 */
public class RoomDining extends Fragment implements AsyncDownloadComplete,
		OnClickListener {
	private HorizontalPager horizontalsubview, horizontalPager;
	private LinearLayout verticalsubview;
	/**
	 * diningJson holds one object per menu group with the keys section, sectionId, itemName (the
	 * item array) and Image; filterResult is the subset loadMenuData selects.
	 */
	private JSONArray diningJson, filterResult;
	/**
	 * Screen width in pixels from Common.getScreenSize; every card, pager and panel size below is
	 * a fraction of width or height.
	 */
	private int width;
	private int height;
	private Bundle bundle;
	private View mainView;
	/**
	 * Shared by BindDiningItemtoView as the card currently being built; each loop pass resets it
	 * and inflates a new card.
	 */
	ViewGroup itemView;
	LayoutInflater inflater;
	private int orientaion;
	DiningorderAdapter adapter;
	float totalPrice = 0;
	private Bundle previousDataBundle;
	private ImageView cart;
	private TextView showQuantity;
	private LinearLayout dining_view;
	private TextView main_total_price;
	protected String refId;
	/**
	 * Count shown on the cart badge: incremented for each preloaded match and each add,
	 * decremented for each removal; the badge is hidden whenever its text reads "0".
	 */
	private int bubbleText = 0;
	private String email;
	private LinearLayout order_price_view;
	private String firstName;
	private String lastName;
	/**
	 * Holders of phone item cards that were already in the existing order; the order-list remove
	 * handler searches them by displayed name and price to show their add button again.
	 */
	ArrayList<Holder> holderCollection;
	/**
	 * Taken from the first menu group in loadData and handed to the order fragment, so
	 * showOrderlist must run after loadData, as Complete does.
	 */
	private String propertyCode;
	/**
	 * The order fragment created by showOrderlist; it is null until then, and a newer call
	 * replaces it.
	 */
	private DiningOrderDetail fragment;
	/**
	 * Stays true unless the ROOMDININGTAG argument is diningDetail and the arguments carry
	 * hoteldetailtab false; false means the menu was opened from a reservation.
	 */
	private boolean hoteldetailtab = true;
	/**
	 * Static, so it is shared by every instance and holds the count from the latest newInstance
	 * call.
	 */
	private static int fragCount;
	protected FrameLayout order_list;
	/**
	 * Logs when the {@link HorizontalPager} switches to another screen.
	 */
	private final OnScreenSwitchListener onScreenSwitchListener = new OnScreenSwitchListener() {
		@Override
		public void onScreenSwitched(final int screen) {
			Log.d("nit", "switched to screen: " + screen);
		}
	};

	/**
	 * The caller's bundle becomes the argument bundle itself, so it must not be null and must
	 * already hold the keys read later (ROOMDININGTAG, propertyId and, for diningDetail,
	 * ROOMDININGDATA).
	 */
	public static RoomDining newInstance(int count, Bundle bundle) {
		RoomDining frag = new RoomDining();
		Bundle args = bundle;
		// Writes count into the caller's Bundle object directly, since args is the same reference.
		args.putInt("count", count);
		fragCount = count;
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		holderCollection = new ArrayList<RoomDining.Holder>();
		// Caches the screen size once; later size changes are not picked up by this fragment
		// instance.
		Point size = Common.getScreenSize(getActivity());
		width = size.x;
		height = size.y;
		// Same object as getArguments(); onCreateView and loadData read it through this field.
		bundle = getArguments();
		orientaion = getResources().getConfiguration().orientation;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching because the fragment manager adds the returned view to the
		// container.
		mainView = inflater.inflate(R.layout.room_dining_design, container,
				false);
		// Looks up every view field and sets their starting state; all later methods rely on these
		// fields being set first.
		getIds();
		/***
		 * Check where the Room Dining data comes from: hoteldetailtab = true
		 * means this tab, hoteldetailtab = false means the Reservation Detail
		 ***/
		if (bundle.getString("ROOMDININGTAG")
				.equalsIgnoreCase("diningDetail")) {
			// Bundle.getBoolean returns false when the key is absent, so a diningDetail launch
			// without the flag is treated as coming from a reservation.
			hoteldetailtab = getArguments().getBoolean("hoteldetailtab");
			if (hoteldetailtab == false)
				refId = getArguments().getString("TransactionReference");
		}
		if (Common.isTablet()) {
			ViewGroup.LayoutParams param = order_price_view.getLayoutParams();
			// On tablets the order panel takes a third of the screen, for example 1200 px wide
			// gives 400 px.
			param.width = width / 3;
			order_price_view.setLayoutParams(param);
		}
		try {
			// Starts the menu request; the views are filled only later, when the response reaches
			// Complete.
			loadList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!Common.isTablet()) {
			// Phones are locked to portrait, so the phone sizes computed from the cached width and
			// height stay consistent.
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		return mainView;
	}

	/**
	 * Resolves the views of room_dining_design into fields and sets the start state: badge
	 * invisible, order panel gone, cart icon wired to onClick.
	 */
	private void getIds() {
		main_total_price = (TextView) mainView
				.findViewById(R.id.main_total_price);
		showQuantity = (TextView) mainView.findViewById(R.id.showQuantity);
		order_price_view = (LinearLayout) mainView
				.findViewById(R.id.order_price_view);
		cart = (ImageView) mainView.findViewById(R.id.cart_image);
		horizontalPager = (HorizontalPager) mainView
				.findViewById(R.id.horizontal_pager);
		// Only one of the two item containers is looked up; the other stays null, so item binding
		// must branch on Common.isTablet() the same way.
		if (Common.isTablet()) {
			horizontalsubview = (HorizontalPager) mainView
					.findViewById(R.id.horizontalsubview);
		} else {
			verticalsubview = (LinearLayout) mainView
					.findViewById(R.id.verticalsubview);
		}
		order_list = (FrameLayout) mainView.findViewById(R.id.order_container);
		dining_view = (LinearLayout) mainView.findViewById(R.id.dining_view);
		cart.setOnClickListener(this);
		showQuantity.setVisibility(View.INVISIBLE);
		order_list.setVisibility(android.view.View.GONE);
	}

	/**
	 * Builds the request body with the property id and the app's language code and sends it to the
	 * GetPropertyMenuGroupList service with the authorisation key.
	 */
	private void loadList() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("propertyId", getArguments().getString("propertyId"));
			jsonObj.put("languageCode", Common.getlanguage());
			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetPropertyMenuGroupList", (BaseActivity) getActivity(),
					jsonObj, Common.serviceAuthorisationKey);
			// Registers this fragment so the parsed response is handled by Complete.
			client.setListener(this);
		} catch (Exception e) {
			// Any failure while building the request is only logged, leaving the screen without
			// menu data.
			Log.e("Error", e.toString());
		}
	}

	@Override
	public void Complete() {
		// A new array and a zero badge on every response, so a repeated response rebuilds the
		// sections instead of appending duplicates.
		diningJson = new JSONArray();
		bubbleText = 0;
		// loadData reads the response from HttpClient's static accessor and fills diningJson and
		// propertyCode.
		loadData(HttpClient.getJsonArray());
		if (diningJson != null) {
			try {
				// Reading index 0 of an empty array throws a JSONException that is printed and
				// ignored; the length check below is what decides whether anything is shown.
				diningJson.getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With no sections the pager stays empty but the order fragment is still created.
			if (diningJson.length() != 0)
				loadMenuData(0);
		}
		// Passes the fragment's own argument bundle, which showOrderlist may extend with guest
		// data before giving it to the order fragment.
		showOrderlist(getArguments());
	}

	/**
	 * Builds the dining sections in diningJson from the menu group list
	 * returned by the service.
	 **/
	private void loadData(JSONArray diningList) {

		// Any JSONException anywhere in the nested parse ends the whole loop; sections added
		// before the failure stay in diningJson, later ones are lost.
		try {

			// The property code is read from the first group only; an empty list throws here and
			// nothing is parsed.
			propertyCode = diningList.getJSONObject(0)
					.getString("PropertyCode");
			Log.d("PropertyCode", propertyCode);

			// Walks three levels, menu group to sub-group to item, and produces one flat item list
			// per menu group; sub-group boundaries are not kept.
			for (int i = 0; i < diningList.length(); i++) {
				JSONObject menuGroup = diningList.getJSONObject(i);
				String MenuName = menuGroup.getString("MenuName");
				menuGroup.getString("MenuCode");
				String Image = menuGroup.getString("Image");
				menuGroup.getString("Description");

				String MenuGroupId = menuGroup.getString("MenuGroupId");
				JSONArray menuItemList = new JSONArray();
				// getString returns the nested array as text, which is parsed again into a
				// JSONArray.
				JSONArray MenuSubGroupList = new JSONArray(
						menuGroup.getString("MenuSubGroupList"));

				for (int j = 0; j < MenuSubGroupList.length(); j++) {

					// Menu Item
					JSONArray MenuSubGroupItemList = new JSONArray(
							MenuSubGroupList.getJSONObject(j)
									.getString("MenuSubGroupItemList"));

					for (int k = 0; k < MenuSubGroupItemList.length(); k++) {

						JSONArray arrayMenuSubGroupItemSessionList = new JSONArray(
								MenuSubGroupItemList
										.getJSONObject(k)
										.getString("MenuSubGroupItemSessionList"));
						// Only the first session entry is used, so an item's base price and
						// SessionCode come from that entry; an empty session list throws and
						// aborts the parse.
						JSONObject objectSUBGROUPITEMLIST = arrayMenuSubGroupItemSessionList
								.getJSONObject(0);

						JSONObject menuItem = MenuSubGroupItemList
								.getJSONObject(k);
						JSONObject itemObj = new JSONObject();
						itemObj.put("menuImageUrlList",
								menuItem.getString("Image"));
						String name = menuItem.getString("ItemName");
						itemObj.put("Name", name);
						itemObj.put("ItemCode",
								menuItem.getString("ItemCode"));
						itemObj.put("ItemId",
								menuItem.getString("MenuSubGroupItemId"));
						itemObj.put("Description",
								menuItem.getString("Description"));
						// The group's tray charge is stored under the key MenuSectionId and is
						// later passed to the order fragment under that key.
						String trayChargesDetail = menuGroup
								.getString("MenuGroupTrayCharge");
						itemObj.put("MenuSectionId", trayChargesDetail);
						// Default for menu items; the diningDetail branch below can switch it to
						// true.
						itemObj.put("isAllReadyAdded", false);
						itemObj.put("price",
								objectSUBGROUPITEMLIST.getString("Rate"));
						itemObj.put("SessionCode",
								objectSUBGROUPITEMLIST.getString("SessionCode"));

						JSONObject getResponseJsonObject = new JSONObject();

						// Mark items that are already part of the existing
						// order
						if (bundle.getString("ROOMDININGTAG")
								.equalsIgnoreCase("diningDetail")) {
							// Compares this item against every line of the existing order passed
							// in ROOMDININGDATA; a parse error there is swallowed and the item
							// keeps its defaults.
							try {
								String roomDiningDataJson = getArguments()
										.getString("ROOMDININGDATA");
								JSONArray currRoomDinningData = new JSONArray(
										roomDiningDataJson);
								for (int x = 0; x < currRoomDinningData.length(); x++) {
									JSONObject obj = currRoomDinningData
											.getJSONObject(x);
									String itemCode = obj
											.getString("ItemCode");
									String matchItemId = obj
											.getString("ItemId");
									// Matching is by ItemCode ignoring case; two order lines with
									// the same code match twice and raise the badge twice.
									if (menuItem.getString("ItemCode")
											.equalsIgnoreCase(itemCode)) {
										bubbleText++;
										Log.d("nit", "B1-" + bubbleText);
										itemObj.put("isAllReadyAdded", true);
										// A preloaded item shows the order line's after-tax amount
										// instead of the menu rate, plus its ordered quantity.
										itemObj.put("price",
												obj.getString("TotalAmountAfterTax"));
										itemObj.put("Quantity",
												obj.getString("Quantity"));
										showQuantity.setText(String
												.valueOf(bubbleText));
										// The badge becomes visible as soon as the count is
										// non-zero.
										if (!showQuantity.getText().toString()
												.equalsIgnoreCase("0"))
											showQuantity
													.setVisibility(View.VISIBLE);
									}
								}
							} catch (JSONException e) {
							}
						} else {
							// Outside diningDetail mode the item keeps the menu rate and is never
							// marked as added.
							itemObj.put("isAllReadyAdded", false);
							itemObj.put("price",
									objectSUBGROUPITEMLIST.getString("Rate"));
						}
						menuItemList.put(itemObj);
					}
				}

				// One section object per menu group, in the service's order; BindMenuPager reads
				// exactly these keys.
				JSONObject menuObj = new JSONObject();
				menuObj.put("section", MenuName);
				menuObj.put("sectionId", MenuGroupId);
				menuObj.put("itemName", menuItemList);
				menuObj.put("Image", Image);
				diningJson.put(menuObj);

			}
		} catch (JSONException e) {
			// Parsing errors only reach the log, so a malformed response produces fewer sections
			// rather than a crash.
			Log.d("loadDataDining", e.toString());
		}
		Log.d("Din", "Hello");

	}

	/**
	 * Copies sections into filterResult; only filter 0 selects anything, and then it copies every
	 * section.
	 */
	private void loadMenuData(int filter) {

		{
			filterResult = new JSONArray();
			int len = diningJson.length();
			for (int i = 0; i < len; i++) {
				// Any other filter value leaves filterResult empty.
				if (filter == 0) {
					try {
						filterResult.put(diningJson.getJSONObject(i));
					} catch (JSONException e) {
						Log.d("loadRoomData", e.toString());
						break;
					}
				}
			}
		}

		// The pager is bound from diningJson, so filterResult does not affect what is shown.
		loadSubMenuPager();
	}

	/**
	 * Sizes the section pager on the tablet hotel-detail tab and rebuilds its content.
	 */
	private void loadSubMenuPager() {

		if (Common.isTablet()) {
			if (hoteldetailtab) {
				ViewGroup.LayoutParams lp = horizontalPager.getLayoutParams();
				// For a 1280 × 800 tablet: height 800 / 1.4 = 571 and width 1280 − 228 = 1052;
				// loadTheripiesList gives the item view the remaining 229 px of height.
				lp.height = (int) (this.height / 1.4);
				lp.width = this.width - (int) (this.width / 5.6);
				horizontalPager.setLayoutParams(lp);
			}

		}

		// Clearing first matters: the section click handler and the auto-select below read the
		// scroll view as child 0 of horizontalPager.
		horizontalPager.removeAllViews();
		BindMenuPager(horizontalPager, diningJson,
				R.layout.dining_section_child, getActivity());
		horizontalPager.setOnScreenSwitchListener(onScreenSwitchListener);
		horizontalPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
	}

	/**
	 * Builds one card per section inside a horizontal scroll view, wires each card's click to
	 * highlight it and load its items, and finally selects the first card.
	 */
	public ViewGroup BindMenuPager(ViewGroup container,
			final JSONArray arr,
			final int templateId, final Context context) {
		try {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The build runs in a posted Runnable, so it happens later on the UI thread and this
			// method returns the container before it is filled.
			container.post(new Runnable() {
				@Override
				public void run() {
					int arrlen = arr.length();
					HorizontalScrollView horizontallayout = new HorizontalScrollView(
							context);// creating main scrool view
					horizontallayout.setHorizontalScrollBarEnabled(false);
					// Scroll width is one screen width plus 20 px per section, for example 3
					// sections on a 1080 px screen gives 3 × 1080 + 60 = 3300.
					ViewGroup.LayoutParams parameter = new LayoutParams(width
							* arrlen + (arrlen * 20),
							LayoutParams.WRAP_CONTENT);
					// setting layout param to the main scroll view
					horizontallayout.setLayoutParams(parameter);
					LinearLayout mainlayout = new LinearLayout(context);
					ViewGroup.LayoutParams mainlayoutparameter = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// setting layout parameter for the main layout
					mainlayout.setLayoutParams(mainlayoutparameter);
					mainlayout.setOrientation(LinearLayout.HORIZONTAL);
					for (int i = 0; i < arrlen; i++) {

						ViewGroup sectionCard = null;
						ViewHolder holder = null;

						// sectionCard is always null here, so every section inflates its own view and
						// holder.
						if (sectionCard == null) {
							holder = new ViewHolder();
							sectionCard = (ViewGroup) inflater.inflate(templateId,
									null);
							// The card's tag is its ViewHolder; the click handler reads the
							// section's item list back from it.
							sectionCard.setTag(holder);
						} else {
							holder = (ViewHolder) sectionCard.getTag();
						}

						// layout for each item
						LinearLayout sublayout = new LinearLayout(context);

						sublayout
								.setLayoutParams(new ViewGroup.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT));
						sublayout.setOrientation(LinearLayout.HORIZONTAL);
						sublayout.setGravity(Gravity.CENTER);

						// getting all ids
						holder.dining_image = (ImageView) sectionCard
								.findViewById(R.id.dining_image);
						holder.title = ((TextView) sectionCard
								.findViewById(R.id.title));
						holder.dining_back = ((LinearLayout) sectionCard
								.findViewById(R.id.dining_back));
						// Only the phone layout's progress bar is used; on tablets it stays null
						// because the image loader handles loading there.
						ProgressBar progress = null;
						if (!Common.isTablet()) {
							progress = (ProgressBar) sectionCard
									.findViewById(R.id.imageProgressBar);
						}

						JSONObject section = null;
						String name = null;
						String Image = null;
						// If the section object is malformed, name and Image stay null and the
						// card gets an empty item list.
						try {
							section = arr.getJSONObject(i);
							name = section.getString("section");// getting menu name
							holder.title.setText(name);// setting menu name on the
							// title
							JSONArray items = new JSONArray(
									section.getString("itemName"));// menu item
							int length = items.length();
							ArrayList<JSONObject> listData = new ArrayList<JSONObject>();// menu
							// items
							for (int j = 0; j < length; j++) {

								JSONObject jobj = items.getJSONObject(j);
								listData.add(jobj);
							}
							holder.listData = listData;
							holder.all_dining_section_data = section;
							Image = section.getString("Image");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Tablets use the activity's shared image loader; phones start one
						// DownloadImages task per card, which hides the progress bar when the
						// image arrives.
						if (Common.isTablet()) {
							((BaseActivity) getActivity()).imageLoader
									.displayImage(Image, holder.dining_image,
											Common.optionsSmall);
						} else {
							new DownloadImages()
									.execute(new imageUiDetails(Image,
											holder.dining_image, progress));
						}
						holder.title.setText(name);

						// LayoutParams here is LinearLayout.LayoutParams, which is why the cast
						// for setMargins below succeeds.
						ViewGroup.LayoutParams sectionCardLp = null;

						if (Common.isTablet()) {
							// Tablets fit five cards across and phones three, for example 1080 ×
							// 1920 gives 360 × 1129 per card; a 10 px left margin separates them.
							sectionCardLp = new LayoutParams(width / 5,
									(int) (height / 1.7));
						} else {
							sectionCardLp = new LayoutParams(width / 3,
									(int) (height / 1.7));
						}
						((LinearLayout.LayoutParams) sectionCardLp)
								.setMargins(10, 0, 0, 0);

						sectionCard.setLayoutParams(sectionCardLp);
						sublayout.addView(sectionCard);
						// Tapping a card dims every card, highlights this one and rebuilds the
						// item list from this card's ViewHolder.
						sectionCard.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Log.d("nit", "mainItem");
								ViewHolder currentholder = (ViewHolder) v
										.getTag();
								// Walks the pager's first child (the scroll view), then its row,
								// then each wrapper's first child, which is the inflated card.
								HorizontalScrollView hscroll = (HorizontalScrollView) horizontalPager
										.getChildAt(0);
								int count = horizontalPager.getChildCount();
								LinearLayout layoutmain = (LinearLayout) hscroll
										.getChildAt(0);
								int len = layoutmain.getChildCount();
								Log.d("nit", "Length--" + len);
								for (int j = 0; j < len; j++) {
									View view1 = null;
									TextView view2 = null;
									LinearLayout sublayout = (LinearLayout) layoutmain
											.getChildAt(j);
									view1 = sublayout.getChildAt(0);
									view2 = (TextView) view1
											.findViewById(R.id.title);
									LinearLayout dining_back = (LinearLayout) view1
											.findViewById(R.id.dining_back);
									// Resets every card to the lighter translucent black before
									// the selected card is darkened.
									dining_back.setBackgroundColor(Color
											.parseColor("#55000000"));
								}
								currentholder.dining_back
										.setBackgroundColor(Color
												.parseColor("#CC000000"));
								// The item binders get this section's holder so each item card can
								// later find and update its entry in the shared listData.
								loadTheripiesList(currentholder.listData,
										currentholder);
							}
						});
						// Cards are inserted at index i, so row order matches diningJson order and
						// the auto-select below hits the first section.
						mainlayout.addView(sublayout, i);
					}
					horizontallayout.addView(mainlayout);
					container.addView(horizontallayout);// adding layout to container
					container.requestLayout();
					// Runs after the row is attached, inside the same Runnable, so child 0 of the
					// pager is the scroll view just added.
					HorizontalScrollView hscroll = (HorizontalScrollView) horizontalPager
							.getChildAt(0);
					int count = horizontalPager.getChildCount();

					LinearLayout layoutmain = (LinearLayout) hscroll
							.getChildAt(0);
					int len = layoutmain.getChildCount();
					// select the first section
					for (int j = 0; j < len; j++) {
						View view1 = null;
						LinearLayout sublayout = (LinearLayout) layoutmain
								.getChildAt(j);
						view1 = sublayout.getChildAt(0);
						if (j == 0) {
							// Simulates a tap on the first card so the first section's items
							// appear without user input.
							view1.performClick();
						}
					}
				}
			});
		} catch (Exception e1) {
			// Only covers setup before posting; exceptions inside the Runnable are not caught
			// here.
			Log.e("ERROR", e1.toString());
		}
		return container;
	}

	/**
	 * introduce listData for each section
	 * 
	 * @param listData
	 *            return nothing
	 **/
	private void loadTheripiesList(ArrayList<JSONObject> listData,
			ViewHolder currentholder) {
		// Sizes the item area on the tablet hotel-detail tab and rebinds it with the given
		// section's items, using the vertical phone binder or the horizontal tablet binder.
		if (Common.isTablet()) {
			if (hoteldetailtab) {
				ViewGroup.LayoutParams lp = horizontalsubview
						.getLayoutParams();
				// Takes the height left over by the section pager, for example 800 − 571 = 229 px.
				lp.height = this.height - (int) (this.height / 1.4);
				lp.width = this.width - (int) (this.width / 5.6);
				horizontalsubview.setLayoutParams(lp);
			}
		}

		if (!Common.isTablet()) {
			// Old items are removed first so switching sections replaces the list instead of
			// stacking lists.
			verticalsubview.removeAllViews();
			BindDiningItemtoView(verticalsubview, listData,
					R.layout.dining_section_sub_child, getActivity(),
					currentholder);
			verticalsubview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
			// Tapping the item area hides the order panel.
			verticalsubview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					order_list.setVisibility(android.view.View.GONE);
				}
			});
		} else {
			horizontalsubview.removeAllViews();
			BindDiningItemtoTabView(horizontalsubview, listData,
					R.layout.dining_section_sub_child, getActivity(),
					currentholder);
			horizontalsubview.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
			horizontalsubview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					order_list.setVisibility(android.view.View.GONE);
				}
			});
		}
	}

	/***
	 * Builds the phone item list of a section inside a vertical scroll view.
	 ***/
	public ViewGroup BindDiningItemtoView(LinearLayout container,
			final ArrayList<JSONObject> listData,
			final int templateId, final Context context,
			final ViewHolder currentholder) {
		// Builds the phone item list: one flippable card per item stacked in a ScrollView, each
		// with an add button bound to the section's listData entry.
		Log.d("nit", "BindDiningItemtoView");
		try {
			// Inflating layout
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Posted like the section builder, so the list appears after this method returns.
			container.post(new Runnable() {
				public void run() {
					// hereArrayList size
					int arrlen = listData.size();
					Log.d("nit", "1en--" + arrlen);
					ScrollView scroll = new ScrollView(context);
					scroll.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					LinearLayout layout = new LinearLayout(context);
					layout.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					layout.setOrientation(LinearLayout.VERTICAL);
					for (int i = 0; i < arrlen; i++) {
						// The field is reset every pass, so each item always gets a fresh inflated
						// card and Holder.
						itemView = null;
						Holder holder;

						if (itemView == null) {
							holder = new Holder();
							itemView = (ViewGroup) inflater.inflate(
									templateId, null);
							itemView.setTag(holder);
						} else {
							holder = (Holder) itemView.getTag();
						}

						// item layout
						LinearLayout sublayout = new LinearLayout(context);

						sublayout
								.setLayoutParams(new ViewGroup.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT));
						sublayout.setOrientation(LinearLayout.VERTICAL);
						sublayout.setGravity(Gravity.CENTER);

						// All item holders of a section share one ViewHolder, so they index into
						// the same listData.
						holder.viewHolder = currentholder;
						holder.flipper = (ViewFlipper) itemView
								.findViewById(R.id.view_flipper);
						// The Holder is set as tag on the flipper, summary text and add button;
						// their click handlers all recover it through view.getTag().
						holder.flipper.setTag(holder);
						holder.food_title_text = ((TextView) itemView
								.findViewById(R.id.food_title_text));
						holder.food_title_back = ((TextView) itemView
								.findViewById(R.id.food_title_back));
						holder.food_price = ((TextView) itemView
								.findViewById(R.id.food_price));
						holder.food_summary_text = ((TextView) itemView
								.findViewById(R.id.food_summary_text));
						holder.food_summary_text.setTag(holder);
						holder.add_food = (Button) itemView
								.findViewById(R.id.add_food);
						// The position indexes both this binder's listData and the section's
						// viewHolder.listData, which hold the same objects.
						holder.position = i;
						holder.add_food.setTag(holder);
						holder.add_food.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								try {
									Holder holder = (Holder) view.getTag();
									ArrayList<JSONObject> items = holder.viewHolder.listData;
									// Reads the current entry, which showInSelectList may have
									// replaced with an added copy.
									JSONObject jobj = items
											.get(holder.position);
									String name = null, price = null;
									boolean isAllReadyAdded = false;
									try {
										name = jobj.get("Name")
												.toString();
										price = jobj.get("price")
												.toString();
									} catch (Exception exp) {
										exp.printStackTrace();
									}
									if (isAllReadyAdded) {
										bubbleText++;
										Log.d("nit", "B2-" + bubbleText);
										int quantity = Integer.parseInt(jobj
												.getString("Quantity"));
										String totalPrice = price;
										showQuantity.setText(String
												.valueOf(bubbleText));
										if (!showQuantity.getText().toString()
												.equalsIgnoreCase("0"))
											showQuantity.setVisibility(View.VISIBLE);
										showInSelectList(view, quantity, totalPrice);
									} else {
										// Shows the quantity dialog with the item's name and
										// price; nothing changes unless the user confirms.
										CustomDialog customdialog = new CustomDialog(
												context);
										customdialog
												.customRoomDinningDialog(
														"You have select an item",
														name, price,
														isAllReadyAdded);
										customdialog
												.setCustomListner(new DialogListener() {

													@Override
													public void onDialogOK(
															CustomDialog customDialog) {
														// Confirming dismisses the dialog, raises the badge,
														// then passes the chosen quantity and total price to
														// showInSelectList.
														customDialog.dismiss();
														bubbleText++;
														Log.d("nit", "B3-"
																+ bubbleText);
														// The dialog's tag carries the chosen quantity and
														// getPrice the resulting total, both set inside
														// CustomDialog.
														int quantity = customDialog
																.getTag();
														String totalPrice = customDialog
																.getPrice();
														showQuantity
																.setText(String
																		.valueOf(bubbleText));
														if (!showQuantity
																.getText()
																.toString()
																.equalsIgnoreCase(
																		"0"))
															showQuantity
																	.setVisibility(View.VISIBLE);
														// The add button view is passed because its tag is
														// the Holder that showInSelectList reads.
														showInSelectList(view,
																quantity, totalPrice);
													}

													@Override
													public void onDialogCancel(
															CustomDialog customDialog) {
														customDialog.dismiss();
													}
												});
									}

								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
						});

						
						// Tapping the card flips it between child 0 (front) and child 1 (back)
						// with a 200 ms animation; a second tap flips it back.
						holder.flipper.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Holder holder = (Holder) view.getTag();
								if (holder.flipper.getDisplayedChild() == 0) {
									AnimationFactory
											.flipTransition(holder.flipper,
													FlipDirection.RIGHT_LEFT,
													200);
									holder.flipper.setDisplayedChild(1);
								} else {
									AnimationFactory
											.flipTransition(holder.flipper,
													FlipDirection.LEFT_RIGHT,
													200);
									holder.flipper.setDisplayedChild(0);
								}
							}
						});
						// The summary text flips the card in the same way, so taps on the
						// description also turn it.
						holder.food_summary_text
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										Holder holder = (Holder) view.getTag();
										if (holder.flipper.getDisplayedChild() == 0) {
											AnimationFactory
													.flipTransition(
															holder.flipper,
															FlipDirection.RIGHT_LEFT,
															200);
											holder.flipper.setDisplayedChild(1);
										} else {
											AnimationFactory
													.flipTransition(
															holder.flipper,
															FlipDirection.LEFT_RIGHT,
															200);
											holder.flipper.setDisplayedChild(0);
										}
									}
								});
						// Get the Data from the service
						try {
							// A bad item object skips the remaining binding for that card, but the
							// card is still added to the list.
							JSONObject diningdata = listData
									.get(i);
							boolean isAllReadyAdded = diningdata
									.getBoolean("isAllReadyAdded");
							holder.food_dining_data = diningdata;
							holder.food_title_text.setText(Html.fromHtml(diningdata
									.getString("Name")));
							holder.food_title_back.setText(Html.fromHtml(diningdata
									.getString("Name")));
							// The price is shown as the currency string, a space, then the item's
							// price text, for example "12.50" with the currency prefix.
							String currency = getString(R.string.currency);
							holder.food_price
									.setText(currency
											+ " "
											+ Html.fromHtml(diningdata
													.getString("price")));
							holder.food_summary_text.setText(Html.fromHtml(diningdata
									.getString("Description")));
							String image = diningdata
									.getString("menuImageUrlList");
							LinearLayout.LayoutParams iconlayoutparameter = null;
							// if tablet
							if (Common.isTablet()) {
								iconlayoutparameter = new LayoutParams(
										width / 4, (int) (height / 1.8));
							} else {// if phone
								iconlayoutparameter = new LayoutParams(
										width / 2, (int) (height / 2.8));
							}
							itemView
									.setLayoutParams(new ViewGroup.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.MATCH_PARENT));
							// Replaces the Holder tag with the item index, so after this the
							// Holder is reachable only through the flipper, summary and button
							// tags.
							itemView.setTag(i);

							itemView
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View view) {
										}
									});

							// Items marked by loadData as part of the existing order get no add
							// button.
							if (isAllReadyAdded) {
								Log.d("nit", "B4-" + bubbleText);
								String roomDiningDataJson = getArguments()
										.getString("ROOMDININGDATA");
								if (roomDiningDataJson != null) {
									JSONArray currRoomDinningData = new JSONArray(
											roomDiningDataJson);
									for (int x = 0; x < currRoomDinningData
											.length(); x++) {
										JSONObject obj = currRoomDinningData
												.getJSONObject(x);
									}
								}
								holder.add_food.setVisibility(View.INVISIBLE);
								// Only these preloaded phone cards are remembered, so the remove
								// handler can show their add button again when the line is
								// deleted.
								holderCollection.add(holder);
							} else {
								holder.add_food.setVisibility(View.VISIBLE);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Each card is added directly to the vertical layout, in listData order.
						layout.addView(itemView);
					}
					scroll.addView(layout);
					// The whole list is attached in one step at the end, after all cards are
					// built.
					container.addView(scroll);
					container.requestLayout();
				}
			});
		} catch (Exception e1) {

			// Catches only failures before the Runnable is posted.
			Log.e("ERROR", e1.toString());
		}
		return container;
	}

	/**
	 * Builds the tablet item row: flippable cards placed side by side in a horizontal scroll view,
	 * with the same holder wiring as the phone list.
	 */
	public ViewGroup BindDiningItemtoTabView(ViewGroup container,
			final ArrayList<JSONObject> listData,
			final int templateId, final Context context,
			final ViewHolder currentholder) {

		try {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			container.post(new Runnable() {
				public void run() {

					int arrlen = listData.size();
					Log.d("nit", "1en--" + arrlen);
					HorizontalScrollView horizontallayout = new HorizontalScrollView(
							context);// creating main scrool view
					horizontallayout.setHorizontalScrollBarEnabled(false);
					// Same width rule as the section row: screen width per item plus 20 px each,
					// for example 4 items at 1280 px gives 5200.
					ViewGroup.LayoutParams parameter = new LayoutParams(width
							* arrlen + (arrlen * 20),
							LayoutParams.WRAP_CONTENT);
					// setting layout param to the main scroll view
					horizontallayout.setLayoutParams(parameter);
					LinearLayout mainlayout = new LinearLayout(context);
					ViewGroup.LayoutParams mainlayoutparameter = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
					// setting layout parameter for the main layout
					mainlayout.setLayoutParams(mainlayoutparameter);
					mainlayout.setOrientation(LinearLayout.HORIZONTAL);
					mainlayout.setGravity(Gravity.CENTER);
					for (int i = 0; i < arrlen; i++) {

						// A local card variable, unlike the field reused by the phone binder.
						ViewGroup itemView = null;
						Holder holder;

						if (itemView == null) {
							holder = new Holder();
							itemView = (ViewGroup) inflater.inflate(
									templateId, null);
							itemView.setTag(holder);
						} else {
							holder = (RoomDining.Holder) itemView.getTag();
						}
						// layout for each item
						LinearLayout sublayout = new LinearLayout(context);

						sublayout
								.setLayoutParams(new ViewGroup.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT));
						sublayout.setOrientation(LinearLayout.HORIZONTAL);
						sublayout.setGravity(Gravity.CENTER);

						holder.viewHolder = currentholder;
						holder.flipper = (ViewFlipper) itemView
								.findViewById(R.id.view_flipper);
						holder.flipper.setTag(holder);
						holder.food_title_text = ((TextView) itemView
								.findViewById(R.id.food_title_text));
						holder.food_title_back = ((TextView) itemView
								.findViewById(R.id.food_title_back));
						holder.food_price = ((TextView) itemView
								.findViewById(R.id.food_price));
						holder.food_summary_text = ((TextView) itemView
								.findViewById(R.id.food_summary_text));
						holder.food_summary_text.setTag(holder);
						holder.add_food = (Button) itemView
								.findViewById(R.id.add_food);
						holder.position = i;
						holder.add_food.setTag(holder);
						holder.add_food.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								try {
									Holder holder = (Holder) view.getTag();
									ArrayList<JSONObject> items = holder.viewHolder.listData;
									JSONObject jobj = items
											.get(holder.position);
									String name = null, price = null;

									boolean isAllReadyAdded = false;
									try {
										name = jobj.get("Name")
												.toString();
										price = jobj.get("price")
												.toString();
										// The tablet handler reads the added flag, so preloaded
										// items skip the dialog.
										isAllReadyAdded = jobj
												.getBoolean("isAllReadyAdded");
									} catch (Exception exp) {
										exp.printStackTrace();
									}

									if (isAllReadyAdded) {
										bubbleText++;
										Log.d("nit", "B2-" + bubbleText);
										// Uses the order line's quantity that loadData copied onto
										// the item; a missing Quantity throws, the outer catch
										// prints it, and nothing is added.
										int quantity = Integer.parseInt(jobj
												.getString("Quantity"));
										String totalPrice = price;
										showQuantity.setText(String
												.valueOf(bubbleText));
										if (!showQuantity.getText().toString()
												.equalsIgnoreCase("0"))
											showQuantity.setVisibility(View.VISIBLE);
										showInSelectList(view, quantity, totalPrice);

									} else {
										// New items go through the quantity dialog, and confirming
										// takes the same path as on phones.
										CustomDialog customdialog = new CustomDialog(
												context);
										customdialog
												.customRoomDinningDialog(
														"You have select an item",
														name, price,
														isAllReadyAdded);
										customdialog
												.setCustomListner(new DialogListener() {
													@Override
													public void onDialogOK(
															CustomDialog customDialog) {
														customDialog.dismiss();
														bubbleText++;
														Log.d("nit", "B3-"
																+ bubbleText);
														int quantity = customDialog
																.getTag();
														String totalPrice = customDialog
																.getPrice();
														showQuantity
																.setText(String
																		.valueOf(bubbleText));
														if (!showQuantity
																.getText()
																.toString()
																.equalsIgnoreCase(
																		"0"))
															showQuantity
																	.setVisibility(View.VISIBLE);
														showInSelectList(view,
																quantity, totalPrice);
													}

													@Override
													public void onDialogCancel(
															CustomDialog customDialog) {
														customDialog.dismiss();
													}
												});

									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
						});

						// Same 200 ms flip between the front and back of the card as in the phone
						// binder.
						holder.flipper.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Holder holder = (Holder) view.getTag();
								if (holder.flipper.getDisplayedChild() == 0) {
									AnimationFactory
											.flipTransition(holder.flipper,
													FlipDirection.RIGHT_LEFT,
													200);
									holder.flipper.setDisplayedChild(1);
								} else {
									AnimationFactory
											.flipTransition(holder.flipper,
													FlipDirection.LEFT_RIGHT,
													200);
									holder.flipper.setDisplayedChild(0);
								}
							}
						});
						holder.food_summary_text
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										Holder holder = (Holder) view.getTag();
										if (holder.flipper.getDisplayedChild() == 0) {
											AnimationFactory
													.flipTransition(
															holder.flipper,
															FlipDirection.RIGHT_LEFT,
															200);
											holder.flipper.setDisplayedChild(1);
										} else {
											AnimationFactory
													.flipTransition(
															holder.flipper,
															FlipDirection.LEFT_RIGHT,
															200);
											holder.flipper.setDisplayedChild(0);
										}
									}
								});
						// Binds name, price and description from the item object; errors in one
						// item skip the rest of that card's binding.
						try {
							JSONObject diningdata = listData
									.get(i);
							boolean isAllReadyAdded = diningdata
									.getBoolean("isAllReadyAdded");
							holder.food_dining_data = diningdata;
							holder.food_title_text.setText(Html.fromHtml(diningdata
									.getString("Name")));
							holder.food_title_back.setText(Html.fromHtml(diningdata
									.getString("Name")));
							String currency = getString(R.string.currency);
							holder.food_price
									.setText(currency
											+ " "
											+ Html.fromHtml(diningdata
													.getString("price")));
							holder.food_summary_text.setText(Html.fromHtml(diningdata
									.getString("Description")));
							String image = diningdata
									.getString("menuImageUrlList");
							LinearLayout.LayoutParams iconlayoutparameter = null;
							// Tablet cards are a quarter of the width and height / 1.8, for
							// example 320 × 444 on 1280 × 800; phone sizes are width / 2 × height
							// / 2.8.
							if (Common.isTablet()) {
								iconlayoutparameter = new LayoutParams(
										width / 4, (int) (height / 1.8));
							} else {
								iconlayoutparameter = new LayoutParams(
										width / 2, (int) (height / 2.8));
							}
							// A 10 px left margin spaces the cards in the row.
							iconlayoutparameter
									.setMargins(10, 0, 0, 0);
							itemView
									.setLayoutParams(iconlayoutparameter);
							sublayout.addView(itemView);
							itemView.setTag(i);
							itemView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
								}
							});
							if (isAllReadyAdded) {
								Log.d("nit", "B4-" + bubbleText);
								String roomDiningDataJson = getArguments()
										.getString("ROOMDININGDATA");
								if (roomDiningDataJson != null) {
									JSONArray currRoomDinningData = new JSONArray(
											roomDiningDataJson);
									for (int x = 0; x < currRoomDinningData
											.length(); x++) {
										JSONObject obj = currRoomDinningData
												.getJSONObject(x);
									}
								}
								// Preloaded items hide the add button; the second catch below
								// keeps any other runtime error from stopping the loop.
								holder.add_food.setVisibility(View.INVISIBLE);

							} else {
								holder.add_food.setVisibility(View.VISIBLE);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							Log.e("tag", e.toString());
						}
						// Each wrapper goes in at index i, keeping row order equal to listData
						// order.
						mainlayout.addView(sublayout, i);
					}
					horizontallayout.addView(mainlayout);
					container.addView(horizontallayout);// adding layout to container
					container.requestLayout();
				}
			});
		} catch (Exception e1) {
			Log.e("ERROR", e1.toString());
		}
		return container;
	}

	/*****
	 * Shows the order panel and passes the selected item to the order
	 * fragment.
	 ******/
	public void ShowDiningOrderlist(View view, Bundle bundle) {
		// Opens the order panel (on tablets also resizing it and the menu area) and hands the item
		// bundle to the order fragment.
		Log.d("nit", "ShowDiningOrderlist");
		if (Common.isTablet()) {
			ViewGroup.LayoutParams param = order_list.getLayoutParams();
			// On tablets the panel takes width / 3 and the menu area width / 2 on the hotel tab,
			// for example 400 px and 600 px at 1200 px.
			param.width = width / 3;
			order_list.setLayoutParams(param);
			order_list.setVisibility(android.view.View.VISIBLE);
			if (hoteldetailtab) {
				ViewGroup.LayoutParams layparam = dining_view
						.getLayoutParams();
				layparam.width = width / 2;
				dining_view.setLayoutParams(layparam);
			}

		}
		try {
			// Reservation launches tag the order line with the transaction reference read in
			// onCreateView.
			if (hoteldetailtab == false)
				bundle.putString("TransactionReference", refId);
			// Requires showOrderlist to have created the fragment; before that the call fails and
			// the exception is only printed.
			fragment.updateOrder(bundle, view);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/******
	 * This Method will add an Instance of DiningOrderDetail Fragment which will
	 * Hold detail of User Selected item.
	 *******/
	public void showOrderlist(Bundle bundle) {
		// Replaces any existing DiningOrderDetail with a fresh one in the order container and
		// gives it a listener that undoes an item when the user removes it from the order list.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Looked up by tag, so repeated responses leave only one order fragment.
		Fragment prevFrag = fragmentManager
				.findFragmentByTag("DiningOrderDetail");
		if (null != prevFrag) {
			fragmentTransaction.remove(prevFrag);
		}

		fragment = new DiningOrderDetail();
		// propertyCode must already be set by loadData; Complete calls loadData before this
		// method.
		fragment.setPropertyCode(propertyCode);
		// The clicked view's tag is the adapter's row holder; a linked Dinningholder identifies
		// the menu card the line came from.
		fragment.setListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				ArrayList<JSONObject> items = new ArrayList<JSONObject>();
				viewholder holder = (viewholder) view.getTag();
				Holder dinningholder = holder.Dinningholder;
				// Without a linked menu card, the card is found in holderCollection by comparing
				// displayed name and price text.
				if (dinningholder == null) {
					viewholder listviewHolder = (viewholder) view.getTag();
					for (int i = 0; i < holderCollection.size(); i++) {
						Holder hld = holderCollection.get(i);
						String roomDiningItemName = hld.food_title_text
								.getText().toString();
						String roomDiningItemPrice = hld.food_price.getText()
								.toString();
						String listViewItemName = listviewHolder.item_name
								.getText().toString();
						String listViewItemPrice = listviewHolder.item_price
								.getText().toString();
						int position = hld.position;
						int listViewPosition = listviewHolder.position;
						// Both texts must match ignoring case; the price text includes the
						// currency prefix on both sides.
						if (roomDiningItemName
								.equalsIgnoreCase(listViewItemName)
								&& (roomDiningItemPrice
										.equalsIgnoreCase(listViewItemPrice))) {
							hld.add_food.setVisibility(View.VISIBLE);
						}
					}
					// The row position indexes both the fragment's items and its listHolder, so
					// both are removed at the same index.
					int index = holder.position;
					String itemCode = holder.itemCoe;
					Log.d("nit", "IC--" + itemCode);
					fragment.removeItem(index);
					fragment.listHolder.remove(index);
					// When the last line goes, the panel hides and the menu area returns to full
					// width.
					if (fragment.listHolder.size() == 0) {
						order_list.setVisibility(android.view.View.GONE);
						ViewGroup.LayoutParams layparam = dining_view
								.getLayoutParams();
						layparam.width = LayoutParams.MATCH_PARENT;
						dining_view.setLayoutParams(layparam);
					}

					// Removal lowers the badge; at "0" it is hidden again.
					bubbleText--;
					Log.d("nit", "B6-" + bubbleText);
					showQuantity.setText(String.valueOf(bubbleText));
					if (showQuantity.getText().toString()
							.equalsIgnoreCase("0")) {
						showQuantity.setVisibility(View.INVISIBLE);
					}
					if (!itemCode.equals("")
							&& bundle.getString("ROOMDININGTAG")
									.equalsIgnoreCase("diningDetail")) {
						try {
							String roomDiningDataJson = getArguments()
									.getString("ROOMDININGDATA");
							JSONArray currRoomDinningData = new JSONArray(
									roomDiningDataJson);
							JSONObject obj = new JSONObject();
							for (int i = 0; i < currRoomDinningData.length(); i++) {
								obj = currRoomDinningData.getJSONObject(i);
								Log.d("nit", "Items" + currRoomDinningData);
								items = new ArrayList<JSONObject>();
								items.add(obj);
								int p = items.size();
								Log.d("nit", "Items" + p);
								String allReadyAdditemCode = obj
										.getString("ItemCode");
								if (itemCode.equals(allReadyAdditemCode)) {
									Log.d("nit", "Data" + i);
								}
							}
						} catch (JSONException e) {

						}
					}
				} else {
					// The line came from a menu card, so its listData entry is reset and its add
					// button shown again.
					items = dinningholder.viewHolder.listData;
					items = dinningholder.viewHolder.listData;
					JSONObject jobj = items.get(dinningholder.position);
					// Builds a fresh copy of the entry with the add and added flags false, so the
					// next tap treats the item as new.
					JSONObject addedObject = new JSONObject();
					try {
						addedObject.put("Name", jobj.get("Name"));
						addedObject.put("ItemId", jobj.get("ItemId"));
						addedObject.put("Description",
								jobj.get("Description"));
						addedObject.put("price", jobj.get("price"));
						addedObject.put("add", false);
						addedObject.put("isAllReadyAdded", false);
						addedObject.put("ItemCode", jobj.get("ItemCode"));
						addedObject
								.put("SessionCode", jobj.get("SessionCode"));
						addedObject.put("menuImageUrlList",
								jobj.get("menuImageUrlList"));
						addedObject
								.put("MenuSectionId", jobj.get("MenuSectionId"));
					} catch (Exception e) {
						Log.e("Log error", e.toString());
					}
					// Removing then inserting at the same position keeps the list order and the
					// positions of other holders valid.
					items.remove(dinningholder.position);
					bubbleText--;
					Log.d("nit", "B5-" + bubbleText);
					showQuantity.setText(String.valueOf(bubbleText));
					if (showQuantity.getText().toString()
							.equalsIgnoreCase("0")) {
						showQuantity.setVisibility(View.INVISIBLE);
					}
					items.add(dinningholder.position, addedObject);
					dinningholder.add_food.setVisibility(View.VISIBLE);
					int index = holder.position;
					fragment.removeItem(index);
					fragment.listHolder.remove(index);
					if (fragment.listHolder.size() == 0) {
						order_list.setVisibility(android.view.View.GONE);
						if (Common.isTablet()) {
							ViewGroup.LayoutParams layparam = dining_view
									.getLayoutParams();
							layparam.width = LayoutParams.MATCH_PARENT;
							dining_view.setLayoutParams(layparam);
						}
					}
					try {
						// Recomputes the total from the fragment's remaining lines, for example
						// TotalPrice values "12.5" and "7.25" give 19.75, shown as "19.75" after
						// the currency.
						items = fragment.itemData;
						int size = items.size();
						float totalPrice = 0;
						for (int i = 0; i < size; i++) {
							JSONObject obj = items.get(i);
							Float price = Float.parseFloat(obj
									.getString("TotalPrice"));
							totalPrice = totalPrice + price;
						}
						String currency = getString(R.string.currency);
						main_total_price.setText(currency + " "
								+ priceFormet(totalPrice));
					} catch (JSONException e) {

					}
				}
			}
		});

		// Same object as the bundle passed in from Complete, which is getArguments().
		Bundle values = getArguments();
		// Check this value to show detail on the basis of HotelDetail Tab or
		// from the reservation Detail
		if (values.getBoolean("hoteldetailtab") == false) {
			bundle.putString("roomnumber", values.getString("roomnumber"));
			bundle.putString("guestfirstname",
					values.getString("guestfirstname"));
			bundle.putString("guestlastname", values.getString("guestlastname"));
		}
		// Set this bundle to the fragment
		fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.order_container, fragment,
				"DiningOrderDetail");
		// Added to the back stack, so the back key removes the order fragment before leaving this
		// screen.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/****
	 * This method will return a String object to get floatNumber with 2 places
	 * after Decimal
	 **/
	public String priceFormet(float totalPrice) {

		// "0.00" always prints two decimals and no grouping: 12.5 → "12.50", 1234.5 → "1234.50",
		// 0 → "0.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(totalPrice);

	}

	/**
	 * Marks the item as added in its section list, hides its add button, sends its details to the
	 * order fragment and refreshes the total line.
	 */
	private void showInSelectList(View view, int quantity, String itemPrice) {
		Log.d("nit", "showInSelectList");
		// The view is an add button whose tag is the item's Holder.
		Holder holder = (Holder) view.getTag();
		ArrayList<JSONObject> items = holder.viewHolder.listData;
		JSONObject jobj = items.get(holder.position);
		// A new object is built rather than editing the old one, with add and isAllReadyAdded true
		// and the chosen total price.
		JSONObject addedObject = new JSONObject();
		try {
			addedObject.put("Name", jobj.get("Name"));
			addedObject.put("ItemId", jobj.get("ItemId"));
			addedObject.put("Description", jobj.get("Description"));
			addedObject.put("price", jobj.get("price"));
			addedObject.put("Totalprice", itemPrice);
			addedObject.put("add", true);
			addedObject.put("isAllReadyAdded", true);
			addedObject.put("ItemCode", jobj.get("ItemCode"));
			addedObject.put("SessionCode", jobj.get("SessionCode"));
			addedObject.put("menuImageUrlList", jobj.get("menuImageUrlList"));
			addedObject.put("MenuSectionId", jobj.get("MenuSectionId"));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Swapping the entry at the same position keeps other holders' positions valid.
		items.remove(holder.position);
		items.add(holder.position, addedObject);
		holder.add_food.setVisibility(View.INVISIBLE);
		Bundle bundle = new Bundle();
		Holder holdercur = ((Holder) view.getTag());
		// food_dining_data is the object bound when the card was built, so its price is the menu
		// rate or, for preloaded items, the after-tax amount.
		JSONObject diningData = holdercur.food_dining_data;
		try {
			bundle.putString("Price", diningData.getString("price"));
			bundle.putString("Name", diningData.getString("Name"));
			bundle.putString("ItemId", diningData.getString("ItemId"));
			bundle.putString("Quantity", String.valueOf(quantity));
			bundle.putString("Totalprice", itemPrice);
			bundle.putString("SessionCode", diningData.getString("SessionCode"));
			bundle.putString("ItemCode", diningData.getString("ItemCode"));
			bundle.putBoolean("hoteldetailtab", hoteldetailtab);
			String id = diningData.getString("MenuSectionId");
			bundle.putString("MenuSectionId", id);
		} catch (JSONException e) {

		}
		// The order fragment must update its itemData here, because the total below is summed from
		// it.
		ShowDiningOrderlist(view, bundle);

		// Sums TotalPrice over all order lines; a line that is missing or unparsable is skipped,
		// for example "10" and "abc" give 10.00.
		items = fragment.itemData;
		int size = items.size();
		float totalPrice = 0;
		for (int i = 0; i < size; i++) {
			JSONObject obj = items.get(i);
			Float price = null;
			try {
				price = Float.parseFloat(obj.getString("TotalPrice"));
			} catch (NumberFormatException | JSONException e) {
				e.printStackTrace();
			}
			if (price != null)
				totalPrice = totalPrice + price;
		}
		String currency = getString(R.string.currency);

		// Shown as the currency string, a space and two decimals, for example 19.75.
		main_total_price.setText(currency + " " + priceFormet(totalPrice));
	}

	@Override
	public void onClick(View v) {
		// Any exception while toggling is logged so a tap never crashes the screen.
		try {
			if (v.equals(cart))

			{
				// The cart icon toggles the order panel.
				if (order_list.getVisibility() == View.GONE) {
					order_list.setVisibility(View.VISIBLE);
				} else {
					order_list.setVisibility(View.GONE);
				}
				// for tab
				if (Common.isTablet()) {
					// if hidden
					if (order_list.getVisibility() == View.GONE) {
						// Panel hidden on a tablet: the menu area takes the full width again.
						ViewGroup.LayoutParams layparam = dining_view
								.getLayoutParams();
						layparam.width = LayoutParams.MATCH_PARENT;
						dining_view.setLayoutParams(layparam);
					} else {
						// Panel shown on a tablet: it gets width / 3 and, on the hotel tab, the
						// menu area width / 2, as in ShowDiningOrderlist.
						ViewGroup.LayoutParams param = order_list
								.getLayoutParams();
						param.width = width / 3;
						order_list.setLayoutParams(param);
						order_list.setVisibility(android.view.View.VISIBLE);
						if (hoteldetailtab) {
							ViewGroup.LayoutParams layparam = dining_view
									.getLayoutParams();
							layparam.width = width / 2;
							dining_view.setLayoutParams(layparam);
						}

					}
				}
			}
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
	}

	/**
	 * Per-section holder, the tag of each section card.
	 */
	public class ViewHolder {
		/**
		 * The section's item objects; all item Holders of the section index into this list, and
		 * the add and remove paths replace entries in place.
		 */
		protected ArrayList<JSONObject> listData = new ArrayList<JSONObject>();
		protected LinearLayout dining_back;
		protected Object flipper;
		public TextView title;
		public JSONObject all_dining_section_data;
		public ImageView dining_image;
	}

	/**
	 * Per-item holder for one card of the item list, set as tag on its flipper, summary text and
	 * add button.
	 */
	public class Holder {
		/**
		 * Index of the item in viewHolder.listData; entries are only replaced at the same index,
		 * so it stays valid.
		 */
		protected int position;
		/**
		 * The item object as bound when the card was built; showInSelectList reads the order
		 * details from it.
		 */
		protected JSONObject food_dining_data;
		protected TextView food_summary_text;
		protected TextView food_price;
		protected TextView food_title_back;
		protected TextView food_title_text;
		protected Button add_food;
		protected ViewFlipper flipper;
		/**
		 * The section holder whose listData contains this item.
		 */
		protected ViewHolder viewHolder;

	}

	/*----- code of reading of image from url and setting on imageview starts -----*/

	class imageUiDetails {
		/**
		 * Carries one image download: the URL, the target view, and the progress bar to hide once
		 * the image is shown.
		 */
		String url;
		ImageView imageView;
		ProgressBar prog;

		public imageUiDetails(String _uri, ImageView objImgview,
				ProgressBar progressBar) {
			url = _uri;
			imageView = objImgview;
			prog = progressBar;
		}
	}

	/**
	 * Loads one section image off the UI thread for phone cards, scales it to 300 × 300 and shows
	 * it.
	 */
	class DownloadImages extends AsyncTask<imageUiDetails, Void, Bitmap> {
		Bitmap mIcon11 = null;
		imageUiDetails obj;
		ProgressBar progress;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(imageUiDetails... params) {
			Bitmap bitmap;
			try {
				// Only the first parameter is used; the task handles one image.
				obj = params[0];
				String imageUrl = obj.url;
				progress = obj.prog;
				InputStream in = new URL(imageUrl).openStream();
				try {
					// The decoded image is scaled to a fixed 300 × 300 regardless of its aspect
					// ratio; the stream is closed even if decoding fails.
					bitmap = Bitmap.createScaledBitmap(
							BitmapFactory.decodeStream(in), 300, 300, true);
				} finally {
					in.close();
				}

			} catch (Exception e) {
				// Any failure, including an undecodable stream, yields null, and the progress bar
				// then stays visible.
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				bitmap = null;
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Only a successful download replaces the image and hides the progress bar.
			if (result != null) {
				obj.imageView.setImageBitmap(result);
				progress.setVisibility(View.INVISIBLE);
			}
		}

	}
	/* Code for reading image from url and setting on imageview ends */

}
