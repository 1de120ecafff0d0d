/*
 * Wraps each value with its write time as JSON in SharedPreferences and serves it back for 30
 * minutes. cache writes an entry, and getCache reads it, blanking the entry once it has expired.
 * deleteCache wipes the whole store at most once every 48 hours, using a start timestamp kept
 * under the key CacheDataStart in the same file.
 */
package com.caltanor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import common.VMLog;

/**
 * Caches strings in the "cynelinCache" preferences, each stored as JSON together with its write
 * time.
 */
public class CacheDataManager {
	
	private static final String TAG = "CacheDataManager";
	
	public static final String SHARE_PREF = "cynelinCache";

	/**
	 * toString serialises both fields to JSON with Gson, and getCache parses that JSON back into
	 * this type.
	 */
	private static class ObjectCache {
		public String data = "";
		public long time = 0;
		@Override
		public String toString() {
			Gson gson = new Gson(); 
	        return gson.toJson(this);
		}
	}
	
	public static void cache(Context context, String key, String data) {
		VMLog.e(TAG, "cache key:"+key);
		VMLog.e(TAG, "cache data:"+data);
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREF, 0);
			ObjectCache obj = new ObjectCache();
			obj.data = data;
			obj.time = System.currentTimeMillis();
			// commit writes synchronously; any exception is swallowed, so a failed write leaves
			// the previous value in place.
			sharedPreferences.edit().putString(key, obj.toString()).commit();
		} catch (Exception e) {
		}
	}
	
	public static String getCache(Context context, String key) {
		String kq = "";
		VMLog.e(TAG, "getCache key:"+key);
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREF, 0);
			String value = sharedPreferences.getString(key, "");
			VMLog.e(TAG, "getCache value:"+value);
			// An empty string means the key was never written or was blanked after expiry.
			if (value != null && value.length() > 0) {
				Gson gson = new Gson();
				ObjectCache obj = gson.fromJson(value, ObjectCache.class);
				if (obj != null) {
					long timeHienTai = System.currentTimeMillis();
					// cache entries stay valid for 30 minutes
					long tongTimeDaCache = obj.time + 1800000L;
					VMLog.e(TAG, "getCache objTime="+obj.time);
					VMLog.e(TAG, "getCache Tong time cache="+tongTimeDaCache);
					VMLog.e(TAG, "getCache time hien tai="+timeHienTai);
					// For example, time=1000000 expires at 2800000: a read at 2799999 returns the
					// data, while a read at 2800000 blanks the entry. A time of 0 or null data is
					// treated as invalid.
					if (obj.data!= null && obj.time >  0 && timeHienTai < tongTimeDaCache) {
						kq = obj.data;
					}
					else {
						//xoa di
						VMLog.e(TAG, "getCache qua thoi gian cache:"+(tongTimeDaCache - timeHienTai));
						// The key is overwritten with "" rather than removed, so later reads take
						// the empty-value path and return "".
						sharedPreferences.edit().putString(key, "").commit();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kq;
	}
	
	/**
	 * On the first call the stored start is 0, so the condition holds at once, and the method
	 * clears the store and stamps the current time. clear removes every cached entry, and then
	 * only the new start time is written.
	 */
	public static void deleteCache(Context context) {
		try {
			String keyTime = "CacheDataStart";
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREF, 0);
			long value = sharedPreferences.getLong(keyTime, 0);
			//qua 2 ngay thi xoa cache
			if (172800000L + value < System.currentTimeMillis()) {
				VMLog.e(TAG, "delete cache");
				sharedPreferences.edit().clear().putLong(keyTime, System.currentTimeMillis()).commit();
			}
		} catch (Exception e) {
		}
	}
}
