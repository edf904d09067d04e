/*
 * Inflates its binding layout into itself at construction, so the binding's views exist before
 * setQuestion fills them. setQuestion overwrites every field, so it can be called again for each
 * new question.
 */
package ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.prirero.android.databinding.ViewHighlightedQuestionCardBinding
import com.prirero.android.ui.virtualsessions.model.Question
import o.AvatarHelper
import o.Injection

/** The question the speaker is answering now, shown over a live session: who asked it and what. */
class HighlightedQuestionCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ViewHighlightedQuestionCardBinding =
        ViewHighlightedQuestionCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun setQuestion(question: Question) {
        val translator = Injection.translator()
        binding.answeringNowText.text = translator.translate("qna.answering_now")
        // The avatar drawable is derived from the whole question.
        binding.participantImage.background = AvatarHelper.drawableFor(question)
        // A question with no participant shows the translated anonymous label in place of a name.
        binding.participantName.text = question.participant ?: translator.translate("qna.input.anonymous")
        binding.questionText.text = question.question
    }
}
