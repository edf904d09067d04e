package common

import android.os.Build
import java.util.Locale

/**
 * What the app reports about the device: its name, its OS version and its language and locale.
 */
object DeviceInfo {
    @JvmStatic
    fun getSystemIso639Language(): String = Locale.getDefault().language

    @JvmStatic
    fun getSystemDefaultLocaleString(): String = Locale.getDefault().toString()

    @JvmStatic
    fun getDeviceLongName(): String =
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) Build.MODEL else "${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE
}
