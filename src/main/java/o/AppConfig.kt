package o

import android.content.Context
import com.prirero.copaa17.R

/**
 * The app's configuration: its branding code, its URL scheme and the device id, set up by [init] at start.
 */
class AppConfig private constructor() {

    var branding: String = ""
        private set
    var scheme: String = ""
        private set
    var deviceId: String = ""
        private set

    fun init(context: Context) {
        branding = BrandingPrefs.branding
        scheme = context.getString(R.string.app_scheme)
        deviceId = AndroidUDID.getUdid()
    }

    fun current(): AppConfig = this

    /** The app's build flavor: its branding. */
    val buildFlavor: String
        get() = BrandingPrefs.branding

    fun branding(): String = branding

    fun scheme(): String = scheme

    fun deviceId(): String = deviceId

    companion object {
        @JvmField
        val instance = AppConfig()

        @JvmStatic
        fun config(): AppConfig = instance

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}
