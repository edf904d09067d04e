/*
 * Holds a contrast-mode palette made of an appearance choice and nullable color slots that callers
 * set directly. getColor maps a ContrastModeColor to its slot and falls back to a caller-supplied
 * default when that slot is unset.
 */
package com.prirero.android.helpers

import android.view.View
import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate as StateView

class ContrastModeHelper private constructor(@JvmField val themeHelper: ThemeHelper) {

    /**
     * The public constructor binds the helper to the shared ThemeHelper.instance.
     */
    constructor() : this(ThemeHelper.instance)

    class ViewState private constructor() {
        @JvmField var isRead: Boolean = false
        @JvmField var index: Int = 0
        lateinit var view: View

        constructor(state: StateView) : this() {
            view = state as View
        }
    }

    enum class Appearance {
        Dark, Light, Default
    }

    @JvmField var appearance: Appearance = Appearance.Default
    @JvmField var primary: Int? = null
    @JvmField var foreground1: Int? = null
    @JvmField var foreground2: Int? = null
    @JvmField var background1: Int? = null
    @JvmField var background2: Int? = null
    @JvmField var background3: Int? = null
    @JvmField var background4: Int? = null
    @JvmField var background5: Int? = null

    /**
     * True for Dark or Light. Default means no custom appearance is chosen.
     */
    val isCustomAppearance get() = appearance != Appearance.Default

    /**
     * Example: with foreground1 unset, getColor(Foreground1) returns -1 and getColor(Foreground1,
     * 5) returns 5. After foreground1 = 7, both calls return 7.
     */
    fun getColor(color: ContrastModeColor, defaultValue: Int = -1): Int {
        return when (color) {
            ContrastModeColor.Primary -> primary
            ContrastModeColor.Foreground1 -> foreground1
            ContrastModeColor.Foreground2 -> foreground2
            ContrastModeColor.Background1 -> background1
            ContrastModeColor.Background2 -> background2
            ContrastModeColor.Background3 -> background3
            ContrastModeColor.Background4 -> background4
            ContrastModeColor.Background5 -> background5
        } ?: defaultValue
    }
}
