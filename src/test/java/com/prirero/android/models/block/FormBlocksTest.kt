/*
 * Opens the form nav doc from the app's start and checks the four blocks it draws: a list header,
 * a separator, a toggle and a select. It then flips the toggle and polls the test server's event
 * data until the toggle's script has stored a record there.
 */
package com.prirero.android.models.block

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.prirero.android.InstalledEvent
import com.prirero.android.texts
import com.prirero.android.views
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.models.block.common.SeparatorBlockCreator
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A form's blocks from the start: a list header, a separator, a toggle and a select; switching the toggle runs its script on the server. */
@RunWith(RobolectricTestRunner::class)
class FormBlocksTest : StartsTheApp() {
    @Test
    fun theFormShowsItsBlocksAndTheToggleRunsItsScript() = InstalledEvent.started {
        open("nav_form")
        val form = shownAs<BlocksNavFragment>()
        // Counting creators is not enough on its own; the wait also needs the toggle's switch in
        // the view tree, or the text checks below could read views that are not there yet.
        InstalledEvent.waitFor { form.blockCreators.size == 4 && views(form.requireView()).any { it.id == R.id.toggleSwitch } }
        val root = form.requireView()

        assertEquals(listOf("Your visit"), texts(root, R.id.listHeaderTitle))
        assertEquals(listOf("Tell us more"), texts(root, R.id.listHeaderSubtitle))
        // The second creator must be the separator, so it sits between the header and the toggle.
        assertTrue(form.blockCreators[1] is SeparatorBlockCreator)
        assertEquals(listOf("Newsletter"), texts(root, R.id.toggleTitle))
        assertEquals(listOf("Once a week"), texts(root, R.id.toggleSubtitle))
        assertTrue(views(root).any { it is TextView && it.text.toString() == "Pick a track" })

        views(root).first { it.id == R.id.toggleSwitch }.let { (it as SwitchCompat).performClick() }
        // This is a lambda rather than a value, so each poll reads the server's collection again;
        // orEmpty gives an empty list while the toggles collection does not exist yet.
        val toggles = { server.state.events["ev-harbor-2027"]!!.collections["toggles"].orEmpty() }
        InstalledEvent.waitFor { toggles().isNotEmpty() }
        // Only the field and pid keys of the newest record are compared, so any other keys the
        // script stores do not affect the check.
        assertEquals(mapOf("field" to "newsletter", "pid" to "p-ada"), toggles().last().filterKeys { it == "field" || it == "pid" })
    }
}
