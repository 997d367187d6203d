/*
 * Keeps four lists in static fields shared by every instance, beside four per-instance string
 * fields.
 */
package com.fennodex.eventviewer;

import java.util.ArrayList;

class VideoViewInfo {
	
	String filePath;
	String mimeType;
	String title;
	String thumbPath;

	public static ArrayList<String> normalurlsarray;
	public static ArrayList<Boolean> typearray;
	public static ArrayList<String> thumburlsarray;
	public static ArrayList<String> captionarray;
	
	/**
	 * The constructor stores the given list references without copying them. Each new instance
	 * therefore replaces the lists that all instances see, and the per-instance strings stay null.
	 */
	public VideoViewInfo(ArrayList<String> captionarray2,ArrayList<Boolean> typearray2,ArrayList<String> thumburlsarray2,ArrayList<String> normalurlsarray2) {
		normalurlsarray=normalurlsarray2;
		thumburlsarray=thumburlsarray2;
		typearray=typearray2;
		captionarray=captionarray2;
	}
	
}
