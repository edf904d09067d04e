/*
 * Posts to a path for the event, built from its node URL and id by a static method called through
 * reflection, with empty headers and body, and returns the outcome as a NetworkResult.
 */
package o

import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun LiveStreamPresenter.revokeActivationCoroutine(event: PrireRoEvent): NetworkResult<Any> {
    return try {
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        // Resolves the target method reflectively and calls it with the node URL and event id
        val path = try {
            val targetClass = ClassResolver.resolve(
                32 - TextUtils.getOffsetBefore("", 0),
                View.resolveSizeAndState(0, 0, 0).toChar(),
                ViewConfiguration.getScrollFriction().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } - 1
            ) as Class<*>
            // The method is static, so null is passed as the receiver; a result that is not a
            // String fails the cast and becomes an Error.
            targetClass.getMethod("AudioAttributesImplApi21Parcelizer", String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid) as String
        } catch (e: Throwable) {
            // Reflection wraps failures of the invoked method, so their cause is rethrown; an
            // Exception then reaches the outer catch, while any other Throwable escapes the
            // function.
            throw e.cause ?: e
        }
        val response = apiService.post(path, emptyMap(), emptyMap())
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            val errorBody = response.errorBody()?.string()
            NetworkResult.Error(IOException(errorBody), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
