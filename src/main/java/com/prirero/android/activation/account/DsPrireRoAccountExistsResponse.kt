package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Whether an account with the asked e-mail exists.
 */
data class DsPrireRoAccountExistsResponse(@JsonProperty("exists") val exists: Boolean = false)
