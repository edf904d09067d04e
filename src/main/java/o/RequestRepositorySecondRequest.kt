/*
 * Reflectively calls a static three-string method on the class returned by ClassResolver, passing
 * first, second and third in that order, to get a key string. It then runs FetchWithParamsLambda
 * with the repository's client, that key and the map, inside the client's coroutine context, and
 * returns its result.
 */
package o

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import kotlinx.coroutines.withContext

class RequestRepositorySecondRequest(
    val first: String,
    val second: String,
    val third: String,
    val repository: RequestRepository,
    val map: Map<String, Any>
) {

    suspend operator fun invoke(): Any {
        // The URL is built by a method of a class that is loaded at runtime
        val key: String = try {
            (ClassResolver.resolve(
                TextUtils.getOffsetAfter("", 0) + 32,
                (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toChar(),
                ImageFormat.getBitsPerPixel(0) + 1
            ) as Class<*>)
                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                .invoke(null, first, second, third) as String
        } catch (e: Throwable) {
            // Method.invoke wraps whatever the target throws, so the underlying cause is rethrown
            // when there is one, and the throwable itself otherwise.
            throw e.cause ?: e
        }
        val encryptRsa = repository.client()


        // The fetch runs on the client's coroutine context rather than the caller's.
        return withContext(encryptRsa.coroutineContext) {
            FetchWithParamsLambda(
                encryptRsa,
                key,
                map as Map<String, String>
            ).invoke()
        }

    }
}
