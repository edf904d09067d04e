/*
 * Converts one qna signal into a Question and posts it as the highlighted question; a signal that
 * fails to convert is reported, and the current question stays.
 */
package o

import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.utils.ObjectMapperFactory

internal fun LiveStreamViewModel.handleQuestionSignal(signal: Map<String, Any>) {
    try {
        val question: Question = ObjectMapperFactory.getObjectMapper().convertValue(signal, QuestionTypeReference())
        questionSource.postValue(question)
    } catch (e: Exception) {
        LiveStreamViewModel.reportError(e)
    }
}
