package com.prirero.android.ui.diagnostics

/** Where a diagnostics action leads. */
sealed class Destination {
    /** The system's settings of this app. */
    object Settings : Destination()
}
