package common

import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.AppConfig
import o.Injection
import o.PrireRoRepository
import okhttp3.Request
import java.io.IOException
import java.util.Locale

/**
 * What activation keeps and asks outside the event node: the public app's code, the accounts an
 * e-mail activation opens, and whether a code's event is installed already.
 */
class ActivationRepository(
    private val repository: PrireRoRepository = Injection.repository(),
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    fun fetchPublicAppCode(url: String?): NetworkResult<PublicAppCodeResponse> {
        return try {
            val request = Request.Builder().url(url ?: "").get().build()
            Injection.okHttpClient.newCall(request).execute().use { response ->
                val body = response.body?.string()
                if (response.isSuccessful && body != null) {
                    NetworkResult.Success(ObjectMapperFactory.getObjectMapper().readValue(body, PublicAppCodeResponse::class.java))
                } else {
                    NetworkResult.Error(IOException(body), response.code)
                }
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }

    /**
     * Stores the account of an e-mail whose invitation token was validated, then calls onSaved on
     * the main thread.
     */
    fun saveEmailToken(email: String, token: String, onSaved: () -> Unit) {
        Injection.scope.launch {
            withContext(dispatcher) {
                repository.database.getDao().insertAccount(
                    DBAccount(email, DBAccount.Type.Email, AppConfig.instance.branding(), accessToken = token)
                )
            }
            withContext(Dispatchers.Main) { onSaved() }
        }
    }

    suspend fun isEventActivated(activationCode: String): Boolean = withContext(dispatcher) {
        repository.database.getDao().getEvents().any {
            it.actCode?.uppercase(Locale.ENGLISH) == activationCode.uppercase(Locale.ENGLISH)
        }
    }

    companion object {
        @JvmStatic
        val instance: ActivationRepository by lazy { ActivationRepository() }
    }
}
