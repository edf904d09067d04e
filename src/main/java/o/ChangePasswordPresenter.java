/*
 * Drives the app lock's change-password screen. onViewReady requests the lock properties to pick
 * the keyboard type, then sets the translated title and hints. onSubmit checks the old password
 * against the stored lock data, validates the new one and saves it. Failed old-password attempts
 * are counted in the encrypted appLockPreferences under appLeftAttempts, so the count lasts across
 * calls and presenter instances. onSubmit reads lockProperties, so the properties callback must
 * have run before it.
 */
package o;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.lock.data.LockType;

public final class ChangePasswordPresenter implements LockContract.Presenter {

    private LockRepository lockRepository;
    private LockProperties lockProperties;
    private LockContract.View view;
    private Translator strings = new Translator();
    private int remainingAttempts;

    public ChangePasswordPresenter(LockRepository lockRepository, LockContract.View view) {
        this.lockRepository = lockRepository;
        this.view = view;
    }

    @Override
    public final void onViewReady() {
        this.lockRepository.getLockProperties(new LockRepository.PropertiesCallback() {
            @Override
            public final void onPropertiesLoaded(LockProperties lockProperties) {
                ChangePasswordPresenter.this.lockProperties = lockProperties;
                // A null properties result throws inside the callback rather than showing a
                // keyboard.
                if (ChangePasswordPresenter.this.lockProperties != null) {
                    ChangePasswordPresenter.this.view.showKeyboard(LockType.fromValue(ChangePasswordPresenter.this.lockProperties.getLockType()));
                } else {
                    throw new RuntimeException("AppLockProperties is NULL!");
                }
            }
        });
        // The labels are set right after the request is made, without waiting for the properties
        // to arrive.
        view.showTitle(strings.translate("app_lock.label.change_password"));
        view.showSubtitle(strings.translate("app_lock.label.subtitle"));
        view.showOldPasswordHint(strings.translate("app_lock.label.old_password"));
        view.showNewPasswordHint(strings.translate("app_lock.label.new_password"));
        view.showConfirmNewPasswordHint(strings.translate("app_lock.label.confirm_new_password"));
    }

    @Override
    public final void onSubmit(String newOldPassword, String newPassword, String newConfirmPassword) {
        LockData coreData = lockRepository.getLockData();
        if (coreData != null) {
            // Reads the lock data a second time; coreData above only guards against null.
            String lockDataPassword = lockRepository.getLockData().lockPassword;
            int lockPropertiesMinLength = lockProperties.getMinLength();
            view.clearErrors();

            // -1 is the sentinel for no failed attempt stored since the last success.
            int leftAttempts = Injection.encryptedPreferences("appLockPreferences").getInt("appLeftAttempts", -1);

            // -1 means no failed attempt is stored yet, so start from the configured maximum
            if (leftAttempts == -1) {
                remainingAttempts = lockProperties.getMaxFailedAttempts();
            } else {
                remainingAttempts = Injection.encryptedPreferences("appLockPreferences").getInt("appLeftAttempts", -1);
            }
            String error = "";
            String message;
            if (!lockDataPassword.equals(newOldPassword)) {
                // Example: a stored 3 and a wrong old password give 2, which is saved and put in
                // the message. From 1 the count drops to 0, so the view is hidden and 0 is saved.
                // Math.max stops it from going below 0.
                remainingAttempts = Math.max(0, remainingAttempts - 1);
                Injection.encryptedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", remainingAttempts).apply();
                if (remainingAttempts == 0) {
                    view.hide();
                }
                message = strings.translate("app_lock.error.old_password_wrong", remainingAttempts);
                view.showError(LockFieldType.OLD_PASSWORD, message);
                error = message;
            }
            // Each failing check shows its own field error and overwrites error, so every failure
            // is shown at once and error only records whether any check failed.
            if (newPassword.isEmpty()) {
                message = strings.translate("app_lock.error.password_empty");
                view.showError(LockFieldType.PASSWORD, message);
                error = message;
            }
            if (!newPassword.equals(newConfirmPassword)) {
                message = strings.translate("app_lock.error.password_different");
                view.showError(LockFieldType.CONFIRM_PASSWORD, message);
                error = message;
            }
            // With a minimum length above zero, an empty password also fails here, and this length
            // message replaces the empty message on the same field.
            if (newPassword.length() < lockPropertiesMinLength) {
                message = strings.translate("app_lock.error.password_length", lockPropertiesMinLength);
                view.showError(LockFieldType.PASSWORD, message);
                error = message;
            }
            if (newPassword.equals(lockDataPassword)) {
                message = strings.translate("app_lock.error.same_old_password");
                view.showError(LockFieldType.PASSWORD, message);
                error = message;
            }
            if (error.isEmpty()) {
                // Success resets the counter to -1, so the next wrong attempt starts again from
                // the configured maximum.
                Injection.encryptedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
                // The view is hidden and the toast shown only when the storage reports that the
                // save is complete.
                lockRepository.saveLockData(new LockData(newPassword), new LockRepository.SaveCallback() {
                    @Override
                    public final void onSaved() {
                        ChangePasswordPresenter.this.view.hide();
                        ChangePasswordPresenter.this.view.showToastMessage(ChangePasswordPresenter.this.strings.translate("app_lock.message.code_saved"));
                    }
                });
            }
        } else {
            // A missing lock record is treated as fatal, since there is no old password to check
            // against.
            throw new RuntimeException("LockData cannot be NULL!");
        }
    }
}
