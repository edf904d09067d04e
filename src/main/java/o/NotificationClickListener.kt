package o

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** A tap on an in-app notification: runs its action (an app script) and closes it. */
internal class NotificationClickListener(private val binder: InAppNotificationViewBinder) : View.OnClickListener {
    override fun onClick(view: View) {
        binder.action?.let { Injection.appScriptsExecutor.executeAppScript(it) }
        binder.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
