/*
 * Turns the JSON result set of one room into a flat list of rate rows. getallResultSet first
 * clears static lists shared by all calls. It fills them with one entry per room rate inside each
 * rate, then reads them back by index to build one ResultSetNames per entry, wrapped in a
 * ResultSetListItem. Because the lists are static, each call overwrites the previous call's data.
 */
package com.fennodex.tabdetail.resultset;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultSetNames extends ResultSetItem {

	// ArrayLists for RateCode,RateName,StartingFrom,RoomRates,ExtrasIncluded
	private static ArrayList<String> RateName = new ArrayList<String>();
	/**
	 * Every list gains one entry per room rate in the same pass, so index i across all of them
	 * describes one row.
	 */
	private static ArrayList<String> RateCode = new ArrayList<String>();
	private static ArrayList<String> StartingFrom = new ArrayList<String>();
	private static ArrayList<JSONArray> RoomRates = new ArrayList<JSONArray>();
	private static ArrayList<JSONArray> ExtrasIncluded = new ArrayList<JSONArray>();
	private static ArrayList<String> RateDescription= new ArrayList<String>();
	private static ArrayList<String> RateId = new ArrayList<String>();
	private static ArrayList<String> RoomId = new ArrayList<String>();
	private static ArrayList<String> TotalCost= new ArrayList<String>();
	private static ArrayList<String> RoomName= new ArrayList<String>();
	private static ArrayList<String> DailyExtras= new ArrayList<String>();
	private static ArrayList<String> DailyPrices= new ArrayList<String>();
	private static ArrayList<String> CancelationPolicy= new ArrayList<String>();
	private static ArrayList<String> Adult= new ArrayList<String>();
	private static ArrayList<String> Child= new ArrayList<String>();
	private static ArrayList<String> Infants= new ArrayList<String>();
	private static ArrayList<String> Name= new ArrayList<String>();

	
	public ResultSetNames(String rateCode,String rateName ,String startingFrom,String roomRates, String extras, 
			              String rateDesp,String roomId , String totalCost , String roomName,String dailyExtras,
			              String dailyPrices ,String cancelationPolicy,String adult,String child, String infants,
			              String name,String rateId )
	{
		super(rateCode, rateName, startingFrom, roomRates, extras,rateDesp,
				roomId , totalCost,roomName,dailyExtras,dailyPrices,cancelationPolicy ,adult, child, infants,name,rateId);
	}

	public static ArrayList<ResultSetListItem> getallResultSet(boolean group,JSONArray resultSets,int roomNumber) throws JSONException
	{	
		// Clearing the ArraList for next time caching
		RateCode.clear();
		RateName.clear();
		StartingFrom.clear();
		RoomRates.clear();
		ExtrasIncluded.clear();
		RateDescription.clear();
	    RateId.clear();
		RoomId.clear(); 
		RoomName.clear();
		TotalCost.clear();
		DailyExtras.clear();
		DailyPrices.clear();
		CancelationPolicy.clear();
		Adult.clear();
		Child.clear();
		Infants.clear();
		Name.clear();
		
		
		
		//initializing dataRows list
		ArrayList<ResultSetListItem> dataRows = new ArrayList<ResultSetListItem>();

		// roomNumber must be a valid index into resultSets, or a JSONException reaches the caller.
		JSONObject jobj = resultSets.getJSONObject(roomNumber);
		// Rates is read as text and parsed into an array, and each rate's RoomRates is read and
		// parsed the same way.
		JSONArray rates = new JSONArray(jobj.getString("Rates"));
		for (int j = 0; j < rates.length(); j++) 
		{
		JSONObject jobjRateSet= rates.getJSONObject(j);
		JSONArray RoomRatesArray = new JSONArray(jobjRateSet.getString("RoomRates"));
		for(int i=0 ;i<RoomRatesArray.length();i++)
		{
			// Rate-level fields and the room's Adult, Child, Infants and Name repeat for every
			// room rate. For example, a rate with three room rates adds three identical RateName
			// entries.
			JSONObject RoomRatesObject = RoomRatesArray.getJSONObject(i); 		
			RateId.add(jobjRateSet.getString("RateId"));
			RateName.add(jobjRateSet.getString("RateName"));
			StartingFrom.add(jobjRateSet.getString("StartingFrom"));
			JSONArray extraarray = new JSONArray(jobjRateSet.getString("ExtrasIncluded"));
			ExtrasIncluded.add(extraarray);
			RateDescription.add(jobjRateSet.getString("RateDescription"));
			Adult.add(jobj.getString("Adult"));
			Child.add(jobj.getString("Child"));
			Infants.add(jobj.getString("Infants"));
			Name.add(jobj.getString("Name"));
			DailyExtras.add(RoomRatesObject.getString("DailyExtras"));
			DailyPrices.add(RoomRatesObject.getString("DailyPrices"));
			CancelationPolicy.add(RoomRatesObject.getString("CancelationPolicy"));
			// The whole RoomRatesArray is stored, not the single entry, so each row's roomRates
			// text lists every room rate of its rate.
			RoomRates.add(RoomRatesArray);
			RoomId.add(RoomRatesObject.getString("RoomId"));
			TotalCost.add(RoomRatesObject.getString("TotalCost"));
			RoomName.add(RoomRatesObject.getString("RoomName"));
			
		}

		}
		
		// A failure while building rows is printed, and the rows built so far are returned, so a
		// bad entry at index i cuts the list off at i. JSON errors from the parsing above instead
		// reach the caller.
		try {
			// Create main entries list values
			for (int i = 0; i < RoomId.size(); i++) {

				String dataadult = Adult.get(i);
				String datachild = Child.get(i);
				String datainfants = Infants.get(i);
				String dataname = Name.get(i);
				String datacancelationPolicy = CancelationPolicy.get(i);
				String datadailyExtras = DailyExtras.get(i);
				String datadailyPrices = DailyPrices.get(i);
				// rateCode is always passed as an empty string.
				String rateCode = "";
				String ValRateId = RateId.get(i);
				String ratename = RateName.get(i);
				String startingFromString = StartingFrom.get(i);
				
				// StartingFrom is reformatted to two decimals when it parses, e.g. "120.5" becomes
				// "120.50"; text that does not parse is kept as it is.
				float startingFrom = 0;
				try {
					startingFrom = Float.parseFloat(startingFromString);
					startingFromString = roundofDecimal(startingFrom);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String roomRates = RoomRates.get(i).toString();
				String extras = ExtrasIncluded.get(i).toString();
				Log.e("ExtrasIncluded in resultsetnames", ExtrasIncluded.get(i).toString());
				String ratedesp = RateDescription.get(i);
				String roomId = RoomId.get(i).toString();
				String totalcost = TotalCost.get(i);
				String roomName = RoomName.get(i);

				ResultSetNames data = new ResultSetNames(rateCode, ratename,startingFromString, roomRates, extras, ratedesp,
										roomId, totalcost , roomName , datadailyExtras, datadailyPrices,datacancelationPolicy,
										dataadult,datachild,datainfants,dataname,ValRateId);

				// When grouped, each row's section is its rate name and its right section is the
				// formatted starting price; otherwise both headers are empty strings. The
				// ResultSetNames object keeps the rate name and price either way, since it is
				// built before they are cleared.
				if (group)
					data.setstartingFrom(startingFromString);
			
				if(!group)
				{
					ratename="";
					startingFromString ="";
				}
				//add the row to the end
				ResultSetListItem row = new ResultSetListItem(data, ratename,startingFromString);
				dataRows.add(row);
			}

			return dataRows;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dataRows;
	}

	/**
	 * The "#.00" pattern always shows two decimals but drops a lone leading zero, so 0.5 becomes
	 * ".50" and 12 becomes "12.00".
	 */
	private static String roundofDecimal(float dd){
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(dd);
	}
}
