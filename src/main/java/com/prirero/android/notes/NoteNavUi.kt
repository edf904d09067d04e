/*
 * Note screen fragment that owns the views while a NoteEditor, kept as navView, owns the note
 * logic. Child i of notesLayout shows element i of noteItems, and lookups between a view and its
 * element depend on that order. Text edits, field focus and images picked from the gallery or
 * taken with the camera are passed on to the editor or written into the elements. Saving builds a
 * NoteDocument from the fields, hands it to the editor and leaves; deleting runs the nav doc's
 * delete script and leaves. The binding exists only between onCreateView and onDestroyView.
 */
package com.prirero.android.notes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.prirero.android.PrireRoActivity
import com.prirero.android.databinding.FragmentNoteBinding
import com.prirero.android.fragments.NavFragment
import com.prirero.android.fragments.dialogs.feed.CameraDialogCallbacks
import com.prirero.android.fragments.dialogs.feed.CameraDialogFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.notes.model.NoteNavDoc
import com.prirero.copaa17.R
import o.Injection
import o.NoteEditor

/**
 * The note screen ("note_nav"): NoteEditor loads the note and keeps its elements; this fragment
 * shows them as text fields and images, and saves or deletes the note through the nav doc's
 * actions.
 */
class NoteNavUi : NavFragment<NoteNavDoc, NoteEditor>() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access outside that
     * span throws.
     */
    private var binding: FragmentNoteBinding? = null
    /**
     * Index-aligned with the children of notesLayout. setNoteItems stores the caller's list
     * itself, not a copy, so text edits write into that caller's elements.
     */
    private var noteItems: MutableList<NoteDocument.NoteElement> = ArrayList()

    private val galleryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unregisters on the first result, so one gallery request inserts at most one image.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // A result without an image URI is ignored.
            val imageUri = intent.getParcelableExtra<Uri>(PrireRoActivity.IMAGE_URI) ?: return
            navView?.insertImage(imageUri)
        }
    }

    private val notesLayout: LinearLayout
        get() = binding!!.notesLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflateFragmentView(inflater, container, R.layout.fragment_note)!!
        // With a toolbar, the note's own layout is the second child of the wrapping root
        binding = FragmentNoteBinding.bind(if (hasToolbar) (root as ViewGroup).getChildAt(1) else root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.ivGallery.setOnClickListener { requestImageFromGallery() }
        binding!!.ivCamera.setOnClickListener { openCamera() }
        // The editor loads the note, or starts a new one
        navView = NoteEditor(this, navDoc, view)
    }

    override fun onDestroyView() {
        // Also unregisters here, so a gallery result still pending can't reach a fragment whose
        // views are gone.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(galleryReceiver)
        binding = null
        super.onDestroyView()
    }

    override fun onReloadTriggered() {
        // The note is loaded once; saving and deleting leave the screen.
    }

    override fun providesOptionsMenu(): Boolean = true

    /** The action bar clears the toolbar's menu before it asks for the options menu; the note's items go back in. */
    override fun setNavMenu() {
        // Without a toolbar, no menu items are added.
        val menu = toolbar?.menu ?: return
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, trHelper.translate("note_nav.save")).also {
            it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            it.setOnMenuItemClickListener { saveNote(); true }
        }
        // Delete shows only for a note that already has a docId and a nav doc that defines a
        // delete action.
        if (navDoc!!.docId != null && navDoc!!.actions.delete != null) {
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, trHelper.translate("note_nav.delete")).also {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                it.setOnMenuItemClickListener { deleteNote(); true }
            }
        }
        // Tinting comes after the items are added, so both Save and Delete get the colour.
        Themer.tintMenu(menu, ContrastModeColor.Primary)
    }

    /**
     * The document sent holds the note's ids and, with rich media, the elements in screen order;
     * without it, the text of the field.
     */
    fun currentDocument(): NoteDocument {
        val document = NoteDocument()
        document.id = navDoc!!.docId
        document.parentDocId = navDoc!!.parentDocId
        if (navView.isRichMediaEnabled) {
            // Copies the list so the document isn't changed by later edits; the element objects
            // inside it are still shared.
            document.noteElements = ArrayList(noteItems)
        } else {
            // Image children are skipped by the EditText cast; for example, fields "a" and "b"
            // join into "a\nb".
            document.content = (0 until notesLayout.childCount)
                .mapNotNull { (notesLayout.getChildAt(it) as? EditText)?.text?.toString() }
                .joinToString("\n")
        }
        return document
    }

    fun saveNote() {
        navView.save(currentDocument())
        // Closes right after handing the document over, since save returns nothing here to wait
        // for.
        close()
    }

    fun deleteNote() {
        val delete = navDoc!!.actions.delete ?: return
        // Writes onto the nav doc's own delete action and replaces any params it already had with
        // the note id.
        delete.params = mapOf("id" to navDoc!!.docId as Any)
        Injection.appScriptsExecutor.executeAppScript(delete)
        close()
    }

    private fun close() {
        // Skips navigation once the fragment is no longer attached.
        if (isAdded) NavHostFragment.findNavController(this).navigateUp()
    }

    private fun requestImageFromGallery() {
        val manager = LocalBroadcastManager.getInstance(requireContext())
        // Registers before the request is broadcast, so the answer can't arrive while no listener
        // exists.
        manager.registerReceiver(galleryReceiver, IntentFilter(PrireRoActivity.PICK_FROM_GALLERY_RESULT))
        manager.sendBroadcast(Intent(PrireRoActivity.PICK_FROM_GALLERY))
    }

    private fun openCamera() {
        val fragment = CameraDialogFragment()
        fragment.arguments = Bundle().apply {
            // Limits the camera dialog to images; video results are dropped below.
            putStringArrayList(CameraDialogFragment.MEDIA_SUPPORTED_TYPES_ARG, arrayListOf("image"))
        }
        fragment.setCameraDialogCallbacks(object : CameraDialogCallbacks {
            override fun onImageTaken(imageUri: Uri) {
                navView?.insertImage(imageUri)
            }

            override fun onVideoTaken(videoUri: Uri) {
                // Notes hold text and images only
            }
        })
        // Shown with the child manager, which ties the dialog to this fragment.
        fragment.show(childFragmentManager, "NoteCameraDialog")
    }

    fun showMediaBar() {
        binding!!.attachImagesLayout.visibility = View.VISIBLE
    }

    fun hideMediaBar() {
        binding!!.attachImagesLayout.visibility = View.GONE
    }

    fun removeNoteParent() {
        binding!!.noteParent.visibility = View.GONE
        binding!!.noteSeparator.visibility = View.GONE
    }

    fun showNoteParent(title: String?, actions: List<AppScriptInfo>) {
        binding!!.parentTitle.text = title
        binding!!.noteParent.visibility = View.VISIBLE
        binding!!.noteSeparator.visibility = View.VISIBLE
        // A click runs every action in list order; with an empty list it does nothing.
        binding!!.noteParent.setOnClickListener {
            actions.forEach { Injection.appScriptsExecutor.executeAppScript(it) }
        }
    }

    /** A text field after the last view, bound to the element at its position. */
    fun createEditTextOnBottom(): View {
        // The field is added with no text and no element is created here, so it maps to an element
        // only if noteItems already has one at its index.
        val editText = createEditText(null)
        notesLayout.addView(editText)
        return editText
    }

    private fun createEditText(text: String?): EditText {
        val editText = EditText(requireContext())
        editText.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Removing the background drops the field's underline.
        editText.background = null
        editText.setText(text)
        // Focus sets the editor's active element; this is null when no element sits at the field's
        // index.
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) navView?.activeElement = elementOf(v)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The index is looked up on every change, so the text lands in whatever element is now
            // at the field's position; if that element is an image or there is none, the text is
            // not stored.
            override fun afterTextChanged(s: Editable?) {
                (elementOf(editText) as? NoteDocument.TextNoteElement)?.text = s?.toString()
            }
        })
        return editText
    }

    /**
     * indexOfChild gives -1 for a view that is not a child, and getOrNull then returns null.
     */
    private fun elementOf(view: View): NoteDocument.NoteElement? =
        noteItems.getOrNull(notesLayout.indexOfChild(view))

    fun updateHintLabels() {
        val hint = trHelper.translate("note_nav.placeholder")
        // Only child 0 gets the placeholder; if child 0 is an image, no field gets it, and all
        // other fields are cleared.
        for (i in 0 until notesLayout.childCount) {
            (notesLayout.getChildAt(i) as? EditText)?.hint = if (i == 0) hint else null
        }
    }

    fun setNoteItems(elements: MutableList<NoteDocument.NoteElement>) {
        noteItems = elements
        notesLayout.removeAllViews()
        for (element in elements) {
            // Views are added in list order, so child i shows element i.
            when (element) {
                is NoteDocument.ImageNoteElement -> notesLayout.addView(createImageView(element))
                is NoteDocument.TextNoteElement -> notesLayout.addView(createEditText(element.text))
            }
        }
    }

    private fun createImageView(element: NoteDocument.ImageNoteElement): ImageView {
        val imageView = ImageView(requireContext())
        imageView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Keeps the image's aspect ratio inside the full-width, wrap-height box.
        imageView.adjustViewBounds = true
        // getImageViewWithTag finds this view again by the same timestamp.
        imageView.tag = element.timestamp
        // A long press asks the editor to remove both the element and this view.
        imageView.setOnLongClickListener { v ->
            navView?.removeElement(element, v)
            true
        }
        // Glide.with(this) ties the load to the fragment's lifecycle.
        Glide.with(this).load(element.url).into(imageView)
        return imageView
    }

    fun setNoteContents(content: String?) {
        // Plain-text mode puts the whole content in a single field and leaves noteItems as it was.
        notesLayout.removeAllViews()
        notesLayout.addView(createEditText(content))
    }

    /**
     * Returns null when no image carries the tag.
     */
    fun getImageViewWithTag(tag: Long): View? = notesLayout.findViewWithTag(tag)

    fun getChildAt(index: Int): View = notesLayout.getChildAt(index)

    fun getChildCount(): Int = notesLayout.childCount

    fun removeView(view: View) = notesLayout.removeView(view)

    fun removeViewAt(index: Int) = notesLayout.removeViewAt(index)

    fun showKeyboard(view: View) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline to
        // show it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
