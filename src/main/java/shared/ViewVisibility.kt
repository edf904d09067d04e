package shared

import android.view.View

/** Whether a view is shown; hiding it frees its space. */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
