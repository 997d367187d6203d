// Stand-in for Google Play services' Person (a Google+ profile).
package com.google.android.gms.plus.model.people;

public interface Person {
	String getDisplayName();

	Image getImage();

	String getUrl();

	interface Image {
		String getUrl();
	}
}
