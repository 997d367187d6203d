/*
 * Flattens a JSON array of preferences into list rows. Each preference object carries a
 * string-encoded array of categories, and each category becomes one row that repeats its parent
 * preference's id and name. getallResultSet first fills six static parallel lists, one per field,
 * then walks them by shared index to build PrefNames values wrapped in PrefListItem.
 */
package com.fennodex.signin.list;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefNames extends PrefItem {


	/**
	 * The inner loop fills these parallel lists together, so index i in each one refers to the
	 * same row.
	 */
	private static ArrayList<String> preference_id;
	private static ArrayList<String> preference_name;
	private static ArrayList<String> pref_masterid;
	private static ArrayList<String> pref_categoryid;
	private static ArrayList<String> catergory_name;
	private static ArrayList<Boolean> isLikes;
	
	static {
		preference_id = new ArrayList<String>();
		preference_name =new ArrayList<String>();
		pref_masterid =new ArrayList<String>();
		pref_categoryid =new ArrayList<String>();
		catergory_name =new ArrayList<String>();
		isLikes =new ArrayList<Boolean>();
	}

	public PrefNames(String preferenceId, String preferenceName, String prefMasterid,  String prefCategoryid,String catergoryName,boolean isLikesStr) {
		super( preferenceId,  preferenceName,  prefMasterid,   prefCategoryid,catergoryName,isLikesStr );
	}

	
	public static ArrayList<PrefListItem> getallResultSet(boolean group, JSONArray prefJson) throws JSONException{
		// The lists are static and outlive each call, so they are emptied first; otherwise rows
		// from an earlier call would be returned again.
		preference_id.clear();	
		preference_name.clear();	
		pref_masterid.clear();	
		pref_categoryid.clear();	
		catergory_name.clear();	
		isLikes.clear();	
			
			ArrayList<PrefListItem> dataRows = new ArrayList<PrefListItem>();

			for(int j=0;j<prefJson.length();j++)
			{ 
				JSONObject preferenceObj =prefJson.getJSONObject(j);

				// The category list arrives as a JSON string, not a nested array, so it is parsed
				// again. A preference with two categories yields two rows, and parse failures here
				// propagate as JSONException.
				JSONArray PrefArray = new JSONArray(preferenceObj.getString("pref_category_nameList"));

				for(int i=0;i<PrefArray.length();i++)
				{ 
					JSONObject object =  PrefArray.getJSONObject(i);
					preference_id.add(preferenceObj.getString("preference_id"));
					preference_name.add(preferenceObj.getString("preference_name"));
					pref_masterid.add(object.getString("pref_masterid"));
					pref_categoryid.add(object.getString("pref_categoryid"));
					catergory_name.add(object.getString("catergory_name"));
					isLikes.add(object.getBoolean("isLikes"));
				}
			}
			// Errors while building rows are only printed, so the caller gets the rows made before
			// the failure.
			try {
				for (int i = 0; i < preference_id.size(); i++) {

					
					String  preferenceId = preference_id.get(i);
					String  preferenceName = preference_name.get(i);
					String  prefMasterid = pref_masterid.get(i);
					String  prefCategoryid = pref_categoryid.get(i);
					String catergoryName =catergory_name.get(i).toString();
					boolean isLikesStr = isLikes.get(i);

					
					PrefNames data = new PrefNames(preferenceId,  preferenceName, 
							 prefMasterid,  prefCategoryid,catergoryName , isLikesStr);
					String groupTxt = "";
					// With grouping on, the preference name is passed as the row's group text;
					// otherwise the group text is empty.
					if (group)
					{
						groupTxt = preferenceName;
						data.setpreferenceName(preferenceName); 
					}
					PrefListItem item = new PrefListItem(data, groupTxt);
					dataRows.add(item);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return dataRows;
		
	}
}
