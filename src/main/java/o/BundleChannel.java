/*
 * Bundle-based messaging contract: send and put address an action and target, while request
 * registers a Listener receiving a result code and extras.
 */
package o;

import android.os.Bundle;

public interface BundleChannel {

    void send(String action, String target, Bundle extras);

    void put(String action, String target, Object obj);

    Pending request(
            String action, Listener listener);


    interface Pending {
    }

    interface Listener {
        void onResult(
                int resultCode, Bundle resultExtras);
    }
}
