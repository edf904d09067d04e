package o;

import androidx.fragment.app.FragmentManager;

import com.prirero.android.lock.data.LockCommand;
import com.prirero.android.lock.data.LockProperties;

public final class LockCheckListener implements LockPropertiesSource.Listener {
    private LockManager checker;
    private FragmentManager fragmentManager;

    public LockCheckListener(LockManager lockManager, FragmentManager fragmentManager) {
        this.checker = lockManager;
        this.fragmentManager = fragmentManager;
    }

    @Override // o.LockPropertiesSource.Listener
    public final void onLockProperties(LockProperties lockProperties) {
        // The lock is shown only when the manager is enabled and the device supports locking.
        if (this.checker.isEnabled() && LockManager.isLockSupported()) {
            long lockTime = PreferenceStore.getLong("appLockTime");
            // Show the lock when no time is stored or it exceeds the expiration time (given in minutes)
            if (lockTime == -1 || lockTime > this.checker.getProperties().getExpirationTime() * 60000) {
                this.checker.execute(LockCommand.SHOW_LOCK, this.fragmentManager);
            }
        }
    }
}
