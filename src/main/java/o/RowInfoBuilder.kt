/*
 * Turns raw row maps from a navigation document into typed row info objects. Each map's
 * agenda_type selects a render type from the navDoc, which supplies a pre-calculator that receives
 * the map wrapped in RenderValues. Rows whose calculator or result is null are dropped. The Flow
 * variant does this work on the given dispatcher and emits rows in list order.
 */
package o

import android.net.Uri
import app.RowPreCalculator
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

open class RowInfoBuilder<I : BaseRowInfo>(
        private val navDoc: RenderableNavDoc,
        val rowsRawData: List<Map<String, Any?>>
) {

    constructor(navDoc: RenderableNavDoc) : this(navDoc, listOf())

    fun read(dispatcher: CoroutineDispatcher): Flow<I> {
        // An empty list returns emptyFlow directly, so no dispatcher switch happens.
        return if (rowsRawData.isEmpty()) emptyFlow()
        else flow {
            rowsRawData.forEach { rawData ->
                val rowInfo: I? = read(rawData)
                if (rowInfo != null) emit(rowInfo)
            }
        }.flowOn(dispatcher)
    }

    fun read(rowRawData: Map<String, Any?>): I? {
        val rowInfo = rowInfoCalculator(rowRawData)?.preCalculateRow(RenderValues(rowRawData))

        return rowInfo
    }

    private fun rowInfoCalculator(rowRawData: Map<String, Any?>): RowPreCalculator<I>? {
        // A missing or null agenda_type is looked up as an empty string rather than being skipped.
        val rowRenderType: RowRenderType = navDoc.getRowRenderType(rowRawData["agenda_type"]?.toString() ?: "")
        return rowRenderType.getRowInfoCalculator(navDoc)
    }

    class TokenProvider(private val token: String) : ValueProvider {
        override fun get(): Any? = Uri.encode(token)
    }
}
