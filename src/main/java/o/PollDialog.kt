/*
 * Shows a poll as a bottom-anchored dialog built in code, with a close button, the question, one
 * AnswerView per answer and a footer stacked in a packed vertical chain inside a ConstraintLayout.
 * bind rebuilds the answer views only when a different poll execution arrives, then marks the
 * user's stored answer and, once results are released, shows vote percentages. Picking an answer
 * disables every answer, hides the dialog and submits the vote in the view model's coroutine
 * scope. release drops the listeners and the view model and dismisses the dialog.
 */
package o

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.viewModelScope
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.virtualsessions.model.Poll
import com.prirero.android.ui.virtualsessions.model.PollAnswer
import com.prirero.copaa17.R
import kotlinx.coroutines.launch

class PollDialog(context: Context) : Dialog(context, 0), AnswerView.Listener {

    private var viewModel: LiveStreamViewModel? = null
    @JvmField
    var poll: Poll? = null
    /**
     * Keyed by PollAnswer id, so answers from the model and the user's stored answer id can find
     * their view.
     */
    private val answerViews: MutableMap<String, AnswerView> = mutableMapOf()
    /**
     * View ids in top-to-bottom order, used by updateFlow to build the chain; the order in which
     * ids are added is the order on screen.
     */
    private val referencedIds = ArrayList<Int>()
    private val closeButton: ImageButton
    private val questionView: TextView
    private val footerView: TextView
    private val rootLayout: ConstraintLayout
    /**
     * 16dp converted to pixels with the system density, used for padding and for the top margin of
     * each answer.
     */
    private val padding = (Resources.getSystem().displayMetrics.density * 16F).toInt()
    @JvmField
    var voted: Boolean = false
    private val contrastModeHelper = Injection.contrastModeHelper

