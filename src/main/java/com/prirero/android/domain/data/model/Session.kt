package com.prirero.android.domain.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** The node session of an activated person: the key its requests are signed with. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Session(
    @JsonProperty("auth_key") val authKey: String? = null,
    @JsonProperty("private_key") val privateKey: String? = null,
    @JsonProperty("remote_db_name") val remoteDbName: String? = null
) : Serializable
