package o

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwner
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppManifest
import com.prirero.copaa17.R
import core.Logger
import net.danlew.android.joda.ResourceZoneInfoProvider
import net.danlew.android.joda.TimeZoneChangedReceiver
import org.joda.time.DateTimeZone
import java.io.IOException

class App : Application() {

    var sessionIndex: Int = 0

    var level: Int = 1

    var tag: String = ""

    var customActionResults: Map<String, Map<String, Any>> = hashMapOf()

    private var mediaKeyCache: String? = null

    lateinit var _deviceUdid: String

    override fun onCreate() {
        synchronized(this) {
            super.onCreate()
            instance = this

            EventHolder.init(this)
            // The activity on screen, for the code that has no view at hand (the attachment block).
            registerActivityLifecycleCallbacks(util.ActivityHolder.instance)

            AppConfig.config().init(this)
            // The app's own theme, until an event's theme is applied.
            ThemeHelper.getInstance().loadBundledTheme(this)

            val context: Context = this
            if (!JodaTimeAndroid.hasInitialized) {
                JodaTimeAndroid.hasInitialized = true
                try {
                    DateTimeZone.setProvider(ResourceZoneInfoProvider(context))
                } catch (e: IOException) {
                    throw RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.", e)
                }
                context.applicationContext
                    .registerReceiver(TimeZoneChangedReceiver(), IntentFilter("android.intent.action.TIMEZONE_CHANGED"))
            }

            BrandingPrefs.preferences = getSharedPreferences("tr.tree.pref.branding", Context.MODE_PRIVATE)
            BrandingPrefs.branding = platformCode
            BrandingPrefs.defaults.update(BrandingPrefs.fromResources(resources))
            BrandingPrefs.load()
            // The brand's legal documents for offline reading (sent in full only when their ETag changed) and the event list's document link.
            Injection.legalRequirementsManager.makeCachedLegalDocumentRequest(brandingName(), "App")
            Injection.legalRequirementsManager.makeEventListLegalDocumentRequest(brandingName())
            ErrorHandlers.install()

            val preferences = defaultPrefs()
            // The preference keys are hidden and their tables are empty here: the decoder fails, and
            // nothing is restored.
            try {
                if (preferences.getBoolean(decode(packageName.codePointAt(16) - 38, charArrayOf(), (applicationInfo.targetSdkVersion + 60).toByte()).intern(), false)) {
                    StoredPreference.store(preferences.getString(decode(View.resolveSizeAndState(0, 0, 0) + 15, charArrayOf(), (KeyEvent.normalizeMetaState(0) + 108).toByte()).intern(), ""))
                }
            } catch (e: IndexOutOfBoundsException) {
                Logger.logWarning("App", "stored preference not restored", e)
            }

            ResultRegistry.setEnabled(true)

            UsageTracker.instance().track()

            ProcessLifecycleOwner.get().lifecycle.addObserver(EventHolder.listener())
        }
    }

    /** The event's nav documents by id, as its sync stores them. */
    private val navDocs = HashMap<String, Any>()

    fun navDocs(): HashMap<String, Any> = navDocs

    val isTablet: Boolean
        get() = resources.configuration.smallestScreenWidthDp >= 600

    fun getAppScheme(): String = AppConfig.instance.scheme()

    fun brandingName(): String = BrandingPrefs.branding

    fun getDefaultChannelId(): String = getString(R.string.default_notification_channel_id)

    /** The build's branch, commit and date, which the build writes into the resources. */
    fun branchName(): String = getString(R.string.build_branch)

    fun commitHash(): String = getString(R.string.build_commit)

    fun buildDate(): String = getString(R.string.build_date)

    /** The appearance the event's contrast mode set: "dark", "light" or "default". */
    fun getAppTheme(): String = Injection.contrastModeHelper.appearance.name.lowercase()

    /** The screen's width and height in dp, as "360x640". */
    fun getScreenSize(): String = "${resources.configuration.screenWidthDp}x${resources.configuration.screenHeightDp}"

    /** "long" for a screen noticeably taller or wider than usual, else "notlong". */
    fun getScreenAspectType(): String =
        if (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK == Configuration.SCREENLAYOUT_LONG_YES) "long" else "notlong"

    fun manifestMap(): Map<String, Any> {
        return AppManifest(this).manifestMap
    }

