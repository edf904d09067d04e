/*
 * Loads one note document by id from the repository and reduces each record to its text. It then
 * decodes that text into NoteDocument and emits the first decoded value to the given collector.
 */
package o

import com.prirero.android.notes.model.NoteDocument

class NoteDocumentLoadLambda(
    private val state: EventState,
    private val docId: String,
) {
    suspend fun run(collector: ValueCollector<NoteDocument>) {
        // activeEvent is lateinit; with no event yet the app id is empty
        val appId = try {
            state.activeEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        // Supplies the full NoteDocument type that the decoder passes to Jackson.
        val reference = NoteDocumentTypeToken()
        val upstream = toValueFlow(state.repository.documents().load(docId, 0, appId))
        val mapped = NoteDocumentFlowMapper(StringFlowMapper(upstream), reference)
            .flowOn(state.dispatcher)
        val result = mapped.firstValue()
        collector.emit(result)
    }
}
