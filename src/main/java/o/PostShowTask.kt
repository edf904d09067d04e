package o

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Slides a shown in-app notification's sheet up into view. */
internal class PostShowTask(private val binder: InAppNotificationViewBinder) : Runnable {
    override fun run() {
        binder.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
