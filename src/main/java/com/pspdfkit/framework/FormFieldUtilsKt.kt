package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.datastructures.Range
import com.pspdfkit.forms.TextInputFormat
import com.pspdfkit.framework.jni.NativeTextRange
import io.reactivex.Completable
import io.reactivex.Single
import o.ChoiceFormElement
import o.ComboBoxFormElement
import o.FormChangedAction
import o.FormElement
import o.SelectableFormElement
import o.TextFormElement
import o.ToggleFormElement

internal fun FormElement.getInputFormat(): TextInputFormat {
    val action =
        annotation.internal.getAdditionalAction(AnnotationTriggerEvent.FORM_CHANGED)
    // Only the keystroke script prefix decides the format; any other action or script means
    // NORMAL.
    if (action is FormChangedAction) {
        val script = action.script
        return when {
            script.startsWith("AFNumber_Keystroke") -> TextInputFormat.NUMBER
            script.startsWith("AFDate_Keystroke") -> TextInputFormat.DATE
            script.startsWith("AFTime_Keystroke") -> TextInputFormat.TIME
            else -> TextInputFormat.NORMAL
        }
    }
    return TextInputFormat.NORMAL
}

fun ChoiceFormElement.getContents(): String =
    (this as? ComboBoxFormElement)?.formField?.internal?.nativeFormControl?.customValue
        ?: formField.internal.nativeFormControl.selectedIndexes
            .joinToString(",") { formField.options[it].label }

fun ChoiceFormElement.setContents(contents: String?) {
    if (contents == null) {
        if (this is ComboBoxFormElement) {
            // Clearing a combo box also drops its custom value, so getContents() falls back to the
            // now-empty selection.
            setCustomValue(null)
        }
        setSelectedIndexes(listOf())
        return
    }

    // An exact match on the whole string is tried before splitting, so a single option whose label
    // contains commas is still selected as one option.
    val index = indexOfOption(contents)
    if (index >= 0) {
        setSelectedIndexes(listOf(index))
        return
    }

    // This reverses getContents(), which joins selected labels with ",". Indexes are sorted so the
    // order is independent of the input.
    val selectedValues = contents.split(",")
    if (selectedValues.all { indexOfOption(it) >= 0 }) {
        setSelectedIndexes(selectedValues.map { indexOfOption(it) }.sorted())
        return
    }

    // If any label is unknown, a combo box stores the raw string as its custom value, and a list
    // box keeps its current selection.
    if (this is ComboBoxFormElement) {
        setCustomValue(contents)
    }
}

private fun ChoiceFormElement.indexOfOption(label: String): Int =
    formField.options.indexOfFirst { it.label == label }

fun TextFormElement.executeKeystrokeEvent(
    contents: String,
    change: String,
    range: Range,
    isFinal: Boolean
): KeystrokeResult {
    val internalDocument = annotation.internal.internalDocument
    if (internalDocument == null || !(internalDocument.javaScriptProvider as DocumentScriptManager).isJavascriptEnabled) {
        // With no document or JavaScript off, the change is spliced in directly. For example,
        // "abc" with range 1..2 and change "X" gives "aXc".
        return KeystrokeResult(
            result = contents.replaceRange(range.startPosition, range.endPosition, change).toString(),
            errorMessage = null
        )
    }

    val nativeRange = NativeTextRange(
        range.startPosition,
        range.length,
        ArrayList(),
        ArrayList()
    )

    val result = formField.internal.nativeFormControl.executeKeystrokeEventForTextSelection(
        contents,
        change,
        nativeRange,
        isFinal
    )

    // A script can reject the change by setting rc to false without raising an error; that gives a
    // null result and a null message. A missing event counts as accepted.
    return if (result.error == null && result.event?.rc != false) {
        KeystrokeResult(result = result.value?.stringValue, errorMessage = null)
    } else {
        KeystrokeResult(result = null, errorMessage = result.error?.message)
    }
}

