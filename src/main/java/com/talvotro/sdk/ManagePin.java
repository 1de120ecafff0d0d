package com.talvotro.sdk;

import android.content.Context;

import common.VMLog;

/**
 * The soft token's PIN: the seed is kept only encrypted under it.
 */
public class ManagePin {
	private static final String TAG = "ManagePin";

	/**
	 * Opens the kept seed with the old PIN and keeps it encrypted under the new one. Returns false
	 * and keeps the seed as it was when the old PIN does not open it.
	 */
	public static boolean changePin(String oldPin, String newPin, Context context) {
		String seedStar = ManageSeed.getSeedStarFromText(context);
		String seed = Encoding.decrypSeedByPin(seedStar, oldPin);
		if (seed.length() == 0) {
			VMLog.e(TAG, "changePin : old PIN does not open the seed");
			return false;
		}
		String newSeedStar = Encoding.encrypSeedByPin(seed, newPin);
		if (newSeedStar.length() == 0)
			return false;
		ManageSeed.saveSeedStarToText(newSeedStar, context);
		return true;
	}
}
