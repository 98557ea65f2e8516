package cn.mm.external.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内通知：观察者按通知 id 登记，postNotificationName 在发送者的线程上依次调用各观察者的
 * didReceivedNotification(id, args)。
 */
public class NotificationCenter {

    public static final int toKing88 = 1;
    public static final int toCenter88 = 2;
    public static final int toGoldPalace = 3;
    public static final int toOnlineShop = 4;
    public static final int toKingActivityFragment = 5;
    public static final int toKingBrandFragment = 6;
    public static final int toLogout = 7;
    public static final int isLoactionKing88FromLogin = 8;
    public static final int pushMessagesUpdated = 9;
    public static final int keysUpdate = 10;
    public static final int toWXShare = 11;
    public static final int toWXPay = 12;
    public static final int wxPaySuccess = 13;
    public static final int aliPaySuccess = 14;
    public static final int xingyunPaySuccess = 15;
    public static final int toZeroPaySuccess = 16;
    public static final int toParkPay = 17;
    public static final int toOpenParkInfoActivity = 18;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    private static final NotificationCenter sInstance = new NotificationCenter();

    private final Map<Integer, List<NotificationCenterDelegate>> mObservers = new HashMap<>();

    public static NotificationCenter getInstance() {
        return sInstance;
    }

    /** 登记 observer 接收各 id 的通知（同一 id 只登记一次） */
    public void addObservers(NotificationCenterDelegate observer, int... ids) {
        synchronized (mObservers) {
            for (int id : ids) {
                List<NotificationCenterDelegate> list = mObservers.get(id);
                if (list == null) {
                    list = new ArrayList<>();
                    mObservers.put(id, list);
                }
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            }
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        synchronized (mObservers) {
            List<NotificationCenterDelegate> list = mObservers.get(id);
            if (list != null) {
                list.remove(observer);
            }
        }
    }

    public void postNotificationName(int id, Object... args) {
        List<NotificationCenterDelegate> targets;
        synchronized (mObservers) {
            List<NotificationCenterDelegate> list = mObservers.get(id);
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (NotificationCenterDelegate observer : targets) {
            observer.didReceivedNotification(id, args);
        }
    }
}
