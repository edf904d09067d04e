package o

import android.content.SharedPreferences
import android.content.res.Resources

/**
 * The branding set up at start: the stored preferences, the branding code, and the bundled defaults.
 */
object BrandingPrefs {
    lateinit var preferences: SharedPreferences
    var branding: String = ""
    val defaults = Defaults()

    fun fromResources(resources: Resources): Map<String, Any> = Branding.loadBundled(resources)

    /** Hands the stored preferences to [Branding], which reads its cached copy from them (or downloads the brand's tree once a week). */
    fun load() {
        Branding.sharedPreferences = preferences
        Branding.dataSource = TrTreeBrandingDataSource
        Branding.refreshBranding()
    }

    class Defaults {
        var values: Map<String, Any> = emptyMap()
            private set

        fun update(map: Map<String, Any>) {
            values = values + map
        }
    }
}
