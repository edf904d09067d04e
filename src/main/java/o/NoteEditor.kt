/*
 * Edits a note made of ordered text and image elements when the allow_rich_media_text feature is
 * on, or a single plain content block when it is off. In rich mode the element list is kept in
 * step with the UI's child views by index. Construction either starts a blank note with one text
 * element or loads an existing document asynchronously. The companion refresh then adopts the
 * loaded elements, renders them and fetches the parent document's title and actions through an app
 * script. Insert and remove methods rewrite the list, re-render it, restore focus and hints, and
 * set elementsChanged; save drops empty elements before running the save script.
 */
package o

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.notes.NoteNavUi
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.notes.model.NoteDocument.NoteElement
import com.prirero.android.notes.model.NoteNavDoc
import com.prirero.android.notes.model.NoteParentInfo
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class NoteEditor(frg: NoteNavUi?, navDoc: NoteNavDoc?, view: View?) :
    NavDocPresenter<NoteNavDoc, NoteNavUi>(frg, navDoc, view) {
    /**
     * Starts blank and is replaced by the first loaded document; refresh reads its element list,
     * plain content and parentDocId.
     */
    private var noteDocument: NoteDocument = NoteDocument()
    /**
     * When true, isNewNoteDoc is false even if the nav doc has no id.
     */
    var suppressNewNote = false
    /**
     * Holds the text element made by the latest createTextElement call; each call overwrites it.
     */
    private var textElement: NoteDocument.TextNoteElement? = null
    /**
     * Set from outside this class; insertImage places the image relative to this element only
     * while it is still in the list.
     */
    var activeElement: NoteElement? = null
    /**
     * Set to true by removeElement and insertImage; nothing in this class clears it.
     */
    var elementsChanged = false
    /**
     * Index i is expected to match the UI child view at index i. After refresh this is the same
     * list object as noteDocument.noteElements, so edits here change the document's list directly.
     */
    private var elements: MutableList<NoteElement> = ArrayList<NoteElement>()

    private val noteUi: NoteNavUi?
        get() = ui

    /**
     * The media bar is set first, then the note is either started or loaded, and focus is handled
     * last.
     */
    init {
        if (isRichMediaEnabled) {
            noteUi!!.showMediaBar()
        } else {
            noteUi!!.hideMediaBar()
        }
        if (isNewNoteDoc) {
            noteUi!!.removeNoteParent()
            this.noteDocument = NoteDocument()
            noteDocument.parentDocId = this.navDoc!!.parentDocId
            // A null index appends, so a new note starts as a single empty text element; because
            // it is a text element, updateHints adds no extra bottom field.
            insertElement(null as Int?, createTextElement())
            noteUi!!.setNoteItems(elements)
            updateHints()
        } else {
            // Returns at once; rendering happens later in refresh, so initialiseNote does not
            // focus anything for a loaded note.
            readNoteFromNetwork()
        }
        initialiseNote()
    }

    /**
     * A new note is ready to type into; an existing one waits for its load.
     */
    private fun initialiseNote() {
        if (isNewNoteDoc) {
            focusLastElement()
        }
    }

    private fun readNoteFromNetwork() {
        // Work runs in the view lifecycle scope, so it is cancelled when the fragment's view is
        // destroyed.
        val lifecycleScope = navFragment.viewLifecycleOwner.lifecycleScope
        lifecycleScope.launch {
            val task: Flow<NoteDocument?>?
            val sourceLoader = navDoc!!.sourceLoader ?: return@launch
            // Enum sources load directly. Other sources load only once the repository has an
            // active event; without a source loader nothing happens.
            if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                task = loadNoteDocument(sourceLoader)
            } else if (!sourceLoader.repository.isActiveEventInitialized()) {
                // no active event yet: nothing to load
                task = emptyFlow()
            } else {
                task = loadNoteDocument(sourceLoader)
            }
            if (task == null) return@launch
            // Only the first emission is used. A null emission or an empty flow leaves the
            // document untouched and skips refresh.
            val response = task.firstOrNull()
            if (response != null) {
                noteDocument = response
                refresh(this@NoteEditor)
            }
        }
    }

    /** Enum, app-script and URL sources all load through the source loader. */
    private fun loadNoteDocument(sourceLoader: SourceLoader): Flow<NoteDocument?> {
        return sourceLoader.load<NoteDocument?>()
    }

    val isNewNoteDoc: Boolean
        get() = navDoc!!.docId == null && !suppressNewNote

    /**
     * Also records the new element in textElement before returning it.
     */
    private fun createTextElement(): NoteDocument.TextNoteElement {
        textElement = NoteDocument.TextNoteElement()
        textElement!!.setType(NoteDocument.NoteElement.Type.TEXT)
        return textElement as NoteDocument.TextNoteElement
    }

    private fun updateHints() {
        // In rich mode, an empty list or one ending in an image gets an editable field at the
        // bottom so there is always somewhere to type; the hint labels are updated in every case.
        if (isRichMediaEnabled && (elements.isEmpty()
                    || elements[elements.size - 1].getType() === NoteDocument.NoteElement.Type.IMAGE)
        ) {
            noteUi!!.createEditTextOnBottom()
        }
        noteUi!!.updateHintLabels()
    }

    fun removeElement(element: NoteElement?, view: View?) {
        // The index is taken before removal because it locates both the view to focus and the
        // element that followed.
        val index = elements.indexOf(element)
        if (index == -1) return

        elements.remove(element)
        noteUi!!.removeView(view!!)
        // Example: with [T0 "a", I1, T2 "b"], removing I1 at index 1 leaves [T0, T2]. Child 0 is
        // an EditText and elements[1] is text, so child 0 shows "a\nb", T2 and its view are
        // removed, and the caret moves to the end.
        if (index > 0) {
            // the view which contains previous element
            val prevView = noteUi!!.getChildAt(index - 1)
            prevView.requestFocus()
            // if previous element and next element are text, they must be merged
            if (prevView is EditText) {
                if (index < elements.size && elements[index]
                        .type === NoteDocument.NoteElement.Type.TEXT
                ) {
                    val next = elements[index]
                    val textElement = next as NoteDocument.TextNoteElement
                    val t = textElement.text
                    prevView.setText(prevView.getText().append("\n").append(if (t == null) "" else t))
                    // delete next text block since it is merged with the previous one
                    elements.remove(next)
                    noteUi!!.removeViewAt(index)
                }
                val prevText: EditText = prevView as EditText
                prevText.setSelection(prevText.getText().length)
            }
        } else {
            // Removal at index 0 focuses the view that moved into the first slot, or creates a
            // bottom field when nothing is left.
            if (noteUi!!.getChildCount() > 0) {
                noteUi!!.getChildAt(index).requestFocus()
            } else if (!elements.isEmpty()
                && elements[0].type === NoteDocument.NoteElement.Type.TEXT
            ) {
                noteUi!!.getChildAt(0).requestFocus()
            } else {
                noteUi!!.createEditTextOnBottom()
            }
        }
        // In rich mode this also drops empty text and url-less images left by the removal before
        // the list is re-rendered.
        filterEmptyElements(this.elements)
        if (isRichMediaEnabled) {
            noteUi!!.setNoteItems(elements)
        }
        updateHints()
        elementsChanged = true
    }

    @Throws(IOException::class)
    fun save(document: NoteDocument?) {
        // The list checked is this editor's elements, not the document passed in. A false result,
        // which happens only in rich mode when the list ends up empty or the document has no
        // element list, saves nothing.
        val noteElements: MutableList<NoteElement> = elements
        if (!filterEmptyElements(noteElements))
            return
        val save = navDoc!!.actions.save ?: return
        try {
            // Jackson turns the document into a plain map, which is sent to the save script under
            // the key "note". Any failure, including the conversion, is rethrown as IOException.
            val doc = ObjectMapperFactory.objectMapper()
                .convertValue(document, Map::class.java)
            save.params = mapOf("note" to (doc as Map<String, Any>))
            Injection.appScriptsExecutor.executeAppScript(save)
        } catch (throwable: Throwable) {
            throw IOException("Unable to save note: js is failed.", throwable)
        }
    }

    /**
     * Returns whether anything is left worth saving, and edits the list in place through its
     * iterator. In plain mode it always returns true and leaves the list unchanged. Example:
     * [T(""), I(url), T("hi")] becomes [I, T("hi")] and returns true; [T("")] becomes [] and
     * returns false.
     */
    private fun filterEmptyElements(elements: MutableList<NoteElement>): Boolean {
        if (isRichMediaEnabled) {
            var elementsNullOrEmpty: Boolean =
                noteDocument.noteElements == null || elements.size == 0
            if (elementsNullOrEmpty) {
                return false
            } else {
                val it = elements.iterator()
                while (it.hasNext()) {
                    val element = it.next()
                    when (element.getType()) {
                        NoteDocument.NoteElement.Type.TEXT -> {
                            val textElement = element as NoteDocument.TextNoteElement
                            if (TextUtils.isEmpty(textElement.text)) {
                                it.remove()
                            }
                        }

                        NoteDocument.NoteElement.Type.IMAGE ->
                            if (TextUtils.isEmpty((element as NoteDocument.ImageNoteElement).getUrl())) {
                                it.remove()
                            }

                        else -> it.remove()
                    }
                }
                elementsNullOrEmpty = elements.isEmpty()
                return !elementsNullOrEmpty
            }
        } else {
            return true
        }
    }

    fun insertImage(imageUri: Uri) {
        val item = NoteDocument.ImageNoteElement()
        item.setUrl(imageUri.toString())
        item.setType(NoteDocument.NoteElement.Type.IMAGE)
        // The timestamp is in seconds and doubles as the view tag that updateLastImage looks up.
        item.timestamp = System.currentTimeMillis() / 1000L
        val image = HashMap<String, Any>()
        image.put("content_type", "image/jpeg")
        image.put("data", imageUri.toString())
        item.setImageData(image)
        // The image goes next to the active element only while it is still listed and its view is
        // an EditText. If the view is not an EditText, nothing is inserted, but the list is still
        // re-rendered and marked changed.
        if (activeElement != null && elements.indexOf(activeElement!!) != -1) {
            val index = elements.indexOf(activeElement!!)
            val itemView = elements.indexOf(activeElement!!)
                .let { if (it == -1) null else noteUi!!.getChildAt(it) }
            if (itemView is EditText) {
                val editText = itemView as EditText
                // The element at index is the active element itself.
                val nextElement = elements.get(index)
                val text = editText.text.toString()
                val selectionStart: Int = editText.selectionStart
                // A caret at the start of an empty text field replaces that field with the image
                // and adds a new text element after it.
                if (selectionStart == 0) {
                    if (text.isEmpty()) {
                        // removeElement may merge, filter or shrink the list, so the image index
                        // is clamped to the new size before inserting.
                        removeElement(nextElement, editText)
                        val imageIndex = minOf(index, elements.size)
                        insertElement(imageIndex, item)
                        insertElement(imageIndex + 1, createTextElement())
                    } else {
                        // With the caret at the start of non-empty text, the image goes before
                        // that text.
                        insertElement(index, item)
                    }
                } else if (editText.selectionStart == text.length) {
                    // With the caret at the end, a space is appended, then the image and a fresh
                    // text element follow.
                    editText.setText("$text ")
                    insertElement(index + 1, item)
                    insertElement(index + 2, createTextElement())
                } else {
                    val selectionStart: Int = editText.selectionStart
                    // Splits at the caret. Example: "hello world" with the caret at 6 keeps "hello
                    // " in the active element, then adds the image, then a new text element
                    // "world".
                    val beforePart = text.substring(0, selectionStart)
                    val trimmedBeforePart = beforePart.trimEnd()
                    val afterPart = text.substring(selectionStart)
                    val trimmedAfterPart = afterPart.trimStart()
                    (activeElement as NoteDocument.TextNoteElement?)!!.setText("$trimmedBeforePart ")
                    insertElement(index + 1, item)
                    val newTextElement: NoteDocument.TextNoteElement = createTextElement()
                    newTextElement.text = trimmedAfterPart
                    insertElement(index + 2, newTextElement)
                }
            }
        } else {
            // With no usable active element, the image and a trailing text element are appended at
            // the end.
            insertElement(null, item)
            insertElement(null, createTextElement())
        }
        noteUi!!.setNoteItems(elements)
        updateHints()
        elementsChanged = true
    }

    private fun insertElement(index: Int?, noteElement: NoteElement) {
        if (index != null) {
            elements.add(index, noteElement)
        } else {
            elements.add(noteElement)
        }
    }

    val isRichMediaEnabled: Boolean
        get() {
            // The feature is on only when the flag is present and true; a missing or null value
            // means off. It is read again on every access.
            val isRichMediaEnabled: Boolean? = navDoc!!.features.get("allow_rich_media_text") as Boolean?
            if (isRichMediaEnabled != null) {
                if (isRichMediaEnabled) return true
            }
            return false
        }

    fun focusLastElement() {
        if (noteUi!!.getChildCount() > 0) {
            val lastView = noteUi!!.getChildAt(noteUi!!.getChildCount() - 1)
            val lastEditText: EditText? = lastView as? EditText
            var focusedView: View = lastView
            // a new text field is only added when the last view is not a text field
            if (lastEditText?.requestFocus() == null) {
                focusedView = noteUi!!.createEditTextOnBottom()
            }
            noteUi!!.showKeyboard(focusedView)
        }
    }

    private val lastImageElement: NoteDocument.ImageNoteElement?
        get() {
            try {
                // Walks back from the end; going past index 0, or starting on an empty list,
                // throws an out-of-range exception, which is caught and yields null.
                var i: Int = elements.size - 1
                while (true) {
                    val element = elements[i]
                    if (element is NoteDocument.ImageNoteElement) {
                        return element
                    }
                    i--
                }
            } catch (e: Exception) {
                return null
            }
        }

    fun updateLastImage() {
        val imageElement = lastImageElement
        if (imageElement != null) {
            // The image view is found by the element's timestamp tag; if no view has that tag,
            // nothing is removed.
            val imageElementView = noteUi!!.getImageViewWithTag(imageElement.timestamp)
            if (imageElementView != null) {
                removeElement(imageElement, imageElementView)
            }
        }
    }

    override fun getConfig(): NavDocPresenter.Config? = null

    companion object {
        fun addParentActions(parentInfo: NoteParentInfo) {
            // Every entry gets a params map. Only runscript entries (any letter case) also get a
            // nested "params" map if missing, and only they are turned into AppScriptInfo objects
            // and appended to parentInfo.actions.
            for (values in parentInfo.actionsData) {
                var isRunScriptMethod = false
                if (values["method"] != null && (values["method"] as String?).equals(
                        "runscript",
                        ignoreCase = true
                    )
                ) {
                    if (values["params"] != null) {
                        val params = values["params"] as HashMap<String, Any?>?
                        if (params!!["params"] as HashMap<*, *>? == null) {
                            (values["params"] as HashMap<String, Any?>?)!!["params"] = HashMap<String, Any>()
                        }
                    }
                    isRunScriptMethod = true
                } else if (values["params"] == null) {
                    values["params"] = HashMap<String, Any>()
                }

                if (isRunScriptMethod) {
                    val appInfo = ObjectMapperFactory.objectMapper()
                        .convertValue(values["params"], AppScriptInfo::class.java)
                    parentInfo.actions.add(appInfo)
                }
            }
        }

        fun refresh(editor: NoteEditor) {
            // Rendering happens only while the UI is active; the parent lookup, hints and focus
            // below run either way.
            if (editor.noteUi!!.isActive) {
                if (editor.isRichMediaEnabled) {
                    editor.elements = editor.noteDocument.noteElements
                    editor.noteUi!!.setNoteItems(editor.elements)
                    // If the note is empty or ends in an image, a bottom field and a matching text
                    // element are added, so the updateHints call at the end adds no second field.
                    if (editor.elements.isEmpty() || editor.elements[editor.elements.size - 1]
                            .type === NoteDocument.NoteElement.Type.IMAGE
                    ) {
                        editor.noteUi!!.createEditTextOnBottom()
                        editor.insertElement(null, editor.createTextElement())
                    }
                } else {
                    editor.noteUi!!.setNoteContents(editor.noteDocument.content)
                }
            }
            if (!TextUtils.isEmpty(editor.noteDocument.parentDocId) && editor.navDoc!!.actions.parent != null) {
                val action: AppScriptInfo = editor.navDoc!!.actions.parent
                // The parent action's params are overwritten with {"id": parentDocId} on the nav
                // doc's own action object before it runs on the executor's dispatcher.
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["id"] = editor.noteDocument.parentDocId
                action.params = params
                editor.navFragment.viewLifecycleOwner.lifecycleScope.launch {
                    val executor = Injection.appScriptsExecutor
                    val parentDoc = executor.executeAppScriptFlow<NoteParentInfo?>(action)
                        .flowOn(executor.dispatcher)
                        .firstOrNull()
                    if (parentDoc == null) {
                        return@launch
                    }
                    // Runscript entries become the actions shown next to the parent title; hints
                    // are updated again because the parent row appears after the first update.
                    addParentActions(parentDoc)
                    if (editor.navDoc!!.hideSessionLink()) {
                        editor.noteUi!!.removeNoteParent()
                    } else {
                        editor.noteUi!!.showNoteParent(parentDoc.title, parentDoc.actions)
                    }
                    editor.updateHints()
                }
            } else {
                editor.noteUi!!.removeNoteParent()
            }
            // Runs before the parent lookup finishes.
            editor.updateHints()
            editor.focusLastElement()
        }
    }
}
