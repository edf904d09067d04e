/*
 * Listens for connectivity broadcasts and hands each relevant one to ConnectivityCheckTask. That
 * task reads and writes this receiver's connected flag, its listener and the shared static
 * connectionName. The receiver itself only starts checks, and the task makes every state change
 * and listener callback.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import core.NetworkState;

/**
 * Broadcast Receiver that listens to network change events
 */
public final class ConnectivityChangedReceiver extends BroadcastReceiver {
    public boolean connected;
    public static String connectionName = "";
    Listener listener;

    static {
        // Touches the application instance when this class is loaded.
        App app = App.instance;
    }

    /**
     * Seeding connected from NetworkState means the first check compares against the state known
     * now rather than against false.
     */
    public ConnectivityChangedReceiver(Listener listener) {
        this.connected = NetworkState.isConnected();
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with no action or another action are ignored, and a check runs only while the
        // repository reports an active event.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (Injection.repository().hasActiveEvent()) {
                new ConnectivityCheckTask(this).execute();
            }
        }
    }

    public static boolean isNetworkAvailable() {
        // A network that is still connecting counts as available, and no active network yields
        // false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = false;

        if (activeNetworkInfo != null) {
            connected = activeNetworkInfo.isConnectedOrConnecting();
        }
        return connected;
    }

    public static class Listener {
        public void onNetworkName(String connectionName) {
        }

        public void onConnected() {
        }

        public void onDisconnected() {
        }

        public void onFinished() {
        }
    }
}
