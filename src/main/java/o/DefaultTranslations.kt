package o

/** The bundled translation tree App loads at start (BrandingPrefs.defaults). */
object DefaultTranslations {
    @JvmStatic
    fun tree(): Map<String, Any> = BrandingPrefs.defaults.values
}
