/*
 * Runs the participant search app script for a term and passes the first result to the presenter's
 * suggestions.
 */
package o

import com.prirero.android.models.AppScriptInfo
import common.NewMeetingPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

class ParticipantSearchLambda(private val searchTerm: String?, private val presenter: NewMeetingPresenter) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val executor = Injection.appScriptsExecutor
        // A null term is sent as an empty string, while the presenter still receives the original
        // null; flowOn moves the script's upstream work onto the executor's dispatcher.
        val responseFlow = executor.executeAppScriptFlow<List<Map<String, Any>>?>(
            AppScriptInfo("chats/participants_search", mapOf("searchTerm" to (searchTerm ?: "")))
        ).flowOn(executor.dispatcher)

        // Nothing is shown when the flow is empty or its first value is null.
        responseFlow.firstOrNull()?.let {
            presenter.showSuggestions(searchTerm, it)
        }
    }
}
