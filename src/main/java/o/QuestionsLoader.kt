/*
 * Fetches all questions after a random wait of up to maxTimeRandomDelay ms. On success it sets the
 * first highlighted question, or null, before the full list; a failed fetch changes nothing.
 */
package o

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.Question
import kotlinx.coroutines.delay

internal suspend fun LiveStreamViewModel.loadQuestions(maxTimeRandomDelay: Long) {
    delay((0..maxTimeRandomDelay).random())
    val result = repository.fetchQuestions(liveStreamId)
    if (result is NetworkResult.Success) {
        questionSource.value = result.data.find { question -> Question.Status.highlighted == question.status }
        questionsSource.value = result.data
    }
}
