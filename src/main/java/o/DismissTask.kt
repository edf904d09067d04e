package o

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Closes an in-app notification once its time on the screen is up. */
internal class DismissTask(private val binder: InAppNotificationViewBinder) : Runnable {
    override fun run() {
        binder.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
