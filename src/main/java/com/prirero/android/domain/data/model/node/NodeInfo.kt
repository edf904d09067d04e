package com.prirero.android.domain.data.model.node

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** Where an event lives: the answer of the activation-by-short-code lookup. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NodeInfo(
    @JsonProperty("node_url") val nodeUrl: String = "",
    @JsonProperty("node_api_url") val nodeApiUrl: String? = null,
    @JsonProperty("eid") val eventId: String = "",
    @JsonProperty("stage") val stage: String? = null
) : Serializable {

    /** Extra activation data (the person field and its value) handed on to the install screen. */
    data class ActivationPlus(val paxField: String?, val paxValue: String?) : Serializable

    /** The error body of a refused lookup. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ServiceErrorInfo(
        @JsonProperty("error") val errorText: String? = null,
        @JsonProperty("error_code") val errorCode: Int? = null
    ) : Serializable
}
