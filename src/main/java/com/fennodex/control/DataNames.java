/*
 * Turns JSON records for events, sponsors and agenda entries into lists of SectionListItem rows,
 * each wrapping a DataNames item and a section header string. Each static builder clears its own
 * group of static parallel lists, fills them with one entry per JSON object in a first pass, then
 * reads them back by index in a second pass to build the rows. The lists are static, so they keep
 * the latest call's data until the next call of the same builder clears them. Row ids are 1-based
 * positions, and when group is false every header is the empty string.
 */
package com.fennodex.control;

import com.fennodex.lib.Common;
import com.fennodex.lib.ManagedDate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row item used by the list builders below; it adds whole-number views of the stored _value on top
 * of DataListItem.
 */
public class DataNames extends DataListItem {

	/**
	 * Event-row constructor; getAllForCategory passes the event's day of month as value, so an
	 * event on day 7 stores 7.0.
	 */
	public DataNames(int row_id, String name, float value,
			String weekday, String organiser, String location, String EventId, String startDate, String endDate,
			String thumbimagesponser, String normalimagesponser, String currLatitude, String currLongitude,
			String disc, String accessCode, boolean accessStatus, String eventLink, String normalImage, String thumbImage, String venue, String twitterId, String SponserName, String idvenue, String regStatus){
		super(row_id,name,value,weekday,organiser,location,EventId,startDate,endDate,thumbimagesponser,normalimagesponser,currLatitude,currLongitude, disc, accessCode, accessStatus, eventLink, normalImage, thumbImage, venue, twitterId, SponserName, idvenue, regStatus);
	}
	/**
	 * Sponsor-row constructor; getallEventSponsers passes the 1-based position as if_rating, so it
	 * always equals if_id.
	 */
	public DataNames(int if_id, String if_name, int if_rating,
			String description, String normalImage,
			String thumbImage, String sponserFacebookId,
			String sponserLinkedInId, String sponserTwitterId, Boolean ismain) {
		super(if_id, if_name, if_rating, description, normalImage,
				thumbImage, sponserFacebookId, sponserLinkedInId,sponserTwitterId,ismain);
		}
		
		/**
		 * Agenda-row constructor; as with sponsors, if_rating is the 1-based position in the
		 * agenda array.
		 */
		public DataNames(int if_id, String if_name, int if_rating,
				String place, String date,
				String description, String dateString, String endTime, String startTime) {
			super(if_id, if_name, if_rating, place, date,
					description, dateString, endTime, startTime);
		}
	
	private String _if_type;
		
	/**
	 * Parses _value as a float, truncates it to an int and widens it back, so "12.7" gives 12.0; a
	 * non-numeric _value throws NumberFormatException.
	 */
	public float getIFRating() {
		return (int) Float.parseFloat(_value);
	}
	
	@Override
	public String getValue() { 
			// Same truncation returned as text, so "7.0" becomes "7" and "12.7" becomes "12".
			return String.valueOf ((int) Float.parseFloat(_value));
	}

	public String getIFType() {
		return _if_type;
	}

	static String[] monthYears = { "MAY 2013","MAY 2013","MAY 2013","MAY 2013","MAY 2013","June 2013","June 2013","June 2013","June 2013","June 2013",
		"July 2013","July 2013","July 2013","July 2013","July 2013","Aug 2013","Aug 2013","Aug 2013","Aug 2013","Aug 2013"};
		static String[] sponsortype = { "Gold Sponsors","Gold Sponsors","Gold Sponsors","Gold Sponsors","Gold Sponsors","Gold Sponsors"
			,"Platinum Sponsors","Platinum Sponsors","Platinum Sponsors","Platinum Sponsors","Platinum Sponsors","Platinum Sponsors"};
	
