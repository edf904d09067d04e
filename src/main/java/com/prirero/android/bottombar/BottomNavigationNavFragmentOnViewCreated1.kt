package com.prirero.android.bottombar

import android.view.View
import o.InitialPadding
import o.InsetsResult

internal object BottomNavigationNavFragmentOnViewCreated1 :
    Function3<View, InsetsResult, InitialPadding, Unit> {
    /**
     * Ignores the view, insets and initial padding, so the view's padding is never changed here.
     */
    override fun invoke(view: View, insets: InsetsResult, padding: InitialPadding) {
    }
}
