package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import java.io.Serializable

/**
 * A block's data, embedded in its BlockInfo or loaded from its data source: the content, the
 * actions and the block's own theme overrides.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class BlockData<C : BlockContent, A> : Serializable {
    @JsonProperty("content")
    lateinit var content: C
    @Suppress("UNCHECKED_CAST")
    @JsonProperty("actions")
    var actions: A = null as A
    @JsonProperty("theme")
    var blockTheme: JsonNode? = null

    override fun equals(other: Any?): Boolean =
        other is BlockData<*, *> && other.javaClass == javaClass && other.content == content && other.actions == actions

    override fun hashCode(): Int = content.hashCode() * 31 + (actions?.hashCode() ?: 0)
}
