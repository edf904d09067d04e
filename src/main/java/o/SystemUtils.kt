/*
 * Static helpers callable from Java: a platform-version check for Android 10 and up, and hiding
 * the soft keyboard.
 */
package o

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager

object SystemUtils {
    /** MediaStore takes the files itself (RELATIVE_PATH) from Android 10 on. */
    @JvmStatic
    fun isScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        // Returns quietly when the activity is null or no view in it has focus.
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
