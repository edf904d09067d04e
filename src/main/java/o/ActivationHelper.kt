/*
 * Loads the activation (login) configuration and translates texts with the i18n map it carries.
 * load fetches the config over HTTP and, on any failure, logs and reports error 1720 and returns
 * the copy bundled in the app assets via loadFallback. Both loaders store the config's i18n map in
 * the shared translations field, which the two translate overloads read; until a load has run,
 * both overloads return an empty string.
 */
package o

import common.ErrorReporter
import com.prirero.android.models.ActivationInfo
import app.ApiUrls
import com.prirero.android.utils.ObjectMapperFactory
import okhttp3.Request

import java.io.IOException
import java.io.InputStream

object ActivationHelper {

    private const val TAG = "ActivationHelper"
    private val appContext = App.instance
    private val translator = Injection.translator()
    /**
     * Shared by both loaders and both translate overloads; null means no config has been loaded
     * yet.
     */
    private var translations: Map<String, Any?>? = null

    @JvmStatic
    @Throws(IOException::class)
    fun load(): ActivationInfo {
        val remoteUrl = AppSettings.loginConfigUrl()
        // An empty configured URL falls back to the API base URL with "login_config" appended.
        val normalizedUrl = if (remoteUrl.isEmpty()) ApiUrls.getBaseUrl() + "login_config" else remoteUrl
        val request = Request.Builder().url(normalizedUrl).get().build()
        val call = Injection.okHttpClient.newCall(request)
        try {
            // A missing body throws a NullPointerException here, which the catch below turns into
            // the fallback path.
            val byteStream: InputStream = call.execute().body!!.byteStream()
            val mapper = ObjectMapperFactory.getObjectMapper()
            val activationInfo = byteStream.use { mapper.readValue(it, ActivationInfo::class.java) }
            // Translations are stored before the pages check, so a config without pages briefly
            // leaves its map in place until loadFallback resets it.
            translations = activationInfo.i18n
            if (activationInfo.pages == null) throw Exception("no pages from the api")
            return activationInfo
        } catch (e: Exception) {
            AppLogger.error(TAG, "Unable to load login config [1720]", e)
            ErrorReporter.report(1720, "activation.login_conf_failed")
            // Exceptions thrown by loadFallback are not caught here and reach the caller.
            return loadFallback()
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun loadFallback(): ActivationInfo {
        // Cleared first so a failed asset read leaves no stale remote translations behind.
        translations = null
        val byteStream: InputStream = appContext.resources.assets.open("login_conf_fallback.json")
        val mapper = ObjectMapperFactory.getObjectMapper()
        val activationInfo = mapper.readValue(byteStream, ActivationInfo::class.java)
        byteStream.close()
        translations = activationInfo.i18n
        return activationInfo
    }

    @JvmStatic
    fun translate(text: String): String {
        val safeTranslations = translations ?: return ""
        @Suppress("UNCHECKED_CAST")
        return translator.translateWith(text, safeTranslations as Map<String, Any>)
    }

    @JvmStatic
    fun translate(text: String?, args: String?): String {
        // A null or empty text skips the lookup and translates args directly.
        if (translations == null) return ""
        if (!text.isNullOrEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val translated = translator.findTranslation(text, translations as Map<String, Any>, null, true)
            // A lookup result equal to the text, ignoring case, is treated as "no translation", so
            // args is translated instead; for example, text "Next" that comes back as "next"
            // yields the translation of args.
            return if (translated.equals(text, ignoreCase = true)) {
                translator.translate(args)
            } else {
                @Suppress("UNCHECKED_CAST")
                translator.translateWith(text, translations as Map<String, Any>)
            }
        }
        return translator.translate(args)
    }
}
