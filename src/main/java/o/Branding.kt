/*
 * Keeps a map of branding values in memory and refreshes it in the background. refreshBranding
 * picks a source by a stored refresh time: before that time it reads the JSON saved in
 * SharedPreferences, and after it fetches through dataSource. The result is merged into the
 * in-memory map, and only fetched data is written back, together with a new refresh time.
 * sharedPreferences and dataSource must be assigned before refreshBranding runs. Parse, merge and
 * save failures are logged and fall back to an empty map or the current data instead of throwing.
 */
package o

import android.content.SharedPreferences
import android.content.res.Resources
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import core.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Branding {
    private val cache = BooleanState<Map<String, Any>>()
    lateinit var sharedPreferences: SharedPreferences
    lateinit var dataSource: BrandingDataSource

    /**
     * Reads as an empty map until the cache has been set, so callers never get null.
     */
    val cachedMap: Map<String, Any> get() = cache.get() ?: emptyMap()
    /**
     * Parses the bundled raw resource on the calling thread. It neither reads nor fills the cache.
     */
    fun loadBundled(resources: Resources): Map<String, Any> {
        return  try {
            val inputStream = resources.openRawResource(R.raw.i18n)
            val objectMapper = ObjectMapperFactory.getObjectMapper()
            objectMapper.readValue(inputStream, object : TypeReference<Map<String, Any>>() {})
        } catch (err: Throwable) {
            logError(err); emptyMap()
        }
    }

    fun refreshBranding() {
        Injection.scope.launch {
            val brandingPrefs = sharedPreferences
            // A missing key reads as 0, so the first run always fetches.
            val refreshTime = brandingPrefs.getLong("tr.tree.branding.refresh", 0)
            var fetched = false
            val map = if (System.currentTimeMillis() < refreshTime) {
                loadCached()
            } else when (val result = withContext(dataSource.ioDispatcher) {
                fetchBrandingResult(dataSource)
            }) {
                is NetworkResult.Success -> { fetched = true; result.data }
                is NetworkResult.Error -> {
                    logError(result.exception)
                    emptyMap()
                }
                else -> emptyMap()
            }
            // The in-memory cache gets the merged map, but save persists only this round's map.
            // save runs only after a successful fetch, so a stored copy or an error result leaves
            // the saved data and the refresh time untouched.
            val merged = merge(cachedMap, map)
            cache.set(merged)
            if (fetched) save(map)
        }
    }

    private suspend fun loadCached() = withContext(Dispatchers.Default) {
        try {
            val json = sharedPreferences.getString("tr.tree.branding", "") ?: ""
            ObjectMapperFactory.getObjectMapper().readValue<Map<String, Any>>(json, object : TypeReference<Map<String, Any>>() {})
        } catch (err: Throwable) {
            logError(err); emptyMap()
        }
    }

    private suspend fun merge(cached: Map<String, Any>, fetched: Map<String, Any>) = withContext(Dispatchers.Default) {
        try {
            BrandingMerger.merge(cached, fetched)
        } catch (err: Throwable) {
            // Keeps the current cached map when merging fails, so a bad fetch cannot wipe loaded
            // values.
            logError(err); cached
        }
    }

    private suspend fun save(map: Map<String, Any>) = withContext(Dispatchers.Default) {
        try {
            val json = ObjectMapperFactory.getObjectMapper().writeValueAsString(map)
            sharedPreferences.edit().run {
                putString("tr.tree.branding", json)
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week. This still fits in an Int
                // before it is added to the Long time.
                putLong("tr.tree.branding.refresh", System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000)
                apply()
            }
        } catch (err: Throwable) {
            logError(err)
        }
    }

    private fun logError(err: Throwable) = Logger.error(err)
}
