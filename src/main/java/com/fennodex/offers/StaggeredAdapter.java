/*
 * Binds a JSON array of offer packages to rows, one row per array element. getView fills each row
 * with the package name, the validity dates, a starting price prefixed by the currency and an
 * image sized from the screen height, and it sets this adapter as the row's click listener.
 * onClick reads the row's JSON back from the ViewHolder tag and opens OffersDetailActivity with
 * that JSON as a string extra.
 */
package com.fennodex.offers;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.lib.Common;
import com.fennodex.offers.grid.detail.OffersDetailActivity;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaggeredAdapter extends BaseAdapter implements android.view.View.OnClickListener {

	private Context mContext;
	private JSONArray mResult;
	private int _orientaion;
	private LayoutInflater inflater;

	static class ViewHolder {
		public ImageView imageView;
		public JSONObject jObj;
		public TextView packageName;
		public TextView Dates;
		public TextView packagePrice;
	}

	public StaggeredAdapter(Context context, int orientaion, JSONArray result) {
		mContext = context;
		_orientaion = orientaion;
		mResult = result;
		inflater = (LayoutInflater) context.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
		// Screen height is read once here, so rows built later keep this value.
		display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		heightdisplay = display.getHeight();
	}
	private Display display;
	private int heightdisplay;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.row_staggered_demo,
					null);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Views are looked up on every call, recycled or not, and the holder is tagged again so
		// that onClick can reach the row's JSON.
		holder.imageView = (ImageView) convertView
				.findViewById(R.id.photoimageview);
		holder.Dates = (TextView) convertView.findViewById(R.id.Dates);
		holder.packagePrice = (TextView) convertView.findViewById(R.id.packagePrice);
		holder.packageName = (TextView) convertView.findViewById(R.id.packageName);
		convertView.setTag(holder);

		String ImageUrl = null,PackageName=null,ValidTo=null,ValidFrom=null;
		Float Price=null;
		// A missing key or an unparseable StartingFrom stops parsing at that point; values not yet
		// read stay null, and the price text is then only the currency and a space.
		try {
			JSONObject jObj = mResult.getJSONObject(position);
			holder.jObj = jObj;
			ImageUrl = jObj.getString("ImageUrl");

			PackageName = jObj.getString("Name");
			ValidTo = jObj.getString("ValidTo");
			ValidFrom= jObj.getString("ValidFrom");
			String StartingFrom = jObj.getString("StartingFrom");
			Price = Float.parseFloat(StartingFrom);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		holder.packageName.setText(PackageName);
		holder.Dates.setText((ValidFrom)+" To "+(ValidTo));
		String currency = mContext.getString(R.string.currency);
		holder.packagePrice.setText((currency)+" "+(Price != null ? roundofDecimal(Price) : ""));

		// Orientation 2 gets LinearLayout params and any other value gets RelativeLayout params;
		// both give the image full width and a height of screen height divided by 2.3, so 1920
		// pixels gives 834.
		if (_orientaion == 2){
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (heightdisplay / 2.3)));
		}
		else{
			holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (heightdisplay / 2.3)));
		}
		

		((BaseActivity) mContext).imageLoader.displayImage(ImageUrl,
				holder.imageView, Common.optionsSmall);

		// The image load above needs mContext to be a BaseActivity, and taps on the row go to
		// onClick.
		convertView.setOnClickListener(this);
		return convertView;
	}
	/**
	 * The #.00 pattern always shows two decimals and drops a leading zero, so 1234.5 gives 1234.50
	 * and 0.5 gives .50.
	 */
	private static String roundofDecimal(float d) {
	    DecimalFormat df = new DecimalFormat("#.00");
	    return df.format(d);
	}

	@Override
	public int getCount() {
		return mResult.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself when the element can't be read.
		Object obj;
		try {
			obj = mResult.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
			obj = position;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public void onClick(View v) {
		// The tag is the ViewHolder set in getView, so holder.jObj is this row's array element.
		ViewHolder holder = (ViewHolder) v.getTag();
		JSONObject Jobj = holder.jObj;
        Intent in = new Intent(mContext, OffersDetailActivity.class);
        in.putExtra("data", Jobj.toString());
        mContext.startActivity(in);
	}

}
