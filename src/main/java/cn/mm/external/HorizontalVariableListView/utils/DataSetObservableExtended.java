package cn.mm.external.HorizontalVariableListView.utils;

import android.database.Observable;

/**
 * Provides methods for overarching DataSetObservableExtended management and notification.
 */
public class DataSetObservableExtended extends Observable<DataSetObserverExtended> {
    /**
     * Invokes {@link DataSetObserverExtended#onChanged} on each observer.
     * Called when the contents of the data set have changed. The recipient
     * will obtain the new contents the next time it queries the data set.
     */
    public void notifyChanged() {
        // Locks the same list register and unregister use, so the observer set cannot change
        // during dispatch. Callbacks run while it is held, so an observer that registers or
        // unregisters on another thread here will block until dispatch ends.
        synchronized(mObservers) {
            // Observers are called in registration order on the caller's thread; an exception from
            // one stops the rest.
            for (DataSetObserverExtended observer : mObservers) {
                observer.onChanged();
            }
        }
    }

    /**
     * Invokes {@link DataSetObserverExtended#onAdded} on each observer.
     * Called when an item is added to the data set.
     */
    public void notifyAdded() {
        synchronized(mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onAdded();
            }
        }
    }

    /**
     * Invokes {@link DataSetObserverExtended#onRemoved} on each observer.
     * Called when an item is removed from the data set.
     */
    public void notifyRemoved() {
        synchronized(mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onRemoved();
            }
        }
    }


    /**
     * Invokes {@link DataSetObserverExtended#onInvalidated} on each observer.
     * Called when the data set is no longer valid and cannot be queried again,
     * such as when the data set has been closed.
     */
    public void notifyInvalidated() {
        synchronized (mObservers) {
            for (DataSetObserverExtended observer : mObservers) {
                observer.onInvalidated();
            }
        }
    }
}
