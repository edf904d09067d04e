/*
 * Applies question-list signals to the view model: it converts the questions array, updates the
 * highlighted question only for streamless or third-party sessions, then posts the full list.
 * After a reconnect it reloads the questions through loadQuestions after a random wait of up to 5
 * s.
 */
package o

import androidx.lifecycle.viewModelScope
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch

class QuestionsSocketListener(private val viewModel: LiveStreamViewModel, channel: String, topic: String) : WebSocketManager.SocketListener(channel, topic) {
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)
        try {
            (signal["questions"] as? List<*>)?.let {
                val questions: List<Question> = ObjectMapperFactory.getObjectMapper().convertValue(it, QuestionListTypeReference())
                // The highlighted question is only tracked for streamless or third-party sessions
                if (VirtualSession.Provider.STREAMLESS == viewModel.session.value?.provider || viewModel.session.value?.is3rdParty() == true) {
                    // find picks the first highlighted question, or null, which clears the
                    // highlight.
                    viewModel.questionSource.postValue(questions.find { question -> Question.Status.highlighted == question.status })
                }
                viewModel.questionsSource.postValue(questions)
            }
        } catch (e: Exception) {
            // Conversion failures are reported, and neither value changes.
            LiveStreamViewModel.reportError(e)
        }
    }

    override fun onSignalReconnected() {
        super.onSignalReconnected()
        viewModel.viewModelScope.launch {
            viewModel.loadQuestions(5000L)
        }
    }
}
