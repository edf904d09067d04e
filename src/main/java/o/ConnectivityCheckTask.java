/*
 * Re-evaluates connectivity after a broadcast. doInBackground compares the receiver's previous
 * connected flag with a fresh reading, stores the new value, refreshes the shared network name
 * while connected and fires listener callbacks. onSuccess then sends onFinished only when the name
 * changed or a reconnection was reported.
 */
package o;

import core.NetworkState;

final class ConnectivityCheckTask extends BackgroundTask {
    private boolean nameChanged;
    private boolean connectedNotified;
    private ConnectivityChangedReceiver receiver;

    ConnectivityCheckTask(ConnectivityChangedReceiver connectivityChangedListener) {
        this.nameChanged = false;
        this.connectedNotified = false;
        this.receiver = connectivityChangedListener;
    }

    @Override
    public final void doInBackground() {
        // The old value must be captured before the overwrite below, or no transition could ever
        // be detected.
        boolean wasConnected = receiver.connected;
        receiver.connected = ConnectivityChangedReceiver.isNetworkAvailable();
        // The name is left alone while disconnected, so the log line reports the last known name,
        // as in "Lost connection to" that name.
        if (receiver.connected) {
            String newName = NetworkState.getNetworkName();
            if (!ConnectivityChangedReceiver.connectionName.equals(newName)) {
                ConnectivityChangedReceiver.connectionName = newName;
                nameChanged = true;
                if (receiver.listener != null) {
                    receiver.listener.onNetworkName(newName);
                }
            }
        }
        // Example: going from false to true while the name changes from empty to a new one fires
        // onNetworkName, then onConnected, then setConnected(true). Going from true to false fires
        // only onDisconnected, and onFinished is then skipped because neither flag is set.
        if (wasConnected != receiver.connected) {
            if (receiver.connected) {
                connectedNotified = true;
                if (receiver.listener != null) {
                    receiver.listener.onConnected();
                }
            } else {
                if (receiver.listener != null) {
                    receiver.listener.onDisconnected();
                }
            }
            NetworkState.setConnected(receiver.connected);
        }
        AppLog.logMessage("ConnectivityChangedReceiver", (receiver.connected ? "Obtained" : "Lost") + " connection to " + ConnectivityChangedReceiver.connectionName);
    }

    @Override
    public final void onSuccess() {
        if (nameChanged || connectedNotified) {
            if (receiver.listener != null) {
                receiver.listener.onFinished();
            }
        }
    }
}
