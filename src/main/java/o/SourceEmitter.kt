/*
 * Emits a single value: the loader's data source contents, converted by the shared Jackson mapper
 * into the referenced type.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory

internal class SourceEmitter(
    private val loader: SourceLoader,
    private val reference: TypeReference<*>,
) {
    suspend operator fun invoke(collector: ValueCollector) {
        collector.emit(ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, reference))
    }
}
