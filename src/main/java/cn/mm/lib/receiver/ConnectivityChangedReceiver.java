/*
 * Reports network connectivity changes to one optional listener. registerReceiver subscribes this
 * receiver to CONNECTIVITY_ACTION broadcasts through the Context given to the constructor. Each
 * broadcast becomes onConnect when an active network is available, or onDisconnect otherwise.
 * Register and unregister must be paired on that same Context; with a null Context both do
 * nothing, and events that arrive while no listener is set are dropped.
 */
package cn.mm.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChangedReceiver extends BroadcastReceiver {

    private Context mContext;

    private OnConnectivityChangedListener onConnectivityChangedListener;

    public ConnectivityChangedReceiver(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public void onReceive(Context mContext, Intent mIntent) {

        if (mIntent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // With no active network this is null, which takes the disconnect branch just as an
            // unavailable network does.
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isAvailable()) {

                netInfo.getTypeName();

                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                }

                if (onConnectivityChangedListener != null) {
                    onConnectivityChangedListener.onConnect();
                }

            } else {
                if (onConnectivityChangedListener != null) {
                    onConnectivityChangedListener.onDisconnect();
                }
            }

        }

    }

    public void setOnConnectivityChangedListener(OnConnectivityChangedListener onConnectivityChangedListener) {
        this.onConnectivityChangedListener = onConnectivityChangedListener;
    }

    public void registerReceiver() {

        if (mContext != null) {

            IntentFilter mFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);

            mContext.registerReceiver(this, mFilter);

        }

    }

    /**
     * Android throws IllegalArgumentException if this receiver is not registered, so call this
     * only after registerReceiver.
     */
    public void unregisterReceiver() {

        if (mContext != null) {

            mContext.unregisterReceiver(this);

        }

    }

    public interface OnConnectivityChangedListener {

        void onConnect();

        void onDisconnect();

    }

}
