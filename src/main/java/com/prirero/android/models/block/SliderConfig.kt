package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** Slider settings: the time between automatic page changes, none when absent. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SliderConfig : Serializable {
    @JsonProperty("auto_sliding_millis")
    var autoSlidingMillis: Long? = null
}
