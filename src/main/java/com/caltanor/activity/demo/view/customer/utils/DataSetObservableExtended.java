/*
 * Broadcasts changed, added, removed and invalidated events to every registered
 * DataSetObserverExtended, one notify method per event, each looping over the inherited observer
 * list.
 */
package com.caltanor.activity.demo.view.customer.utils;

import android.database.Observable;

public class DataSetObservableExtended extends Observable<DataSetObserverExtended> {

    public void notifyChanged() {
        // Holding the list's lock during the loop makes register or unregister calls from other
        // threads wait until the broadcast ends.
        synchronized (mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onChanged();
            }
        }
    }

    public void notifyAdded() {
        synchronized (mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onAdded();
            }
        }
    }

    public void notifyRemoved() {
        synchronized (mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onRemoved();
            }
        }
    }

    public void notifyInvalidated() {
        synchronized (mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onInvalidated();
            }
        }
    }
}
