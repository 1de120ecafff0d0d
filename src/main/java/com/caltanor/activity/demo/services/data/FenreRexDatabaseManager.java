/*
 * Holds constants for the database file; dbpath joins the directory and the file name with the
 * platform separator.
 */
package com.caltanor.activity.demo.services.data;

import java.io.File;

public class FenreRexDatabaseManager {
	
	private final String TAG = FenreRexDatabaseManager.class.getSimpleName();
	
	public static final String FILE_DB = "vimassdb.vmdb";
	public static final String THU_MUC_CACHE = "cache";
	public static final String DUONG_DAN_CONG_TY = "/data/data/com.cynelin/databases";
	public static final String dbpath = DUONG_DAN_CONG_TY + File.separator + FILE_DB;
	
	
}
