package app

import android.content.Context
import android.content.SharedPreferences

/**
 * The event server's address. It is a setting (the "server" preferences, key "base_url", read once
 * Injection.initInjection has run), so a run or a test points the app at a server on this machine;
 * the system property prirero.server.url gives the first value.
 */
object ApiUrls {
    private const val KEY = "base_url"
    private const val DEFAULT = "http://localhost:8723/"

    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        prefs = context.getSharedPreferences("server", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getBaseUrl(): String {
        val url = prefs?.getString(KEY, null) ?: System.getProperty("prirero.server.url") ?: DEFAULT
        return if (url.endsWith("/")) url else "$url/"
    }

    @JvmStatic
    fun setBaseUrl(url: String) {
        prefs?.edit()?.putString(KEY, url)?.apply() ?: System.setProperty("prirero.server.url", url)
    }

    /**
     * The root (ws://host:port) of the signal socket when it stands apart from the node: the "server"
     * preferences' "signals_url", else the system property prirero.signals.url; null keeps the node's own.
     */
    @JvmStatic
    fun getSignalsUrl(): String? = prefs?.getString("signals_url", null) ?: System.getProperty("prirero.signals.url")

    /** Where an activation code's first three letters lead: the node of its event. */
    @JvmStatic
    fun getActivateByShortCodeUrl(shortCode: String): String = getBaseUrl() + "activation/" + shortCode
}
