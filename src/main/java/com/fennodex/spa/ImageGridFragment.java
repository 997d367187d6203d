/*
 * Shows a grid gallery of image URLs for one spa, identified by SpaId in the fragment arguments.
 * onCreateView records the display height, builds the phone title bar and sends the request.
 * Complete reads the response object and its SpaImageName array, then loadGridData attaches
 * ImageAdapter. The adapter sizes each tile from the stored height and loads each URL through the
 * host's image loader. A tap starts ImagePagerActivity with the whole response as a JSON string
 * plus the tapped position. The adapter depends on SpaImageName, which is only set in Complete
 * just before loadGridData.
 */
package com.fennodex.spa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGridFragment extends Fragment implements
		AsyncDownloadComplete, TitleViewListener {
	private AbsListView gridlistview; // Grid list view used for displaying
	// gallary
	private String SpaId;
	private JSONObject result; // Json object use for webservice data store
	private TitleView titleview;
	private int heightdisplay;
	private View mainView;
	private JSONArray SpaImageName;

	@SuppressLint("InflateParams")
	@Override
	/**
	 * Inflate the gallery layout, set the title and request the images
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get height of mobile
		WindowManager windowmanager = (WindowManager) getActivity()
				.getSystemService(Activity.WINDOW_SERVICE);
		Display display = windowmanager.getDefaultDisplay();
		// The height is stored before any tile exists, because every tile height is a fixed
		// fraction of it.
		heightdisplay = display.getHeight();

		mainView = inflater.inflate(R.layout.ac_image_grid, null);
		if (!Common.isTablet()) {
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE); // sets title view
		}
		loadSpaData();

		return mainView;
	}

	/**
	 * Customized title using title view if mobile
	 * 
	 * @param visibal
	 * @param leftbtn
	 * @param rightbtn
	 */
	private void setTitleBar(int visibal, int leftbtn, int rightbtn) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.close);
		String titleString = "Gallery";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, visibal, leftString, leftbtn,
				rightString, rightbtn);
		header.addView(titleview.getview());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!Common.isTablet()) {
			titleview.setTitleListner(this);
		}
	}

	/**
	 * Load spa data using wb services
	 */
	private void loadSpaData() {
		// The caller must supply SpaId in the fragment arguments, and it is sent to the service as
		// spaId.
		SpaId = getArguments().getString("SpaId");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("spaId", SpaId);
			HttpClient client = new HttpClient(Common.webHotelService
					+ "GetSpaImagesById", (BaseActivity) getActivity(), jsonObj,
					Common.serviceAuthorisationKey);
			client.setListener(this);
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
	}

	@Override
	public void Complete() {
		// The static response object is read here; JSONObject.length counts keys, so an object
		// with no keys builds no grid.
		result = HttpClient.getJsonObject();
		if (result.length() != 0) {
			try {
				// A missing SpaImageName key throws, and the early return leaves the grid unbuilt,
				// since the adapter needs this array.
				SpaImageName = (JSONArray) result.get("SpaImageName");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			loadGridData();

		}
	}

	/**
	 * Load gallary grid view
	 */
	private void loadGridData() {
		Bundle bundle = new Bundle();
		bundle.putStringArray("GALARY_IMAGE", Constants.IMAGES);
		// Bind grid image data
		gridlistview = (GridView) mainView.findViewById(R.id.gridview);
		((GridView) gridlistview).setAdapter(new ImageAdapter());
		gridlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position doubles as the index into SpaImageName, which the pager
				// activity receives alongside the full response.
				startImagePagerActivity(position);
			}
		});
	}

	/**
	 * Start activity for image on position
	 * 
	 * @param position
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		// The whole response is passed as text, so the pager activity must parse it again to reach
		// the image list.
		intent.putExtra("GALARY_IMAGE", result.toString());
		intent.putExtra("GALARY_IMAGE_POSITION", position);
		startActivity(intent);
	}

	/**
	 * Handle both size title
	 */
	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		getActivity().finish();
	}

	/**
	 * Base adapter inner class
	 *
	 */
	public class ImageAdapter extends BaseAdapter {
		
		// Count size
		@Override
		public int getCount() {

			// One tile per URL in SpaImageName.
			return SpaImageName.length();
		}
		// Position
		@Override
		public Object getItem(int position) {

			// Tiles are read by position directly from SpaImageName in getView, not through
			// getItem.
			return null;
		}
		// Return Item id on specific position
		@Override
		public long getItemId(int position) {

			return position;
		}
		// View instance of image
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;

			// Recycled views are reused as they are, so the root of item_grid_image must be an
			// ImageView.
			if (convertView == null) {
				imageView = (ImageView) getActivity()
						.getLayoutInflater()
						.inflate(R.layout.item_grid_image, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}
			// Tablets use height/3.3 and phones height/3.5; with a height of 1920 that truncates
			// to 581 and 548 pixels.
			if (Common.isTablet()) {
				imageView.setLayoutParams(new GridView.LayoutParams(
						LayoutParams.FILL_PARENT,
						(int) (heightdisplay / 3.3)));
			} else {
				imageView.setLayoutParams(new GridView.LayoutParams(
						LayoutParams.FILL_PARENT, (int) (heightdisplay / 3.5)));
			}
			String spaImage = null;
			try {
				// If the entry cannot be read, spaImage stays null and is still handed to the
				// image loader.
				spaImage = SpaImageName.get(position).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((BaseActivity) getActivity()).imageLoader.displayImage(spaImage,
					imageView, Common.optionsSmall);
			return imageView;
		}
	}
}
