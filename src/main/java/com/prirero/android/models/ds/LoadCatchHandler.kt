/*
 * Answers a failed load with the locally stored copy of the same request: it looks that copy up by
 * endpoint, body hash and app id, parses it with typeRef through LoadMappedFlow and LoadReadFlow,
 * adds loader.ioContext(), and emits the wrapped object once.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import o.AudioAttributesImplApi26Parcelizer
import o.unknownTypeException

class LoadCatchHandler(
    private val loader: ApiClient,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<*, *>,
) {

    suspend operator fun invoke(collector: unknownTypeException<Any?>, cause: Throwable) {
        // Map.hashCode sums entry hashes, so bodies with the same entries in any order share one
        // lookup key.
        val bodyHash = bodyWithRequiredParams.hashCode()
        val appId = if (loader.isLoggedIn()) loader.session().appEIDPID else ""
        val typeRef = object : TypeReference<Any>() {}

        // Emits the cached response stored for this request instead.
        val cached = AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(
            loader.database.getDao().observe(endpoint, bodyHash, appId)
        )
        val local = AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(
            AudioAttributesImplApi26Parcelizer.IconCompatParcelizer(
                LoadReadFlow(LoadMappedFlow(cached), typeRef),
                loader.ioContext(),
            )
        )
        collector.emit(local)
    }
}
