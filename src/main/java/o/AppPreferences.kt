package o

import android.content.Context
import android.content.SharedPreferences

/** The app's own plain preferences (app lock timing). */
object AppPreferences {
    private val preferences: SharedPreferences
        get() = App.instance.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** -1 when nothing is stored. */
    @JvmStatic
    fun getLong(key: String): Long = preferences.getLong(key, -1)

    @JvmStatic
    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
