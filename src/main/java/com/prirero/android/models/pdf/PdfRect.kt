package com.prirero.android.models.pdf

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A rectangle in PDF points: lower-left and upper-right corners.
 */
data class PdfRect(
        @param:JsonProperty("lower_left_y") @get:JsonProperty("lower_left_y") val lowerLeftY: Float,
        @param:JsonProperty("upper_right_y") @get:JsonProperty("upper_right_y") val upperRightY: Float,
        @param:JsonProperty("lower_left_x") @get:JsonProperty("lower_left_x") val lowerLeftX: Float,
        @param:JsonProperty("upper_right_x") @get:JsonProperty("upper_right_x") val upperRightX: Float)