	/**
	 * Event lists: entry i of each list belongs to the i-th object of the eventJson passed to
	 * getAllForCategory(boolean, ArrayList).
	 */
	private static ArrayList<String> arrfromDate = new ArrayList<String>();
	private static ArrayList<String> arrtoDate = new ArrayList<String>();
	private static ArrayList<String> arrmilifromDate = new ArrayList<String>();
	private static ArrayList<String> arrmilitoDate = new ArrayList<String>();
	private static ArrayList<String> arrEventId = new ArrayList<String>();
	private static ArrayList<String> arrAddress = new ArrayList<String>();
	private static ArrayList<String> venueName = new ArrayList<String>();
	private static ArrayList<String> venueId = new ArrayList<String>();
	private static ArrayList<String> OrganizerId = new ArrayList<String>();
	private static ArrayList<String> arrName = new ArrayList<String>();
	private static ArrayList<String> monthnYear = new ArrayList<String>();
	private static ArrayList<String> eventDate = new ArrayList<String>();
	private static ArrayList<String> weekDay = new ArrayList<String>();
	private static ArrayList<String> thumbSponsorImage = new ArrayList<String>();
	private static ArrayList<String> normalSponsorImage = new ArrayList<String>();
	private static ArrayList<String> eventMainThumbImage = new ArrayList<String>();
	private static ArrayList<String> eventMainNormalImage = new ArrayList<String>();
	private static ArrayList<String> eventtwitterId = new ArrayList<String>();
	private static ArrayList<String> arrLatitude = new ArrayList<String>();
	private static ArrayList<String> arrLongitude = new ArrayList<String>();
	private static ArrayList<String> eventDescription = new ArrayList<String>();
	private static ArrayList<String> eventaccessCode = new ArrayList<String>();
	private static ArrayList<Boolean> eventaccessState = new ArrayList<Boolean>();
	private static ArrayList<String> eventLink = new ArrayList<String>();
	private static ArrayList<String> eventMainSponserName = new ArrayList<String>();
	private static ArrayList<String> eventRegistrationStatus = new ArrayList<String>();
	
	/**
	 * Sponsor lists, filled and read only by getallEventSponsers.
	 */
	private static ArrayList<String> SponsorTypeName = new ArrayList<String>();
	private static ArrayList<String> normalImagePath = new ArrayList<String>();
	private static ArrayList<String> thumbImagePath = new ArrayList<String>();
	private static ArrayList<String> SponserDescription = new ArrayList<String>();
	private static ArrayList<String> SponserName = new ArrayList<String>();
	private static ArrayList<String> SponserFacebookId = new ArrayList<String>();
	private static ArrayList<String> SponserId = new ArrayList<String>();
	private static ArrayList<String> SponserLinkedInId = new ArrayList<String>();
	private static ArrayList<String> SponserTwitterId = new ArrayList<String>();
	private static ArrayList<Boolean> SponserIsMain = new ArrayList<Boolean>();
	
