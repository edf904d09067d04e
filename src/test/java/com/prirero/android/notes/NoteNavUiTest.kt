package com.prirero.android.notes

import android.widget.EditText
import androidx.appcompat.view.menu.MenuBuilder
import app.ApiUrls
import com.prirero.android.InstalledEvent
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.PrireRoActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.EventServer

/** The note screen from the start: opened by the opennav function, typed into, saved at the server. */
@RunWith(RobolectricTestRunner::class)
class NoteNavUiTest {
    private val server: EventServer = InstalledEvent.server

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() = ApiUrls.setBaseUrl(server.url())

    @Test
    fun aNewNoteIsSavedWithItsText() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val event = InstalledEvent(server, controller.get()).install()
            event.open("nav_note")
            val note = event.shownAs<NoteNavUi>()

            (note.getChildAt(0) as EditText).setText("Bring the tide tables")
            val menu = note.toolbar!!.menu as MenuBuilder
            menu.performItemAction(menu.getItem(0), 0)

            waitFor { event.social.notes().isNotEmpty() }
            assertEquals("Bring the tide tables", event.social.notes().values.single()["content"])
        }
    }
}
