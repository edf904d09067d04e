package com.prirero.android.fragments.agenda

import o.ClassResolver
import android.view.ViewConfiguration
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fasterxml.jackson.module.kotlin.convertValue
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.DataSource
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import common.ErrorReporter
import o.Injection
import o.PrireRoRepository
import app.MustacheHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * A [PagingSource] mechanism that loads pages of [BaseAgendaRowInfo] for agendas.
 *
 * @property agendaProvider provider for what the request will be made of.
 * @property firstPage The page requested when no key is given.
 * @property repository Used to send the agenda request.
 * @property renderValues Used to replace values within the network request.
 */
class SessionsPagingSource(
        private val agendaProvider: AgendaProvider,
        private val firstPage: Map<String, Any?>,
        private val repository: PrireRoRepository = Injection.repository(),
        private val renderValues: RenderValues = RenderValues()
) : PagingSource<Map<String, Any?>, BaseAgendaRowInfo>() {

    override suspend fun load(params: LoadParams<Map<String, Any?>>): LoadResult<Map<String, Any?>, BaseAgendaRowInfo> =
            try {
                val nextPage = params.key ?: firstPage
                val response = buildRequest(nextPage)

                // No active event also gives an empty list, so it becomes an error result instead
                // of an empty page.
                if (response.isEmpty()) {
                    throw IllegalStateException("Empty list.")
                }
                // The next key is taken from the last loaded row
                val nextKey: Map<String, Any?>? = response.lastOrNull()?.nextPage
                // Paging only moves forward, so prevKey is always null. A null nextKey stops
                // further loads.
                LoadResult.Page(
                        data = response,
                        prevKey = null,
                        nextKey = nextKey
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The original exception is only reported. The caller gets a generic error without
                // it.
                ErrorReporter.report(e)
                LoadResult.Error(Exception("Impossible to load requested agenda page."))
            }

    /**
     * Builds the query parameters necessary to make the request.
     */
    private suspend fun buildRequest(currentIteration: Map<String, Any?>): List<BaseAgendaRowInfo> {
        // Nothing to load while no event is active
        val event: PrireRoEvent = try {
            repository.activeEvent
        } catch (e: UninitializedPropertyAccessException) {
            return emptyList()
        }

        val agendaNavDoc = agendaProvider.getAgendaNavDoc()
        val dataSource = agendaNavDoc.dataSource
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        val renderedString = getRenderedString(dataSource.getJsPath())

        // Builds the endpoint from the node URL, the event id and the rendered path
        val endpoint = try {
            (ClassResolver.resolve(
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 32,
                    (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                    ViewConfiguration.getKeyRepeatDelay() shr 16
            ) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid, renderedString) as String
        } catch (e: Throwable) {
            // Method.invoke wraps the target's exception in InvocationTargetException, so the real
            // cause is rethrown where there is one.
            throw e.cause ?: e
        }

        val renderedHeaders = getRenderedHeaders(dataSource)
        // This is a copy, so adding page, search and filters leaves the data source's own params
        // unchanged.
        val params: MutableMap<String, Any?> = HashMap(agendaNavDoc.dataSource.params)

        // Add the page into params before sending it into the render
        params["page"] = currentIteration

        // Search and filters are sent only when set. A null value leaves the key out of the
        // request.
        agendaProvider.searchText?.let { params["search"] = it }
        agendaProvider.filters?.let { params["filters"] = it }

        val response = repository.fetchData(
                endpoint,
                repository.withDefaults(getRenderedParams(params)),
                renderedHeaders
        )
        return when (response) {
            is NetworkResult.Success<*> -> {
                ObjectMapperFactory.getObjectMapper().convertValue<List<BaseAgendaRowInfo>>(
                        (response.data as Map<*, *>)["response"]!!
                )
            }
            is NetworkResult.Error -> throw response.exception
            else -> throw IllegalStateException("Impossible to parse query")
        }
    }

    /**
     * Takes a string and returns the string rendered
     */
    private fun getRenderedString(value: String): String =
            MustacheHelper.execute(value, renderValues)

    /**
     * Takes the original HTTP headers used by the application and renders dynamic values.
     * Note: Duplicate keys are handled by keeping the latest key added.
     * @return headersMap Return a map with updated headers.
     */
    fun getRenderedHeaders(dataSource: DataSource): Map<String, String> {
        val headersMap = HashMap<String, String>()
        // Headers are optional. A missing header map gives an empty result.
        for ((key, value) in dataSource.getSourceHeaders() ?: emptyMap()) {
            val renderedKey = MustacheHelper.execute(key, renderValues)
            val renderedValue = MustacheHelper.execute(value, renderValues)

            headersMap[renderedKey] = renderedValue
        }
        return headersMap
    }

    /**
     * Takes the original HTTP params used by the application and renders dynamic values.
     * @return paramsMap Return a map with updated params.
     */
    fun getRenderedParams(params: Map<String, Any?>): Map<String, Any> =
            MustacheHelper.renderMap(params, renderValues)

    /**
     * With no refresh key, a refresh loads again from firstPage.
     */
    override fun getRefreshKey(state: PagingState<Map<String, Any?>, BaseAgendaRowInfo>): Map<String, Any?>? = null
}
