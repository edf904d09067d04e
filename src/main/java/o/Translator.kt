/*
 * Resolves dotted keys against nested maps whose leaves are either plain strings or maps from
 * language codes to strings. findTranslation walks the tree, then picks a language. It uses either
 * a fixed code or resolveTree, which prefers the active event's languages ordered around the
 * device locale. Failing that, it takes the system language if present, else the locale tag, else
 * English. The public methods chain lookups, treating a result equal to the key as a miss and
 * trying the next tree or language.
 */
package o

import android.text.TextUtils
import android.util.Pair
import java.util.Locale

class Translator {

    /**
     * When non-empty, this replaces the default tree as a whole rather than merging with it.
     */
    var customTranslations: Map<String, Any> = HashMap()

    /**
     * Looks up the key in the current tree using the event's preferred languages, then in the
     * default tree with the locale fallback. When vals are given, they are applied with
     * String.format to whatever string results, including the key itself on a miss.
     */
    fun translate(key: String?, vararg vals: Any): String {
        if (key == null) {
            return ""
        }

        var result = findTranslation(key, translationTree, null, false)

        // A result equal to the key is the miss signal, so a translation that equals its own key
        // also triggers the second lookup.
        if (result == key) {
            result = findTranslation(key, DefaultTranslations.tree(), null, true)
        }

        return if (vals.isEmpty()) result else String.format(result, *vals)
    }

    /**
     * Stops at the first of four lookups that differs from the key: current tree and default tree
     * for the lowercased locale tag, default tree for English, then the current tree through
     * resolveTree. Example: tag "de-at" matches a "de" entry through valueForLanguage's two-letter
     * cut.
     */
    fun translateKey(key: String): String {
        val desiredLanguage = localeTag().lowercase(Locale.getDefault())
        var result = findTranslation(key, translationTree, desiredLanguage, false)

        if (result == key) {
            result = findTranslation(key, DefaultTranslations.tree(), desiredLanguage, false)
        }

        if (result == key) {
            result = findTranslation(key, DefaultTranslations.tree(), Locale.ENGLISH.language, false)
        }

        if (result == key) {
            result = findTranslation(key, translationTree, null, false)
        }

        return result
    }

    /**
     * Works like translateKey but against a caller-supplied tree, trying the locale tag and then
     * English there before handing over to translateKey's full chain.
     */
    fun translateWith(key: String, translationTree: Map<String, Any>): String {
        val desiredLanguage = localeTag().lowercase(Locale.getDefault())
        var result = findTranslation(key, translationTree, desiredLanguage, false)

        if (result == key) {
            result = findTranslation(key, translationTree, Locale.ENGLISH.language, false)
        }

        if (result == key) {
            result = translateKey(key)
        }

        return result
    }

    /**
     * Passing true skips the event's preferred languages, so resolveTree always takes the
     * fallbackLanguage path.
     */
    fun lookupTranslation(key: String, translationTree: Map<String, Any>): String {
        return findTranslation(key, translationTree, null, true)
    }

    /**
     * The argument here is a map of language codes to strings, not a keyed tree.
     */
    fun translateTree(translationTree: Map<String, Any>): String? {
        return resolveTree(translationTree, false)
    }

    fun translateText(key: String?): String {
        return translate(key)
    }

    @Deprecated("Use find", ReplaceWith("find"))
    fun translateIn(key: String, languageCode: String?): String {
        // Expects the current tree's top level to hold one sub-tree per language code; the key is
        // then resolved inside it through resolveTree.
        var treeForLang = (translationTree[languageCode] as Map<String, Any>)
        return findTranslation(key, treeForLang, null, false)
    }

