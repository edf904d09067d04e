package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Content of a slider block: only the title; its pages come from the slider's data source. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SliderContent extends BlockContent {
}
