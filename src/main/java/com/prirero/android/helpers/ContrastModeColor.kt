package com.prirero.android.helpers

/**
 * The colours of the contrast mode, each resolved by ContrastModeHelper.getColor.
 */
enum class ContrastModeColor {
    Primary, Foreground1, Foreground2, Background1, Background2, Background3, Background4, Background5
}
