package com.prirero.android.notes

import android.widget.EditText
import androidx.appcompat.view.menu.MenuBuilder
import com.prirero.android.InstalledEvent.Companion.started
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsTheApp
import server.SocialScripts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The note screen from the start: a new note typed and saved at the server; a stored one loaded, edited and saved, or deleted. */
@RunWith(RobolectricTestRunner::class)
class NoteNavUiTest : StartsTheApp() {
    @Test
    fun aNewNoteIsSavedWithItsText() {
        started {
            open("nav_note")
            val note = shownAs<NoteNavUi>()

            (note.getChildAt(0) as EditText).setText("Bring the tide tables")
            val menu = note.toolbar!!.menu as MenuBuilder
            menu.performItemAction(menu.getItem(0), 0)

            // (the run's other tests store notes of their own)
            waitFor { social.notes().values.any { it["content"] == "Bring the tide tables" } }
        }
    }

    private fun withStoredNote(test: com.prirero.android.InstalledEvent.(NoteNavUi) -> Unit) {
        started {
            social.run(SocialScripts.NOTES_SAVE, mapOf("note" to mapOf("_id" to "note-tide", "content" to "High water at six")), "p-ada")
            open("nav_note_tide")
            val note = shownAs<NoteNavUi>()
            waitFor { note.isAdded && runCatching { (note.getChildAt(0) as EditText).text.toString() }.getOrNull() == "High water at six" }
            test(note)
        }
    }

    @Test
    fun aStoredNoteIsLoadedEditedAndSaved() = withStoredNote { note ->
        (note.getChildAt(0) as EditText).setText("High water at seven")
        val menu = note.toolbar!!.menu as MenuBuilder
        menu.performItemAction(menu.getItem(0), 0)

        waitFor { social.notes()["note-tide"]?.get("content") == "High water at seven" }
    }

    @Test
    fun aStoredNoteIsDeleted() = withStoredNote { note ->
        val menu = note.toolbar!!.menu as MenuBuilder
        menu.performItemAction(menu.getItem(1), 0)

        waitFor { !social.notes().containsKey("note-tide") }
    }
}
