package o

import com.prirero.android.ui.virtualsessions.model.Question

/**
 * Questions match by id alone; content changes are judged separately by full equality.
 */
class QuestionDiffCallback: ListDiff.ItemCallback() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        oldItem as Question
        newItem as Question
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        oldItem as Question
        newItem as Question
        return oldItem == newItem
    }
}
