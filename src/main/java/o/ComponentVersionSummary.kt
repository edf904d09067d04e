package o

import com.fasterxml.jackson.annotation.JsonProperty

/** A component and version that a licence or notice text applies to. */
data class ComponentVersionSummary(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("version") val version: String = ""
)
