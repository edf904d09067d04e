/*
 * Properties are loaded and the code is saved through callbacks, but getLockData returns the
 * stored code directly.
 */
package o;

import com.prirero.android.lock.data.LockProperties;

/** The app lock's properties and its stored code. */
public interface LockRepository {

    interface PropertiesCallback {
        void onPropertiesLoaded(LockProperties lockProperties);
    }

    interface SaveCallback {
        void onSaved();
    }

    void getLockProperties(PropertiesCallback callback);

    LockData getLockData();

    void saveLockData(LockData lockData, SaveCallback callback);
}
