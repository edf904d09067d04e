/*
 * Converts the loader's data source into the caller's requested type using the factory's shared
 * object mapper, then emits that one value.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class SourceDataLambda(private val loader: SourceLoader, private val type: TypeReference<Any>) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<Any?>) {

        // The data source is read at invocation time, so each run converts its current contents.
        val data = ObjectMapperFactory
            .objectMapper()
            .convertValue(loader.dataSource.source, type)

        collector.emit(data)
    }
}
