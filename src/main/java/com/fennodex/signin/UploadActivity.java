/*
 * Decodes the photo named by the filePath extra at reduced size and shows it. It then encodes the
 * photo as base64 JPEG and posts it, with the userid extra and a generated file name, to the
 * ChangeUserImage service. HttpClient reports back through Complete, which stores the response as
 * the session's image URL, sets RESULT_OK and finishes. A file that cannot be decoded makes the
 * activity finish at once with no result set.
 */
package com.fennodex.signin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.fennodex.BaseActivity;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.lib.Common;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the photo just taken as the user's profile picture (the same ChangeUserImage call as a
 * picture from the library) and returns RESULT_OK once the server has stored it.
 */
public class UploadActivity extends BaseActivity implements AsyncDownloadComplete {

	private SessionManager session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionManager(this);
		String filePath = getIntent().getStringExtra("filePath");

		// Sampled down by powers of 2 until both sides are under 1024 px, as UserProfile does.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = 1;
		// Example: for a 3000x2000 photo, 3000/1 and 3000/2 are at least 1024; 3000/4 = 750 and
		// 2000/4 = 500 pass, so inSampleSize ends at 4.
		while (options.outWidth / options.inSampleSize >= 1024 || options.outHeight / options.inSampleSize >= 1024) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap photo = BitmapFactory.decodeFile(filePath, options);
		if (photo == null) {
			finish();
			return;
		}
		ImageView preview = new ImageView(this);
		preview.setImageBitmap(photo);
		setContentView(preview);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality 100 keeps the sampled image as sharp as JPEG allows, at the cost of a larger
		// base64 body.
		photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		HashMap<String, String> user = session.getUserFullDetails();
		String imagename = user.get("FirstName") + " " + String.valueOf(user.get("LastName")).replace(" ", "")
				+ "_" + System.currentTimeMillis() + ".jpeg";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("userimage", Base64.encodeBytes(stream.toByteArray()));
			jsonObj.put("userid", getIntent().getStringExtra("userid"));
			jsonObj.put("filename", imagename);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient client = new HttpClient(Common.webHotelService + "ChangeUserImage", this, jsonObj,
				Common.serviceAuthorisationKey);
		client.setListener(this);
	}

	@Override
	public void Complete() {
		session.changeImageUrl(HttpClient.getResponseString());
		setResult(RESULT_OK);
		finish();
	}
}
