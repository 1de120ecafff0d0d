/*
 * Broadcasts data-set events to registered DataSetObserverExtended instances: each notify method
 * holds the lock on the inherited mObservers list while calling the matching callback on every
 * observer in turn.
 */
package com.example.android.fragments.ads_control.utils;

import android.database.Observable;

public class DataSetObservableExtended extends Observable<DataSetObserverExtended> {

	public void notifyChanged() {
		synchronized (mObservers) {
			for (final DataSetObserverExtended observer : mObservers) {
				observer.onChanged();
			}
		}
	}
	
	/**
	 * The added and removed events reach onAdded and onRemoved, which observers may leave empty.
	 */
	public void notifyAdded() {
		synchronized(mObservers) {
			for (final DataSetObserverExtended observer : mObservers) {
				observer.onAdded();
			}
		}
	}
	
	public void notifyRemoved() {
		synchronized(mObservers) {
			for (final DataSetObserverExtended observer : mObservers) {
				observer.onRemoved();
			}
		}
	}

	public void notifyInvalidated() {
		synchronized (mObservers) {
			for (final DataSetObserverExtended observer : mObservers) {
				observer.onInvalidated();
			}
		}
	}
}
