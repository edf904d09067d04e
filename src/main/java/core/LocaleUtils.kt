/*
 * Reads the first locale of the system resources' configuration, falling back to the JVM default
 * locale, and gives its language code.
 */
package core

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/** The device's locale and its language. */
object LocaleUtils {

    @JvmStatic
    fun getLocale(): Locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0] ?: Locale.getDefault()

    @JvmStatic
    fun getSystemLanguage(): String? = getLocale().language
}
