/*
 * Holds one add-on as plain strings, such as its rate, its category and flags for whether it
 * accepts a quantity or a date, along with a selection flag. The full constructor fills every
 * string field, and the no-argument one leaves them all null. Callers read and change each value
 * through a paired getter and setter, some named in lower case after get and set.
 */
package com.fennodex.tabdetail.addons;

public class AddOnItem {
	/**
	 * Every field is a string, and none is checked or converted here. When AddOnNames builds the
	 * item, alreadyExtrasDate holds a JSON array written out as text.
	 */
	private String idString, channelIdString, rateIdString, imageNameString, descriptionString,
			addonsNameString, rateString, Category, propertyIdString,Isacceptquantity,
			Isacceptdate,Checkoutinclude,Checkininclude,Categoryid,alreadyExtrasDate;

	/**
	 * Neither constructor sets this, so every new item starts unselected and only setSelected
	 * changes it.
	 */
	private boolean selected = false;

	public AddOnItem() {
		super();
	}
	
	/**
	 * The parameters come in a different order from the field list: propertyIdString is second and
	 * categoryid follows Category. All are strings, so a swapped argument still compiles and
	 * callers must keep this order.
	 */
	public AddOnItem(String idString, String propertyIdString,
			String channelIdString, String rateIdString, String imageNameString,
			String descriptionString, String addonsNameString, String rateString,
			String Category,String categoryid,String isacceptquantity,String isacceptdate,String checkoutinclude,
			String checkininclude,String alreadyExtrasDate) {
		 super();
		 this.idString = idString;
		 this.propertyIdString = propertyIdString;
		 this.channelIdString = channelIdString;
		 this.rateIdString = rateIdString;
		 this.imageNameString = imageNameString;
		 this.descriptionString = descriptionString;
		 this.addonsNameString = addonsNameString;
		 this.rateString = rateString;
		 this.Category = Category;
		 this.Categoryid = categoryid;
		 this.Isacceptquantity = isacceptquantity;
		 this.Isacceptdate = isacceptdate;
		 this.Checkoutinclude = checkoutinclude;
		 this.Checkininclude = checkininclude;
		 this.alreadyExtrasDate = alreadyExtrasDate;
		
	}
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public String getAlreadyExtrasDate() { return this.alreadyExtrasDate;	}
	public void setAlreadyExtrasDate(String alreadyExtrasDate) { this.alreadyExtrasDate = alreadyExtrasDate; }
	
	/**
	 * Accessor names keep the field spelling, so getCategoryid returns the category id, while
	 * getCategoryString returns the category value itself.
	 */
	public String getCategoryid() { return this.Categoryid;	}	
	public void setCategoryid(String Categoryid) { this.Categoryid = Categoryid; }
	public String getIsacceptquantity() { return this.Isacceptquantity;	}	
	public void setIsacceptquantity(String Isacceptquantity) { this.Isacceptquantity = Isacceptquantity; }	
	public String getIsacceptdate() {
		return this.Isacceptdate;
	}	
	public void setIsacceptdate(String Isacceptdate) { 
		this.Isacceptdate = Isacceptdate; 
	}
	public String getCheckoutinclude() { return this.Checkoutinclude;	}	
	public void setCheckoutinclude(String Checkoutinclude) { this.Checkoutinclude = Checkoutinclude; }
	public String getCheckininclude() { 	return this.Checkininclude;	}	
	public void setCheckininclude(String Checkininclude) { 	this.Checkininclude = Checkininclude; }
	
	public String getidString() {	return this.idString;	}	
	public void setidString(String idString) {	this.idString = idString;	}
	public String getchannelIdString() {	return this.channelIdString;	}	
	public void setchannelIdString(String channelIdString) {	this.channelIdString = channelIdString;	}	
	public String getrateIdString() {  return this.rateIdString;  }	  
	public void setrateIdString(String rateIdString) { this.rateIdString = rateIdString;   }	
	public String getimageNameString() {  return this.imageNameString;	}  
	public void setimageNameString(String imageNameString) {	this.imageNameString = imageNameString;	}
	public String getdescriptionString() {  return this.descriptionString;  }
	public void setdescriptionString(String descriptionString) { this.descriptionString = descriptionString;   }
	public String getaddonsNameString() { return this.addonsNameString;  }
	public void setaddonsNameString(String addonsNameString) { this.addonsNameString = addonsNameString; }
	public String getrateString() {  return this.rateString;  }
	public void setrateString(String rateString) {  this.rateString = rateString; }
	/**
	 * The field Category is read and written here under the name CategoryString.
	 */
	public String getCategoryString() { return this.Category;  }
	public void setCategoryString(String Category) { this.Category = Category;  }
}
