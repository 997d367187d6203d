/*
 * Holds a place-search response, a status and a list of Place results mapped through @Key.
 */
package com.fennodex.mapview.googleplaces;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable {
   

    @Key
    public String status;

    @Key
    public List<Place> results;
	
	
}
