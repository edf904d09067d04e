package com.prirero.android.models.block.common

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.block.BlockContent

/** Content of a text field block: its starting text and its hint (templates). */
@JsonIgnoreProperties(ignoreUnknown = true)
class HintEditTextContent : BlockContent() {
    @JsonProperty("text")
    var text: String = ""
    @JsonProperty("hint")
    var hint: String = ""
}