    init {
        // The dialog cannot be cancelled with back or an outside touch, so it closes only through
        // the close button, an answer, hide or release.
        setCancelable(false)
        closeButton = ImageButton(context).apply {
            id = View.generateViewId()
            setBackgroundColor(Color.TRANSPARENT)
            setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.close_black))
            val sizePx = (Resources.getSystem().displayMetrics.density * 48F).toInt()
            layoutParams = ConstraintLayout.LayoutParams(sizePx, sizePx).also {
                // Anchored to the parent's left and top edges
                it.leftToLeft = 0
                it.topToTop = 0
            }
            setOnClickListener {
                voted = true
                hide()
            }
        }
        questionView = TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        footerView = TextView(context).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            textSize = 12F
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            visibility = View.GONE
        }
        rootLayout = ConstraintLayout(context).apply {
            id = View.generateViewId()
            setPadding(padding, padding, padding, padding)
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.setMargins(padding, padding, padding, padding)
            }
            addView(closeButton)
            addView(questionView)
            addView(footerView)
        }

        // Any non-default contrast appearance swaps in theme colours and the other close icon,
        // replacing the black text set above.
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            rootLayout.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2))
            questionView.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
            footerView.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
            closeButton.setImageDrawable(AppCompatResources.getDrawable(this.context, R.drawable.close))
        }

        setContentView(rootLayout)
    }

    fun bind(viewModel: LiveStreamViewModel, poll: Poll) {
        this.viewModel = viewModel
        val pollExecution = poll.pollExecution ?: return
        // A new execution id, or the first bind when poll is null, clears the old answer views and
        // ids and rebuilds them; rebinding the same execution only refreshes state below.
        if (this.poll?.pollExecution?.id != pollExecution.id) {
            footerView.visibility = View.GONE
            answerViews.values.forEach { rootLayout.removeView(it) }
            answerViews.clear()
            referencedIds.clear()
            referencedIds.add(closeButton.id)
            referencedIds.add(questionView.id)
            // Static content
            questionView.text = pollExecution.question
            pollExecution.answers.forEach { addAnswerView(it) }
            referencedIds.add(footerView.id)
            updateFlow()
            // The poll is stored only on a rebuild, so later binds of the same execution keep the
            // first Poll object here.
            this@PollDialog.poll = poll
        }
        // If the user has already answered, answers become unclickable and the chosen one is
        // highlighted, even when the dialog was rebuilt just now.
        val userAnswer = poll.userAnswer
        if (userAnswer != null) {
            disableAnswers()
            answerViews[userAnswer]?.setIsUserAnswer()
        }
        if (pollExecution.resultsReleased) {
            pollExecution.answers.forEach { answerViews[it.id]?.setupAnswer(it) }
            // Only answers with a vote count take part, which is why the non-null assertion on the
            // next line holds.
            val answerModels = pollExecution.answers.filter { it.votes != null }
            val results: MutableMap<String, Int> = mutableMapOf()
            answerModels.forEach { results[it.id] = it.votes!! }
            showResults(results)
        }
    }

    private fun addAnswerView(it: PollAnswer) {
        val answerView = AnswerView(context).apply {
            id = View.generateViewId()
            val answerHeightPx = (Resources.getSystem().displayMetrics.density * 48F).toInt()
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, answerHeightPx)
            setupAnswer(it)
            listener = this@PollDialog
        }
        // Each answer id is added before footerView's id in bind, so the answers sit between the
        // question and the footer.
        referencedIds.add(answerView.id)
        answerViews[it.id] = answerView
        rootLayout.addView(answerView)
    }

    /**
     * Rebuilds the vertical chain from referencedIds and gives every answer view a top margin of padding.
     */
    private fun updateFlow() {
        // Cloning the layout first keeps the constraints already set, such as the close button's
        // anchors, and then overrides the chain.
        ConstraintSet().apply {
            clone(rootLayout)
            createVerticalChain(ConstraintSet.PARENT_ID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                this@PollDialog.referencedIds.toIntArray(), null, ConstraintSet.CHAIN_PACKED)
            answerViews.values.map { it.id }.forEach {
                // 3: top edge
                setMargin(it, 3, padding)
            }
        }.applyTo(rootLayout)
    }

    private fun showResults(results: Map<String, Int>) {
        footerView.visibility = View.GONE
        val total = results.values.sum()
        results.keys.forEach {
            // Votes {a: 3, b: 1} give a total of 4, so a gets 75.0 and b gets 25.0; a total of 0
            // gives every answer 0.0 instead of dividing by zero.
            val percent = if (total > 0) (results[it] ?: 0).toDouble() / total * 100 else 0.0
            answerViews[it]?.setResult(percent)
        }
    }

    private fun disableAnswers() {
        answerViews.entries.forEach {
            it.value.apply {
                setOnClickListener(null)
                isClickable = false
                isEnabled = false
            }
        }
    }

    /**
     * Answers are disabled before the vote is sent, so a second tap cannot submit again; the vote
     * is skipped when release has already cleared the view model.
     */
    override fun onAnswerSelected(id: String) {
        disableAnswers()
        voted = true
        hide()
        viewModel?.let { vm -> vm.viewModelScope.launch { vm.submitPollVote(id) } }
    }

    override fun show() {
        // Window background, gravity and size are set only when the dialog is not already on
        // screen.
        if (!isShowing) {
            window?.apply {
                setBackgroundDrawableResource(R.drawable.background_polling_dialog)
                setGravity(Gravity.BOTTOM)
                setLayout(MATCH_PARENT, WRAP_CONTENT)
            }
        }
        super.show()
    }

    /**
     * Clears the answer and close listeners and drops the view model so no vote can be sent after
     * this call.
     */
    fun release() {
        answerViews.entries.forEach {
            it.value.listener = null
            it.value.setOnClickListener(null)
        }
        answerViews.clear()
        closeButton.setOnClickListener(null)
        viewModel = null

        dismiss()
    }
}
