/*
 * SimpleDialog whose showSelf fragment tags begin with error_dialog instead.
 */
package com.prirero.android.dialogs

class ErrorDialog : SimpleDialog() {
    override val dialogPrefixName: String
        get() = "error_dialog"
}
