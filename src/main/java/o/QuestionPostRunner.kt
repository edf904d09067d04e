/*
 * Sends a question directly when moderation is on, and otherwise through the two-per-minute
 * limiter.
 */
package o

internal suspend fun LiveStreamViewModel.postQuestion(question: String, anonymous: Boolean) {
    if (isQnaModerationEnabled) {
        submitQuestion(question, anonymous)
    } else {
        submitQuestionRateLimited(question, anonymous)
    }
}
