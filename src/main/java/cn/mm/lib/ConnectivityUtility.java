package cn.mm.lib;

import android.content.Context;

/**
 * Keeps the application context for network-state queries.
 */
public class ConnectivityUtility {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
