/*
 * Builds the value map that templates render against. Each instance copies the shared
 * translations, adds device, event and URL values, and registers every template helper under its
 * tag name. Static setters fill the shared translations before an instance is created, and each
 * lookup refreshes the timestamp and orientation keys. Helpers resolve keys through translate,
 * which walks dotted paths in the render context.
 */
package com.prirero.android.utils

import o.ClassResolver
import o.App
import android.content.res.Configuration
import android.text.TextUtils

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User

import core.CipherState
import core.CompiledTemplate
import core.ExceptionLogger
import o.Injection
import core.LocaleUtils
import core.NetworkState
import core.TemplateEngine

import org.joda.time.format.DateTimeFormat

import java.io.Serializable
import java.io.StringWriter
import java.io.Writer
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.regex.Pattern

/**
 * Later puts win, so the order of filling decides which value a key keeps: first the constructor
 * map, then the translations, then the defaults.
 */
@Suppress("UNCHECKED_CAST")
open class RenderValues :
    LinkedHashMap<String, Any?>,
    Serializable {

    /**
     * Marked transient so Java serialization of the map skips these fields. populateDefaults also
     * stores the same helper objects as map values.
     */
    @Transient
    private lateinit var tr: TemplateEngine.Helper
    @Transient
    private lateinit var daystartts: TemplateEngine.Helper
    @Transient
    private var datefmt: TemplateEngine.Helper? = null
    @Transient
    private var empty: TemplateEngine.Helper? = null
    @Transient
    private var equalsTo: TemplateEngine.Helper? = null
    @Transient
    private var eval: TemplateEngine.Helper? = null
    @Transient
    private var greaterThan: TemplateEngine.Helper? = null
    @Transient
    private var greaterThanOrEqualTo: TemplateEngine.Helper? = null
    @Transient
    private var jsonboolean: TemplateEngine.Helper? = null
    @Transient
    private var jsonescape: TemplateEngine.Helper? = null
    @Transient
    private var jsonunescape: TemplateEngine.Helper? = null
    @Transient
    private var lessThan: TemplateEngine.Helper? = null
    @Transient
    private var lessThanOrEqualTo: TemplateEngine.Helper? = null
    @Transient
    private var monthdayyear: TemplateEngine.Helper? = null
    @Transient
    private var notempty: TemplateEngine.Helper? = null
    @Transient
    private var shorttime: TemplateEngine.Helper? = null
    @Transient
    private var todevicets: TemplateEngine.Helper? = null
    @Transient
    private var toeventts: TemplateEngine.Helper? = null
    @Transient
    private var trinline: TemplateEngine.Helper? = null
    @Transient
    private var trdata: TemplateEngine.Helper? = null
    @Transient
    private var trstatic: TemplateEngine.Helper? = null
    @Transient
    private var urlescape: TemplateEngine.Helper? = null
    @Transient
    private var urlunescape: TemplateEngine.Helper? = null
    @Transient
    private var weekdaydaymonth: TemplateEngine.Helper? = null
    @Transient
    private var daymonthtime: TemplateEngine.Helper? = null
    @Transient
    private var donotrender: TemplateEngine.Helper? = null
    @Transient
    private var removelastcharacter: TemplateEngine.Helper? = null
    @Transient
    private var tojson: TemplateEngine.Helper? = null

    /**
     * Helpers must exist before populateDefaults, which stores them in the map.
     */
    constructor() : super() {
        initHelpers()
        populateDefaults()
    }

    /**
     * The caller's entries are added before the defaults, so a default with the same key replaces
     * the caller's value.
     */
    constructor(map: Map<String, Any?>?) : super() {
        initHelpers()
        if (map != null) {
            putAll(map)
        }
        populateDefaults()
    }

    /**
     * Creates a fresh helper object for each field. The jsonunescape, trinline and trdata helpers
     * are inline objects because they use private companion functions.
     */
    private fun initHelpers() {
        tr = Tr()
        daystartts = DayStartTs()
        datefmt = DateFmt()
        empty = Empty()
        equalsTo = EqualsTo()
        eval = Eval()
        greaterThan = GreaterThan()
        greaterThanOrEqualTo = GreaterThanOrEqualTo()
        jsonboolean = JsonBoolean()
        jsonescape = JsonEscape()
        jsonunescape = object : TemplateEngine.Helper {
            override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
                try {
                    val body = StringWriter()
                    section.renderTo(body)
                    // The replacements run in sequence, each on the previous result. Escaped
                    // quotes, backslashes and slashes become the plain characters. The escapes for
                    // b, f, n, r and t are reduced to the bare letter.
                    var bodyStr = body.toString().replace("\\\"", "\"")
                        .replace("\\\\", "\\")
                        .replace("\\/", "/")
                        .replace("\\b", "b")
                        .replace("\\f", "f")
                        .replace("\\n", "n")
                        .replace("\\r", "r")
                        .replace("\\t", "t")

                    if (bodyStr.contains("\\u")) {
                        bodyStr = decodeUnicodeEscapes(bodyStr)
                    }

                    out.write(bodyStr)
                } catch (e: Exception) {
                    // Failures are logged through ExceptionLogger, and nothing is written.
                    ExceptionLogger.logException(e)
                }
            }
        }
        lessThan = LessThan()
        lessThanOrEqualTo = LessThanOrEqualTo()
        monthdayyear = MonthDayYear()
        notempty = NotEmpty()
        shorttime = ShortTime()
        todevicets = ToDeviceTs()
        toeventts = ToEventTs()
        // Translates the rendered body as a key against the render context. A missing key writes
        // an empty string.
        trinline = object : TemplateEngine.Helper {
            override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
                val body = StringWriter()
                section.renderTo(body)
                val key = body.toString()
                var translation = ""
                try {
                    // Only IllegalStateException, which translate raises for a missing key, is
                    // swallowed here.
                    translation = translate(key, context)
                } catch (exc: IllegalStateException) {
                }

                out.write(translation)
            }
        }
        // Uses the raw section source instead of the rendered text. Braces are stripped, so
        // "{{title}}" becomes the key "title".
        trdata = object : TemplateEngine.Helper {
            override fun execute(section: CompiledTemplate.Section, context: Any?, out: Writer) {
                val key = section.sourceText()
                val cleanKey = if (key.contains("{") || key.contains("}")) {
                    key.replace("{", "").replace("}", "")
                } else {
                    key
                }

                val translation: String

                try {
                    translation = translate(cleanKey, context)
                } catch (exc: IllegalStateException) {
                    // When the key has no translation, falls back to the normally rendered body.
                    val body = StringWriter()
                    section.renderTo(body)
                    out.write(body.toString())
                    return
                }

                out.write(translation)
            }
        }
        trstatic = TrStatic()
        urlescape = UrlEscape()
        urlunescape = UrlUnescape()
        weekdaydaymonth = WeekdayDayMonth()
        daymonthtime = DayMonthTime()
        donotrender = DoNotRender()
        removelastcharacter = RemoveLastCharacter()
        tojson = ToJson()
    }

    /**
     * Each lookup first overwrites three timestamp keys with the current seconds and recomputes
     * the orientation. Any get therefore changes the map and reads the platform configuration.
     */
    override fun get(key: String): Any? {
        put("currenttimestamp", (System.currentTimeMillis() / 1000).toString())
        put("ts", (System.currentTimeMillis() / 1000).toString())
        put("unixtime", (System.currentTimeMillis() / 1000).toString())
        put(
            "deviceorientation",
            if (platform.applicationContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"
        )
        return super.get(key)
    }

    /**
     * Stops early without an active event. The map then keeps only the constructor entries, with
     * no helpers and no device values.
     */
    private fun populateDefaults() {
        if (!Injection.repository().hasActiveEvent()) {
            ExceptionLogger.logMessage("RenderValues is trying to initialize with a NULL active event!")
            return
        }
        val activeEvent: PrireRoEvent = Injection.repository().activeEvent
        val context = platform.applicationContext

        // Any orientation other than portrait counts as landscape.
        val isLandscape = context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
        val currentTimestamp = System.currentTimeMillis() / 1000
        val isTablet = platform.isTablet

        // Tablets get the tablet device-type value, and all other devices get the phone value.
        val deviceType = if (isTablet) "ipad" else "iphone"
        val deviceOrientation = if (isLandscape) "landscape" else "portrait"
        val deviceId = activeEvent.eid
        var systemLang: String? = LocaleUtils.getSystemLanguage()
        val remoteUrl = activeEvent.nodeUrl
        val remoteApiUrl = activeEvent.nodeApiUrl

        invokeEventResolver("AudioAttributesCompatParcelizer", activeEvent)
        val nodeUrl = remoteUrl
        val nodeApiUrl = remoteApiUrl
        // Both database URLs are the node URL plus a fixed path prefix and the event id.
        val remoteMainDbUrl = remoteUrl + "/dbnode-ev-" + activeEvent.eid
        val remoteIncomingDbUrl = remoteUrl + "/dbnode-evinq-" + activeEvent.eid
        val nodeApiEvUrl = invokeEventResolver("IconCompatParcelizer", activeEvent)
        val nodeDbEvInq = invokeEventResolver("RemoteActionCompatParcelizer", activeEvent)
        invokeEventResolver("read", activeEvent)

        // A missing or empty system language defaults to "en".
        if (TextUtils.isEmpty(systemLang)) {
            systemLang = "en"
        }

        // Shared translations go in first, so the defaults below override any translation key of
        // the same name.
        putAll(translations)
        put("online", NetworkState.isOnline())
        put("appeid", deviceId)
        put("app_build_date", platform.buildDate())
        put("app_branch", platform.branchName())
        put("app_manifest", platform.manifestMap())
        put("app_theme", platform.getAppTheme())
        put("app_version", "2.5.1+1")
        put("currenttimestamp", currentTimestamp.toString())
        put("daymonthtime", daymonthtime)
        put("daystartts", daystartts)
        put("datefmt", datefmt)
        put("device_id", platform.requireDeviceUdid())
        put("deviceorientation", deviceOrientation)
        put("devicetype", deviceType)
        put("donotrender", donotrender)
        put("eid", deviceId)
        put("empty", empty)
        put("equals_to", equalsTo)
        put("eval", eval)
        // Reads default_db, which putEventValues sets. It is null if putEventValues has not run
        // yet.
        put("event_db", translations["default_db"])
        put("greater_than", greaterThan)
        put("greater_than_or_equal_to", greaterThanOrEqualTo)
        put("isandroid", true)
        put("isios", false)
        put("isipad", false)
        put("isiphone", false)
        put("isipod", false)
        put("isphone", !isTablet)
        put("ispod", true)
        put("issod", false)
        put("istablet", isTablet)
        put("jsonboolean", jsonboolean)
        put("jsonescape", jsonescape)
        put("jsonunescape", jsonunescape)
        put("less_than", lessThan)
        put("less_than_or_equal_to", lessThanOrEqualTo)
        put("monthdayyear", monthdayyear)
        put("nodeapievurl", nodeApiEvUrl)
        put("nodeapiurl", nodeApiUrl)
        put("nodedbev", nodeUrl)
        put("nodedbevinq", nodeDbEvInq)
        put("nodedbevurl", nodeUrl)
        put("nodehandlerurl", nodeUrl)
        put("nodeurl", nodeUrl)
        put("notempty", notempty)
        put("remote_db_url", nodeUrl)
        put("remote_main_db_url", remoteMainDbUrl)
        put("remote_main_incoming_db_url", remoteIncomingDbUrl)
        put("remote_node_host", nodeUrl)
        put("removelastcharacter", removelastcharacter)
        put("shorttime", shorttime)
        put("screen_size", platform.getScreenSize())
        put("screen_aspect_type", platform.getScreenAspectType())
        put("systemlang", systemLang)
        put("todevicets", todevicets)
        put("toeventts", toeventts)
        put("tojson", tojson)
        put("tr", tr)
        put("trdata", trdata)
        put("trinline", trinline)
        put("trstatic", trstatic)
        put("urlunescape", urlunescape)
        put("urlescape", urlescape)
        put("weekdaydaymonth", weekdaydaymonth)
        // Stores the map under its own key so templates can reach all values as one nested
        // context.
        put("prirero", this)
    }

    /**
     * Companion members are initialised in textual order.
     */
    companion object {
        /**
         * LOG_TAG is the tag used by all the helpers' log calls.
         */
        internal const val LOG_TAG = "RenderValues"
        private const val serialVersionUID = -274697925882625490L

        /**
         * Cipher state is read only by decipher. The values here are placeholders until the init
         * block runs.
         */
        private var cipherChars = charArrayOf()
        private var cipherShift = 0
        private var decodeBytes = false
        private var decodeChars = false

        /**
         * The init block must come after the four declarations above. Otherwise their initialisers
         * would reset what initCipher sets.
         */
        init {
            initCipher()
        }

        /**
         * The translator is resolved once per process and shared by Tr, TrStatic and translate.
         */
        internal val translator = Injection.translator()

        /**
         * Takes the short date-and-time pattern and deletes each year run together with the
         * character before it. For example, "M/d/yy h:mm a" becomes "M/d h:mm a".
         */
        internal val timePattern = DateTimeFormat.patternForStyle(
            "SS",
            LocaleUtils.getLocale()).replace(Regex(".y+"), "")

        /**
         * This single map is shared by every instance and synchronized for concurrent writers.
         * Each new instance copies it, so later writes do not reach existing instances.
         */
        @JvmField
        val translations: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap<String, Any?>())
        private val platform = App.instance
        private var activatedPersonExtensions = HashMap<String, Any?>()


        /**
         * Must run before an instance is built for event_db and the event URL keys to be present.
         */
        @JvmStatic fun putEventValues(event: PrireRoEvent) {
            putValue(
                "ip_address",
                NetworkState.getIpAddress()
            )
            putValue("cloudinstanceurl", event.nodeUrl)
            putValue("default_db", event.remoteDbName)
            putValue("couchbase_url", event.nodeUrl)
            // The key for the event settings is built at runtime by decipher, not written as a
            // literal.
            putValue(
                decipher(null, null, 126 - TextUtils.lastIndexOf("", '0', 0, 0),
                    byteArrayOf(-127, -122, -123, -124, -125, -125, -126, -127)).intern(),
                event.eventSettings
            )
        }

        /**
         * Exposes the user as a map under two keys, plus the user id. Conversion errors are
         * logged, not thrown.
         */
        @JvmStatic fun putUserValues(user: User) {
            try {
                // The user's extension map is replaced only when the companion map has entries.
                if (activatedPersonExtensions.size > 0)
                    user.activatedPersonExtensionsMap = activatedPersonExtensions
                // The user is converted into a plain map by the shared object mapper, so templates
                // can read its fields.
                val pax = ObjectMapperFactory.getObjectMapper().convertValue(user, Map::class.java)
                putValue("activatedperson", pax)
                putValue("actpax", pax)
                putValue("pid", user.id)
                putValue("activatedperson", pax)
                putValue("actpax", pax)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        /**
         * Writes straight into the shared translations. The value reaches only RenderValues
         * instances created afterwards.
         */
        @JvmStatic fun putValue(key: String, value: Any?) {
            translations[key] = value
        }

        // Calls the named static method of the resolved event URL class through reflection
        private fun invokeEventResolver(methodName: String, event: PrireRoEvent): Any? {
            // The class is found through ClassResolver, and a static method taking the event is
            // called by name.
            try {
                return (ClassResolver.resolve(32, '\u0000', 0) as Class<*>)
                    .getMethod(methodName, PrireRoEvent::class.java)
                    .invoke(null, event)
            } catch (e: Throwable) {
                // Reflection wraps failures of the invoked method in InvocationTargetException.
                // Rethrowing the cause surfaces the original error, and since populateDefaults
                // does not catch it, construction fails.
                throw e.cause ?: e
            }
        }

        /**
         * The IllegalStateException thrown here is the signal that trinline and trdata catch for a
         * missing key.
         */
        private fun requireTranslation(translation: Any?) {
            if (translation == null) {
                throw IllegalStateException("Translation hash misses required key")
            }
        }

        /**
         * Looks up a key in a map context and returns a string. A context that is not a map
         * returns itself if it is a string, or else an empty string. A null key returns an empty
         * string.
         */
        private fun translate(key: String?, context: Any?): String {
            var translation = ""

            if (context !is Map<*, *>) {
                return if (context is String) {
                    context
                } else {
                    translation
                }
            }

            key ?: return translation

            val ctx = context as Map<String, Any>
            // Dotted keys walk nested maps. For example, "user.name" against {user: {name: "A"}}
            // gives "A", and a missing level stops the walk with null.
            val t = if (key.contains(".")) {
                val parts = key.split(".").dropLastWhile { it.isEmpty() }
                var d: Any? = ctx.toMutableMap()
                for (part in parts) {
                    if (d == null) break
                    d = (d as Map<*, *>)[part]
                }
                d
            } else {
                ctx[key]
            }

            // A missing or null value throws instead of returning an empty string.
            requireTranslation(t)

            // A map value is handed to the translator as a whole tree. A value that is neither a
            // map nor a string becomes an empty string.
            translation = if (t is Map<*, *>) {
                translator.translateTree(t as Map<String, Any>) ?: ""
            } else {
                if (t is String) t else ""
            }

            return translation
        }

        private fun decodeUnicodeEscapes(str: String): String {
            var result = str
            val matcher = Pattern.compile("\\\\u([0-9A-Fa-f]{4})").matcher(str)
            while (matcher.find()) {
                // A backslash is prepended to the matched text to form the pattern, which matches
                // the escape literally. Every occurrence of that escape is replaced at once.
                // escapeReplacement keeps characters such as $ from being read as group
                // references.
                result = result.replace(
                    Regex("\\" + matcher.group(0)),
                    Regex.escapeReplacement(matcher.group(1).toInt(16).toChar().toString())
                )
            }
            return result
        }

        // Decodes an encoded string literal using the cipher table
        private fun decipher(ints: IntArray?, chars: CharArray?, offset: Int, bytes: ByteArray?): String {
            // All branches keep their loop counters in the shared CipherState fields. The lock
            // stops concurrent callers from interleaving those counters.
            synchronized(CipherState.lock) {
                val table = cipherChars
                val shift = cipherShift
                // With the flags set by initCipher, this branch runs. It reads the bytes from last
                // to first, indexes the table at each byte plus offset, and subtracts the shift
                // from the character found.
                if (decodeBytes) {
                    CipherState.length = bytes!!.size
                    val result = CharArray(CipherState.length)
                    CipherState.index = 0
                    while (CipherState.index < CipherState.length) {
                        result[CipherState.index] =
                            (table[bytes[CipherState.length - 1 - CipherState.index] + offset].code - shift).toChar()
                        CipherState.index++
                    }
                    return String(result)
                }
                // This branch does the same for a char array, indexing the table at each char code
                // minus offset.
                if (decodeChars) {
                    CipherState.length = chars!!.size
                    val result = CharArray(CipherState.length)
                    CipherState.index = 0
                    while (CipherState.index < CipherState.length) {
                        result[CipherState.index] =
                            (table[chars[CipherState.length - 1 - CipherState.index].code - offset].code - shift).toChar()
                        CipherState.index++
                    }
                    return String(result)
                }
                // This branch does the same for an int array, indexing the table at each value
                // minus offset.
                CipherState.length = ints!!.size
                val result = CharArray(CipherState.length)
                CipherState.index = 0
                while (CipherState.index < CipherState.length) {
                    result[CipherState.index] =
                        (table[ints[CipherState.length - 1 - CipherState.index] - offset].code - shift).toChar()
                    CipherState.index++
                }
                return String(result)
            }
        }

        /**
         * Sets the table, the shift and both mode flags that decipher reads. It runs once from the
         * companion init block.
         */
        private fun initCipher() {
            cipherShift = 264
            decodeBytes = true
            cipherChars = charArrayOf('\u017b', '\u016d', '\u017c', '\u0171', '\u0176', '\u016f')
            decodeChars = true
        }
    }
}
