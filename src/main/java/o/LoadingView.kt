/*
 * Holds the loading screen's fragment and nav doc along with views that are looked up once from
 * the root. Its four methods only switch the two progress bars between VISIBLE and GONE.
 */
package o

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.prirero.android.fragments.LoadingFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.copaa17.R

/**
 * The loading screen's views: title, the two progress styles and the cancel button.
 */
class LoadingView(@JvmField val fragment: LoadingFragment, @JvmField val navDoc: NavDoc, rootView: ViewGroup) {

    /**
     * Built during construction, so the root must already contain all four ids. Otherwise
     * findViewById yields null and the non-null Kotlin properties throw before the view exists.
     */
    @JvmField val binding = Binding(rootView)

    fun showIndeterminateProgress() {
        binding.indeterminateProgress.visibility = View.VISIBLE
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar gives up its layout space.
     */
    fun hideIndeterminateProgress() {
        binding.indeterminateProgress.visibility = View.GONE
    }

    fun showDeterminateProgress() {
        binding.determinateProgress.visibility = View.VISIBLE
    }

    fun hideDeterminateProgress() {
        binding.determinateProgress.visibility = View.GONE
    }

    class Binding(root: View) {
        @JvmField val title: TextView = root.findViewById(R.id.loading_title)
        @JvmField val indeterminateProgress: ProgressBar = root.findViewById(R.id.loading_progress_indeterminate)
        @JvmField val determinateProgress: ProgressBar = root.findViewById(R.id.loading_progress_determinate)
        @JvmField val cancelButton: Button = root.findViewById(R.id.loading_cancel_button)
    }
}
