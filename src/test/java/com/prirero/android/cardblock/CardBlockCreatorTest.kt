/*
 * Starts the app with the event installed, opens the cards screen and finds views with the generic
 * all helper, which walks the view tree depth first. It checks the first card's background colour
 * and action labels, then clicks an action and waits for the server to store the reminder its
 * script makes.
 */
package com.prirero.android.cardblock

import com.prirero.android.StartsTheApp
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.prirero.android.InstalledEvent
import com.prirero.android.fragments.BlocksNavFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A card block from the start: the blocks doc shows the server's cards with their actions; a tap on an action runs its app script. */
@RunWith(RobolectricTestRunner::class)
class CardBlockCreatorTest : StartsTheApp() {
    /**
     * Adds the view itself before its children, so matches come in tree order; the shared out list
     * gathers matches from every level.
     */
    private fun <T : View> all(view: View, type: Class<T>, out: MutableList<T> = mutableListOf()): List<T> {
        if (type.isInstance(view)) out.add(type.cast(view)!!)
        if (view is ViewGroup) for (i in 0 until view.childCount) all(view.getChildAt(i), type, out)
        return out
    }

    @Test
    fun aCardShowsItsActionsAndRunsThem() {
        InstalledEvent.started {
            open("nav_cards")
            val blocks = shownAs<BlocksNavFragment>()
            InstalledEvent.waitFor { all(blocks.requireView(), CardView::class.java).size == 2 }

            val card = all(blocks.requireView(), CardView::class.java)[0]
            assertEquals(Color.parseColor("#FFF4E0"), card.cardBackgroundColor.defaultColor)
            val labels = all(card, TextView::class.java).map { it.text.toString() }
            // Other texts on the card are filtered out, so only these two labels and their order
            // are checked.
            assertEquals(listOf("Remind me", "main"), labels.filter { it == "Remind me" || it == "main" })

            (all(card, TextView::class.java).first { it.text == "Remind me" }.parent as View).performClick()
            val event = server.state.events["ev-harbor-2027"]!!
            // The action's script reaches the server, which is expected to record a reminder for
            // session s1.
            InstalledEvent.waitFor { event.collections["reminders"]?.any { it["session"] == "s1" } == true }
        }
    }
}
