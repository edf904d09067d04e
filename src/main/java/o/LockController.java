/*
 * Lock contract: getState returns a LockState, load reports LockProperties through a callback, and
 * unlock takes a state and signals completion.
 */
package o;

import com.prirero.android.lock.data.LockProperties;

public interface LockController {

    public interface LockCallback {
        void onResult(LockProperties lockProperties);
    }

    public interface Completion {
        void complete();
    }

    LockState getState();

    void load(LockCallback completion);

    void unlock(LockState state, Completion completion);
}
