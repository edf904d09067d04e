package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader

/** Data of a slider block: the source of its pages and its settings. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SliderBlockData : BlockData<SliderContent, Any>() {
    @JsonProperty("pages_ds")
    var pagesDataSource: DataSource? = null
    @JsonProperty("config")
    var sliderConfig: SliderConfig? = null

    val sourceLoader: SourceLoader?
        get() = pagesDataSource?.let { SourceLoader(it) }
}
