/*
 * Jackson-bound reply to a password change: ok defaults to false and error may stay null.
 */
package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAccountLoginRecoveryResponse(@JsonProperty("ok") var ok: Boolean = false,
                                          @JsonProperty("error") var error: String? = null)
