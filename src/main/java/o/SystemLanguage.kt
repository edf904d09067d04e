package o

import java.util.Locale

/** The device's language. */
object SystemLanguage {
    /** ISO 639 code of the default locale's language, e.g. "fr". */
    @JvmStatic
    fun getSystemIso639Language(): String = Locale.getDefault().language
}
