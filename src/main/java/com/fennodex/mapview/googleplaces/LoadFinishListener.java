/*
 * Callback interface that receives the result of a place-details lookup as a JSON object.
 */
package com.fennodex.mapview.googleplaces;

import org.json.JSONObject;

public interface LoadFinishListener {
	public void finised(JSONObject jObj);
}
