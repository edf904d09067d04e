package o;

import common.LockContract;

/** After a new code is saved and the set-lock screen is gone, tells the lock manager's listener. */
final class PasswordSavedAction implements LockContract.LockView.DismissListener {
    @Override
    public void onDismissed() {
        AppLockManager.getInstance().onDestroy();
    }
}
