/*
 * Robolectric test of a nav screen's toolbar action on the meeting edit form. A meeting is first
 * created through the social save script, then the edit screen is opened, its title field is
 * changed and the single toolbar action is run; waitFor polls the server until the meeting carries
 * the new title. The finally block deletes the meeting through the delete script, so the shared
 * social state goes back to what it was.
 */
package com.prirero.android.fragments.utils

import android.widget.EditText
import com.prirero.android.InstalledEvent
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.StartsTheApp
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SocialScripts

/** A nav screen's navigation bar action from the start: the screen adds its own values to the action's params. */
@RunWith(RobolectricTestRunner::class)
class NavFrgTest : StartsTheApp() {

    @Test
    fun theMeetingsEditActionSendsTheForm() = InstalledEvent.started {
        social.run(SocialScripts.MEETINGS_SAVE, mapOf("id" to "meeting-pier", "title" to "Pier walk"), "p-ada")
        try {
            open("nav_editmeeting")
            val form = shownAs<NewMeetingNavUi>()
            form.requireView().findViewById<EditText>(R.id.titleTextInputEdit).setText("Pier walk at noon")
            val menu = form.toolbar!!.menu
            // The menu is filled after the screen appears, so the test waits for its one item
            // before running that item's action.
            waitFor { menu.size() == 1 }
            menu.performIdentifierAction(menu.getItem(0).itemId, 0)

            // the action's own params (the meeting's id) with the form's values
            waitFor { social.meetings()["meeting-pier"]?.get("title") == "Pier walk at noon" }
            val meeting = social.meetings()["meeting-pier"]!!
            // Location and participants were not touched on the form, and they must still hold the
            // meeting's stored values after the save.
            assertEquals("Pier 4", meeting["location"])
            assertEquals(listOf("p-ben"), meeting["participants"])
        } finally {
            social.run(SocialScripts.MEETINGS_DELETE, mapOf("id" to "meeting-pier"), "p-ada")
        }
    }
}
