/*
 * Hands each window-insets dispatch to the given function along with the padding captured at
 * construction, then returns the insets unchanged.
 */
package o

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class PaddingInsetsListener(
        private val function: (View, WindowInsetsCompat, InitialPadding) -> Unit,
        private val initialPadding: InitialPadding
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        function.invoke(v, insets, initialPadding)
        return insets
    }
}
