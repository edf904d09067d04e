package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One agenda filter from the nav doc's filters data source: the session field it narrows, its
 * label, how its options are shown and the options with their selection.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FilterCategory @JsonCreator constructor(
    @JsonProperty("field") val field: String = "",
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("mode") val mode: FilterCategoryMode = FilterCategoryMode.List,
    @JsonProperty("options") val options: List<FilterOption> = emptyList()
) : Serializable {

    enum class FilterCategoryMode { List, Tags }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class FilterOption @JsonCreator constructor(
        @JsonProperty("label") val label: String? = null,
        @JsonProperty("value") val value: String = "",
        @JsonProperty("selected") var isSelected: Boolean = false,
        @JsonProperty("font_color") val fontColor: String? = null,
        @JsonProperty("background_color") val backgroundColor: String? = null
    ) : Serializable {
        fun copy() = FilterOption(label, value, isSelected, fontColor, backgroundColor)
    }

    /** A copy whose options can be selected without touching this category's. */
    fun copy() = FilterCategory(field, label, mode, options.map { it.copy() })
}
