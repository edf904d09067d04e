package o

import android.view.View

internal class PaddingInsetsListener(
        private val function: (View, InsetsResult, InitialPadding) -> Unit,
        private val initialPadding: InitialPadding
) : InsetsListener {

    /**
     * Insets are returned unconsumed, so later handlers still receive them.
     */
    override fun onApplyWindowInsets(v: View, insets: InsetsResult): InsetsResult {
        function.invoke(v, insets, initialPadding)
        return insets
    }
}