fun ChoiceFormElement.executeKeystrokeEvent(contents: String): KeystrokeResult {
    val internalDocument = annotation.internal.internalDocument
    if (internalDocument == null || !(internalDocument.javaScriptProvider as DocumentScriptManager).isJavascriptEnabled) {
        return KeystrokeResult(result = contents, errorMessage = null)
    }

    val result =
        formField.internal.nativeFormControl.executeKeystrokeEventForComboOrListFields(
            contents
        )

    return if (result.error == null && result.event?.rc != false) {
        KeystrokeResult(result = result.value?.stringValue, errorMessage = null)
    } else {
        KeystrokeResult(result = null, errorMessage = result.error?.message)
    }
}

internal fun ChoiceFormElement.executeKeystrokeEventAndUpdateContents() {
    val keystrokeResult = executeKeystrokeEvent(getContents())
    val selectedIndexes = keystrokeResult.result

    // On a script error, a rejected change or no output, the contents are left as they are;
    // otherwise the script's output replaces them.
    if (keystrokeResult.errorMessage == null && selectedIndexes != null) {
        setContents(selectedIndexes)
    }
}

/**
 * Executes the given [block] on the provided [FormElement] asynchronously on the document's scheduler.
 *
 * The returned [Single] fails with an [IllegalStateException] if the [FormElement] is not attached to a document.
 * */
fun <R> FormElement.executeAsync(block: FormElement.() -> R): Single<R> {
    val pdfDocument = annotation.internal.internalDocument
    return if (pdfDocument != null) {
        // 5 is the normal scheduler priority.
        Single.fromCallable { block() }.subscribeOn(pdfDocument.getScheduler(5))
    } else {
        Single.error(
            IllegalStateException("Can't set value to form elements that are not attached to a document!")
        )
    }
}

/**
 * Sets the text of a [TextFormElement].
 *
 * @return A [Single] which emits once the value has been set.
 */
fun TextFormElement.setTextAsync(text: String): Single<Boolean> =
    executeAsync { this@setTextAsync.formField.setText(text) }

/**
 * Selects a [SelectableFormElement].
 *
 * @return A [Single] which emits once the value has been set.
 */
fun SelectableFormElement.selectAsync(): Single<Boolean> = executeAsync { select() }


/**
 * Toggles the current selection of a [ToggleFormElement].
 *
 * @return A [Single] which emits once the value has been set.
 */
fun ToggleFormElement.toggleSelectionAsync(): Single<Boolean> =
    executeAsync {
        when {
            isSelected() -> deselect()
            else -> select()
        }
    }

/**
 * Sets the selected indexes of a [ChoiceFormElement].
 *
 * @param [selectedIndexes] A list of indexes of the options in the list of options which should be selected.
 * @return A [Completable] which completes once the value has been set, or fails with an
 * [IllegalStateException] if the [ChoiceFormElement] is not attached to a document.
 */
fun ChoiceFormElement.setSelectedIndexesAsync(selectedIndexes: List<Int>): Completable {
    val pdfDocument = annotation.internal.internalDocument
    return if (pdfDocument != null) {
        // 5 is the normal scheduler priority.
        Completable.fromAction {
            // The selection must be applied first, because the keystroke script reads its input
            // from getContents().
            setSelectedIndexes(selectedIndexes)
            executeKeystrokeEventAndUpdateContents()
        }.subscribeOn(pdfDocument.getScheduler(5))
    } else {
        Completable.error(
            IllegalStateException("Can't set value to form elements that are not attached to a document!")
        )
    }
}

/**
 * Sets a custom value for a [ComboBoxFormElement].
 *
 * @param customValue A string containing the new value of the combo box.
 * @return A [Single] which emits when the changes are applied.
 */
fun ComboBoxFormElement.setCustomValueAsync(customValue: String?): Single<Boolean> =
    executeAsync {
        val result =
            setCustomValue(customValue).also { success ->
                // Run the keystroke script and apply its result to the contents.
                if (success) executeKeystrokeEventAndUpdateContents()
            }
        result
    }