    /**
     * Splits the key on dots and descends one map per segment. A missing segment, or a value that
     * is neither map nor string, leaves no frame, so the key itself is returned. Example: key
     * "menu.home" in {menu: {home: {en: "Home", fr: "Accueil"}}} with singleLang "fr-fr" reaches
     * the home map, and valueForLanguage cuts "fr-fr" to "fr", giving "Accueil".
     */
    fun findTranslation(key: String,
                        translationTree: Map<String, Any>,
                        singleLang: String? = null,
                        translateLongestLangCode: Boolean = false): String {
        if (TextUtils.isEmpty(key)) {
            return ""
        }

        var currentTreeStep = translationTree

        if (currentTreeStep.isEmpty()) {
            return key
        } else {
            val re = Regex("\\.")
            val steps = re.split(key, 0)
            var resolutionFrames: Pair<Map<String, Any>?, String?>? = null

            // level counts the segments still to consume, so steps.size - level indexes the
            // current one from the front.
            var level = steps.size
            if (level > 0) {
                do {
                    val step = steps[steps.size - level]
                    if (currentTreeStep.containsKey(step)) {
                        val subTree = currentTreeStep[step]
                        if (subTree is Map<*, *>) {
                            @Suppress("UNCHECKED_CAST")
                            currentTreeStep = subTree as Map<String, Any>
                            if (level == 1) {
                                resolutionFrames = Pair(currentTreeStep, null)
                                break
                            }
                        } else if (subTree is String) {
                            // A string ends the walk even before the last segment, so
                            // "title.extra" yields the string stored at title.
                            resolutionFrames = Pair(null, subTree)
                            break
                        } else {
                            resolutionFrames = null
                            break
                        }
                    } else {
                        break
                    }
                    --level
                } while (level > 0)
            }

            val matchedTreePoint = resolutionFrames ?: return key // no resolution frames

            var result: String? = matchedTreePoint.second

            if (result == null) {
                // The key resolved to a map of per-language translations,
                // pick the value for the wanted language
                val resolvedKey = if (singleLang == null) {
                    resolveTree(matchedTreePoint.first!!, translateLongestLangCode)
                } else {
                    valueForLanguage(singleLang, matchedTreePoint.first!!)
                }

                if (resolvedKey != null) {
                    result = resolvedKey
                }
            }

            // A language map with no usable entry also falls back to the key, which callers read
            // as a miss.
            if (result == null) {
                result = key
            }

            return result
        }
    }

    /**
     * Event languages win unless the caller asks for the locale fallback. When they are non-empty
     * but none is a key of the map, the result is null with no further fallback.
     */
    private fun resolveTree(translationTree: Map<String, Any>, translateLongestLangCode: Boolean): String? {
        if (preferredLanguages().isNotEmpty() && !translateLongestLangCode) {
            return matchPreferredLanguage(translationTree)
        }

        return fallbackLanguage(translationTree)
    }

    private fun matchPreferredLanguage(translationTree: Map<String, Any>): String? {
        // The first preferred code present in the map wins, compared case-insensitively.
        for (languageCode in preferredLanguages()) {
            for (key in translationTree.keys) {
                if (key.equals(languageCode, ignoreCase = true)) {
                    return valueForLanguage(languageCode, translationTree)
                }
            }
        }

        return null
    }

    private fun fallbackLanguage(translationTree: Map<String, Any>): String? {
        var languageCode = localeTag()

        val systemIso639Language = SystemLanguage.getSystemIso639Language()
        // Example: tag "fr-FR" with keys {fr, en} narrows to "fr", and the system language "fr"
        // also picks it because that key exists.
        if (valueForLanguage(languageCode, translationTree) == null) {
            // Used only when the locale tag, even after valueForLanguage shortens it, has no
            // entry.
            languageCode = Locale.US.language
        }

        // The system language overrides both earlier choices whenever the map has it as a key.
        if (matchingKey(systemIso639Language, translationTree) != null) {
            languageCode = systemIso639Language
        }

        return valueForLanguage(languageCode, translationTree)
    }

