/*
 * Wraps a source flow so that each collection parses its string elements into typeRef's type
 * through the alternate read collector.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

internal class LoadLazyBlockDataReadFlowAlt(
    private val source: Flow<Any?>,
    private val typeRef: TypeReference<Any>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<in Any?>) {
        source.collect(
            LoadLazyBlockDataReadCollectorAlt(collector, typeRef),
        )
    }
}
