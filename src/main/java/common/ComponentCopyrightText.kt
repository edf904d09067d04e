package common

import com.fasterxml.jackson.annotation.JsonProperty
import o.ComponentVersionSummary

/**
 * Jackson maps the JSON keys named in the annotations. The components field stays private.
 */
data class ComponentCopyrightText(
    @JsonProperty("componentVersionSummary")
    private val components: ComponentVersionSummary,
    @JsonProperty("copyrightTexts")
    val copyrightTexts: List<String>,
    @JsonProperty("componentProjectName")
    val componentProjectName: String
)
