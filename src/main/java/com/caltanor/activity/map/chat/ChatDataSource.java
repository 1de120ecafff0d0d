package com.caltanor.activity.map.chat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Content provider over the chat messages table of ChatSQLiteHelper (vmc.db). Callers reach the
 * rows through CONTENT_URI with the usual resolver calls; selections are passed on as given.
 */
public class ChatDataSource extends ContentProvider {

	public static final String AUTHORITY = "com.caltanor.activity.map.chat";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ChatSQLiteHelper.TABLE_COMMENTS);

	private ChatSQLiteHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new ChatSQLiteHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(ChatSQLiteHelper.TABLE_COMMENTS, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + ChatSQLiteHelper.TABLE_COMMENTS;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insert(ChatSQLiteHelper.TABLE_COMMENTS, null, values);
		if (id < 0)
			return null;
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = dbHelper.getWritableDatabase().delete(ChatSQLiteHelper.TABLE_COMMENTS, selection, selectionArgs);
		if (n > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = dbHelper.getWritableDatabase().update(ChatSQLiteHelper.TABLE_COMMENTS, values, selection, selectionArgs);
		if (n > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}
}
