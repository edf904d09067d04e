package o

import app.ApiUrls
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import okhttp3.Request

/** The invitations of a stored account, asked with the account's token. */
suspend fun PrireRoRepository.fetchInvitations(token: String): NetworkResult<InvitationResponse> =
    call(
        Request.Builder().url(ApiUrls.getBaseUrl() + "accounts/invitations").header("X-PrireRo-Account", token).get().build(),
        object : TypeReference<InvitationResponse>() {}
    )
