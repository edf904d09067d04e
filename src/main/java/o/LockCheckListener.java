package o;

import androidx.fragment.app.FragmentManager;

import com.prirero.android.lock.data.LockCommand;
import com.prirero.android.lock.data.LockProperties;

public final class LockCheckListener implements LockRepository.PropertiesCallback {
    private AppLockManager checker;
    private FragmentManager fragmentManager;

    public LockCheckListener(AppLockManager lockManager, FragmentManager fragmentManager) {
        this.checker = lockManager;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onPropertiesLoaded(LockProperties lockProperties) {
        // The lock is shown only when the manager is enabled and the device supports locking.
        if (this.checker.isEnabled() && AppLockManager.isInitialized()) {
            long lockTime = AppPreferences.getLong("appLockTime");
            // Show the lock when no time is stored or it exceeds the expiration time (given in minutes)
            if (lockTime == -1 || lockTime > this.checker.requireProperties().getExpirationTime() * 60000) {
                this.checker.show(LockCommand.SHOW_LOCK, this.fragmentManager);
            }
        } else if (this.checker.isEnabled()) {
            // No code is stored yet: the user sets one first (as the event lock's check does).
            this.checker.show(LockCommand.SHOW_SET_LOCK, this.fragmentManager);
        }
    }
}
