package cn.mm.lib;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * App-wide messages between the map screens: an observer registers for a message id and is
 * called, on the posting thread, with the arguments of each post of that id.
 */
public class NotificationCenter {

    public static final int transferHint = 1;

    public static final int navigateNotificationFromNavigationSearch = 2;

    public static final int searchCategoryResultFormSearch = 3;

    public static final int searchPoiResultFormSearch = 4;

    private static final NotificationCenter sInstance = new NotificationCenter();

    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();

    public static NotificationCenter getInstance() {
        return sInstance;
    }

    /**
     * Registers the observer for the id; registering it twice still calls it once per post.
     */
    public synchronized void addObservers(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Calls every observer of the id registered at the time of the post.
     */
    public void postNotificationName(int id, Object... args) {
        ArrayList<NotificationCenterDelegate> list;
        synchronized (this) {
            ArrayList<NotificationCenterDelegate> registered = observers.get(id);
            if (registered == null) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        for (NotificationCenterDelegate observer : list) {
            observer.didReceivedNotification(id, args);
        }
    }

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }
}
