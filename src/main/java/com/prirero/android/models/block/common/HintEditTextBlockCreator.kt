/*
 * Builds a text-input block whose field can turn @mentions and #hashtags into styled LinkedText
 * spans, fetching suggestions from an app script and showing them in a popup anchored to the
 * field. A TextWatcher inspects each one-character insertion or deletion and each paste: '@' or
 * '#' starts a suggestion session, further typing sends the fragment from the trigger to the caret
 * to the script, and a space closes a hashtag by styling it. Picking a suggestion or finishing a
 * hashtag goes through applySpan, which rewrites the text while trackTextChanges is false so the
 * watcher ignores its own edits. Shown suggestions are cached per block id in SuggestionCache so a
 * rebuilt view can reopen them, and the view holder reports either the plain text or the text
 * together with its links.
 */
package com.prirero.android.models.block.common

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.LinkedText
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.copaa17.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import com.google.android.material.textfield.TextInputEditText
import android.widget.ImageView
import app.ImageLoader
import common.ErrorReporter
import o.AppScopes
import o.Injection
import common.KeyboardUtils
import o.SuggestionCache
import app.MustacheHelper
import kotlin.math.abs

/**
 * Holds session state shared by the watcher, the fetch coroutine and the popup click handler: the
 * tracking flag, the popup, the suggestion type and the last range. setupBlockView installs the
 * watcher, so none of the suggestion logic runs until it has been called with an autocomplete
 * action present.
 */
