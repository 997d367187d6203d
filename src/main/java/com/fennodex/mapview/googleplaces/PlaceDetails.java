/*
 * Holds a place-details response, a status and one Place result mapped through @Key; toString uses
 * the result when it is present.
 */
package com.fennodex.mapview.googleplaces;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class PlaceDetails implements Serializable {
	 @Key
	    public String status;

	    @Key
	    public Place result;
	    
	    @Override
	    public String toString() {
	        if (result!=null) {
	            return result.toString();
	        }
	        return super.toString();
	    }
}
