package com.caltanor.activity.demo.view.customer.utils;

import android.database.DataSetObserver;

/**
 * Adds add and remove events to DataSetObserver; both do nothing by default, so subclasses
 * override only the ones they need.
 */
public abstract class DataSetObserverExtended extends DataSetObserver {

    /**
     * This method is called when elements are added to the data set.
     */
    public void onAdded() {
        // Do nothing
    }

    /**
     * This method is called when elements are removed from the data set.
     */
    public void onRemoved() {
        // Do nothing
    }
}
