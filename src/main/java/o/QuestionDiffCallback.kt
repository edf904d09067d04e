/*
 * Lets DiffUtil match questions by id and redraw a row whenever the old and new question are not
 * equal.
 */
package o

import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.ui.virtualsessions.model.Question

class QuestionDiffCallback: DiffUtil.ItemCallback<Question>() {

    override fun areItemsTheSame(oldItem: Question, newItem: Question): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Question, newItem: Question): Boolean {
        return oldItem == newItem
    }
}
