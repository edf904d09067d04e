package com.prirero.android.domain.db.dto

import java.io.Serializable
import java.util.UUID

/** A row of the `accounts` table: a login the device keeps to list the invitations of. */
data class DBAccount @JvmOverloads constructor(
    val login: String,
    val type: Type,
    val brand: String? = null,
    val endpoint: String? = null,
    val params: Map<String, Any?>? = null,
    val accessToken: String? = null,
    val id: String? = UUID.randomUUID().toString()
) : Serializable {
    val email: String get() = login
    val name: String get() = login
    val token: String? get() = accessToken
    val invitationToken: String? get() = accessToken

    enum class Type { Email, AccountLogin, ThirdPartyClient }
}
