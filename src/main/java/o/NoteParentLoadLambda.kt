/*
 * Runs an app script and converts its first result into NoteParentInfo. It stores that parent on
 * NoteNavigator, then either removes or shows the parent entry in the navigation UI.
 */
package o

import com.prirero.android.models.AppScriptInfo

class NoteParentLoadLambda(
    private val script: AppScriptInfo,
    private val owner: NoteNavigator,
) {
    suspend fun run() {
        val state = Injection.appScriptsExecutor
        val reference = NoteParentTypeToken()
        // the executor's script results, null results already dropped
        val upstream = state.executeAppScriptFlow(script)
        val mapper = NoteParentFlowMapper(upstream, reference)
        val result = mapper.flowOn(state.dispatcher).firstValue()
        // A null result skips both the store and the UI change.
        result?.let { parent ->
            NoteNavigator.storeParent(parent)
            // The parent is stored even when the document hides the session link; only the UI
            // entry is removed.
            if (owner.navDoc.hideSessionLink()) {
                owner.navUi()!!.removeNoteParent()
            } else {
                owner.navUi()!!.showNoteParent(parent.title, parent.actions)
            }
        }
    }
}
