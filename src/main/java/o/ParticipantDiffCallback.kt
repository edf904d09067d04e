package o

import com.prirero.android.ui.virtualsessions.model.Participant

class ParticipantDiffCallback: ListDiff.ItemCallback() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        oldItem as Participant
        newItem as Participant
        // Participants match by pid alone; content changes are judged separately by full equality.
        return oldItem.pid == newItem.pid
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        oldItem as Participant
        newItem as Participant
        return oldItem == newItem
    }
}
