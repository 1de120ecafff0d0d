/*
 * Extends DataSetObserver with added and removed callbacks that do nothing unless overridden.
 */
package com.example.android.fragments.ads_control.utils;

import android.database.DataSetObserver;

public abstract class DataSetObserverExtended extends DataSetObserver {
	
	public void onAdded() {
		
	}
	
	public void onRemoved() {
		
	}
}
