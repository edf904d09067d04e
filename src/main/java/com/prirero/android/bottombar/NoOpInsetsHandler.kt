/*
 * Insets callback that ignores the view, insets and initial padding, changing nothing when
 * invoked.
 */
package com.prirero.android.bottombar

import android.view.View
import o.InitialPadding
import androidx.core.view.WindowInsetsCompat

internal object NoOpInsetsHandler :
    Function3<View, WindowInsetsCompat, InitialPadding, Unit> {
    override fun invoke(view: View, insets: WindowInsetsCompat, padding: InitialPadding) {
    }
}
