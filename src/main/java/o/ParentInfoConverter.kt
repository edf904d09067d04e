/*
 * Converts each loosely typed script result into NoteParentInfo with the shared object mapper,
 * then hands it to the wrapped collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.notes.model.NoteParentInfo

class ParentInfoConverter(
    private val collector: ValueCollector<NoteParentInfo>,
    private val reference: TypeReference<NoteParentInfo>,
) : ValueCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val mapper = ObjectMapperFactory.objectMapper()
        // convertValue maps an already built object, such as a map, rather than parsing JSON text.
        val converted = mapper.convertValue<NoteParentInfo>(value, reference)
        collector.emit(converted)
    }
}
