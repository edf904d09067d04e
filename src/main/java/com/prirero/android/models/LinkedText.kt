package com.prirero.android.models

import android.graphics.Typeface
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import com.fasterxml.jackson.annotation.JsonProperty
import common.ErrorReporter
import o.Injection
import java.io.IOException
import java.io.Serializable
import java.util.Arrays
import java.util.Objects

/**
 * Represents a text linked to metadata, where a start position is set
 * so that links can be replaced onto existing text based on their
 * start position in that text.
 */
data class LinkedText
/* Constructor used by Jackson. Fields to be read from JSON are annotated using JsonProperty
 * on the constructor params.
 * */
@JvmOverloads
internal constructor(
    @JsonProperty("text") var label: String = "",
    @JsonProperty("metadata") var metadata: Any?,
    @JsonProperty("index") var startIndex: Int = 0,
    @JsonProperty("icon_url") var iconUrl: String = ""
) : Serializable {

    /**
     * Applies a style at the given start position to represent this LinkedText clickable object.
     * @param targetSpannable the spannable the link spans are set on
     * @param startIndex location in the spannable where the link will be placed
     * @param action the action to execute when the link is clicked, with a null action a click does nothing
     */
    fun applyStyle(targetSpannable: Spannable, startIndex: Int, action: AppScriptInfo?) {
        // Both spans cover startIndex until startIndex + label.length. For example, index 4 and
        // label "Open" give 4..8. The range must lie inside the spannable or setSpan throws.
        val boldSpan = StyleSpan(Typeface.BOLD)
        val clickableSpan = LinkedTextSpan(this)
        clickableSpan.action = action

        // With exclusive edges, text typed next to the link is not pulled into it.
        targetSpannable.setSpan(clickableSpan, startIndex, startIndex + label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        targetSpannable.setSpan(boldSpan, startIndex, startIndex + label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    class LinkedTextSpan(val linkedText: LinkedText) : ClickableSpan() {

        var action: AppScriptInfo? = null

        override fun onClick(view: View) {
            action?.let {
                try {
                    // The label goes into a copy of the params, which then replaces the action's
                    // params. Each click overwrites any existing "text" entry.
                    val params = it.cloneParams()
                    params["text"] = linkedText.label
                    it.params = params
                    Injection.appScriptsExecutor.executeAppScript(it)
                } catch (e: IOException) {
                    // An IOException here is only logged and the click has no further effect.
                    ErrorReporter.report(e)
                }
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The link keeps the link colour from the superclass, but the bold span marks it
            // instead of an underline.
            ds.isUnderlineText = false
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as LinkedText
        return startIndex == that.startIndex &&
            Objects.equals(iconUrl, that.iconUrl) &&
            Objects.equals(label, that.label) &&
            Objects.equals(metadata, that.metadata)
    }

    // This hashes the same four fields that equals compares, so equal objects hash alike.
    override fun hashCode(): Int = Arrays.hashCode(arrayOf(startIndex, iconUrl, label, metadata))

    override fun toString(): String {
        return "LinkedText{" +
            "iconUrl=\'" + iconUrl + '\'' +
            ", label=\'" + label + '\'' +
            ", metadata=" + metadata +
            ", startIndex=" + startIndex +
            '}'
    }

    companion object {
        /**
         * A fixed id keeps earlier serialized instances readable while the fields stay compatible.
         */
        private const val serialVersionUID = 5677583653529076755L
    }
}
