package o

/**
 * Holds the one key stored under the name RESUME_TOKEN.
 */
object ResumeTokens {
    val resumeToken = LongTokenKey("RESUME_TOKEN")
}
