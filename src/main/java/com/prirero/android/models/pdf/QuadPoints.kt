package com.prirero.android.models.pdf

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The four corners of a highlighted area: upper left, upper right, lower left, lower right.
 */
data class QuadPoints(
        @param:JsonProperty("x1") @get:JsonProperty("x1") val x1: Float,
        @param:JsonProperty("y1") @get:JsonProperty("y1") val y1: Float,
        @param:JsonProperty("x2") @get:JsonProperty("x2") val x2: Float,
        @param:JsonProperty("y2") @get:JsonProperty("y2") val y2: Float,
        @param:JsonProperty("x3") @get:JsonProperty("x3") val x3: Float,
        @param:JsonProperty("y3") @get:JsonProperty("y3") val y3: Float,
        @param:JsonProperty("x4") @get:JsonProperty("x4") val x4: Float,
        @param:JsonProperty("y4") @get:JsonProperty("y4") val y4: Float)