	/**
	 * Agenda lists, filled and read only by getAllForCategory(JSONArray).
	 */
	private static ArrayList<String> agendaName = new ArrayList<String>();
	private static ArrayList<String> agendaPlace = new ArrayList<String>();
	private static ArrayList<String> agendaDate = new ArrayList<String>();
	private static ArrayList<String> agendaDescription = new ArrayList<String>();
	private static ArrayList<String> agendaDateString = new ArrayList<String>();
	private static ArrayList<String> agendaEndTime = new ArrayList<String>();
	private static ArrayList<String> agendaStartTime = new ArrayList<String>();
	
	
    /**
     * Builds event rows in the given order, with header = month text from FromDate when group is
     * true. A missing key or unparsable value in the first loop throws JSONException out of the
     * method, leaving the lists partly filled; errors in the second loop are only printed.
     */
    public static ArrayList<SectionListItem> getAllForCategory(boolean group, ArrayList<JSONObject> eventJson) throws JSONException {
		
		// Every event list is emptied so that index i lines up across all of them for this call.
		eventRegistrationStatus.clear();
		eventDescription.clear();
		eventaccessCode.clear();
		eventaccessState.clear();
		eventLink.clear();
		arrfromDate.clear();
		arrtoDate.clear();
		arrmilifromDate.clear();
		arrmilitoDate.clear();
		arrEventId.clear();
		arrAddress.clear();
		venueId.clear();
		venueName.clear();
		OrganizerId.clear();
		arrName.clear();
		monthnYear.clear();
		eventDate.clear();
		weekDay.clear();
		thumbSponsorImage.clear();
		normalSponsorImage.clear();
		eventMainThumbImage.clear();
		eventtwitterId.clear();
		eventMainNormalImage.clear();
		arrLatitude.clear();
		arrLongitude.clear();
		eventMainSponserName.clear();
		
		for(int i = 0; i < eventJson.size(); i++){
			
			JSONObject jobj=eventJson.get(i);
			// getString throws JSONException if the key is absent; getBoolean for IsAccess accepts
			// a JSON boolean or the strings "true"/"false".
			eventRegistrationStatus.add(jobj.getString("Status"));
			eventDescription.add(jobj.getString("Description"));
			eventaccessCode.add(jobj.getString("AccessCode"));
			eventaccessState.add(jobj.getBoolean("IsAccess"));
			eventLink.add(jobj.getString("EventLink"));
			eventMainThumbImage.add(jobj.getString("EventMainThumbImage"));
			eventMainSponserName.add(jobj.getString("SponserName"));
			eventtwitterId.add(jobj.getString("TwitterId"));
			eventMainNormalImage.add(jobj.getString("EventMainNormalImage"));
			thumbSponsorImage.add(jobj.getString("ThumbSponsorImage"));
			normalSponsorImage.add(jobj.getString("NormalSponsorImage"));
			arrfromDate.add(jobj.getString("FromDateString"));
			arrtoDate.add(jobj.getString("ToDateString"));
			arrmilifromDate.add(jobj.getString("FromDate"));
			arrmilitoDate.add(jobj.getString("ToDate"));
			arrEventId.add(jobj.getString("EventId"));
			arrAddress.add(jobj.getString("Address"));
			venueName.add(jobj.getString("VenueName"));
			venueId.add(jobj.getString("VenueId"));
			OrganizerId.add(jobj.getString("OrganizerId"));
			arrName.add(jobj.getString("Name"));
			arrLatitude.add(jobj.getString("Latitude"));
			arrLongitude.add(jobj.getString("Longitude"));
			// Reads the raw FromDate just added at index i; it is converted by
			// Common.parseDateString before ManagedDate can use it.
			String str=Common.parseDateString(arrmilifromDate.get(i));
			ManagedDate managedDate = new ManagedDate(str);
			// Keeps toDBString() from index 3 to its end as the section header text, so a string
			// shorter than 3 characters throws here.
			monthnYear.add(managedDate.toDBString().substring(3, managedDate.toDBString().length()));
			// Day of month stored as decimal text; it is parsed back to an int further down to
			// become the row value.
			eventDate.add(managedDate.getDay()+"");
			weekDay.add(managedDate.getDayString());
			
			}
		
		ArrayList<SectionListItem> dataRows = new ArrayList<SectionListItem>();
		dataRows.clear();
		 // Any exception in this loop is printed and the rows built so far are returned, so the
		 // result can be shorter than eventJson.
		 try {
	        for(int i = 0; i < eventJson.size(); i++){
				
	        	// 1-based id: the first event gets id 1.
	        	int id = i+1;
				String name = arrName.get(i);
				String ifSubType = arrName.get(i);
				String weekday = weekDay.get(i);
				String  Organiser = OrganizerId.get(i);
				String  location = arrAddress.get(i);
				String venue = venueName.get(i);
				String idvenue = venueId.get(i);		
				String EventId = arrEventId.get(i);		
				String startDate = arrfromDate.get(i);		
				String endDate = arrtoDate.get(i);		
				String thumbimagesponser = thumbSponsorImage.get(i);		
				String normalimagesponser = normalSponsorImage.get(i);
				String currLatitude = arrLatitude.get(i);
				String currLongitude = arrLongitude.get(i);
				String disc = eventDescription.get(i);
				String accessCode = eventaccessCode.get(i);
				Boolean acessState = eventaccessState.get(i);
				String eventlink = eventLink.get(i);
				
				String normalImage = eventMainNormalImage.get(i);
				String thumbImage = eventMainThumbImage.get(i);
				String SponserName = eventMainSponserName.get(i);
				String regStatus = eventRegistrationStatus.get(i);
				// Turns the stored day text back to a number, e.g. "7" becomes 7, which the
				// constructor keeps as the value 7.0.
				int if_rating = Integer.parseInt(eventDate.get(i));
				String monthYear = monthnYear.get(i);
				String twitterId = eventtwitterId.get(i);
	          DataNames data = new DataNames(id, name, if_rating, weekday, Organiser, 
	        		  location, EventId, startDate, endDate, thumbimagesponser, normalimagesponser, currLatitude, 
	        		  currLongitude, disc, accessCode, acessState, eventlink,normalImage,thumbImage,venue,twitterId,SponserName,idvenue,regStatus);	        	
	        	  // With group set, the name is re-applied from arrName; it is the same text
	        	  // passed to the constructor.
	        	  if(group){ data.setName(ifSubType); }
	        	  
	        	  // Without grouping the header is blanked, so all rows carry "" as their section.
	        	  if(!group){ monthYear = ""; }
	          SectionListItem item = new SectionListItem(data, monthYear); 
	          dataRows.add(item);          
	        } 
	        
	           
	    } catch (Exception e){e.printStackTrace();} 
		return dataRows;
		
		}

