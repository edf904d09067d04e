/*
 * A license's name, text and covered components, mapped from JSON, each defaulting to empty.
 */
package o

import com.fasterxml.jackson.annotation.JsonProperty

data class LicenseText(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("components") val components: List<ComponentVersionSummary> = emptyList()
)
