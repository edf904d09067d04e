/*
 * Holds one badge entry read with Jackson, each field bound to its JsonProperty key; only the
 * badge count has no Kotlin default.
 */
package com.prirero.android.bottombar.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.DataSource

data class Badge(
        @JsonProperty("ds") val dataSource: DataSource? = null,
        @JsonProperty("title") val title: String = "",
        @JsonProperty("icon") val icon: String = "",
        @JsonProperty("badge") val badge: Int,
        @JsonProperty("display_empty_badge") val displayEmptyBadge: Boolean = false
        )
