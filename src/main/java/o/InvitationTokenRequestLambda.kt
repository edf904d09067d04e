/*
 * Sends an invitation token to an endpoint whose URL is read at runtime through reflection, and
 * wraps the reply in a NetworkResult. A successful response becomes Success with its body. A
 * failed one becomes Error with the error body text and HTTP code. Any other exception except
 * cancellation becomes Error.
 */
package o

import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class InvitationTokenRequestLambda(
    private val invitationToken: String,
    private val repository: PrireRoRepository
) {
    suspend operator fun invoke() = try {
        // The endpoint URL is read through a class that is resolved at runtime.
        val url = try {
            val holder = ClassResolver.resolve(
                31 - KeyEvent.getModifierMetaStateMask().toByte(),
                (-1 - MotionEvent.axisFromString("")).toChar(),
                TextUtils.getCapsMode("", 0, 0)
            ) as Class<*>
            holder.getMethod("RemoteActionCompatParcelizer").invoke(null) as String
        } catch (th: Throwable) {
            // Method.invoke wraps a thrown exception in InvocationTargetException, so the
            // underlying cause is rethrown when present and the outer catch reports it as an
            // Error.
            val cause = th.cause
            throw cause ?: th
        }
        val params2 = mapOf<String, String>("invitationToken" to invitationToken)
        val response = repository.api.invitationToken(url, params2)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (exception: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of becoming an Error result.
        throw exception
    } catch (exception: Exception) {
        NetworkResult.Error(exception)
    }
}
