package o

import android.annotation.SuppressLint
import android.provider.Settings

/**
 * The platform's id of this device (Settings.Secure.ANDROID_ID).
 */
object AndroidUDID {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUdid(): String =
        Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