    /**
     * Returns the event's languages lowercased, with the best match for the device locale moved
     * first. The result is empty when no event is active or nothing matches. Example: event
     * ["en","fr","de"] with tag "fr-fr" has no exact match, so the base "fr" moves up, giving
     * ["fr","en","de"].
     */
    private fun preferredLanguages(): List<String> {
        if (!Injection.repository().hasActiveEvent()) {
            return emptyList()
        }

        val languages: MutableList<String> = (Injection.repository().activeEvent.languages ?: emptyList()).map { language ->
            language.lowercase(Locale.getDefault())
        }.toMutableList()
        val localeLanguage = localeTag().lowercase(Locale.getDefault())

        // A single event language is returned as is, whatever the locale.
        if (languages.size == 1) {
            return languages
        } else if (languages.contains(localeLanguage)) {
            languages.remove(localeLanguage)
            languages.add(0, localeLanguage)
            return languages
        } else if (localeLanguage.startsWith("zh")) {
            // fallback on same parent language
            if (localeLanguage.length > 6) {
                // simplify zh-Hant-HK
                val currentBase = localeLanguage.substring(0, localeLanguage.length - 3)
                // Example: "zh-hant-hk" becomes "zh-hant". A Chinese locale with no matching
                // script entry gets no English promotion and ends in the empty list.
                if (languages.contains(currentBase)) {
                    languages.remove(currentBase)
                    languages.add(0, currentBase)
                    return languages
                }
            }
        } else {
            // fallback on same parent language
            val currentBase = localeLanguage.substring(0, 2)

            if (languages.contains(currentBase)) {
                languages.remove(currentBase)
                languages.add(0, currentBase)
                return languages
            }

            // English is promoted only when the locale's base language is absent.
            if (languages.contains(Locale.ENGLISH.language)) {
                languages.remove(Locale.ENGLISH.language)
                languages.add(0, Locale.ENGLISH.language)
                return languages
            }
        }

        return emptyList()
    }

    /**
     * Builds language-country, replacing a Chinese system language with its script. An explicit
     * Hant in the tag, or HK, TW or MO without Hans, gives zh-Hant; anything else gives zh-Hans.
     * Example: zh with country TW gives "zh-Hant-TW".
     */
    private fun localeTag(): String {
        var systemLanguage = SystemLanguage.getSystemIso639Language()
        if (systemLanguage.equals("zh", ignoreCase = true)) {

            val countryCode = Locale.getDefault().country

            val languageTag = Locale.getDefault().toLanguageTag()
            if (languageTag.lowercase().contains("Hant".lowercase())) {
                systemLanguage = "zh-Hant"
            } else if (!languageTag.lowercase().contains("Hans".lowercase()) && ("HK".equals(countryCode, ignoreCase = true) || "TW".equals(countryCode, ignoreCase = true) || "MO".equals(countryCode, ignoreCase = true))) {
                systemLanguage = "zh-Hant"
            } else {
                systemLanguage = "zh-Hans"
            }
        }
        return "$systemLanguage-${Locale.getDefault().country}"
    }

    /**
     * Tries the code as given, then, for codes longer than six characters, the code minus its last
     * three ("zh-Hant-TW" to "zh-Hant"), then the first two characters. Each match is
     * case-insensitive.
     */
    private fun valueForLanguage(languageCode: String?, perLanguageTranslations: Map<String, Any>): String? {
        if (languageCode == null) {
            return null
        }

        var resolvedLanguageCode = matchingKey(languageCode, perLanguageTranslations)

        if (resolvedLanguageCode == null) {
            if (languageCode.length > 6) {
                // simplify zh-Hant-HK
                val currentBase = languageCode.substring(0, languageCode.length - 3)
                resolvedLanguageCode = matchingKey(currentBase, perLanguageTranslations)
            }
            if (resolvedLanguageCode == null) {
                val currentBase = languageCode.substring(0, 2)
                resolvedLanguageCode = matchingKey(currentBase, perLanguageTranslations)
            }
        }

        return perLanguageTranslations[resolvedLanguageCode]?.toString()
    }

    /**
     * Returns the map's own spelling of the key, so the later lookup uses an exact key.
     */
    private fun matchingKey(languageCode: String, resource: Map<String, Any>): String? {
        for (key in resource.keys) {
            if (key.equals(languageCode, ignoreCase = true)) {
                return key
            }
        }

        return null
    }

    /**
     * Recomputed on each access, so assigning customTranslations changes every later lookup.
     */
    val translationTree: Map<String, Any>
        get() = if (customTranslations.isEmpty()) DefaultTranslations.tree() else customTranslations
}
