package o

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The branding tree of the app's brand (the brand code the user switched to, else the app's own) from
 * the server, for [Branding.refreshBranding].
 */
object TrTreeBrandingDataSource : BrandingDataSource {
    override val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetchBranding(): NetworkResult<Map<String, Any>> {
        val brand = if (BrandingManager.hasBranding()) BrandingManager.rebranding else BrandingPrefs.branding
        return TrTreeBrandingRequest(brand).execute() as NetworkResult<Map<String, Any>>
    }
}
