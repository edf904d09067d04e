package o

import android.content.Context

/** Whether the diagnostics sign-in was passed once, so the gesture opens the screen directly. */
object SignInPreferences {
    private val preferences
        get() = App.instance.getSharedPreferences("diagnostics_sign_in", Context.MODE_PRIVATE)

    var isSkipSignIn: Boolean
        get() = preferences.getBoolean("skip_sign_in", false)
        set(value) {
            preferences.edit().putBoolean("skip_sign_in", value).apply()
        }
}
