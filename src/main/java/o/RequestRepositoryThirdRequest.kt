/*
 * Reflectively calls a static two-string method, named differently from the one the other request
 * classes use, passing first and second to get a key string. It then runs PostLogWithParamsLambda
 * with the repository's client, that key and the map, inside the client's coroutine context.
 */
package o

import android.view.KeyEvent
import android.view.View
import kotlinx.coroutines.withContext

class RequestRepositoryThirdRequest(
    val first: String,
    val second: String,

    val repository: RequestRepository,
    val map: Map<String, Any>
) {

    suspend operator fun invoke(): Any {
        // The URL is built by a method of a class that is loaded at runtime
        val key: String = try {
            (ClassResolver.resolve(
                KeyEvent.keyCodeFromString("") + 32,
                View.combineMeasuredStates(0, 0).toChar(),
                View.getDefaultSize(0, 0)
            ) as Class<*>)
                .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                .invoke(null, first, second) as String
        } catch (e: Throwable) {
            // Method.invoke wraps whatever the target throws, so the underlying cause is rethrown
            // when there is one, and the throwable itself otherwise.
            throw e.cause ?: e
        }
        val encryptRsa = repository.client()


        // The post runs on the client's coroutine context rather than the caller's.
        return withContext(encryptRsa.coroutineContext) {
            PostLogWithParamsLambda(
                encryptRsa,
                key,
                map as Map<String, String>
            ).invoke()
        }

    }
}
