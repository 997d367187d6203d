/*
 * Holds a category name and image URL as public fields, both starting as empty strings.
 */
package com.fennodex.concierge.sightseeingtours;

public class SiteSeenDataCollection {
	public String catageoryName = "";
	public String imageUrl = "";

	public SiteSeenDataCollection( String _catageoryName , String _imageUrl )
	{
		this.catageoryName = _catageoryName;
		this.imageUrl  = _imageUrl;
	}
}
