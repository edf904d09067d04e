/*
 * Answer to an account sign-up request: whether it succeeded, and an optional error text.
 */
package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAccountLoginSignUpResponse(@JsonProperty("ok") val ok: Boolean = false,
                                        @JsonProperty("error") val error: String? = null)
