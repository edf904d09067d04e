/*
 * Shows a list of questions as rows, one per item, and diffs new lists through
 * QuestionDiffCallback. Each row is inflated from row_qna and wrapped in a view-binding holder. On
 * bind, the row gets an avatar, a name, the question text and a formatted send time. When contrast
 * mode is active, the row's colours are also changed. The date formatter and contrast helper are
 * adapter fields, shared by every bind.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.databinding.RowQnaBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.copaa17.R
import java.text.DateFormat
import java.util.Date

class QnaAdapter :
    ListAdapter<Question, QnaAdapter.QnaViewHolder>(QuestionDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QnaViewHolder {
        return QnaViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_qna, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: QnaViewHolder, position: Int) {
        val item = getItem(position)

        with(holder.binding) {
            val avatar = AvatarHelper.drawableFor(item)
            participantImage.background = avatar
            // A question with no participant is shown under the translated anonymous label.
            participantName.text = item.participant
                ?: Injection.translator().translate("qna.input.anonymous")

            questionText.text = item.question
            // sent is in seconds while Date expects milliseconds, so sent = 90 becomes 90000 ms.
            dateFormat.also { df ->
                val datetime = Date(item.sent * 1000L)
                questionTime.text = df.format(datetime)
            }

            // Colours are only overridden for non-default appearances.
            if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
                holder.itemView.setBackgroundColor(
                    contrastHelper.getColor(ContrastModeColor.Background2)
                )

                participantName.setTextColor(
                    contrastHelper.getColor(ContrastModeColor.Foreground1)
                )

                questionText.setTextColor(
                    contrastHelper.getColor(ContrastModeColor.Foreground1)
                )

                questionTime.setTextColor(
                    contrastHelper.getColor(ContrastModeColor.Foreground2)
                )
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The id's hash is widened to Long, so two different ids can map to the same item id.
        return getItem(position).id.hashCode().toLong()
    }

    /**
     * A single default-locale date-time formatter is reused for all rows.
     */
    private val dateFormat = DateFormat.getDateTimeInstance()
    private val contrastHelper = Injection.contrastModeHelper

    inner class QnaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: RowQnaBinding = RowQnaBinding.bind(itemView)
    }
}
