/*
 * Drives the note screen in the running app and checks each result in the server's notes store. It
 * types into NoteNavUi's child fields and taps items of its toolbar menu. Plain notes are matched
 * by content and rich notes by a text element of rich_text_body. The stored-note tests seed a note
 * through the save script and act only once the screen shows it. Item 0 of the menu saves and item
 * 1 deletes.
 */
package com.prirero.android.notes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.view.menu.MenuBuilder
import com.prirero.android.InstalledEvent.Companion.started
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import server.SocialScripts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The note screen from the start: a new note typed and saved at the server (with rich media, a picture and its caption); a stored one loaded, edited and saved, or deleted. */
@RunWith(RobolectricTestRunner::class)
class NoteNavUiTest : StartsTheApp() {
    @Test
    fun aNewNoteIsSavedWithItsText() {
        started {
            open("nav_note")
            val note = shownAs<NoteNavUi>()

            (note.getChildAt(0) as EditText).setText("Bring the tide tables")
            val menu = note.toolbar!!.menu as MenuBuilder
            // performItemAction runs item 0, Save, as a tap would.
            menu.performItemAction(menu.getItem(0), 0)

            // (the run's other tests store notes of their own)
            waitFor { social.notes().values.any { it["content"] == "Bring the tide tables" } }
        }
    }

    @Test
    fun aNewRichNoteOfTextAloneIsSaved() {
        started {
            open("nav_note_rich")
            val note = shownAs<NoteNavUi>()

            (note.getChildAt(0) as EditText).setText("Moorings on the east quay")
            save(note)

            // A rich note keeps its text as a list of maps in rich_text_body. The safe cast makes
            // notes without that list give null, which isn't true, so they don't match.
            waitFor { social.notes().values.any { (it["rich_text_body"] as? List<*>)?.any { e -> (e as Map<*, *>)["text"] == "Moorings on the east quay" } == true } }
        }
    }

    @Test
    fun aNewRichNoteIsSavedWithItsPictureAndCaption() {
        started {
            open("nav_note_rich")
            val note = shownAs<NoteNavUi>()

            // a picture from the gallery takes the empty field's place, then a caption is typed in the field after it
            val picture = File(activity.cacheDir, "buoy.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
            note.requireView().findViewById<View>(R.id.ivGallery).performClick()
            ShadowLooper.idleMainLooper()
            // The gallery tap starts an activity for a result, and the test answers that intent
            // with RESULT_OK and the file's URI.
            val picker = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            // Once the picture is in, the screen has two children, and the caption field is the
            // one at index 1.
            waitFor { note.getChildCount() == 2 }
            (note.getChildAt(1) as EditText).setText("Buoy at the harbour mouth")
            save(note)

            waitFor { social.notes().values.any { (it["rich_text_body"] as? List<*>)?.any { e -> (e as Map<*, *>)["text"] == "Buoy at the harbour mouth" } == true } }
        }
    }

    /** Taps the toolbar's Save. */
    private fun save(note: NoteNavUi) {
        val menu = note.toolbar!!.menu as MenuBuilder
        menu.performItemAction(menu.getItem(0), 0)
    }

    /**
     * Seeds a note with a fixed id and content through the save script, then opens its nav. The
     * test body runs only once the fragment is added and its first field shows the stored text.
     */
    private fun withStoredNote(test: com.prirero.android.InstalledEvent.(NoteNavUi) -> Unit) {
        started {
            social.run(SocialScripts.NOTES_SAVE, mapOf("note" to mapOf("_id" to "note-tide", "content" to "High water at six")), "p-ada")
            open("nav_note_tide")
            val note = shownAs<NoteNavUi>()
            // runCatching turns a failed read into null, since getChildAt can fail before the
            // fields exist, so waitFor keeps polling.
            waitFor { note.isAdded && runCatching { (note.getChildAt(0) as EditText).text.toString() }.getOrNull() == "High water at six" }
            test(note)
        }
    }

    @Test
    fun aStoredNoteIsLoadedEditedAndSaved() = withStoredNote { note ->
        (note.getChildAt(0) as EditText).setText("High water at seven")
        val menu = note.toolbar!!.menu as MenuBuilder
        menu.performItemAction(menu.getItem(0), 0)

        // The edit is checked by the note's id, so the other tests' notes in the store don't
        // matter.
        waitFor { social.notes()["note-tide"]?.get("content") == "High water at seven" }
    }

    @Test
    fun aStoredNoteIsDeleted() = withStoredNote { note ->
        val menu = note.toolbar!!.menu as MenuBuilder
        // Item 1 of the stored note's menu is the delete action, and the test passes once the id
        // leaves the server's notes.
        menu.performItemAction(menu.getItem(1), 0)

        waitFor { !social.notes().containsKey("note-tide") }
    }
}
