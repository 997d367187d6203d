/*
 * Turns JSON describing add-on categories into a list of AddOnListItem rows, each built around an
 * AddOnNames item. Both public methods work in two passes. The first walks every category and
 * every add-on in it, appending one value per add-on to a set of static parallel lists. The second
 * reads those lists by index to build the items. The lists are shared by both methods, so each
 * call clears them first, and they stay index-aligned because each add-on appends exactly one
 * value to every list its method uses.
 */
package com.fennodex.tabdetail.addons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOnNames extends AddOnItem {
	/**
	 * Static parallel lists: index i in each list holds a value of the i-th add-on read by the
	 * latest call.
	 */
	private static ArrayList<String> AddonsName = new ArrayList<String>();
	private static ArrayList<String> Rate = new ArrayList<String>();
	private static ArrayList<String> ImageName = new ArrayList<String>();
	private static ArrayList<String> RateId = new ArrayList<String>();
	private static ArrayList<String> ChannelId = new ArrayList<String>();
	private static ArrayList<String> PropertyId = new ArrayList<String>();
	private static ArrayList<String> Id = new ArrayList<String>();
	private static ArrayList<String> category = new ArrayList<String>();
	
	private static ArrayList<String> Categoryid = new ArrayList<String>();
	
	private static ArrayList<String> Isacceptquantity = new ArrayList<String>();
	private static ArrayList<String> Isacceptdate = new ArrayList<String>();
	
	private static ArrayList<String> Checkoutinclude = new ArrayList<String>();
	private static ArrayList<String> Checkininclude = new ArrayList<String>();
	private static ArrayList<String> AlreadyExtrasDate = new ArrayList<String>();
	
	/**
	 * Passes its arguments to the AddOnItem constructor unchanged and in the same order.
	 */
	public AddOnNames(String idString, String propertyIdString,
			String channelIdString, String rateIdString, String imageNameString,
			String descriptionString, String addonsNameString, String rateString,
			String Category,String categoryid,String isacceptquantity,String isacceptdate,String checkoutinclude,
			String checkininclude,String alreadyExtrasDate) {
		super(idString,propertyIdString,channelIdString,
				rateIdString,imageNameString,
				descriptionString,addonsNameString,rateString,Category,categoryid,isacceptquantity,
				isacceptdate,checkoutinclude,checkininclude,alreadyExtrasDate);
		 
		
	}

	/**
	 * group decides whether each row gets its category as a label. DailyExtraArray holds
	 * daily-extra records, whose dates are matched to add-ons by id. A missing key or bad JSON
	 * text in the first pass throws JSONException to the caller.
	 */
	public static ArrayList<AddOnListItem> getallResultSet(boolean group,JSONArray addonCategories,JSONArray DailyExtraArray) throws JSONException {		
		AddonsName.clear();
		Rate.clear();
		ImageName.clear();
		RateId.clear();
		ChannelId.clear();
		PropertyId.clear();
		Id.clear();
		category.clear();
		Categoryid.clear();
		Isacceptquantity.clear();
		Isacceptdate.clear();
		Checkoutinclude.clear();
		Checkininclude.clear();
		AlreadyExtrasDate.clear();
		// len is read once and used for every add-on. When it is zero, every add-on gets the
		// all-days entry.
		int len = DailyExtraArray.length();
		
		
		ArrayList<AddOnListItem> DataRows = new ArrayList<AddOnListItem>();
		 
		JSONObject jobjAddonObj;
		JSONObject object;
		JSONArray addonArray;
		// Each addonCategories element is a category whose "hotelAddonsDescriptionList" is read as text
		// and parsed. Categories holding 3 and 2 add-ons give 5 rows, in input order.
		for (int j = 0; j < addonCategories.length(); j++) {
			jobjAddonObj = addonCategories.getJSONObject(j);			
			// A category's add-ons arrive as JSON text rather than a nested array, so they are
			// parsed here. Text that is not a JSON array throws.
			addonArray = new JSONArray(jobjAddonObj.getString("hotelAddonsDescriptionList"));			
			for (int i = 0; i < addonArray.length(); i++) {
				object = addonArray.getJSONObject(i);							
				String ExtraId = object.getString("ExtraId");
				RateId.add(ExtraId);				
				AddonsName.add(object.getString("AddonsName"));
				Rate.add(object.getString("Rate"));
				ImageName.add(object.getString("ImageName"));
				ChannelId.add(object.getString("ChannelId"));
				PropertyId.add(object.getString("PropertyId"));
				// Category-level values are copied onto each add-on of that category, so three
				// add-ons in one category give three equal entries.
				category.add(jobjAddonObj.getString("category"));
				Categoryid.add(jobjAddonObj.getString("categoryid"));
				Isacceptquantity.add(jobjAddonObj.getString("isacceptquantity"));
				Isacceptdate.add(jobjAddonObj.getString("isacceptdate"));
				Checkoutinclude.add(object.getString("checkoutinclude"));
				Checkininclude.add(object.getString("checkininclude"));
				// one dates entry per add-on: the matching daily extra's dates, otherwise all days
				if(len > 0){
					// The fallback sits on the last index, so it is added only after every record
					// has failed to match. With three records and no match, k = 0 and k = 1 add
					// nothing and k = 2 adds the all-days entry, keeping one entry per add-on.
					for(int k = 0; k < len ; k++){
						JSONObject object1 = DailyExtraArray.getJSONObject(k);
						String DaliyExtraItemId = object1.getString("DaliyExtraItemId");
						if(ExtraId.equalsIgnoreCase(DaliyExtraItemId)){
							// ExtrasDate is also JSON text. Parsing it and calling toString stores
							// it as compact array text, and a value that is not an array throws.
							JSONArray finalArrayList = new JSONArray(object1.getString("ExtrasDate"));				
							AlreadyExtrasDate.add(finalArrayList.toString());
							break;
						}else if(k == len - 1){
							// The stored text is [{"extrasDate":"For All Days"}], the same as in
							// the branch for an empty DailyExtraArray.
							JSONArray finalArrayList = new JSONArray();
							JSONObject jobj = new JSONObject();
							try {								
								jobj.put("extrasDate", "For All Days");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							finalArrayList.put(jobj);
							AlreadyExtrasDate.add(finalArrayList.toString());
						}
					}
				}else{
					JSONArray finalArrayList = new JSONArray();
					JSONObject jobj = new JSONObject();
					try {								
						jobj.put("extrasDate", "For All Days");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finalArrayList.put(jobj);
					AlreadyExtrasDate.add(finalArrayList.toString());
				}
				
				 
			 }
		}
		 
		try {			
			// RateId.size() gives the add-on count. The other filled lists have the same size, so
			// get(i) on them stays in range.
			for (int i = 0; i < RateId.size(); i++) {				
				String RateString = Rate.get(i);			 	
			    String AddonsNameString = AddonsName.get(i);
			    // This method reads no description or Id from the JSON, so both are set to empty
			    // strings.
			    String DescriptionString = "";
			    String ImageNameString = ImageName.get(i).toString();
			    String RateIdString = RateId.get(i);
			    String ChannelIdString = ChannelId.get(i);
			    String PropertyIdString = PropertyId.get(i).toString();
			    String IdString = "";
			    String Category = category.get(i);
			    String categoryid = Categoryid.get(i);
			    String isacceptquantity = Isacceptquantity.get(i);
			    String isacceptdate = Isacceptdate.get(i);
			    String checkoutinclude = Checkoutinclude.get(i);
			    String checkininclude = Checkininclude.get(i);
			    String alreadyExtrasDate = AlreadyExtrasDate.get(i);
			    
			    AddOnNames data = new AddOnNames(IdString, PropertyIdString,ChannelIdString,
			    		RateIdString, ImageNameString,DescriptionString,
			    		AddonsNameString,RateString,Category,categoryid,isacceptquantity,
			    		isacceptdate,checkoutinclude,checkininclude,alreadyExtrasDate);
			    // When group is false, the item still holds its category, but the label passed to
			    // AddOnListItem is an empty string.
			    if(group)
			    	data.setCategoryString(Category);
			    if(!group)
			        Category = "";
				
				AddOnListItem Converted = new AddOnListItem(data, Category);
				DataRows.add(Converted);
			}
			return DataRows;
		} catch (Exception e) {			
			e.printStackTrace();
		}

		return DataRows;
	}
	
	/**
	 * Runs the same two passes as getallResultSet, but each add-on also supplies an Id.
	 * Daily-extra records here are matched on ExtrasId, and their dates come from
	 * daliyextrasdateList and are rebuilt rather than copied.
	 */
	public static ArrayList<AddOnListItem> getallResultSetModification(boolean group,JSONArray addonCategories,JSONArray DailyExtraArray) throws JSONException {		

		AddonsName.clear();
		ImageName.clear();
		Rate.clear();
		RateId.clear();
		ChannelId.clear();
		PropertyId.clear();
		Id.clear();
		category.clear();
		Categoryid.clear();
		Isacceptquantity.clear();
		Isacceptdate.clear();
		Checkoutinclude.clear();
		Checkininclude.clear();
		AlreadyExtrasDate.clear();
		int len = DailyExtraArray.length();
		
		
		ArrayList<AddOnListItem> DataRows = new ArrayList<AddOnListItem>();
		 
		JSONObject jobjAddonObj;
		JSONObject object;
		JSONArray addonArray;
		for (int j = 0; j < addonCategories.length(); j++) {
			jobjAddonObj = addonCategories.getJSONObject(j);			
			addonArray = new JSONArray(jobjAddonObj.getString("hotelAddonsDescriptionList"));			
			for (int i = 0; i < addonArray.length(); i++) {
				object = addonArray.getJSONObject(i);							
				String ExtraId = object.getString("ExtraId");
				RateId.add(ExtraId);				
				AddonsName.add(object.getString("AddonsName"));
				ImageName.add(object.getString("ImageName"));		
				Rate.add(object.getString("Rate"));
				ChannelId.add(object.getString("ChannelId"));
				PropertyId.add(object.getString("PropertyId"));
				category.add(jobjAddonObj.getString("category"));
				// Only this method fills Id, so only its items carry an add-on Id.
				Id.add(object.getString("Id"));
				Categoryid.add(jobjAddonObj.getString("categoryid"));
				Isacceptquantity.add(jobjAddonObj.getString("isacceptquantity"));
				Isacceptdate.add(jobjAddonObj.getString("isacceptdate"));
				Checkoutinclude.add(object.getString("checkoutinclude"));
				Checkininclude.add(object.getString("checkininclude"));
				// one dates entry per add-on: the matching daily extra's dates, otherwise all days
				if(len > 0){
					for(int k = 0; k < len ; k++){
						JSONObject object1 = DailyExtraArray.getJSONObject(k);
						String DaliyExtraItemId = object1.getString("ExtrasId");
						if(ExtraId.equalsIgnoreCase(DaliyExtraItemId)){
							// Each date entry is rebuilt with four keys, renaming Date to
							// extrasDate so the stored text uses the same date key as the all-days
							// fallback. An entry with a Date and Quantity 2 becomes an object with
							// that extrasDate and Quantity 2. If one of the keys is missing, the
							// error is printed and the object is still added with only the keys
							// put before it.
							JSONArray ArrayDailydate = new JSONArray(object1.getString("daliyextrasdateList"));	
							JSONArray finalArrayList = new JSONArray();
							for(int l = 0; l < ArrayDailydate.length(); l++){
								JSONObject jobj = new JSONObject();
								try {								
									jobj.put("PerUnitPrice", ArrayDailydate.getJSONObject(l).getString("PerUnitPrice"));
									jobj.put("IsAlreadyIncluded", ArrayDailydate.getJSONObject(l).getString("IsAlreadyIncluded"));
									jobj.put("extrasDate", ArrayDailydate.getJSONObject(l).getString("Date"));
									jobj.put("Quantity", ArrayDailydate.getJSONObject(l).getString("Quantity"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								finalArrayList.put(jobj);
							}					
							AlreadyExtrasDate.add(finalArrayList.toString());
							break;
						}else if(k == len - 1){
							JSONArray finalArrayList = new JSONArray();
							JSONObject jobj = new JSONObject();
							try {								
								jobj.put("extrasDate", "For All Days");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							finalArrayList.put(jobj);
							AlreadyExtrasDate.add(finalArrayList.toString());
						}
					}
				}else{
					JSONArray finalArrayList = new JSONArray();
					JSONObject jobj = new JSONObject();
					try {								
						jobj.put("extrasDate", "For All Days");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finalArrayList.put(jobj);
					AlreadyExtrasDate.add(finalArrayList.toString());
				}
				
				 
			 }
		}
		 
		try {			
			for (int i = 0; i < RateId.size(); i++) {				
				String RateString = Rate.get(i);			 	
			    String AddonsNameString = AddonsName.get(i);
			    String DescriptionString = "";
			    String ImageNameString = ImageName.get(i).toString();
			    String RateIdString = RateId.get(i);
			    String ChannelIdString = ChannelId.get(i);
			    String PropertyIdString = PropertyId.get(i).toString();
			    // Unlike in getallResultSet, the Id comes from the JSON, filled in the first pass.
			    String IdString = Id.get(i);
			    String Category = category.get(i);
			    String categoryid = Categoryid.get(i);
			    String isacceptquantity = Isacceptquantity.get(i);
			    String isacceptdate = Isacceptdate.get(i);
			    String checkoutinclude = Checkoutinclude.get(i);
			    String checkininclude = Checkininclude.get(i);
			    String alreadyExtrasDate = AlreadyExtrasDate.get(i);
			    
			    AddOnNames data = new AddOnNames(IdString, PropertyIdString,ChannelIdString,
			    		RateIdString, ImageNameString,DescriptionString,
			    		AddonsNameString,RateString,Category,categoryid,isacceptquantity,
			    		isacceptdate,checkoutinclude,checkininclude,alreadyExtrasDate);
			   
			    // As in getallResultSet, a false group leaves the item's category set but gives
			    // the row an empty label.
			    if(group)
			    	data.setCategoryString(Category);
			    if(!group)
			        Category = "";
				
				AddOnListItem Converted = new AddOnListItem(data, Category);
				DataRows.add(Converted);
			}
			return DataRows;
		} catch (Exception e) {			
			e.printStackTrace();
		}

		return DataRows;
	}
}
