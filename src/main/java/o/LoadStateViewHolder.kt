package o

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowLoadingStateBinding

/** The footer row of a paged list (row_loading_state), made in the list it is shown in. */
class LoadStateViewHolder(
    parent: ViewGroup,
    binding: RowLoadingStateBinding = RowLoadingStateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : RecyclerView.ViewHolder(binding.root) {
    val progressView: ProgressBar = binding.progressBar
}
