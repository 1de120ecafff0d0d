// Stand-in for the Google+ API of Google Play services: a person's id, name and picture.
package com.google.android.gms.plus.model.people;

public interface Person {
	interface Image {
		String getUrl();
	}

	String getId();

	String getDisplayName();

	Image getImage();
}
