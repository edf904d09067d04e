/*
 * Turns each incoming JSON string into a NoteDocument with the shared object mapper, then forwards
 * it to the wrapped collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentDecoder(
    private val collector: ValueCollector<NoteDocument>,
    private val reference: TypeReference<NoteDocument>,
) : ValueCollector<String> {
    override suspend fun emit(value: String) {
        // If the JSON cannot be parsed, this throws and nothing is emitted for that string.
        val result = ObjectMapperFactory.objectMapper().readValue(value, reference)
        collector.emit(result)
    }
}
