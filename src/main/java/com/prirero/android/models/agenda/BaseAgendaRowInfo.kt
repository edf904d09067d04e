package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import java.io.Serializable

/**
 * One row of an agenda day, read from JSON by its "row_type" (banner, master, anything else a
 * regular session row): id, title, subtitle, start and end times as shown, and the actions a tap
 * runs. Each kind binds itself to its view holder.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "row_type",
    visible = true, defaultImpl = RegularAgendaRowInfo::class
)
@JsonSubTypes(
    JsonSubTypes.Type(value = BannerAgendaRowInfo::class, name = "banner"),
    JsonSubTypes.Type(value = MasterAgendaRowInfo::class, name = "master"),
    JsonSubTypes.Type(value = RegularAgendaRowInfo::class, name = "regular")
)
@JsonIgnoreProperties(ignoreUnknown = true)
abstract class BaseAgendaRowInfo : Serializable, AgendaDayRecyclerAdapter.AgendaBinder {
    @JsonProperty("id")
    var id: String? = null
    @JsonProperty("title")
    var title: String? = null
    @JsonProperty("subtitle")
    var subtitle: String? = null
    @JsonProperty("start")
    var start: String? = null
    @JsonProperty("end")
    var end: String? = null
    @JsonProperty("row_type")
    var rowType: String? = null
    @JsonProperty("actions")
    var actions: List<Map<String, Any?>>? = null
    /** The page that follows this row's page; read from the last row of a page. */
    @JsonProperty("next_page")
    var nextPage: Map<String, Any?>? = null

    abstract override fun bindToViewHolder(holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder, position: Int)

    override fun equals(other: Any?): Boolean =
        other is BaseAgendaRowInfo && other.javaClass == javaClass && other.id == id && other.title == title &&
            other.subtitle == subtitle && other.start == start && other.end == end && other.actions == actions

    override fun hashCode(): Int = (id?.hashCode() ?: 0) * 31 + (title?.hashCode() ?: 0)
}
