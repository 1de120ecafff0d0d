// Stand-in for Google Play services: receives the result of a pending API call.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
