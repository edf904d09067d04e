package util

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

/** The footer of a paged list: a progress indicator while the next page loads. */
class LoadStateFooterAdapter : LoadStateAdapter<LoadStateFooterAdapter.FooterViewHolder>() {

    class FooterViewHolder(val progressBar: ProgressBar, root: FrameLayout) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): FooterViewHolder {
        val root = FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val progressBar = ProgressBar(parent.context)
        root.addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        return FooterViewHolder(progressBar, root)
    }

    override fun onBindViewHolder(holder: FooterViewHolder, loadState: LoadState) {
        holder.progressBar.visibility = if (loadState is LoadState.Loading) android.view.View.VISIBLE else android.view.View.GONE
    }
}
