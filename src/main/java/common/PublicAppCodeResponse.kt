package common

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The answer of the public app's URL: the activation code every user of the app installs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PublicAppCodeResponse(@JsonProperty("code") val code: String = "")
