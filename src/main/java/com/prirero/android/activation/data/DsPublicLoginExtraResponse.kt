/*
 * Jackson-bound reply holding a url and an fp_ext_id, both defaulting to empty strings.
 */
package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty

data class DsPublicLoginExtraResponse(@JsonProperty("url") val url : String = "",
                                @JsonProperty("fp_ext_id") val fpExtId : String = "")
