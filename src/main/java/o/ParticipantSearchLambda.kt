package o

import com.prirero.android.models.AppScriptInfo

class ParticipantSearchLambda(private val searchTerm: String?, private val escapes: Escapes) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        // A null searchTerm is sent as an empty string, but the callback still receives the null.
        // Only the first result is used, and a null result is skipped.
        val responseFlow = AppScriptInfo("chats/participants_search", mapOf("searchTerm" to (searchTerm ?: ""))).let {
            val executor = Injection.appScriptsExecutor()
            ConvertingFlow(executor.executeAppScriptFlow(it), ParticipantListType())
                    .flowOnContext(executor.dispatcher)
        }

        responseFlow.firstValueOrNull()?.let {
            escapes.onSearchResults(searchTerm, it)
        }
    }
}
