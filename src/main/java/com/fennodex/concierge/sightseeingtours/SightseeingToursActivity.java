/*
 * Shows the sightseeing tour categories as a vertical stack of tappable image tiles. onCreate
 * inflates the screen, adds the title bar and calls loadList, which sends {"AgentId":"1"} through
 * HttpClient with this activity as its listener. Complete then reads the downloaded array from
 * HttpClient, keeps each category object, and inflates one row per tile or tile pair into
 * layout_parent. Tapping a tile starts sightseeing_list with that category's JSON object as the
 * "TourList" extra. Exceptions in onCreate, loadList and Complete are passed to the application's
 * writeLogs, not rethrown.
 */
package com.fennodex.concierge.sightseeingtours;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.GrangeApplication;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.concierge.nightlife.list.ViewHolder;
import com.fennodex.view.ImageLoader;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SightseeingToursActivity extends BaseActivity implements AsyncDownloadComplete, TitleViewListener {

	/**
	 * Downloaded category array; the tile click listeners read it by index later, after Complete
	 * has returned, so it must stay the array the rows were built from.
	 */
	private JSONArray result;
	GrangeApplication globalInstance;
	/**
	 * Category objects copied from result, cleared at the start of each non-empty download; row
	 * building reads CategoryName and ImageUrl from here by the same index as result.
	 */
	private ArrayList<JSONObject> finalResult = new ArrayList<JSONObject>();
	private SightseeingToursListAdapter adapter;

	private String categorys, imageurls, imageurl;
	private String category;
	private LayoutInflater mInflater;
	private ViewGroup parent;
	private ImageView images, image, iv, ivview;
	private TextView text, textview, tv;
	private LinearLayout llayout, llfirst, llsecond, llthird;
	public JSONObject obj, obj1;
	String category1;

	SiteSeenDataCollection sightSeenCollection;

	/**
	 * One CategoryName/ImageUrl pair per downloaded category, appended to on each non-empty
	 * Complete and not cleared there.
	 */
	public ArrayList<SiteSeenDataCollection> siteSeenDataCollectionArray;

	protected ViewHolder holder;
	public JSONObject object1;

	private TitleView titleview;

	private ImageLoader imageLoader;

	private String ApiKeyvalue = "YOUR_API_KEY";

	/**
	 * Index of the most recently added row inside llayout, also stored as that row's view tag.
	 */
	private int position = 0;

	LinearLayout mainLayout;


	private Bitmap bitmap, bitmaps;
	private URL newurl = null;

	private String imageurl1="";
	private String imageurlss="";
	private String imageurl2="";

	private String imageurl3="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalInstance = (GrangeApplication) getApplicationContext();
		try {
			setContentView(R.layout.activity_sight_seeing_tours);

			llayout = (LinearLayout) findViewById(R.id.layout_parent);

			siteSeenDataCollectionArray = new ArrayList<SiteSeenDataCollection>();


			// Both branches pass the same visibilities: title and back button shown, close button
			// invisible.
			if(Common.isTablet())
			{
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			}else
			{
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			}    

			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(SightseeingToursActivity.this); 
			// Runs after mInflater is assigned, since Complete inflates every row with it.
			loadList();
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:SightseeingToursActivity F:onCreate E:ExceptionWith:" + e.toString());
		}

	}

	/**
	 * load list
	 */
	private void loadList() { 
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("AgentId", "1");
			// The request body names agent 1, and Common.serviceAuthorisationKey is passed under
			// the name "ApiKey".
			HttpClient client = new HttpClient(Common.SightseeingToursListURL, this, jsonObj, "ApiKey", Common.serviceAuthorisationKey);
			// Registering this activity makes Complete the callback for this download.
			client.setListener(this);
		} catch (Exception e) {
			globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:SightseeingToursActivity F:loadList E:ExceptionWith:" + e.toString());
		}
	}

	/**
	 * @param titlevisi
	 * @param leftbtnvisi
	 * @param rightbtnvisi
	 * 
	 *            method to set title bar of activity
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		try {
			// title view
			LinearLayout header = (LinearLayout) findViewById(R.id.header);
			String leftString = getResources().getString(R.string.back);
			String rightString = getResources().getString(R.string.close);
			String titleString = "Sightseeing Tours";
			// Kept in the titleview field so onResume can attach this activity as its button
			// listener; the three ints are View visibility constants for title, back and close.
			titleview = new TitleView(this);
			titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi, rightString, rightbtnvisi);
			header.addView(titleview.getview());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the back and close taps reach onLeftBtnClick and
		// onRightBtnClick; titleview is created by setTitleBar during onCreate.
		titleview.setTitleListner(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Plays the slide-from-left animation when this screen comes back after being stopped, for
		// example on return from a tour list.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onLeftBtnClick(View v) {

		finish();
		// Called after finish so closing uses the slide animation; the close button finishes
		// without it.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightBtnClick(View v) {
		finish();
	}

	/**
	 * builds the category views once the tour list download is complete
	 */
	@Override
	public void Complete() {
		 
		try {

			// A null array would throw on length() and be logged by the outer catch.
			result = HttpClient.getJsonArray();		
			System.out.println("JsonResult" + result.length());
			int len = result.length();

			// An empty array leaves the screen as it is: no rows are added and finalResult is
			// untouched.
			if (len != 0) {
				finalResult.clear();
				// looping to store data
				for (int i = 0; i < len; i++) {
					try {
						finalResult.add(result.getJSONObject(i));

						category1 = finalResult.get(i).getString("CategoryName");
						imageurl1 = finalResult.get(i).getString("ImageUrl");

						siteSeenDataCollectionArray .add( new SiteSeenDataCollection(category1, imageurl1));



					} catch (JSONException e) {
						e.printStackTrace();
					} 

				}

				// Rows follow a cycle of five categories. Index 0 and each multiple of five get a
				// single tile (sightseeing_firstview), and every other index starts a two-tile row
				// (sightseeing_secondview) that also takes the next index. With 8 categories: 0
				// alone, 1+2, 3+4, 5 alone, 6+7.
				for (int i = 0; i < result.length(); i++) {

					// Copied before the two-tile branch can advance i, so the left tile of a pair
					// opens the category it shows.
					final int j=i;

					// The returned object is discarded; the call only throws for an entry that is
					// not an object, which ends row building in the outer catch.
					result.getJSONObject(i);

					if(i==0){

						// Anonymous listeners need a final copy of the index.
						final int k=i;

						View view = mInflater.inflate(R.layout.sightseeing_firstview,
								null);

						image = (ImageView) view.findViewById(R.id.imagesightseeing_first);
						textview = (TextView) view.findViewById(R.id.textView1);
						llfirst = (LinearLayout) view.findViewById(R.id.llfirstview);

						category1 = finalResult.get(i).getString("CategoryName");
						imageurl1 = finalResult.get(i).getString("ImageUrl");		
						// super.imageLoader is the loader inherited from BaseActivity, not the
						// private imageLoader field set in onCreate.
						super.imageLoader.displayImage(imageurl1, image,
								Common.optionsSmall);
						textview.setText(category1);

						image.setOnClickListener( new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								try {

									Intent in = new Intent(SightseeingToursActivity.this,sightseeing_list.class);				

									// The whole category object goes to sightseeing_list as a JSON
									// string under "TourList".
									in.putExtra("TourList", result.getJSONObject(k).toString());			
									startActivity(in);

								} catch (JSONException e) {
									e.printStackTrace();
								}												

							}
						});



						llayout.addView(view);
						
						 // The row's index in llayout, counting any children the layout already
						 // held, becomes its tag.
						 position = llayout.indexOfChild(view);
						 view.setTag(Integer.valueOf(position));
					}

					else if( i == 0 || i%5 ==0){

						final int p=i;

						View view = mInflater.inflate(R.layout.sightseeing_firstview,
								null);

						images = (ImageView) view.findViewById(R.id.imagesightseeing_first);
						textview = (TextView) view.findViewById(R.id.textView1);
						llfirst = (LinearLayout) view.findViewById(R.id.llfirstview);					


						String category1 = finalResult.get(i).getString("CategoryName");
						imageurlss = finalResult.get(i).getString("ImageUrl");		
						super.imageLoader.displayImage(imageurlss, images,
								Common.optionsSmall);
						textview.setText(category1);

						images.setOnClickListener( new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								try {

									Intent in = new Intent(SightseeingToursActivity.this,sightseeing_list.class);				

									in.putExtra("TourList", result.getJSONObject(p).toString());			
									startActivity(in);

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});



						llayout.addView(view);
						
						 position = llayout.indexOfChild(view);
						 view.setTag(Integer.valueOf(position));


					}

					else{

						// Two-tile row: the left tile shows index i, the right tile index i+1 when
						// it exists.
						View view = mInflater.inflate(R.layout.sightseeing_secondview,
								null);				

						iv = (ImageView) view
								.findViewById(R.id.secondimagesightseeing_second);
						tv = (TextView) view.findViewById(R.id.textView2);
						llsecond = (LinearLayout) view.findViewById(R.id.llsecondview);



						String category2 = finalResult.get(i).getString("CategoryName");
						imageurl2 = finalResult.get(i).getString("ImageUrl");		
						super.imageLoader.displayImage(imageurl2, iv,
								Common.optionsSmall);


						iv.setOnClickListener( new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								try {

									Intent in = new Intent(SightseeingToursActivity.this,sightseeing_list.class);				

									in.putExtra("TourList", result.getJSONObject(j).toString());			
									startActivity(in);

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

						tv.setText(category2);

						// the second row view holds two categories side by side
						if (result.length() > (i+1) ) {

							// Advancing i here makes the loop's own i++ skip the right-hand
							// category, so it gets no row of its own. When i is the last index,
							// e.g. 3 of 4 categories, the right tile keeps what the layout
							// inflated with.
							i++;

							final int p=i;

							ivview = (ImageView) view
									.findViewById(R.id.secondimagesightseeing_third);
							text = (TextView) view.findViewById(R.id.textView3);
							llthird = (LinearLayout) view.findViewById(R.id.llthirdview);						

							String category3 = finalResult.get(i).getString("CategoryName");
							imageurl3 = finalResult.get(i).getString("ImageUrl");		
							super.imageLoader.displayImage(imageurl3, ivview,
									Common.optionsSmall);

							ivview.setOnClickListener( new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									try {

										Intent in = new Intent(SightseeingToursActivity.this,sightseeing_list.class);				

										in.putExtra("TourList", result.getJSONObject(p).toString());			
										startActivity(in);

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});

							text.setText(category3);
						}	
						

						llayout.addView(view);
						
						 position = llayout.indexOfChild(view);
						 view.setTag(Integer.valueOf(position));

					}



				}



			}

		} catch (Exception e) {
			// Any JSON or view error stops the remaining rows; rows already added stay on screen.
			globalInstance.writeLogs("P:com.fennodex.concierge.sightseeingtours C:SightseeingToursActivity F:Complete E:ExceptionWith:" + e.toString());
		}
	}

}
