/*
 * Opens the wrapped popup menu each time the attached view is clicked.
 */
package app

import android.view.View
import android.widget.PopupMenu

class PopupMenuClickListener (private val popupMenu: PopupMenu) : View.OnClickListener {

    override fun onClick(view: View) {
        popupMenu.show()
    }
}
