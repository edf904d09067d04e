/*
 * Declares the callback that runs when the set-lock screen is dismissed.
 */
package o;

public interface LockEvents {

    public interface Listener {
        void onSetLockDismissed();
    }
}
