/*
 * Holds every value of one room rate as text, one object per row of the rate list. The full
 * constructor fills all fields at once, while the no-argument constructor leaves them all null for
 * the setters to fill.
 */
package com.fennodex.tabdetail.resultset;

public class ResultSetItem {
	/**
	 * These three fields are protected, so subclasses can reach them directly; the rest are
	 * reached only through the accessors.
	 */
	protected String rateCode;
	protected String rateName;
	protected String startingFrom;
	private String roomRates;
	private String extras;
	private String rateDescription;
	private String roomId;
	
	/**
	 * Amounts such as totalCost stay as text. Readers parse them and must cope with values that
	 * are not numbers.
	 */
	private String totalCost;
	private String roomName;
	private String dailyExtras;
	private String dailyPrices;
	private String cancelationPolicy;
	/**
	 * ResultSetNames fills adult, child, infants and name from the room entry rather than from the
	 * rate, so all rows of one room share these values.
	 */
	private String adult;
	private String child;
	private String infants;
	private String name;
	private String rateId;
	public ResultSetItem()
	{
		
	}
	/**
	 * The parameter order differs from the assignment order below; ratedesp fills rateDescription.
	 */
	public ResultSetItem(String rateCode,String rateName ,String startingFrom,String roomRates,String extras,String ratedesp,
			         String roomId , String totalCost,String roomName,String dailyExtras,String dailyPrices,String cancelationPolicy,String adult, 
			         String child,String infants,String name,String rateId)
	{
		this.adult = adult;
		this.child = child;
		this.infants = infants;
		this.name = name;
		this.cancelationPolicy = cancelationPolicy;
		this.dailyExtras = dailyExtras;
		this.dailyPrices = dailyPrices;
		this.rateCode = rateCode;
		this.rateId= rateId;
		this.rateName = rateName;
		// String.valueOf turns a null argument into the text "null", so startingFrom is never null
		// after this constructor. All other fields keep null as given.
		this.startingFrom = String.valueOf(startingFrom);
		this.roomRates = roomRates;
		this.extras = extras;
		this.rateDescription = ratedesp;
		this.roomId = roomId;
		this.totalCost = totalCost;
		this.roomName = roomName;
	}
	
	/**
	 * Accessors read and write their field directly with no checks, and keep the lower-case names
	 * after get and set that callers use.
	 */
	public String getrateId() {return rateId;}
	public void setrateId(String rateId){ this.rateId = rateId; }
	
	public String getchild() {return child;}
	public void setchild(String child){ this.child = child; }
	
	public String getinfants() {return infants;}
	public void setinfants(String infants){ this.infants = infants; }
	
	public String getname() {return name;}
	public void setname(String name){ this.name = name; }
	
	public String getadult() {return adult;}
	public void setadult(String adult){ this.adult = adult; }
	
	public String getcancelationPolicy() {return cancelationPolicy;}
	public void setcancelationPolicy(String cancelationPolicy){ this.cancelationPolicy = cancelationPolicy; }
	
	public String getdailyExtras() {return dailyExtras;}
	public void setdailyExtras(String dailyExtras){ this.dailyExtras = dailyExtras; }
	
	public String getdailyPrices() {return dailyPrices;}
	public void setdailyPrices(String dailyPrices){ this.dailyPrices = dailyPrices; }
	
	public String getroomId() {return roomId;}
	public void setroomId(String roomId){ this.roomId = roomId; }
	
	public String gettotalCost() {return totalCost;}
	public void settotalCost(String totalCost){ this.totalCost = totalCost; }
	
	public String getroomName() {return roomName;}
	public void setroomName(String roomName){ this.roomName = roomName; }
	
	
	public String getrateCode() {return rateId;}
	public void setrateCode(String rateCode){ this.rateCode = rateCode; }
	
	
	public String getrateName(){ return rateName;}
	public void setrateName(String rateName){ this.rateName = rateName;}
	
	public String getstartingFrom(){ return startingFrom;}
	public void setstartingFrom(String startingFrom){ this.startingFrom = startingFrom;}
	
	public String getroomRates(){ return roomRates;}
	public void setroomRates(String roomRates){ this.roomRates = roomRates;}
	
	public String getextras(){ return extras;}
	public void setextras(String extras){ this.extras = extras;}
	
	public String getrateDescription(){ return rateDescription;}
	public void setrateDescription(String rateDescription){ this.rateDescription = rateDescription;}

	
	
	
	
}
