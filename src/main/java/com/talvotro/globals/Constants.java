/*
 * Integer codes for token types: hard 1, soft 3, none 0.
 */
package com.talvotro.globals;

public class Constants {

	public static class TokenInfo {

		public static final int hardToken = 1;
		public static final int softToken = 3;
		public static final int none = 0;

	}

}
