/*
 * Base for notification handlers: subclasses implement handle(), and the public no-argument
 * constructor takes the repository and scope from Injection. The companion turns notification JSON
 * into typed content, reporting read failures instead of throwing.
 */
package o

import common.ErrorReporter
import java.io.IOException
import com.prirero.android.services.gcm.content.NotificationContent
import com.prirero.android.services.gcm.content.UndefinedNotificationContent
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

abstract class BaseHub private constructor(
    @JvmField val repository: PrireRoRepository,
    val scope: CoroutineScope
) {
    /**
     * Sends uncaught coroutine failures to ErrorReporter; each hub instance builds its own
     * handler.
     */
    val exceptionHandler: CoroutineExceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler)

    constructor() : this(Injection.repository(), Injection.scope)

    abstract fun handle()

    companion object ContentParser {
        /** Parses notification content JSON; returns [UndefinedNotificationContent] if it cannot be read. */
        fun parse(contentString: String): NotificationContent<*> {
            return try {
                ObjectMapperFactory.objectMapper().readValue(contentString, NotificationContent::class.java)
            } catch (e: IOException) {
                ErrorReporter.reportWithMessage(e, "Unable to read json data.")
                // Malformed JSON yields this fallback instead of an exception.
                UndefinedNotificationContent()
            }
        }
    }
}
