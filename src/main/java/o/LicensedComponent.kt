package o

import com.fasterxml.jackson.annotation.JsonProperty

/** A library the app is built with. */
data class LicensedComponent(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("version") val version: String = ""
)
