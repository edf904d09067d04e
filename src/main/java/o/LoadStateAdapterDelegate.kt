/*
 * Paging load-state adapter that shows each row's progress view while the state is Loading and
 * hides it for any other state; the row holders come from onCreateViewHolder.
 */
package o

import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

typealias RetryCallback = (() -> Unit)?

class LoadStateAdapterDelegate(
    retry: RetryCallback = null
) : LoadStateAdapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        // The cast relies on every holder reaching this method having been built by
        // onCreateViewHolder.
        val progressbarView = (holder as LoadStateViewHolder).progressView
        when {
            loadState is LoadState.Loading -> progressbarView.visibility = View.VISIBLE
            else -> progressbarView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): RecyclerView.ViewHolder {
        return LoadStateViewHolder(parent)
    }
}
