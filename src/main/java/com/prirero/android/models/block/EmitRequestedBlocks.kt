/*
 * Issues one item request, drops null bodies, decodes the first response text into T on the
 * client's dispatcher and emits it.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiClient
import kotlinx.coroutines.flow.FlowCollector
import common.asFlow
import common.awaitFirst
import common.onContext

/**
 * Reified T lets the anonymous TypeReference keep T's full generic type.
 */
suspend inline fun <reified T> FlowCollector<T>.emitRequestedBlocks(
    client: ApiClient,
    endpoint: String,
    bodyWithRequiredParams: Map<*, *>
) =
    emit(
        DecodingFlow(
            ResponseTextFlow(
                client.service().itemReceiver().requestFor(
                    endpoint,
                    bodyWithRequiredParams.hashCode(),
                    if (client.isLoggedIn) client.session().appEIDPID else ""
                )
                    .asFlow()
            ),
            object : TypeReference<T>() {}
        )
            .onContext(client.dispatcher())
            .awaitFirst()
    )
