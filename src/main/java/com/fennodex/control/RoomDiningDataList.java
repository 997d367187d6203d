/*
 * Turns a list of menu sections, each holding a JSON string of items, into flat list rows with one
 * row per item. It is tagged with its section for grouped display, and it uses static scratch
 * lists that are cleared on each call.
 */
package com.fennodex.control;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDiningDataList extends RoomDiningDataListItem {
	private static ArrayList<String> section = new ArrayList<String>();
	private static ArrayList<String> sectionId = new ArrayList<String>();
	private static ArrayList<JSONArray> foodData = new ArrayList<JSONArray>();

	public RoomDiningDataList(int id, String sectionName,
			String sectionIdValue, String name, String price, String itemId,
			String description) {
		super(id, sectionName, sectionIdValue, name, price, itemId, description);
	}

	@Override
	public String getPrice() {
		return _price;
	}

	/**
	 * The first loop's JSON errors propagate to the caller. Errors in the second loop are caught,
	 * and the rows built so far are returned. The id is the 1-based section index; for example,
	 * two sections with 3 and 2 items give ids 1,1,1,2,2. If group is false, the header is "".
	 */
	public static ArrayList<SectionListItem> getAllForCategory(boolean group,
			ArrayList<JSONObject> sectionJson) throws JSONException {
		section.clear();
		sectionId.clear();
		foodData.clear();
		JSONObject jobj;
		for (int i = 0; i < sectionJson.size(); i++) {
			jobj = sectionJson.get(i);
			section.add(jobj.getString("section"));
			sectionId.add(jobj.getString("sectionId"));
			// itemName holds a JSON array as a string, so it is parsed here.
			foodData.add(new JSONArray(jobj.getString("itemName")));
		}
		ArrayList<SectionListItem> dataRows = new ArrayList<SectionListItem>();
		dataRows.clear();
		try {
			for (int i = 0; i < sectionJson.size(); i++) {
				int id = i + 1;
				String sectionStr = section.get(i);
				String sectionIdStr = sectionId.get(i);
				JSONArray itemarray = foodData.get(i);
				for (int j = 0; j < itemarray.length(); j++) {
					JSONObject obj = itemarray.getJSONObject(j);
					String name = obj.getString("Name");
					String price = obj.getString("price");
					String ItemId = obj.getString("ItemId");
					String Description = obj.getString("Description");
					RoomDiningDataList data = new RoomDiningDataList(id,
							sectionStr, sectionIdStr, name, price, ItemId,
							Description);
					if (group) {
						data.setName(name);
					}
					SectionListItem item = new SectionListItem(data,
							(group ? sectionStr : ""));
					dataRows.add(item);
				}
			}
			return dataRows;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataRows;
	}
}
