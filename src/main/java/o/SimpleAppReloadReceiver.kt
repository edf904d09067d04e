package o

import android.content.Intent
import com.prirero.android.appreload.BaseAppReloadReceiver

/**
 * Sorts the reloads a screen receives: a changed document, an in-app notification with its data,
 * or a plain reload.
 */
abstract class SimpleAppReloadReceiver : BaseAppReloadReceiver() {

    override fun handleReloadIntent(intent: Intent) {
        when {
            isDocumentChanged(intent) -> onDocumentChanged(getChangedDocument(intent))
            isInAppNotificationFired(intent) ->
                onNotificationData(getInAppNotificationName(intent) ?: "", getInAppNotificationData(intent))
            else -> onNotify()
        }
    }

    abstract fun onNotify()

    open fun onDocumentChanged(changedDoc: HashMap<String, Any>) {}

    open fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {}
}
