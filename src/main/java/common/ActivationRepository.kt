package common

import app.ApiUrls
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.api.NodeUrls
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.AppConfig
import o.BrandingManager
import o.Injection
import o.PrireRoRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.Locale

/**
 * What activation keeps and asks outside the event node: the public app's code, the accounts an
 * e-mail activation opens, and whether a code's event is installed already.
 */
class ActivationRepository(
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    // The repository of the database the running start opened.
    private val repository: PrireRoRepository get() = Injection.repository()

    fun fetchPublicAppCode(url: String?): NetworkResult<PublicAppCodeResponse> =
        send(Request.Builder().url(url ?: "").get().build(), PublicAppCodeResponse::class.java)

    /**
     * The invitations of the account this token was given to.
     */
    suspend fun fetchInvitations(token: String): NetworkResult<InvitationResponse> = withContext(dispatcher) {
        val body = ObjectMapperFactory.getObjectMapper().writeValueAsString(mapOf("token" to token))
        send(
            Request.Builder().url(ApiUrls.getBaseUrl() + "accounts/invitations")
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaType())).build(),
            InvitationResponse::class.java
        )
    }

    /**
     * The invitations of a third-party account: the login form it was saved with, posted again to its endpoint.
     */
    suspend fun fetchThirdPartyInvitations(account: DBAccount): NetworkResult<TplInvitationResponse> = withContext(dispatcher) {
        val params = HashMap<String, Any?>(account.params.orEmpty())
        params["branding"] = if (BrandingManager.hasBranding()) BrandingManager.rebranding else AppConfig.instance.branding()
        val body = ObjectMapperFactory.getObjectMapper().writeValueAsString(params)
        send(
            Request.Builder().url(account.endpoint ?: "")
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaType())).build(),
            TplInvitationResponse::class.java
        )
    }

    /**
     * Revokes this device's activation of the event at its node.
     */
    suspend fun revokeActivation(event: PrireRoEvent): NetworkResult<Any> =
        repository.fetchData(NodeUrls.AudioAttributesImplApi21Parcelizer(event.nodeUrl, event.eid), emptyMap(), event.serverAuthHeaders)

    /**
     * The stored accounts whose invitations include this activation code.
     */
    suspend fun accountsInvitedTo(actCode: String?): List<DBAccount> = withContext(dispatcher) {
        repository.database.getDao().observeAccounts().first().filter { account ->
            val result = fetchInvitations(account.token ?: "")
            result is NetworkResult.Success && result.data.invitations.any { it.actcode == actCode }
        }
    }

    private fun <T> send(request: Request, type: Class<T>): NetworkResult<T> {
        return try {
            Injection.okHttpClient.newCall(request).execute().use { response ->
                val body = response.body?.string()
                if (response.isSuccessful && body != null) {
                    NetworkResult.Success(ObjectMapperFactory.getObjectMapper().readValue(body, type))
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
    fun saveEmailToken(email: String, token: String, onSaved: () -> Unit) =
        saveAccount(DBAccount(email, DBAccount.Type.Email, AppConfig.instance.branding(), accessToken = token), onSaved)

    /**
     * Stores the account a sign-in opened, then calls onOpened on the main thread.
     */
    fun openAccount(account: String, token: String, onOpened: () -> Unit) =
        saveAccount(DBAccount(account, DBAccount.Type.AccountLogin, AppConfig.instance.branding(), accessToken = token), onOpened)

    private fun saveAccount(account: DBAccount, onSaved: () -> Unit) {
        Injection.scope.launch {
            saveAccount(account)
            withContext(Dispatchers.Main) { onSaved() }
        }
    }

    suspend fun saveAccount(account: DBAccount) = withContext(dispatcher) {
        repository.database.getDao().insertAccount(account)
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
