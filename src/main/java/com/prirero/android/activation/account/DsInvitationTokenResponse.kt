/*
 * Jackson-mapped token reply; absent fields keep their declared defaults.
 */
package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonProperty

data class DsInvitationTokenResponse(
    @JsonProperty("error")
    val error: String? = null,
    @JsonProperty("token")
    val token: String = ""
)