    private fun defaultPrefs(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext)
    }

    val appIdentifier: String
        get() = "acme-${platformCodeAlt()}"

    /**
     * Device UDID; falls back to the platform UDID while it has not been set.
     */
    fun requireDeviceUdid(): String = if (this::_deviceUdid.isInitialized) _deviceUdid else AndroidUDID.getUdid()

    fun adjust(volume: Double) {

    }

    fun readFlag(): Boolean {
        return defaultPrefs().getBoolean(decode(27 - SystemClock.uptimeMillis().compareTo(0L), charArrayOf(), (applicationInfo.targetSdkVersion + 65).toByte()).intern(), false)
    }

    fun saveFlag(flag: Boolean) {
        defaultPrefs().edit().putBoolean(decode(packageName.codePointAt(6) - 85, charArrayOf(), (KeyEvent.getModifierMetaStateMask().toByte() + 97).toByte()).intern(), flag).apply()
    }

    /** User agent string with the app version. */
    val userAgent: String
        get() = "AcmeApp.Android/" + "2.5.1+1"

    companion object {

        @JvmStatic
        lateinit var instance: App
            @Synchronized get

        private var decodeTable = charArrayOf()

        private var decodeBase: Char = '\u0000'

        init {
            initDecodeTables()
        }

        private fun initDecodeTables() {
            decodeTable = charArrayOf()
            decodeBase = '\u0004'
        }

        /**
         * Decodes an obfuscated string pair by pair over [decodeTable], a square of side [decodeBase].
         */
        private fun decode(length: Int, chars: CharArray, key: Byte): String {
            synchronized(DecodeState.lock) {
                val matrix = decodeTable
                val base = decodeBase.code
                val result = CharArray(length)
                var limit = length

                // An odd trailing character is only shifted by the key
                if (limit % 2 != 0) {
                    limit--
                    result[limit] = (chars[limit].code - key).toChar()
                }

                if (limit > 1) {
                    DecodeState.index = 0
                    while (DecodeState.index < limit) {
                        DecodeState.charA = chars[DecodeState.index]
                        DecodeState.charB = chars[DecodeState.index + 1]

                        if (DecodeState.charA == DecodeState.charB) {
                            // repeated pair: only shifted by the key
                            result[DecodeState.index] = (DecodeState.charA.code - key).toChar()
                            result[DecodeState.index + 1] = (DecodeState.charB.code - key).toChar()
                        } else {
                            DecodeState.rowA = DecodeState.charA.code / base
                            DecodeState.colA = DecodeState.charA.code % base
                            DecodeState.rowB = DecodeState.charB.code / base
                            DecodeState.colB = DecodeState.charB.code % base

                            if (DecodeState.colA == DecodeState.colB) {
                                // where the letters are in the same column
                                DecodeState.rowA = (DecodeState.rowA + base - 1) % base
                                DecodeState.rowB = (DecodeState.rowB + base - 1) % base
                                result[DecodeState.index] = matrix[DecodeState.rowA * base + DecodeState.colA]
                                result[DecodeState.index + 1] = matrix[DecodeState.rowB * base + DecodeState.colB]
                            } else if (DecodeState.rowA == DecodeState.rowB) {
                                // where the letters are in the same row
                                DecodeState.colA = (DecodeState.colA + base - 1) % base
                                DecodeState.colB = (DecodeState.colB + base - 1) % base
                                result[DecodeState.index] = matrix[DecodeState.rowA * base + DecodeState.colA]
                                result[DecodeState.index + 1] = matrix[DecodeState.rowB * base + DecodeState.colB]
                            } else {
                                // where the letters are in different rows and columns
                                result[DecodeState.index] = matrix[DecodeState.rowA * base + DecodeState.colB]
                                result[DecodeState.index + 1] = matrix[DecodeState.rowB * base + DecodeState.colA]
                            }
                        }
                        DecodeState.index += 2
                    }
                }
                return String(result)
            }
        }
    }

    fun emptyValue(): String {
        return ""
    }

    fun platformCodeAlt(): String {
        return "APP_ID_PLACEHOLDER"
    }

    fun blank(): String {
        return ""
    }

    fun blankValue(): String {
        return ""
    }

    fun isEnabled(): Boolean {
        return false
    }

    val platformCode: String
        get() = "APP_ID_PLACEHOLDER"

    val isQueueActive: Boolean
        get() = false

    val mediaKey: String
        get() {
            if (mediaKeyCache == null) {
                mediaKeyCache = resources.getString(2132017773) + '_' + resources.getString(2132017774)
            }
            return mediaKeyCache as String
        }
}