class HintEditTextBlockCreator(
    private val contrastModeHelper: ContrastModeHelper = Injection.contrastModeHelper
) : NewBlockCreator<HintEditTextContent, HintEditTextBlockCreator.HintEditTextViewHolder>() {

    companion object {
        /**
         * Keys read from the block directives in themeBlockView; color values are passed through
         * MustacheHelper with renderValues before being resolved to a color.
         */
        private const val THEME_TEXT_SIZE = "text_size"

        private const val THEME_HINT_COLOR = "color_hint"
        private const val THEME_TEXT_COLOR = "color_text"
        private const val THEME_FOCUS_COLOR = "color_focused"
        private const val THEME_ERROR_COLOR = "color_error"
        private const val THEME_MODE = "mode"
        private const val THEME_MODE_TEXT = "text"
        private const val THEME_MODE_PASSWORD = "password"
        private const val THEME_MODE_NUMBER = "number"
        private const val THEME_MAX_LINES = "max_lines"
        private const val THEME_MIN_CHARS = "min_chars"
        private const val THEME_MAX_CHARS = "max_chars"

        /**
         * Used both as the script parameter carrying the typed fragment and as the key of the
         * field text in the saved-state Bundle.
         */
        private const val AUTOCOMPLETE_PARAM_TEXT = "text"
    }

    /**
     * Cleared around programmatic edits (initial text and applySpan) so the autocomplete watcher
     * skips the change events those edits fire; it must be set back to true afterwards or all
     * mention and hashtag handling stops.
     */
    private var trackTextChanges = true
    /**
     * Set only when actions provide an autocomplete script; while null, fetchAutocomplete returns
     * at once and no suggestions are requested.
     */
    private var autocompleteAction: AppScriptInfo? = null
    /**
     * Range and list most recently shown; showOldSuggestions reads this field when its delay
     * elapses.
     */
    private var suggestionData: SuggestionData? = null
    /**
     * Null whenever no popup is open, because the popup's dismiss listener resets it.
     */
    private var autocompletePopupWindow: SuggestionsPopup? = null
    /**
     * MENTION after '@', HASHTAG after '#'; null ends the session. An open popup is refreshed with
     * new results only when the type it was created for equals this value.
     */
    private var suggestionType: SuggestionType? = null
    /**
     * Fills the field only when it is empty, so text already typed or restored is kept on
     * rebinding. Each listener is removed before it is added, so repeated setup never registers it
     * twice.
     */
    override fun setupBlockView(): HintEditTextBlockCreator {
        super.setupBlockView()
        if (TextUtils.isEmpty(viewHolder.editText.text.toString())) {
            trackTextChanges = false
            viewHolder.editText.setText(optionalRender(blockContent!!.text))
            trackTextChanges = true
        }
        viewHolder.editTextInput.hint = optionalRender(blockContent!!.hint)

        viewHolder.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // The whole autocomplete path exists only when an autocomplete script is configured;
        // showOldSuggestions then reopens any list cached under this block's id.
        actions?.autocomplete?.let { autocompleteScript ->
            viewHolder.editText.removeOnAttachStateChangeListener(detachListener)
            viewHolder.editText.addOnAttachStateChangeListener(detachListener)
            autocompleteAction = autocompleteScript
            viewHolder.editText.removeTextChangedListener(textWatcher)
            viewHolder.editText.addTextChangedListener(textWatcher)
            showOldSuggestions()
        }
        return this
    }

    /**
     * Saves the current field text under the "text" key; restoreFromBundle expects such a bundle
     * nested in its argument under "blocks_nav_" followed by blockInputKey.
     */
    override val bundleToRestore: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString(
                AUTOCOMPLETE_PARAM_TEXT,
                viewHolder.editText.text.toString()
            )
            return bundle
        }

    /**
     * A missing nested bundle leaves the field unchanged, while a nested bundle without the key
     * sets empty text.
     */
    override fun restoreFromBundle(bundle: Bundle) {
        bundle.getBundle("blocks_nav_$blockInputKey")?.let {
            val text = it.getString(AUTOCOMPLETE_PARAM_TEXT, "")
            viewHolder.editText.setText(text)
        }
    }

    /**
     * Dismisses the popup when the field leaves the window but keeps the cached suggestions, so
     * showOldSuggestions in the next setupBlockView can bring them back.
     */
    private val detachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {}
        override fun onViewDetachedFromWindow(view: View) {
            hideAutocompletePopup(clearSavedSuggestions = false)
        }
    }

    /**
     * Deletions are handled in beforeTextChanged, while the removed character is still in s;
     * insertions and pastes are handled in onTextChanged, after the change.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (!trackTextChanges) {
                return
            }

            // c is the index of the affected character: the first removed one for a deletion, the
            // last inserted one otherwise. The check below passes only when exactly one more
            // character is removed than inserted; for example, a single backspace gives count 1,
            // after 0, and c = start.
            val c = if (count > after) start else start + after - 1

            // only a single removed character is handled here
            if (count != after && abs(count - after) == 1 && count >= after && c >= 0 && c <= s.length) {
                // Any such deletion drops the shown list and its cache entry. Deleting inside a
                // linked text removes that text's whole span, whereas isLinkedText ignores a span
                // that merely ends at c.
                hideAutocompletePopup(true)
                if (isLinkedText(c)) {
                    removeCustomSpans(c)
                }
                // Walks back from the deleted position. One space is allowed, so a two-word
                // mention such as "@Ann Le" still searches, but a second space ends the session.
                // The fragment sent runs from the trigger up to start, which is the text left
                // after the deletion; for example, deleting 'e' at 6 from "x @Anne" sends "@Ann"
                // with range 2..6.
                var spaceCounter = 0
                var i = start - 1
                while (i >= 0) {
                    if (s[i] == ' ' && ++spaceCounter > 1) {
                        // stop if multiple spaces found
                        suggestionType = null
                        hideAutocompletePopup(true)
                        return
                    }
                    if (s[i] == '@' || s[i] == '#') {
                        val input = s.subSequence(i, start + after)
                        if (input.isNotEmpty()) {
                            fetchAutocomplete(autocompleteAction, input, i, start + after)
                        }
                        return
                    }
                    i--
                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!trackTextChanges) {
                return
            }

            // c is the index of the last inserted character when the text grew by one.
            val c = if (before > count) start else start + count - 1

            // Only net one-character changes and pastes are examined. A single deletion was
            // already handled in beforeTextChanged. A change with count above 1 whose length
            // differs by more than one is treated as a paste.
            if (before != count) {
                if (abs(before - count) == 1) {
                    if (before < count) {
                        // Typing inside a linked text breaks it: its style and link spans are
                        // removed before the new character is examined.
                        if (isLinkedText(c)) {
                            removeCustomSpans(c)
                        }
                        // character was added
                        if (s[c] == '@') {
                            // New mention, start suggestions
                            suggestionType = SuggestionType.MENTION
                            // A new trigger discards any list and cache left from the previous
                            // fragment; suggestions are requested only once a further character
                            // follows.
                            hideAutocompletePopup(true)
                        } else if (s[c] == '#') {
                            // New hashtag, start suggestions
                            suggestionType = SuggestionType.HASHTAG
                            hideAutocompletePopup(true)
                        } else if (s[c] == ' ') {
                            // A space closes a hashtag either during a HASHTAG session or when the
                            // characters just before it already form one, such as "#cat";
                            // applyHashtag styles the word and moves the caret past the space.
                            if (suggestionType == SuggestionType.HASHTAG || isHashtag(c - 1) != -1) {
                                // hashtag input finished with space
                                applyHashtag(c)
                                suggestionType = null
                            } else if (suggestionType == SuggestionType.MENTION) {
                                // In a mention session a typed space resends the fragment with the
                                // space included, e.g. "@Ann " with its range ending after the
                                // space. While walking back, one earlier space is allowed; a
                                // second one ends the session.
                                var spaceCounter = 0
                                var i = start - 1
                                while (i >= 0) {
                                    if (s[i] == ' ' && ++spaceCounter > 1) {
                                        // stop if multiple spaces found inside a mention input
                                        suggestionType = null
                                        hideAutocompletePopup(true)
                                        return
                                    }
                                    if (s[i] == '@') {
                                        val input = s.subSequence(i, start + count)
                                        if (input.isNotEmpty()) {
                                            fetchAutocomplete(
                                                autocompleteAction,
                                                input,
                                                i,
                                                start + count
                                            )
                                        }
                                        return
                                    }
                                    i--
                                }
                            }
                        } else {
                            // When the new character directly extends a hashtag with at least one
                            // label character, trailingHashtag re-applies the span from '#'
                            // through it, c + 1 being the exclusive end, so the styling grows with
                            // the word.
                            if (isHashtag(c - 1) != -1) {
                                // guard against invisible hashtag changes
                                trailingHashtag(c + 1)
                            }

                            if (suggestionType != null) {
                                // input to autocomplete consists of 1 word starting with @ or #
                                var i = start - 1
                                // Walks back to the nearest '@' or '#' with no limit on spaces and
                                // sends everything from it through the new character; for example,
                                // typing 'n' at 4 in "x @An" sends "@An" with range 2..5.
                                while (i >= 0) {
                                    if (s[i] != '@' && s[i] != '#') {
                                        // we expect to find mention or hash - otherwise it's not an input that needs requiring suggestions
                                        i--
                                        continue
                                    }

                                    val input = s.subSequence(i, start + count)
                                    if (input.isNotEmpty()) {
                                        fetchAutocomplete(
                                            autocompleteAction,
                                            input,
                                            i,
                                            start + count
                                        )
                                    }
                                    return
                                }
                                // No trigger was found before the start of the text, so the popup
                                // and the cache entry are cleared.
                                hideAutocompletePopup(true)
                            }
                        }
                    }
                } else if (count > 1) {
                    // text was pasted
                    handlePastedText(start, count)
                }
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Returns the index of the '#' that starts the word ending at caretIndex. It returns -1 when a
     * space comes first, when the start of the text is reached, or when the '#' sits at caretIndex
     * itself and so has no label. length counts the characters visited, including the '#'; in "a
     * #ab", caretIndex 4 visits 'b', 'a', '#' and returns 2, while caretIndex 2 returns -1.
     */
    private fun isHashtag(caretIndex: Int): Int {
        val text: CharSequence? = viewHolder.editText.text
        if (caretIndex >= 0) {
            var length = 0
            var index = caretIndex
            while (index >= 0) {
                length++
                if (text!![index] == ' ') {
                    return -1 // hashtag cannot contain white spaces;
                }
                if (text[index] == '#') {
                    return if (length > 1) index else -1
                }
                index--
            }
        }
        return -1
    }

    /**
     * Strips the style and link spans the paste brought in, then styles each '#' word inside the
     * pasted range. The scan runs backwards, so endIndex always marks the end of the word to the
     * right: a space moves it to the space, and a '#' is spanned from itself up to it. Pasting "x
     * #a #b" at 0 styles 5..7, then 2..4.
     */
    private fun handlePastedText(start: Int, count: Int) {
        val text: CharSequence? = viewHolder.editText.text
        var endIndex = start + count

        // remove all custom span styles
        val styleSpans = viewHolder.editText.text!!.getSpans(
            start,
            endIndex,
            StyleSpan::class.java
        )
        for (span in styleSpans) {
            viewHolder.editText.text!!.removeSpan(span)
        }
        val linkedTextSpans = viewHolder.editText.text!!.getSpans(
            start,
            endIndex,
            LinkedText.LinkedTextSpan::class.java
        )
        for (span in linkedTextSpans) {
            viewHolder.editText.text!!.removeSpan(span)
        }

        // look for hashtags
        var i = endIndex
        // applySpan rebuilds each label from the same characters, so the text length is unchanged
        // and the indices still to be scanned stay valid.
        while (i >= start) {
            if (i < endIndex && text!![i] == '#') {
                // hashtag start
                val label = text.subSequence(i + 1, endIndex).toString()
                applySpan(LinkedText(label, null, i), i, endIndex, false)
                endIndex = i
            } else if (i < endIndex && text!![i] == ' ') {
                endIndex = i
            }
            i--
        }
    }

    /**
     * True when position touches a link span that does not end exactly there, so editing inside a
     * mention or hashtag counts, but typing right after one does not. With a span over 2..4,
     * position 3 gives true and position 4 gives false.
     */
    private fun isLinkedText(position: Int): Boolean {
        val inputText = viewHolder.editText.text
        val linkedTextSpans = inputText!!.getSpans(
            position,
            position,
            LinkedText.LinkedTextSpan::class.java
        )
        for (span in linkedTextSpans) {
            val end = inputText.getSpanEnd(span)
            if (end != position) {
                return true
            }
        }
        return false
    }

    /**
     * Removes every whole span touching position, so the entire mention or hashtag loses its style
     * and link while its characters remain.
     */
    private fun removeCustomSpans(position: Int) {
        // remove all custom span styles
        val styleSpans = viewHolder.editText.text!!.getSpans(
            position,
            position,
            StyleSpan::class.java
        )
        for (span in styleSpans) {
            viewHolder.editText.text!!.removeSpan(span)
        }
        val linkedTextSpans = viewHolder.editText.text!!.getSpans(
            position,
            position,
            LinkedText.LinkedTextSpan::class.java
        )
        for (span in linkedTextSpans) {
            viewHolder.editText.text!!.removeSpan(span)
        }
    }

    /**
     * Dismissing also nulls autocompletePopupWindow through its dismiss listener. With
     * clearSavedSuggestions, the cache entry for this block id is dropped as well, so
     * showOldSuggestions will find nothing; the detach listener passes false to keep it.
     */
    internal fun hideAutocompletePopup(clearSavedSuggestions: Boolean) {
        autocompletePopupWindow?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        if (clearSavedSuggestions) {
            SuggestionCache.getInstance().suggestions.remove(id)
        }
    }

    private fun fetchAutocomplete(
        autosuggestionScript: AppScriptInfo?,
        input: CharSequence,
        inputStartIndex: Int,
        inputEndIndex: Int
    ) {
        if (autosuggestionScript == null) return
        // The fragment, including its leading '@' or '#', is sent under "text". An empty or null
        // result closes the popup and clears the cached suggestions.
        // Collected on the main thread, since the suggestions open a popup on the text field.
        AppScopes.mainScope.launch {
            // The script's params are replaced with a copy that carries the fragment, so the
            // stored autocompleteAction changes on every call. An error is reported and ends the
            // flow, so firstOrNull yields null and the popup is hidden. The indices captured when
            // the fragment was typed go unchanged to showSuggestions.
            autosuggestionScript.params = autosuggestionScript.cloneParams()
                .apply { put(AUTOCOMPLETE_PARAM_TEXT, input.toString()) }
            Injection.appScriptsExecutor
                .executeAppScriptFlow<List<LinkedText>>(autosuggestionScript)
                .catch { ErrorReporter.report(it) }
                .firstOrNull()
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    showSuggestions(it.toMutableList(), inputStartIndex, inputEndIndex)
                } ?: run {
                hideAutocompletePopup(true)
            }
        }
    }

    /**
     * Reopens a list cached for this block id after a 500 ms delay on the main looper; nothing
     * happens when the cache has no entry. The delayed call uses whatever suggestionData holds
     * when it fires.
     */
    private fun showOldSuggestions() {
        val data = SuggestionCache.getInstance().suggestions[id] ?: return
        suggestionData = data
        Handler(Looper.getMainLooper()).postDelayed({
            showSuggestions(suggestionData!!)
        }, 500)
    }

    private fun showSuggestions(suggestionData: SuggestionData) {
        showSuggestions(
            suggestionData.linkedTexts,
            suggestionData.startIndex,
            suggestionData.endIndex
        )
    }

    /**
     * Records the range and list in suggestionData and in the cache under id before touching the
     * popup. An open popup is refreshed only if it was created for the current suggestionType;
     * otherwise it keeps its old list. With no popup open, a new one is anchored to the field and
     * shown.
     */
    internal fun showSuggestions(
        linkedTexts: List<LinkedText>?,
        inputStartIndex: Int,
        inputEndIndex: Int
    ) {
        val context = viewHolder.blockView.context
        linkedTexts ?: return

        SuggestionData(inputStartIndex, inputEndIndex, linkedTexts).also {
            suggestionData = it
            SuggestionCache.getInstance().suggestions[id] = it
        }

        autocompletePopupWindow?.let {
            if (it.suggestionType == suggestionType) {
                it.updateSuggestions(linkedTexts)
            }
        } ?: run {
            autocompletePopupWindow = SuggestionsPopup(context, suggestionType, linkedTexts)
            autocompletePopupWindow!!.apply {
                anchorView = viewHolder.editText
                setOnDismissListener { autocompletePopupWindow = null }
                show()
            }
        }
        // The click handler is set again on every call, so it always uses the range of the latest
        // fragment. Choosing an item writes its label over that range, prefixed by the trigger
        // character at the range start, then closes the popup and clears the cache.
        autocompletePopupWindow!!.listView!!.setOnItemClickListener { parent, _, position, _ ->
            val selectedText = parent.getItemAtPosition(position) as LinkedText
            selectedText.startIndex = inputStartIndex
            applySpan(
                selectedText,
                inputStartIndex,
                inputEndIndex,
                false
            )
            hideAutocompletePopup(true)
        }
    }

    /**
     * Re-styles the hashtag ending just before indexAtCaret: it walks back to the nearest '#' and
     * spans from there to indexAtCaret, leaving the caret at the word's end. A '#' directly before
     * indexAtCaret gives an empty label, and then nothing is applied.
     */
    private fun trailingHashtag(indexAtCaret: Int) {
        val text = viewHolder.editText.text
        var i = indexAtCaret - 1
        while (i >= 0) {
            if (text!![i] == '#') {
                val label = text.subSequence(i + 1, indexAtCaret).toString()
                val tmpLinkedText = LinkedText(label, null, i)
                if (!TextUtils.isEmpty(tmpLinkedText.label)) {
                    applySpan(tmpLinkedText, i, indexAtCaret, false)
                }
                break
            }
            i--
        }
    }

    /**
     * indexBeforeCaret is the position of the space just typed, and the label is the text between
     * the nearest '#' before it and that space. For "hi #cat " with the space at 7, '#' is at 3
     * and the label is "cat"; range 3..7 becomes "#cat", and the caret lands at 3 + 4 + 1 = 8,
     * after the space.
     */
    private fun applyHashtag(indexBeforeCaret: Int) {
        val text = viewHolder.editText.text
        if (indexBeforeCaret >= 0) {
            var i = indexBeforeCaret
            while (i >= 0) {
                if (text!![i] == '#') {
                    val label = text.subSequence(i + 1, indexBeforeCaret).toString()
                    val tmpLinkedText = LinkedText(label, null, i)
                    if (!TextUtils.isEmpty(tmpLinkedText.label)) {
                        applySpan(tmpLinkedText, i, indexBeforeCaret, true)
                    }
                    break
                }
                i--
            }
        }
    }

    /**
     * Prefixes the label with the character at inputStartIndex, normally '@' or '#', writes it
     * over inputStartIndex..inputEndIndex, styles it through applyStyle and puts the edited text
     * back into the field. Tracking stays off for the whole edit because the replacement and
     * setText both fire the watcher. The passed LinkedText's label is changed in place.
     */
    private fun applySpan(
        linkedText: LinkedText,
        inputStartIndex: Int,
        inputEndIndex: Int,
        shiftSelection: Boolean
    ) {
        trackTextChanges = false
        val et: EditText = viewHolder.editText
        val editTextString = et.text
        linkedText.label = "${editTextString[inputStartIndex]}${linkedText.label}"
        editTextString.replace(inputStartIndex, inputEndIndex, linkedText.label)
        linkedText.applyStyle(editTextString, inputStartIndex, null)
        et.setText(editTextString)
        // The caret goes to the end of the label, plus one with shiftSelection. A fragment "@an"
        // at 5..8 with the chosen label "Ann Lee" gives "@Ann Lee" and a caret at 13.
        et.setSelection(inputStartIndex + linkedText.label.length + (if (shiftSelection) 1 else 0))
        trackTextChanges = true
    }

    /**
     * Applies the block's directives to the field and its layout. When contrast mode is on, its
     * palette colors replace the hint, text and focus colors given by the directives.
     */
    override fun themeBlockView(): HintEditTextBlockCreator {
        with(getBlockDirectives()) {
            if (contrastModeHelper.isCustomAppearance) {
                viewHolder.editText.setBackgroundColor(
                    contrastModeHelper.getColor(ContrastModeColor.Background3)
                )
            }

            // Replaces the whole input type, so any flag set on it earlier is not kept; modes
            // other than the three known ones fall back to plain text.
            if (has(THEME_MODE)) {
                viewHolder.editText.inputType = when (path(THEME_MODE).asText()) {
                    THEME_MODE_NUMBER -> InputType.TYPE_CLASS_NUMBER
                    THEME_MODE_TEXT -> InputType.TYPE_CLASS_TEXT
                    THEME_MODE_PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    else -> InputType.TYPE_CLASS_TEXT
                }
            }

            val themeHelper = ThemeHelper.getInstance()
            val rv = renderValues!!

            // A null color leaves the current value. The hint color is also used for the box
            // stroke and the helper text.
            getContrastOrRegularThemingColor(
                ContrastModeColor.Foreground2,
                MustacheHelper.execute(path(THEME_HINT_COLOR).asText(), rv)
            )?.let { color ->
                viewHolder.editTextInput.setHintTextColor(ColorStateList.valueOf(color))
                viewHolder.editTextInput.setBoxStrokeColor(color)
                viewHolder.editTextInput.setHelperTextColor(ColorStateList.valueOf(color))
            }

            getContrastOrRegularThemingColor(
                ContrastModeColor.Foreground2,
                MustacheHelper.execute(path(THEME_TEXT_COLOR).asText(), rv)
            )?.let { color ->
                viewHolder.editText.setTextColor(color)
            }
            // Read after the text color above is applied, so the list below uses it for every
            // unfocused state and uses the focus color only while the field has focus.
            val normalTextColor = viewHolder.editText.currentTextColor

            getContrastOrRegularThemingColor(
                ContrastModeColor.Primary,
                MustacheHelper.execute(path(THEME_FOCUS_COLOR).asText(), rv)
            )?.let { color ->
                val colorStateList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_focused),
                        intArrayOf()
                    ),
                    intArrayOf(
                        color,
                        normalTextColor // fallback for "normal" state
                    )
                )
                viewHolder.editText.setTextColor(colorStateList)
            }

            // The error color ignores contrast mode and is set only when its directive exists.
            if (has(THEME_ERROR_COLOR)) {
                val color = themeHelper.getThemingColor(
                    MustacheHelper.execute(
                        path(THEME_ERROR_COLOR).asText(),
                        rv
                    )
                )
                viewHolder.editTextInput.setErrorTextColor(ColorStateList.valueOf(color!!))
            }

            // A value above 1 allows multi-line input capped at that many lines. A value of 1 or
            // less, or a missing directive, keeps a single line ellipsized at the start, so the
            // end of long text stays visible.
            if (has(THEME_MAX_LINES)) {
                val maxLines = path(THEME_MAX_LINES).asInt()
                if (maxLines > 1) {
                    viewHolder.editText.isSingleLine = false
                    viewHolder.editText.maxLines = maxLines
                } else {
                    viewHolder.editText.isSingleLine = true
                    viewHolder.editText.ellipsize = TextUtils.TruncateAt.START
                }
            } else {
                viewHolder.editText.isSingleLine = true
                viewHolder.editText.ellipsize = TextUtils.TruncateAt.START
            }

            // Turns on the layout's character counter with the given limit; the counter shows the
            // count but does not cut off longer input.
            if (has(THEME_MAX_CHARS)) {
                viewHolder.editTextInput.isCounterEnabled = true
                viewHolder.editTextInput.counterMaxLength = path(THEME_MAX_CHARS).asInt()
            }

            if (has(THEME_MIN_CHARS)) {
                viewHolder.editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                    // Recomputes the error state on each edit against the directive's value; with
                    // min_chars 3, "ab" turns the error on and "abc" turns it off.
                    override fun afterTextChanged(s: Editable) {
                        // flag the input while it is shorter than the configured minimum
                        viewHolder.editTextInput.isErrorEnabled = s.length < path(THEME_MIN_CHARS).asInt()
                    }
                })
            }

            // setTextSize with a plain float takes scaled pixels.
            if (has(THEME_TEXT_SIZE)) {
                viewHolder.editText.setTextSize(path(THEME_TEXT_SIZE).asInt().toFloat())
            }

            return this@HintEditTextBlockCreator
        }
    }

    /**
     * Requests focus first so that the keyboard opens for this field.
     */
    fun focusEditTextAndShowSoftKeyboard() {
        viewHolder.editText.requestFocus()
        KeyboardUtils.showSoftKeyboard(viewHolder.blockView.context, viewHolder.editText)
    }

    /**
     * Contrast mode overrides the directive color. Otherwise the rendered directive value is
     * resolved by getThemingColor and may come back null, in which case callers skip the setter.
     */
    private fun getContrastOrRegularThemingColor(
        contrastModeColor: ContrastModeColor,
        themingColor: String
    ): Int? {
        return if (contrastModeHelper.isCustomAppearance) {
            contrastModeHelper.getColor(contrastModeColor)
        } else {
            themeHelper.getThemingColor(themingColor)
        }
    }

    private enum class SuggestionType {
        MENTION,
        HASHTAG
    }

    /**
     * Snapshot kept in SuggestionCache under the block id: the fragment's start and exclusive end
     * in the field text, and the list shown for it.
     */
    inner class SuggestionData(
        val startIndex: Int,
        val endIndex: Int,
        val linkedTexts: List<LinkedText>
    )

    /**
     * Popup list that owns its items; the type it was created with decides, in showSuggestions,
     * whether later results may replace its contents.
     */
    private inner class SuggestionsPopup(
        val context: Context,
        val suggestionType: SuggestionType?,
        linkedTexts: List<LinkedText>
    ) : ListPopupWindow(context) {

        private val suggestionsList = arrayListOf<LinkedText>()
        private var adapter: ArrayAdapter<*>? = null

        init {
            // Lets the popup work alongside the soft keyboard, so typing can continue while the
            // list is open.
            inputMethodMode = ListPopupWindow.INPUT_METHOD_NEEDED
            updateSuggestions(linkedTexts)
        }

        /**
         * The adapter is created once over suggestionsList itself, so later calls only refill that
         * same list and notify the adapter.
         */
        fun updateSuggestions(linkedTexts: List<LinkedText>) {
            suggestionsList.clear()
            suggestionsList.addAll(linkedTexts)
            if (adapter == null) {
                adapter = MentionsAdapter(
                    context,
                    R.layout.list_item_suggestion,
                    suggestionsList
                )
                this.setAdapter(adapter)
            } else {
                adapter!!.notifyDataSetChanged()
            }
        }

        private inner class MentionsAdapter(context: Context, @LayoutRes layoutResId: Int, objects: List<LinkedText>) : ArrayAdapter<LinkedText>(context, layoutResId, objects) {

            /**
             * Reuses convertView and its tagged holder when one is given; otherwise it inflates
             * the row and tags it. The avatar is cleared when an item has no icon URL, so a
             * recycled row does not keep the previous image.
             */
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view: View
                val viewHolder: ViewHolderMentions

                if (convertView == null) {
                    val inflater =
                        parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    view = inflater.inflate(R.layout.list_item_suggestion, null)
                    viewHolder =
                        ViewHolderMentions(view.findViewById(R.id.ivAvatar), view.findViewById(R.id.tvName))
                    view.tag = viewHolder
                } else {
                    view = convertView
                    viewHolder = convertView.tag as ViewHolderMentions
                }

                val item = getItem(position)!!
                if (!TextUtils.isEmpty(item.iconUrl)) {
                    ImageLoader.loadImage(item.iconUrl, viewHolder.avatar)
                } else {
                    viewHolder.avatar!!.setImageDrawable(null)
                }

                viewHolder.label!!.text = item.label
                viewHolder.label.contentDescription = item.label

                return view
            }

            private inner class ViewHolderMentions(
                val avatar: ImageView? = null,
                val label: TextView? = null
            )
        }
    }

    class HintEditTextViewHolder(blockView: ViewGroup) :
        BlockCreator.BlockViewHolder(blockView) {

        val editText: TextInputEditText = blockView.findViewById(R.id.editText)
        val editTextInput: TextInputLayout = blockView.findViewById(R.id.editTextInput)

        override val blockTitleId: Int
            get() = 0

        /**
         * For normal inputs, returns the text of the EditText field.
         *
         * If the input contains text links, a map is returned with the text under "text"
         * and the linked texts under "links".
         */
        override val inputValue: Any? get() {
            // Collects the LinkedText of every link span across the whole text, from 0 to its
            // length.
            val linkedTexts: MutableList<LinkedText> = ArrayList()
            val linkedTextSpans = editText.text!!.getSpans(
                0,
                editText.text!!.length,
                LinkedText.LinkedTextSpan::class.java
            )
            for (span in linkedTextSpans) {
                linkedTexts.add(span.linkedText)
            }
            if (linkedTexts.isEmpty()) {
                return editText.text.toString()
            }
            val value = hashMapOf<String, Any>()
            value["text"] = editText.text.toString()
            value["links"] = linkedTexts
            return value
        }
    }
}
