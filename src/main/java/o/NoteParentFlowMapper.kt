/*
 * Adapts a flow of untyped script results into NoteParentInfo values by routing each downstream
 * collector through a ParentInfoConverter.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo

class NoteParentFlowMapper(
    private val upstream: ValueFlow<Any?>,
    private val reference: TypeReference<NoteParentInfo>,
) : ValueFlow<NoteParentInfo> {
    override suspend fun collect(collector: ValueCollector<NoteParentInfo>) {
        upstream.collect(ParentInfoConverter(collector, reference))
    }
}
