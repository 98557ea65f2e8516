package cn.mm.external.HorizontalVariableListView.utils;

import android.database.DataSetObserver;

/**
 * Notifies observers about data changes.
 * Listens for events regarding adding/removal of items in the list.
 */
public abstract class DataSetObserverExtended extends DataSetObserver {

    /**
     * Called when an item is added to the object that your observer
     * is listening to.
     */
    public void onAdded() {
        // Do nothing
    }

    /**
     * Called when an item is removed from the object that your observer
     * is listening to.
     */
    public void onRemoved() {
        // Do nothing
    }
}
