package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import common.ApiClient
import common.ApiResponse
import common.Collector
import common.ErrorReporter
import common.Flow
import common.FlowUtils

class SourceLoader {

    private suspend fun loadValue( collector: Collector<Any?>, typeRef: TypeReference<*>) {
        collector.emit(ObjectMapperFactory.objectMapper().convertValue(dataSource.source, typeRef))
    }

    private class PostDataCollector( private val collector: Collector<Any?>, private val typeRef: TypeReference<*>) : Collector<String?> {

        override suspend fun emit( value: String?) {
            val result = ObjectMapperFactory.objectMapper().readValue(value, typeRef)
            collector.emit(result)
        }
    }

    private class PostDataFlow(
        private val upstream: Flow<String?>,
        private val typeRef: TypeReference<*>,
    ) : Flow<Any?> {
        override suspend fun collect(collector: Collector<Any?>) {
            upstream.collect(PostDataCollector(collector, typeRef))
        }
    }

    // Turns the API responses into their JSON text, skipping empty ones.
    private class PostDataMapper(private val upstream: Flow<ApiResponse?>) : Flow<String?> {
        override suspend fun collect(collector: Collector<String?>) {
            upstream.collect(ReloadResponseCollector(collector))
        }
    }

    // On failure, posts the body to the endpoint and emits the first parsed response instead.
    private suspend fun postDataCatch( collector: Collector<Any?>, api: ApiClient, endpoint: String, body: Map<*, *>) {
        // Fetching and parsing run on the client's dispatcher, and only the first parsed value
        // reaches the collector.
        val apiResult = FlowUtils.first(
            FlowUtils.flowOn(
                PostDataFlow(
                    PostDataMapper(
                        FlowUtils.asFlow(
                            api.client().service().fetch(
                                endpoint,
                                body.hashCode(),
                                if (api.hasSession()) api.session().appEIDPID else ""
                            )
                        )
                    ),
                    object : TypeReference<Any?>() {}
                ),
                api.dispatcher()
            )
        )
        collector.emit(apiResult)
    }

    private fun reloadCatch( e: Throwable) {
        ErrorReporter.report(e)
    }

    private class ReloadCollector( private val collector: Collector<Any?>, private val typeRef: TypeReference<*>) :
        Collector<Any?> {
        override suspend fun emit(value: Any?) {
            // The value must be a String; any other type fails the cast with a ClassCastException
            // before parsing.
            val `object` = ApiClient.mapperFactory.objectMapper().readValue(value as String, typeRef)
            collector.emit(`object`)
        }
    }

    private class ReloadFlow(
        private val upstream: Flow<Any?>,
        private val typeRef: TypeReference<*>,
    ) : Flow<Any?> {
        override suspend fun collect(collector: Collector<Any?>) {
            upstream.collect(ReloadCollector(collector, typeRef))
        }
    }

    private suspend fun reloadPost(
        api: ApiClient,
        endpoint: String,
        body: Map<*, *>,
        headers: Map<*, *>,
        cache: Boolean,
    ) {
        // A failed request is reported and swallowed, so the caller sees no exception.
        try {
            api.request("POST", endpoint, body, headers, cache)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    private suspend fun reloadLoad(
        collector: Collector<Any?>,
        api: ApiClient,
        endpoint: String,
        body: Map<*, *>,
        headers: Map<*, *>,
        cache: Boolean,
        typeRef: TypeReference<*>,
    ) {

        // The response must be a String or the cast throws.
        val json = api.request("POST", endpoint, body, headers, cache) as String
        val result = ApiClient.mapperFactory.objectMapper().convertValue(json, typeRef)
        collector.emit(result)
    }

    private class ReloadResponseCollector(private val collector: Collector<String?>) : Collector<ApiResponse?> {
        override suspend fun emit(value: ApiResponse?) {

            // A null response, or one whose JSON is null, is dropped, so the string collector
            // never receives null from here.
            value?.toJson()?.let { collector.emit(it) }
        }
    }

}
