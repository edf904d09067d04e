/*
 * Reports a Compose owner view to its parent as an invalidated descendant, but only when it has a
 * parent.
 */
package o

import androidx.compose.ui.platform.AndroidComposeView

object DescendantInvalidator {
    @JvmStatic
    fun invalidateDescendants(ownerView: AndroidComposeView) {
        val parent = ownerView.getParent()
        if (parent != null) {
            parent.onDescendantInvalidated(ownerView, ownerView)
        }
    }
}
