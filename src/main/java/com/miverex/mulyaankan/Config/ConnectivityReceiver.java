/*
 * Reports whether the device has an active network that is connected or connecting. Each received
 * broadcast forwards that result to the single static listener, if one is set. The version of
 * isConnected with no arguments asks the same question through the context returned by
 * AdaptiveExoplayer.getInstance().
 */
package com.miverex.mulyaankan.Config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miverex.mulyaankan.Video.AdaptiveExoplayer;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * A single static slot, so setting it replaces any earlier listener.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected(context));
        }
    }

    public static boolean isConnected() {
        return isConnected(AdaptiveExoplayer.getInstance());
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Having no active network counts as offline.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
