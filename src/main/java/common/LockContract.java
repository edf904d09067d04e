/*
 * LockView is what the screen shows: titles, password hints, errors per field, the keyboard for a
 * lock type, a toast, and dismissal with a listener for when it is dismissed. LockActionListener
 * carries the submitted password pair and the resume event back.
 */
package common;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;

/** The set-lock screen and what it reports to its presenter. */
public interface LockContract {

    interface LockView {

        interface Action {
            void run();
        }

        interface DismissListener {
            void onDismissed();
        }

        void showTitleText(String text);

        void showSubtitleText(String text);

        void showPasswordHint(String hint);

        void showPasswordConfirmHint(String hint);

        void showError(LockFieldType type, String message);

        void clearErrors();

        void showKeyboard(LockType lockType);

        void showToastMessage(String message);

        void dismiss(DismissListener listener);
    }

    interface LockActionListener {
        void onSubmit(String password, String confirmPassword);

        void onViewResumed();
    }
}
