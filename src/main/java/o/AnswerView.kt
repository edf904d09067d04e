package o

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.prirero.android.ui.virtualsessions.model.PollAnswer
import com.prirero.copaa17.R
import java.util.Locale

/**
 * One answer of the poll dialog: its text and, once the results are released, its share of the
 * votes. A tap hands the answer's id to the listener.
 */
class AnswerView(context: Context) : FrameLayout(context) {

    interface Listener {
        fun onAnswerSelected(id: String)
    }

    var listener: Listener? = null
    private var answer: PollAnswer? = null
    private val textView = TextView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL)
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }
    private val resultView = TextView(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL)
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        visibility = GONE
    }

    init {
        setBackgroundResource(R.drawable.placeholder_poll_answer)
        addView(textView)
        addView(resultView)
        setOnClickListener { answer?.let { listener?.onAnswerSelected(it.id) } }
    }

    fun setupAnswer(answer: PollAnswer) {
        this.answer = answer
        textView.text = answer.text
    }

    /** Marks the answer the user gave. */
    fun setIsUserAnswer() {
        isSelected = true
        textView.setTypeface(textView.typeface, Typeface.BOLD)
    }

    /** Shows the answer's share of the votes, e.g. 75.0 as "75%". */
    fun setResult(percent: Double) {
        resultView.text = String.format(Locale.getDefault(), "%.0f%%", percent)
        resultView.visibility = VISIBLE
    }
}
