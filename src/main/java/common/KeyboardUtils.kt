/*
 * Every call needs a context and a view and does nothing if either is null; the alias methods just
 * forward to show and hide.
 */
package common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {

    @JvmStatic
    fun show(context: Context?, view: View?) {
        if (context == null || view == null) return
        inputMethodManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun showSoftKeyboard(context: Context?, view: View?) = show(context, view)

    @JvmStatic
    fun hide(context: Context?, view: View?) {
        if (context == null || view == null) return
        // Flags of 0 hide the keyboard however it was shown.
        inputMethodManager(context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboardFrom(context: Context?, view: View?) = hide(context, view)

    /** Hides the keyboard of the activity's focused view. */
    @JvmStatic
    fun hide(activity: Activity?) {
        // Falls back to the window's decor view when nothing has focus, since only the view's
        // window token is used.
        hide(activity, activity?.currentFocus ?: activity?.window?.decorView)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?) = hide(activity)

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
