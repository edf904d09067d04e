/*
 * Holds a project's notice text and component version summary, mapped from JSON by Jackson.
 */
package o

import com.fasterxml.jackson.annotation.JsonProperty

data class ComponentNoticeText(
    @JsonProperty("componentVersionSummary") val components: ComponentVersionSummary,
    @JsonProperty("noticeText") val noticeText: String,
    @JsonProperty("componentProjectName") val componentProjectName: String
)
