// Stand-in for the Facebook SDK: the answer to a Graph request, whose raw body is null when the request failed.
package com.facebook;

public class Response {
	private final String rawResponse;

	Response(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public String getRawResponse() {
		return rawResponse;
	}
}
