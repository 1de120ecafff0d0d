// Stand-in for the Google+ API of Google Play services: the signed-in account, of which there is none (the client never connects).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Account {
	Account() {
	}

	/** No account was chosen, so there is none to forget. */
	public void clearDefaultAccount(GoogleApiClient client) {
	}

	/** Null: no account is signed in. */
	public String getAccountName(GoogleApiClient client) {
		return null;
	}
}
