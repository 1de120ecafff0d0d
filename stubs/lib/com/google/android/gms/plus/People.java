// Stand-in for the Google+ API of Google Play services: the signed-in person, of whom there is none (the client never connects).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class People {
	/** The result of loading people; no load is ever made. */
	public interface LoadPeopleResult {
	}

	People() {
	}

	/** Null: no person is signed in. */
	public Person getCurrentPerson(GoogleApiClient client) {
		return null;
	}
}
