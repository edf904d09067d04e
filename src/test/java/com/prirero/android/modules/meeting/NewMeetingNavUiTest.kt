/*
 * Drives the meeting form and the meetings list through the real activity, and checks each outcome
 * in the server's stored meetings as well as on screen. Every test builds the activity, installs
 * the event against the shared server and opens a nav by id. It then acts on the form's views and
 * waits on social.meetings() for the result. Meetings persist between tests in one run, so tests
 * look theirs up by title or id, and the block test clears the store first and deletes its meeting
 * in a finally.
 */
package com.prirero.android.modules.meeting

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ApiUrls
import com.prirero.android.InstalledEvent
import com.prirero.android.InstalledEvent.Companion.waitFor
import com.prirero.android.PrireRoActivity
import com.prirero.android.dialogs.DurationSelectDialog
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.copaa17.R
import o.InitialsView
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import server.SocialScripts
import java.util.concurrent.TimeUnit

/** The meeting form from the start: participant searched and picked, date, time, duration, no create without a title, created and deleted by the app scripts; a meeting shown as a block. */
@RunWith(RobolectricTestRunner::class)
class NewMeetingNavUiTest {
    /**
     * The server is InstalledEvent's shared one and is neither started nor stopped here, so a
     * meeting stored by one test is still there in the next.
     */
    private val server: EventServer = InstalledEvent.server

    /**
     * Runs once for the class before any test, so the keystore is installed before the first
     * activity is built.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    /**
     * Runs before each test and points the app's API base URL at the shared server before the
     * activity is built.
     */
    @Before
    fun setUp() = ApiUrls.setBaseUrl(server.url())

    @Test
    fun aMeetingIsCreatedOnlyOnceItHasATitle() {
        // The use block closes the controller when the block ends, even when an assertion throws.
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val event = InstalledEvent(server, controller.get()).install()
            event.open("nav_newmeeting")
            val form = event.shownAs<NewMeetingNavUi>()
            val view = form.requireView()

            // the participants are searched once typing pauses; the person offered is picked
            val participants = view.findViewById<AutoCompleteTextView>(R.id.participantsAutoCompleteContainerEdit)
            participants.setText("Ben")
            // (the field's dropdown filters the answer as the next keystroke would)
            waitFor { form.presenter.recipientAdapter.filter.filter("Ben"); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); form.presenter.recipientAdapter.count > 0 }
            // The item click is sent by hand on a ListView over the recipient adapter at position
            // 0, so the first person the filter offered is picked; the assertion below expects
            // exactly that one participant id.
            participants.onItemClickListener.onItemClick(ListView(form.requireContext()).apply { adapter = form.presenter.recipientAdapter }, null, 0, 0)

            view.findViewById<EditText>(R.id.locationTextInputEdit).setText("Pier 4")
            // The day is tomorrow. Its year, month and day reappear in the start_ts assertion,
            // where 10:30 on that day in the default zone is turned into epoch seconds.
            val day = DateTime.now().plusDays(1)
            form.presenter.showTimePicker(day, day.year, day.monthOfYear, day.dayOfMonth)
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(10, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            view.findViewById<Button>(R.id.selectDurationButton).performClick()
            ShadowLooper.idleMainLooper()
            // The duration picker is a child fragment, found by its tag once the looper has run
            // the button's click; item 1 is the list's second duration, which the assertion below
            // expects to be 60.
            val durations = form.childFragmentManager.findFragmentByTag("duration_picker") as DurationSelectDialog
            (durations.dialog as AlertDialog).listView.performItemClick(null, 1, 1)
            view.findViewById<EditText>(R.id.notesTextInputEdit).setText("Bring the tide tables")

            // everything but the title: the meeting can't be created
            val create = view.findViewById<Button>(R.id.createButton)
            // The create button stays disabled while the title is empty, even with every other
            // field filled.
            assertFalse(create.isEnabled)
            view.findViewById<EditText>(R.id.titleTextInputEdit).setText("Harbor walk")
            // the device is online
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            // The active network gets the internet capability before the create tap.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
                ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
            create.performClick()

            // waitFor polls the server until some meeting has this title; single then fails if
            // more than one does.
            waitFor { event.social.meetings().values.any { it["title"] == "Harbor walk" } }
            val meeting = event.social.meetings().values.single { it["title"] == "Harbor walk" }
            assertEquals(listOf("p-ben"), meeting["participants"])
            assertEquals(60, (meeting["duration"] as Number).toInt())
            // start_ts is in seconds: the DateTime's milliseconds divided by 1000, truncated.
            assertEquals(DateTime(day.year, day.monthOfYear, day.dayOfMonth, 10, 30).millis / 1000, (meeting["start_ts"] as Number).toLong())
        }
    }

    @Test
    fun aMeetingIsDeletedFromItsForm() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val event = InstalledEvent(server, controller.get()).install()
            // The save script stores the meeting at the server before the edit nav is opened, so
            // the form loads it.
            event.social.run(SocialScripts.MEETINGS_SAVE, mapOf("id" to "meeting-pier", "title" to "Pier walk"), "p-ada")
            event.open("nav_editmeeting")
            val view = event.shownAs<NewMeetingNavUi>().requireView()

            // the meeting's form shows it, with delete instead of create
            assertEquals("Pier walk", view.findViewById<EditText>(R.id.titleTextInputEdit).text.toString())
            view.findViewById<Button>(R.id.deleteButton).performClick()
            // Idling lets the confirmation dialog show before it is fetched as the latest dialog.
            ShadowLooper.idleMainLooper()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // Deletion is seen only in the server's store, when the id is gone from meetings().
            waitFor { !event.social.meetings().containsKey("meeting-pier") }
        }
    }

    @Test
    fun aMeetingShowsAsABlock() = InstalledEvent.started(server) {
        // the only meeting of the event: others of this run's tests are deleted first
        social.meetings().keys.toList().forEach { social.run(SocialScripts.MEETINGS_DELETE, mapOf("id" to it), "p-ada") }
        // A 09:05 start with a duration of 30 gives the block's expected time text "09:05 -
        // 09:35", in the device's default zone.
        val start = DateTime(2030, 6, 1, 9, 5).millis / 1000
        social.run(SocialScripts.MEETINGS_SAVE, mapOf("id" to "meeting-dock", "title" to "Dock talk", "location" to "Pier 4",
            "start_ts" to start, "duration" to 30, "participants" to listOf("p-ben")), "p-ada")
        // The finally deletes this meeting even when an assertion fails, so later tests in the run
        // don't find it.
        try {
            open("nav_meetings")
            val blocks = shownAs<BlocksNavFragment>()
            // Polls until the meeting block's layout appears in the view tree.
            waitFor { blocks.requireView().findViewById<View>(R.id.blockMeetingLayout) != null }
            val block = blocks.requireView().findViewById<View>(R.id.blockMeetingLayout)
            assertEquals("Dock talk", block.findViewById<TextView>(R.id.titleTextView).text.toString())
            assertEquals("Pier 4", block.findViewById<TextView>(R.id.locationTextView).text.toString())
            assertEquals("09:05 - 09:35", block.findViewById<TextView>(R.id.timeTextView).text.toString())
            // Ben has no picture: his initials avatar in the participants row
            assertEquals(1, (block.findViewById<ViewGroup>(R.id.detailsLinearLayout).let { it.getChildAt(it.childCount - 1) as ViewGroup }.getChildAt(0) as InitialsView).childCount)
        } finally {
            social.run(SocialScripts.MEETINGS_DELETE, mapOf("id" to "meeting-dock"), "p-ada")
        }
    }
}
