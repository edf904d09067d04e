package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader

/** Data of a list block: where its rows come from and the actions of its right button. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ListBlockData : BlockData<ListContent, Any>() {
    @JsonProperty("rows_ds")
    var rowsDataSource: DataSource? = null
    @JsonProperty("right_button_actions")
    var rightButtonActions: List<String>? = null

    val sourceLoader: SourceLoader?
        get() = rowsDataSource?.let { SourceLoader(it) }
}
