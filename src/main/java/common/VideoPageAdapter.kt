package common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowVideoCallSingleBinding
import com.prirero.copaa17.R
import o.VideoCallItem
import o.VideoCallViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The video call's participant pages after the active speaker: one cell per participant, two rows to a
 * page, each showing the participant's video, or the initials while the video is off.
 */
class VideoPageAdapter(private val viewModel: VideoCallViewModel) : RecyclerView.Adapter<VideoPageAdapter.PageViewHolder>() {

    /** Whether the pages are the part of the list on screen. */
    val onScreen = AtomicBoolean(false)

    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<VideoCallItem>() {
        override fun areItemsTheSame(oldItem: VideoCallItem, newItem: VideoCallItem) =
            oldItem.identifier == newItem.identifier

        override fun areContentsTheSame(oldItem: VideoCallItem, newItem: VideoCallItem) = oldItem == newItem
    })

    init {
        setHasStableIds(true)
    }

    class PageViewHolder(val binding: RowVideoCallSingleBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_video_call_single, parent, false)
        // two rows of cells fill the list's height
        view.layoutParams.width = parent.width / 2
        view.layoutParams.height = (parent.height - parent.paddingTop - parent.paddingBottom) / 2
        viewModel.events.let { events -> view.setOnClickListener { events.call() } }
        return PageViewHolder(RowVideoCallSingleBinding.bind(view))
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val item = differ.currentList[position]
        with(holder.binding) {
            item.renderInto(videoContainer)
            name.text = item.userName
            shortName.text = item.sanitizedName
            shortName.visibility = if (item.isVideoEnabled) android.view.View.INVISIBLE else android.view.View.VISIBLE
        }
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemId(position: Int): Long = differ.currentList[position].identifier.hashCode().toLong()
}
