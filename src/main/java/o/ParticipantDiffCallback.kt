/*
 * Lets DiffUtil match participants by pid and treat an item as changed whenever data-class
 * equality with the old item fails.
 */
package o

import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.ui.virtualsessions.model.Participant

class ParticipantDiffCallback: DiffUtil.ItemCallback<Participant>() {

    override fun areItemsTheSame(oldItem: Participant, newItem: Participant): Boolean {
        return oldItem.pid == newItem.pid
    }

    override fun areContentsTheSame(oldItem: Participant, newItem: Participant): Boolean {
        return oldItem == newItem
    }
}
