package o

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Where the branding map comes from, and the dispatcher its fetch runs on.
 */
interface BrandingDataSource {
    val ioDispatcher: CoroutineDispatcher

    suspend fun fetchBranding(): NetworkResult<Map<String, Any>>
}

suspend fun fetchBrandingResult(dataSource: BrandingDataSource): NetworkResult<Map<String, Any>> =
    dataSource.fetchBranding()
