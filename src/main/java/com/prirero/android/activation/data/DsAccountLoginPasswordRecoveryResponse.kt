/*
 * Answer to a password recovery request: whether it succeeded, and an optional error text.
 */
package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAccountLoginPasswordRecoveryResponse(@JsonProperty("ok") val ok: Boolean = false,
                                                  @JsonProperty("error") val error: String? = null)
