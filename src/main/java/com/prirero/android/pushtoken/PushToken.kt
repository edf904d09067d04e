/*
 * Jackson-mapped holder for one push token ID under the JSON key pushTokenId.
 */
package com.prirero.android.pushtoken

import com.fasterxml.jackson.annotation.JsonProperty

data class PushToken( @JsonProperty("pushTokenId") val pushTokenId: String = "" )
