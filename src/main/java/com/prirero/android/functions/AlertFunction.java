/*
 * Shows an alert dialog whose title, message and buttons come from the function's parameters, with
 * the title and message rendered as Mustache templates. When the app lock is active and not yet
 * dismissed, the dialog is marked beforeStart and shown only once the app is unlocked. Otherwise
 * it is shown at once in the calling fragment's child fragment manager.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.fragments.AlertDialogFragment;
import com.prirero.android.utils.RenderValues;

import java.util.List;
import java.util.Map;

import o.AppLockManager;
import app.MustacheHelper;

class AlertFunction extends PrireRoFunction {

    /**
     * Held in a field so that the deferred show in the unlock callback reaches the same configured
     * dialog.
     */
    private AlertDialogFragment alertDialogFragment;
    private AppLockManager appLockManager = AppLockManager.getInstance();

    @Override
    public void execute(final Fragment fragment) {
        Map<String, Object> params = getParameters();


        // No parameters means no dialog.
        if (params == null) {
            return;
        }

        @SuppressWarnings("rawtypes")
        List buttons = (List) params.get("buttons");
        @SuppressWarnings("ConstantConditions")
        String title = MustacheHelper.render((String)params.get("title"), new RenderValues());
        String message = MustacheHelper.render((String)params.get("message"), new RenderValues());


        // This check comes after rendering, so an empty map still goes through both render calls
        // before returning.
        if (params.isEmpty()) {
            return;
        }

        alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setButtons(buttons);
        alertDialogFragment.setTitle(title);
        alertDialogFragment.setMessage(message);
        // beforeStart is first taken from the function's URI and is forced to true below while the
        // lock is up.
        alertDialogFragment.setBeforeStart(getUri().beforeStart);
        alertDialogFragment.setParentNavFragment(fragment);

        final FragmentManager fragmentManager = fragment.getChildFragmentManager();

        showAlertAfterSetLockHasBeenDismissedIfNecessary(fragmentManager);
    }

    private void showAlertAfterSetLockHasBeenDismissedIfNecessary(FragmentManager fragmentManager) {
        // Deferral needs both checks to hold: if the app is locked but the lock was already
        // dismissed, the alert shows straight away.
        if (appLockManager.isLocked() && !AppLockManager.isLockDismissed()) {
            alertDialogFragment.setBeforeStart(true);
            appLockManager.runWhenUnlocked(() -> showAlertDialogFragment(fragmentManager));
        } else {
            showAlertDialogFragment(fragmentManager);
        }
    }

    private void showAlertDialogFragment(FragmentManager fragmentManager) {
        // Shown under the tag "alert_dialog" in the fragment manager passed in.
        alertDialogFragment.show(fragmentManager, "alert_dialog");
    }
}
