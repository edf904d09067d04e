package o

import android.os.Build

/** The platform version checks of the video helpers. */
object SdkVersion {
    @JvmStatic
    fun isQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
