/*
 * Jackson and Java-serializable model of one Q&A question, with a default for every field the JSON
 * may leave out. status is read through Status.from, so an unknown or missing value becomes null
 * instead of failing the whole question.
 */
package com.prirero.android.ui.virtualsessions.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** A question asked in a live session's Q&A; participant is null when it was asked anonymously. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Question(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("pid") val pid: String? = null,
    @JsonProperty("participant") val participant: String? = null,
    @JsonProperty("question") val question: String = "",
    @JsonProperty("sent") val sent: Long = 0L,
    @JsonProperty("status") val status: Status? = null,
) : Serializable {

    enum class Status {
        pending, approved, highlighted, answered;

        companion object {
            @JvmStatic
            @JsonCreator
            fun from(value: String?): Status? = values().firstOrNull { it.name == value }
        }
    }
}
