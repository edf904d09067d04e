package com.prirero.android.utils.image

/** How a row's image fills its view, as a nav doc's "img_scale_mode" names it. */
enum class ScaleMode(val value: String) {
    AspectFit("aspect_fit"),
    AspectFill("aspect_fill"),
    Fill("fill");

    companion object {
        /** Null for a missing or unknown name. */
        @JvmStatic
        fun fromString(value: String?): ScaleMode? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