    /**
     * Builds sponsor rows in array order, with the sponsor's TypeName as header when group is
     * true; name and header come from the same index i of the cleared-and-refilled lists.
     */
    public static ArrayList<SectionListItem> getallEventSponsers(boolean group, JSONArray sponsorJson) throws JSONException {
		
		// Cleared first so each list's index i matches sponsorJson.getJSONObject(i) in the second
		// loop.
		SponsorTypeName.clear();
		normalImagePath.clear();
		thumbImagePath.clear();
		SponserDescription.clear();
		SponserName.clear();
		SponserFacebookId.clear();
		SponserId.clear();
		SponserLinkedInId.clear();
		SponserTwitterId.clear();
		SponserIsMain.clear();
		ArrayList<SectionListItem> dataRows = new ArrayList<SectionListItem>();
		
		// getJSONObject throws JSONException if element i is not an object; that exception leaves
		// the method because this loop is outside the try.
		for(int i = 0; i < sponsorJson.length(); i++){
			
			JSONObject jobj=sponsorJson.getJSONObject(i);
			SponsorTypeName.add(jobj.getString("TypeName"));
			normalImagePath.add(jobj.getString("ImageNormalPath"));
			thumbImagePath.add(jobj.getString("ImagePath"));
			SponserDescription.add(jobj.getString("Description"));
			SponserName.add(jobj.getString("Name"));
			SponserFacebookId.add(jobj.getString("FacebookId"));
			SponserId.add(jobj.getString("SponserId"));
			SponserLinkedInId.add(jobj.getString("LinkedInId"));
			SponserTwitterId.add(jobj.getString("TwitterId"));
			SponserIsMain.add(jobj.getBoolean("IsMain"));
			
			}
		 try {
			 
	        for(int i = 0; i < sponsorJson.length(); i++){
				
	        	int id = i+1;
				String name = SponserName.get(i);
				// Header for this row: the sponsor type name, or "" when group is false.
				String s = SponsorTypeName.get(i);		
				String ifSubType = SponserName.get(i);		
				String description = SponserDescription.get(i);
				String normalImage = normalImagePath.get(i);
				String thumbImage = thumbImagePath.get(i);
				String sponserFacebookId = SponserFacebookId.get(i);
				String sponserLinkedInId = SponserLinkedInId.get(i);
				String sponserTwitterId = SponserTwitterId.get(i);
				Boolean sponserIsMain = SponserIsMain.get(i);
				// Position-based rating, identical to id: the third sponsor gets 3 for both.
				int rating = i + 1;
	          DataNames data = new DataNames(id,name,rating,description, normalImage, thumbImage,sponserFacebookId,sponserLinkedInId,sponserTwitterId,sponserIsMain);	        	
	        	  if(group){ data.setName(ifSubType); }
	        	  
	        	  if(!group){ s = ""; }
	          SectionListItem item = new SectionListItem(data, s); 
	          dataRows.add(item);          
	        } 
	        
	           
	    } catch (Exception e){e.printStackTrace();} 
		return dataRows;
		
		}
    
    /**
     * Builds agenda rows, one per array element, keyed by AgendaDateString; group is fixed to true
     * here, so every row uses that date string as its header.
     */
    public static ArrayList<SectionListItem> getAllForCategory(JSONArray eventAgendaJson) throws JSONException {
		
		agendaName.clear();
		agendaPlace.clear();
		agendaDate.clear();
		agendaDescription.clear();
		agendaDateString.clear();
		agendaEndTime.clear();
		agendaStartTime.clear();
		boolean group = true;
		ArrayList<SectionListItem> dataRows = new ArrayList<SectionListItem>();
		
		// A missing key in any element throws JSONException here, before any row is built.
		for(int i = 0; i < eventAgendaJson.length(); i++){
			
			JSONObject jobj=eventAgendaJson.getJSONObject(i);
			agendaName.add(jobj.getString("Name"));
			agendaPlace.add(jobj.getString("Place"));
			agendaDate.add(jobj.getString("AgendaDate"));
			agendaDescription.add(jobj.getString("Description"));
			agendaDateString.add(jobj.getString("AgendaDateString"));
			agendaEndTime.add(jobj.getString("EndTime"));
			agendaStartTime.add(jobj.getString("StartTime"));
	
		}
		 try {
	       
	        for(int i = 0; i < eventAgendaJson.length(); i++){
				
	        	int id = i+1;
				String name = agendaName.get(i);
				String place = agendaPlace.get(i);		
				String date = agendaDate.get(i);
				String description = agendaDescription.get(i);
				String dateString = agendaDateString.get(i);
				String endTime = agendaEndTime.get(i);
				
				String startTime = agendaStartTime.get(i);
				// Position-based rating, the same as id.
				int rating = i + 1;
	          DataNames data = new DataNames(id,name,rating,place, date, description,dateString,endTime,startTime);	        	
	        	  if(group){ data.setName(name); }
	        	  
	        	  if(!group){ dateString = ""; }
	          // Rows sharing the same AgendaDateString share one header text.
	          SectionListItem item = new SectionListItem(data, dateString); 
	          dataRows.add(item);          
	        } 
	        
	           
	    } catch (Exception e){e.printStackTrace();} 
		return dataRows;
		
		}
	
}
