package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The strength of a password, 0 (low) to 3 (very strong).
 */
data class DsAccountLoginPasswordCheckResponse(@JsonProperty("score") val score: Int? = null)
