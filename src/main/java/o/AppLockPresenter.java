/*
 * Presenter that connects a lock repository to a lock screen view. onViewResumed loads lock
 * properties asynchronously and fills the keyboard type, titles and hints from them. onSubmit
 * loads the same properties, validates the two entered passwords against them, and saves only when
 * every check passes. After the save it records the attempt counter in encrypted preferences,
 * shows a confirmation and dismisses the view.
 */
package o;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.lock.data.LockType;

import common.LockContract;

public final class AppLockPresenter implements LockContract.LockActionListener {
    private LockRepository lockManager;
    private LockContract.LockView view;
    private Translator resources;

    public AppLockPresenter(LockRepository lockManager, LockContract.LockView view) {
        this.resources = new Translator();
        this.lockManager = lockManager;
        this.view = view;
    }

    @Override
    public final void onViewResumed() {
        // The view is filled only inside the callback, once the repository delivers the
        // properties.
        this.lockManager.getLockProperties(properties -> {
            this.view.showKeyboard(LockType.fromValue(properties.getLockType()));
            this.view.showTitleText(this.resources.translate(properties.getLockTitle(), new Object[0]));
            this.view.showSubtitleText(this.resources.translate(properties.getLockSubtitle(), new Object[0]));
            this.view.showPasswordHint(this.resources.translate("app_lock.label.password", new Object[0]));
            this.view.showPasswordConfirmHint(this.resources.translate("app_lock.label.password_confirm", new Object[0]));
        });
    }

    @Override
    public final void onSubmit(String password, String confirmPassword) {
        // One object serves as both callbacks: it validates once the properties load, then passes
        // itself to the save so onSaved runs on the same instance.
        final class PasswordValidator implements LockRepository.PropertiesCallback, LockRepository.SaveCallback {
            private String password;
            private String confirmPassword;

            PasswordValidator(String password, String confirmPassword) {
                this.password = password;
                this.confirmPassword = confirmPassword;
            }

            public final void onSaved() {
                // Writes -1 under appLeftAttempts in the appLockPreferences store; apply persists
                // it asynchronously.
                Injection.encryptedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
                AppLockPresenter.this.view.showToastMessage(AppLockPresenter.this.resources.translate("app_lock.message.code_saved", new Object[0]));
                AppLockPresenter.this.view.dismiss(new PasswordSavedAction());
            }

            public final void onPropertiesLoaded(LockProperties properties) {
                int minLength = properties.getMinLength();
                // Earlier errors are cleared first, so only this submission's failures stay
                // visible.
                AppLockPresenter.this.view.clearErrors();
                // Doubles as the failure flag: every check runs and shows its own field error, and
                // the save happens only if no check assigned this text.
                String errorText = "";
                if (this.password.isEmpty()) {
                    errorText = AppLockPresenter.this.resources.translate("app_lock.error.password_empty", new Object[0]);
                    AppLockPresenter.this.view.showError(LockFieldType.PASSWORD, errorText);
                }

                if (!this.password.equals(this.confirmPassword)) {
                    errorText = AppLockPresenter.this.resources.translate("app_lock.error.password_different", new Object[0]);
                    AppLockPresenter.this.view.showError(LockFieldType.CONFIRM_PASSWORD, errorText);
                }

                // Example: "1234" typed twice with minLength 6 passes the first two checks but
                // fails here, showing the length message formatted with 6 on the password field,
                // and nothing is saved.
                if (this.password.length() < minLength) {
                    errorText = AppLockPresenter.this.resources.translate("app_lock.error.password_length", minLength);
                    AppLockPresenter.this.view.showError(LockFieldType.PASSWORD, errorText);
                }

                if (errorText.isEmpty()) {
                    LockData lockCode = new LockData(this.password);
                    AppLockPresenter.this.lockManager.saveLockData(lockCode, this);
                }

            }
        }
        this.lockManager.getLockProperties(new PasswordValidator(password, confirmPassword));
    }
}
