/*
 * Builds the round letter avatars shown for questions, choosing the text and the colour from
 * hashes so that the same input always gives the same avatar. The text is the participant's
 * initials or, when there is no participant, a Greek letter plus a digit taken from the question
 * id's hash. The colour comes from a fixed palette, indexed by the hash of pid, or of id when pid
 * is null, so questions sharing a pid share a colour.
 */
package o

import android.graphics.Color
import com.prirero.android.ui.virtualsessions.model.Question
import java.util.Locale
import kotlin.math.abs

object AvatarHelper {

    private val letters = arrayOf("α", "β", "γ", "δ", "ε", "ζ", "η", "θ", "ι", "κ", "λ", "μ", "ν", "ξ", "ο", "π", "ρ", "ς", "σ", "τ", "υ", "φ", "χ", "ψ", "ω")
    private val colors = arrayOf("#6F1E00", "#705000", "#886F65", "#74564A", "#3B2823", "#B04021", "#CC3E20", "#80762C", "#457A3B",
            "#305C28", "#36685D", "#10828F", "#C4281B", "#C73461", "#B22F5B", "#7D1F4E", "#B52C61", "#9E50B6", "#8232A4",
            "#612794", "#431E87", "#9B2EF5", "#A60064", "#700041", "#775BBC", "#6041B1", "#7355F6", "#5823E1", "#5E6CBB",
            "#3466F6", "#2F65B9", "#1E499C", "#1A2679", "#001082", "#001082", "#00185A", "#DA1F77", "#965635", "#6162A9",
            "#7CA00D", "#529AA3", "#296FB4", "#264C41", "#596D79", "#495A63", "#757575", "#616161", "#212121", "#E46C51",
            "#D08015")

    @JvmStatic
    fun drawableFor(question: Question): LetterDrawable {
        val text = question.participant?.let { initials(it) } ?: letterFor(question.id.hashCode())
        val color = colorFor((question.pid ?: question.id).hashCode())
        return createTextDrawable(text, color)
    }

    @JvmStatic
    fun createTextDrawable(text: String, color: Int): LetterDrawable = LetterDrawable.Builder()
            .shape()
            .textStyle()
            .rounded()
            .build(text, color)

    /**
     * The index wraps the absolute hash onto the palette; with its 50 entries a hash of -57 gives
     * abs 57, so colour 7.
     */
    @JvmStatic
    fun colorFor(hash: Int): Int = Color.parseColor(colors[abs(hash) % colors.size])

    /**
     * Letter and digit come from the same hash, e.g. 37 gives index 37 % 25 = 12, which is "ν",
     * plus 37 % 10 = 7, so "ν7".
     */
    @JvmStatic
    fun letterFor(hash: Int): String = "${letters[abs(hash) % letters.size]}${abs(hash) % 10}"

    /**
     * Takes the first character of the first and of the last space-separated word, e.g. "ada king
     * lovelace" gives "AL"; an empty name gives "" and a trailing space leaves only the first
     * initial.
     */
    @JvmStatic
    fun initials(name: String): String {
        val ln = name.split(" ")
        return StringBuilder().also {
            it.append(ln.firstOrNull()?.getOrNull(0) ?: "")
            if (ln.size > 1) {
                it.append(ln.lastOrNull()?.getOrNull(0) ?: "")
            }
        }.toString().uppercase(Locale.ROOT)
    }
}
