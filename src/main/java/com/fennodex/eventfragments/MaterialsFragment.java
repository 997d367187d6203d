/*
 * Lists an event's downloadable materials and opens or saves the one the user taps. onCreateView
 * reads EventId and loadList sends it to the GetMaterialList service through HttpClient. When the
 * request ends, Complete reads the JSON array and fills the list with a MaterialListAdapter whose
 * row clicks pass the row index to getfile. getfile sends PDFs to PDFTools and any other file to
 * DownloadFileFromURL. That task decodes the download as a bitmap, writes it as a JPEG under
 * EventMaterials/Downloads on external storage and registers it with the media store. On phones a
 * title bar is built, and its listener is attached in onResume.
 */
package com.fennodex.eventfragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.eventfragments.list.MaterialListAdapter;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.lib.PDFTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialsFragment extends Fragment implements AsyncDownloadComplete,TitleViewListener {

	private View mainView;
	/**
	 * Holds the last array read from HttpClient; getfile indexes into it with the tapped row
	 * number.
	 */
	private JSONArray result;
	private ListView list;
	private Bundle eventbundle;
	private String eventId;
	private TitleView titleview;
	public static final int progress_bar_type = 0; 

	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {
			// Inflated without a parent view group.
			mainView = inflater.inflate(R.layout.materials, null);
			eventbundle = getArguments();
			eventId = eventbundle.getString("EventId");
			getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			
			// On SDK levels above 8, replaces the calling thread's policy with one that permits
			// every operation.
			if (Build.VERSION.SDK_INT > 8) {
			     StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			             .permitAll().build();
			     StrictMode.setThreadPolicy(policy);
			 }
			// Starts the request; the list is filled later, asynchronously, through Complete.
			loadList();
			if (!Common.isTablet()) {
				setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		
			return mainView;
	}
	/**
	 * Unlike the map fragment's version, it neither removes an earlier title view nor sets the
	 * listener; onResume attaches the listener.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {

		RelativeLayout header = (RelativeLayout) mainView.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		String titleString=getResources().getString(R.string.materials);
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString,leftbtnvisi, rightString, rightbtnvisi);
		
		ViewGroup.LayoutParams lP = header.getLayoutParams();
		lP.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lP.width = RelativeLayout.LayoutParams.FILL_PARENT;
		header.setLayoutParams(lP);

		header.addView(titleview.getview());

	}
	@Override
	public void onResume(){
		super.onResume();
		// titleview only exists when setTitleBar ran, which happens on the same non-tablet
		// condition.
		if (!Common.isTablet()) {
			titleview.setTitleListner(this);
		}
	}
	private void loadList() {
		// Request body is {"EventId": eventId}.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("EventId", eventId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient client = new HttpClient(Common.webEventService
				+ "GetMaterialList", (BaseActivity)getActivity(), jsonObj, Common.serviceAuthorisationKey);
		// Registers this fragment so Complete is called when the download finishes.
		client.setListener((AsyncDownloadComplete) this);
	}
	
	@Override
	public void Complete() {
		// An empty array leaves the list without an adapter.
		result = HttpClient.getJsonArray();
		if(result.length() !=0)
		{
			list = (ListView) mainView.findViewById(R.id.material_list);
			list.setAdapter(new MaterialListAdapter(getActivity(), result,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The adapter tags each clicked view with its ViewHolder, which carries the
					// row index into result.
					MaterialListAdapter.ViewHolder vh = (MaterialListAdapter.ViewHolder) v.getTag();
					int rowIndex = vh.getrowid();
					getfile(rowIndex);
				}
			}));
			
		}

	}
	/**
	 * ImageExt is split on "."; the last token decides the handler. "report.pdf", "a.b.pdf" and a
	 * bare "pdf" all give "pdf".
	 */
	private void getfile(int id){
		JSONObject jsonObj = new JSONObject();
		Bundle materialBundle = new Bundle();
		String LinkTOdownload = null,second = null;
		try {
			
			jsonObj = result.getJSONObject(id);
			LinkTOdownload = jsonObj.getString("FileTypeSrc");
			String ImageExt = jsonObj.getString("ImageExt");
			StringTokenizer tokens = new StringTokenizer(ImageExt, ".");
			while (tokens.hasMoreTokens())
				second= tokens.nextToken();
			materialBundle.putString("ImageExt", ImageExt);
			materialBundle.putString("Name", jsonObj.getString("Name"));
			materialBundle.putString("EventId", jsonObj.getString("EventId"));
			materialBundle.putString("MaterialId",jsonObj.getString("MaterialId"));
			materialBundle.putString("Description",jsonObj.getString("Description"));
			materialBundle.putString("FileType",jsonObj.getString("FileType"));
		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The comparison ignores case, so "PDF" and "Pdf" also go to PDFTools; every other
		// extension goes to the image download task.
		if ((second.equalsIgnoreCase("pdf"))) {
		PDFTools.downloadAndOpenPDF(getActivity(), LinkTOdownload);
		}
		else{		
		new DownloadFileFromURL(getActivity()).execute(LinkTOdownload);
		}
	
	}
	@Override
	public void onLeftBtnClick(View v) {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	public void onRightBtnClick(View v) {
		
	}
	 /**
	  * Non-static inner task: downloads the first URL, decodes it as a bitmap and stores it as a
	  * JPEG registered with the media store.
	  */
	 class DownloadFileFromURL extends AsyncTask<String, String, String> {
		  private Activity _context;

		public DownloadFileFromURL(Activity context) {
		        _context = context;
		    }
		 
		    /**
		     * Before starting background thread
		     * */
		    @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        
		      }
		 
		    /**
		     * Downloading file in background thread
		     * */
		    @Override
		    protected String doInBackground(String... f_url) {
		        int count;
		        
		        try {
		        	int lenghtOfFile = 0;
		        	InputStream input = null;
					Bitmap bmp = null;
					 try {
					        // Only the first argument passed to execute is used.
					        URL url = new URL(f_url[0]);
					        URLConnection conection = url.openConnection();
					        conection.connect();
					        // getting file length
					         lenghtOfFile = conection.getContentLength();

					        // input stream to read file - with 8k buffer
					         input = new BufferedInputStream(url.openStream(), 8192);

					         // The bitmap is decoded from the same buffered stream later read by
					         // the copy loop.
					         bmp = BitmapFactory.decodeStream(input);
					       
					    } catch (MalformedURLException e) {
					        e.printStackTrace();
					    } catch (IOException e) {
					        e.printStackTrace();

					    }
		
		        // The name comes from the current time in milliseconds, e.g. 1000 gives
		        // "Material1000" and the file "Material1000.jpg".
		        final String name = "Material" + (new Date().getTime());
		    	ContentValues image = new ContentValues();
		        boolean saved = false;
		        
		        	// When decoding yields no bitmap, nothing is written and the message reports
		        	// the image as NOT saved.
		        	if (null == bmp || bmp.isRecycled()) {
		        	
		        		 saved = false;
		        	 	Toast.makeText(_context, String.format("Image %s saved in Media Gallery...", (saved ? "" : "NOT ")), Toast.LENGTH_SHORT).show();
		        		return null;
		        	
		        	}
		        	
		        		// mkdirs creates any missing directories of the target path.
		        		File storagePath = new File(Environment.getExternalStorageDirectory() + "/EventMaterials/Downloads/");
		        		storagePath.mkdirs();
		        		OutputStream output = null;
		        		File image_file = new File(storagePath, String.format("%s.jpg", name));
		        		 try {
		        			  output = new FileOutputStream(image_file);
		        		 byte data[] = new byte[1024];
			 
				            long total = 0;
				 
				            
				            // Progress is sent as a percentage: 512 of 2048 bytes gives 25.
				            while ((count = input.read(data)) != -1) {
				                total += count;
				                // publishing the progress....
				                // After this onProgressUpdate will be called
				                publishProgress(""+(int)((total*100)/lenghtOfFile));
				     
				                // writing data to file
				                output.write(data, 0, count);
				            }
		        		 
		        		 
		        		 // saved takes the boolean result of writing the bitmap as a JPEG at
		        		 // quality 90 to the same output.
		        		 saved = bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
		        		 Toast.makeText(_context, "Image saved in Media Gallery...", Toast.LENGTH_SHORT).show();
		        	    }
		        		catch (Exception e) {
		        		 Log.e("tag", "Unable to write the image to gallery", e);
		        		 } finally {
		        		 if (output != null) {
		        		 try {
		        			 output.flush();
		        			 output.close();
		        			 
		        		 } catch (IOException e) {
		        		 e.printStackTrace();
		        		 }
		        		 }
		        		 }
		        		// The file is registered with the media store by absolute path, with the
		        		// generated title and MIME type image/jpeg.
		        		image.put(MediaStore.Images.Media.TITLE, name);
		        		 image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		        		 image.put(MediaStore.Images.Media.DATA, image_file.getAbsolutePath());
		        		 _context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		        
		        Toast.makeText(_context, String.format("Image %s saved in Media Gallery...", (saved ? "" : "NOT ")), Toast.LENGTH_SHORT).show();
		        
		        }
		         catch (Exception e) {
		            Log.e("Error: ", e.getMessage());
		        }
		 
		        return null;
		        
		    }
		 
		    /**
		     * Progress values are received but not shown.
		     */
		    protected void onProgressUpdate(String... progress) {
		   }
		 
		    /**
		     * After completing background task
		     * **/
		    @Override
		    protected void onPostExecute(String file_url) {
		 
		    	// Runs on the UI thread after doInBackground, whatever the outcome of the save.
		    	Toast.makeText(_context, "Image saved in Media Gallery...", Toast.LENGTH_SHORT).show();
		  
		    	 String imagepath = Environment.getExternalStorageDirectory().toString() + "/downloadedfile.jpg";
		    	
		      	    }
		    
		  }
}
