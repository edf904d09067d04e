/*
 * Reflectively calls a static three-string method on the class returned by ClassResolver, passing
 * first, then second twice, to get a key string. It then runs PutLogWithParamsLambda with the
 * repository's client, that key and the map, inside the client's coroutine context.
 */
package o

import android.text.TextUtils
import android.view.View
import kotlinx.coroutines.withContext

class RequestRepositoryFirstRequest(
    val first: String,
    val second: String,
    val repository: RequestRepository,
    val map: Map<String, Any>
) {

    suspend operator fun invoke(): Any {
        // The URL is built by a method of a class that is loaded at runtime
        val key: String = try {
            (ClassResolver.resolve(
                32 - View.resolveSizeAndState(0, 0, 0),
                (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                TextUtils.getOffsetAfter("", 0)
            ) as Class<*>)
                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                .invoke(null, first, second, second) as String
        } catch (e: Throwable) {
            // Method.invoke wraps whatever the target throws, so the underlying cause is rethrown
            // when there is one, and the throwable itself otherwise.
            throw e.cause ?: e
        }
        val encryptRsa = repository.client()


        // The suspend call runs on the client's own coroutine context, and its result is returned
        // unchanged.
        return withContext(encryptRsa.coroutineContext) {
            PutLogWithParamsLambda(
                encryptRsa,
                key,
                map as Map<String, String>
            ).invoke()
        }

    }
}
