package com.prirero.android.domain.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** The activated person of an event, as the node sends it and the `events` table keeps it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class User(
    @JsonProperty("_id") var id: String? = null,
    @JsonProperty("fname") var firstName: String? = null,
    @JsonProperty("lname") var lastName: String? = null,
    @JsonProperty("email") var email: String? = null,
    @JsonProperty("do_not_track") var doNotTrack: Boolean = false,
    @JsonProperty("server_auth_key") var serverAuthKey: String? = null,
    @JsonProperty("private_key") var privateKey: String? = null,
    @JsonProperty("_ext") var activatedPersonExtensionsMap: Map<String, Any?>? = null
) : Serializable {
    val isEmpty: Boolean
        get() = id.isNullOrEmpty()
}
