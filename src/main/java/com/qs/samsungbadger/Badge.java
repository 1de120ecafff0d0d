package com.qs.samsungbadger;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The number shown on the app's launcher icon by Samsung's launcher, kept in its badge provider:
 * one row per package and activity class.
 */
public class Badge implements BadgeColumns {
	private static final Uri CONTENT_URI = Uri.parse("content://com.sec.badge/apps");

	public long mId = -1;
	public String mPackage;
	public String mClass;
	public int mBadgeCount;

	/**
	 * True when this device has the badge provider.
	 */
	public static boolean isBadgingSupported(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
			return cursor != null;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Writes the count for mPackage and mClass: the row is updated when there is one, added
	 * otherwise. Returns false when the provider took nothing.
	 */
	public boolean save(Context context) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(PACKAGE, mPackage);
		values.put(CLASS, mClass);
		values.put(BADGE_COUNT, mBadgeCount);

		String where = PACKAGE + "=? AND " + CLASS + "=?";
		String[] args = new String[] { mPackage, mClass };
		Cursor cursor = resolver.query(CONTENT_URI, new String[] { ID }, where, args, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				mId = cursor.getLong(0);
				return resolver.update(CONTENT_URI, values, ID + "=?", new String[] { String.valueOf(mId) }) > 0;
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Uri uri = resolver.insert(CONTENT_URI, values);
		if (uri == null)
			return false;
		try {
			mId = Long.parseLong(uri.getLastPathSegment());
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public String toString() {
		return "Badge{id=" + mId + ", package=" + mPackage + ", class=" + mClass + ", count=" + mBadgeCount + "}";
	}
}
