/*
 * Converts the loader's in-memory data source into the type given by the reference and emits the
 * converted value.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory

internal suspend fun Collector<Any?>.emitDataSource(
    loader: SourceLoader,
    reference: TypeReference<Any>
) {
    val value = ObjectMapperFactory.objectMapper().convertValue<Any>(loader.dataSource.source, reference)

    emit(value)
}
