package o

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The brand code the user switched the app to (rebranding): its check against the server's
 * branding tree, and where it is kept.
 */
object BrandingManager {

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    private const val KEY_REBRANDING = "tr.tree.rebranding"

    /** The stored brand code, "" when the app runs under its own brand. */
    val rebranding: String
        get() = BrandingPrefs.preferences.getString(KEY_REBRANDING, "") ?: ""

    fun hasBranding(): Boolean = rebranding.isNotEmpty()

    fun saveBranding(branding: String) {
        BrandingPrefs.preferences.edit().putString(KEY_REBRANDING, branding).apply()
    }

    /** Downloads the brand's branding tree; a brand the server has no tree for fails. */
    fun fetchBranding(branding: String, callback: Callback) {
        Injection.scope.launch(Dispatchers.Main) {
            val result = TrTreeBrandingRequest(branding).execute()
            val tree = (result as? NetworkResult.Success<*>)?.data as? Map<*, *>
            if (tree.isNullOrEmpty()) callback.onFailure() else callback.onSuccess()
        }
    }

    fun submitBranding(branding: String, callback: Callback) = fetchBranding(branding, callback)

    /** Makes the brand the app's branding. */
    fun applyBranding(branding: String) {
        saveBranding(branding)
        BrandingPrefs.branding = branding
    }
}
