package com.prirero.android.notes

import android.widget.EditText
import androidx.appcompat.view.menu.MenuBuilder
import com.prirero.android.InstalledEvent.Companion.started
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsTheApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The note screen from the start: opened by the opennav function, typed into, saved at the server. */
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

            waitFor { social.notes().isNotEmpty() }
            assertEquals("Bring the tide tables", social.notes().values.single()["content"])
        }
    }
}
