/*
 * Invitation reply that adds an account_name field, defaulting to empty, onto InvitationResponse.
 */
package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.InvitationResponse

data class TplInvitationResponse(@JsonProperty("account_name") val accountName: String = "") : InvitationResponse()
