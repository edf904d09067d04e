/*
 * Adapts a flow of JSON strings into a flow of NoteDocument values by wrapping each downstream
 * collector in a NoteDocumentDecoder.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentFlowMapper(
    private val upstream: ValueFlow<String>,
    private val reference: TypeReference<NoteDocument>,
) : ValueFlow<NoteDocument> {
    override suspend fun collect(collector: ValueCollector<NoteDocument>) {
        upstream.collect(NoteDocumentDecoder(collector, reference))
    }
}
