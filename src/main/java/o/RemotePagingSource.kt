/*
 * Loads pages of rows from a remote endpoint for Paging, using the server's bookmark string as the
 * page key. The event base URL is computed once at construction from the repository's active
 * event. Each load appends the path, bookmark, search and filter parameters to that URL, fetches
 * it through the repository and maps every returned document into a row with RowInfoBuilder. An
 * empty result becomes an error that depends on whether a search query or filters were set.
 */
package o

import android.net.Uri
import android.view.View
import android.view.ViewConfiguration
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.prirero.android.fragments.paginatedlist.PaginatedListError
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

public class RemotePagingSource(
    navDoc: RenderableNavDoc,
    private val prireRoRepository: PrireRoRepository,
    private val path: String,
    private val searchQuery: String,
    private val filters: Map<String, List<String>>
) : PagingSource<String, BaseRowInfo>() {

    private val rowInfoMapper = RowInfoBuilder<BaseRowInfo>(navDoc)

    /**
     * The URL is computed eagerly during construction, so an exception from the call below escapes
     * the constructor.
     */
    private val eventUrl: String = run {
        // activeEvent is lateinit; an unset event leaves the URL empty
        val activeEvent = try {
            prireRoRepository.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        activeEvent?.let { event ->
            val nodeUrl = event.nodeUrl
            val eventId = event.eid
            try {
                // The URL is built by a method of a class resolved at runtime
                val builderClass = ClassResolver.resolve(
                    32 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                    ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1
                ) as Class<*>
                builderClass
                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eventId) as String
            } catch (e: Throwable) {
                // Reflection wraps failures of the invoked method, so rethrowing the cause
                // surfaces the underlying exception.
                throw e.cause ?: e
            }
        }.orEmpty()
    }

    /**
     * A refresh always restarts from the first page, because buildUrl adds no bookmark for an
     * empty key.
     */
    override fun getRefreshKey(state: PagingState<String, BaseRowInfo>): String = ""

    @Suppress("UNCHECKED_CAST")
    override suspend fun load(params: LoadParams<String>): LoadResult<String, BaseRowInfo> {
        // Without a base URL no request is made, and every load fails.
        if (eventUrl.isEmpty()) {
            return LoadResult.Error(Throwable("Event url is empty"))
        }

        val bookmark: String? = params.key

        val url = buildUrl(bookmark)

        return when (val fetchPageResult = prireRoRepository.fetchUrl(url)) {
            is NetworkResult.Error -> LoadResult.Error(fetchPageResult.exception)
            is NetworkResult.Success -> (fetchPageResult as NetworkResult.Success<Map<String, Any?>>).toPage()
            // Loading is not a final result here, so it is turned into an error.
            NetworkResult.Loading -> LoadResult.Error(Throwable("Loading shouldn't be emitted in RemotePagingSource"))
        }
    }

    private fun NetworkResult.Success<Map<String, Any?>>.toPage(): LoadResult<String, BaseRowInfo> {
        val success = this
        // A missing or non-list "documents" value fails the whole page, and documents for which
        // the mapper returns null are dropped.
        val documents = success.data["documents"] as? List<Map<String, Any?>>
            ?: return LoadResult.Error(Throwable("Could not calculate row info"))

        val rows = documents.mapNotNull { doc ->
            rowInfoMapper.read(
                mapOf(
                    "doc" to doc,
                    "_id" to (doc["_id"] ?: ""),
                )
            )
        }

        val bookmark = success.data["bookmark"] as? String
        // A missing or empty bookmark gives a null nextKey, which ends pagination.
        val nextKey = bookmark?.takeIf { it.isNotEmpty() }
        // A page is returned only when it has rows, so an empty page is an error even when a
        // bookmark is present. A search query takes precedence over filters: with query "ann" and
        // filters set, the error is NoResultsForSearchQuery.
        return when {
            rows.isNotEmpty() -> LoadResult.Page(
                data = rows,
                prevKey = null,
                nextKey = nextKey,
            )
            searchQuery.isNotEmpty() -> LoadResult.Error(PaginatedListError.NoResultsForSearchQuery)
            // A map whose lists are all empty still counts as filtered here, even though buildUrl
            // sends none of those lists.
            filters.isNotEmpty() -> LoadResult.Error(PaginatedListError.NoResultsForFilters)
            else -> LoadResult.Error(PaginatedListError.NoData)
        }
    }

    private fun buildUrl(bookmark: String?): String {
        // The leading slash is removed so the appended path does not start with an extra slash,
        // and an encoded path is not escaped again.
        val builder = Uri.parse(eventUrl).buildUpon()
            .appendEncodedPath(path.removePrefix("/"))

        if (!bookmark.isNullOrEmpty()) {
            builder.appendQueryParameter("bookmark", bookmark)
        }
        if (searchQuery.isNotEmpty()) {
            builder.appendQueryParameter("search", searchQuery)
        }
        if (filters.isNotEmpty()) {
            filters.forEach {
                if (it.value.isNotEmpty()) {
                    // For example, "role" mapped to ["a","b"] adds role=a%2Cb, because
                    // appendQueryParameter encodes the comma.
                    builder.appendQueryParameter(it.key, it.value.joinToString(","))
                }
            }
        }

        return builder.build().toString()
    }

}
