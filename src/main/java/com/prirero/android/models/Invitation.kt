package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** An event an account is invited to, with its code; it may hold the invitations of sub-events. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Invitation(
    @JsonProperty("eid") val eid: String? = null,
    @JsonProperty("pid") val pid: String? = null,
    @JsonProperty("actcode") val actcode: String? = null,
    @JsonProperty("title") val title: Any? = null,
    @JsonProperty("subtitle") val subtitle: Any? = null,
    @JsonProperty("start_date") val startDate: Long = 0,
    @JsonProperty("end_date") val endDate: Long = 0,
    @JsonProperty("timezone") val timezone: String? = null,
    @JsonProperty("category_id") val categoryId: String? = null,
    @JsonProperty("stage") val stage: String? = null,
    @JsonProperty("node_url") val nodeUrl: String? = null,
    @JsonProperty("venue") val venue: Any? = null,
    @JsonProperty("invitations") val invitations: List<Invitation>? = null
) : Serializable
