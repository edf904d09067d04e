/*
 * Lists participants, held as pairs of person id and display name, in a RecyclerView. Each bound
 * row shows the name and loads a photo from a URL built from the active event.
 * PaxImageLoadListener shows initials when that load fails. A tap on a row launches a coroutine in
 * the view model's scope. It opens a document for the user's own entry and a contact menu for
 * anyone else.
 */
package app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirero.copaa17.R
import com.prirero.android.databinding.RowVideoCallPaxBinding
import kotlinx.coroutines.launch
import o.PaxViewModel
import o.ShowContactMenuAction
import o.VideoCallCoordinator

class PaxAdapter private constructor(
    private val viewModel: PaxViewModel,
    internal val coordinator: VideoCallCoordinator
) : ListAdapter<Pair<String, String>, RecyclerView.ViewHolder>(PaxDiffCallback()) {

    /**
     * Uses the shared VideoCallCoordinator instance as the coordinator.
     */
    constructor(viewModel: PaxViewModel) : this(viewModel, VideoCallCoordinator.instance)

    init {
        // Stable ids depend on getItemId giving the same value for the same person.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as PaxViewHolder
        val data = getItem(position)

        // The listener is set again on every bind because holders are recycled. It captures this
        // row's pair.
        holder.binding.root.setOnClickListener {
            onPaxClicked(data, it)
        }

        // A recycled holder may still show initials from an earlier failed load. The initials stay
        // hidden unless the listener reveals them on failure.
        holder.binding.paxNameImg.visibility = View.INVISIBLE

        // The media id is the person id followed by "-photo".
        ImageLoader.load(
            getNodeApiMediaIdUrl(
                viewModel.repository.activeEvent.nodeUrl,
                viewModel.repository.activeEvent.eid,
                "${data.first}-photo",
                "photo"
            ),
            holder.binding.paxImg,
            listener = PaxImageLoadListener(holder, this, data)
        )
        holder.binding.paxName.text = data.second
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_video_call_pax, parent, false)
        return PaxViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        // The String hash of the person id keeps the same id for the same person across list
        // updates.
        return getItem(position).first.hashCode().toLong()
    }

    private fun onPaxClicked(data: Pair<String, String>, view: View) {
        val personId = data.first
        val fullPersonName = data.second

        // A row whose id matches the active event's pid is the user's own entry.
        if(viewModel.repository.activeEvent.pid == personId) {
            viewModel.viewModelScope.launch {
                viewModel.openDocument(personId)
            }
        } else {
            viewModel.viewModelScope.launch {
                ShowContactMenuAction(personId, viewModel, fullPersonName, view).run()
            }
        }
    }

    inner class PaxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: RowVideoCallPaxBinding = RowVideoCallPaxBinding.bind(itemView)
    }

    class PaxDiffCallback : DiffUtil.ItemCallback<Pair<String, String>>() {

        /**
         * Both callbacks compare id and name. As a result, a changed name counts as a different
         * item rather than as a content change.
         */
        override fun areContentsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>
        ): Boolean =
            oldItem.first == newItem.first
                    && oldItem.second == newItem.second

        override fun areItemsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>
        ): Boolean =
            oldItem.first == newItem.first
                    && oldItem.second == newItem.second
    }
}
