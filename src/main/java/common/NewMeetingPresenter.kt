/*
 * Drives a screen for creating or viewing a meeting. It fills two adapters, one of candidate
 * recipients and one of durations, from the MeetingNavDoc, and tracks the title, location, date
 * and time, duration and chosen recipients so that the create button is enabled only when every
 * field is set. loadMeeting copies an existing meeting's fields, then either loads participants at
 * once or launches a NavDocSourceLoader with this presenter in the fragment's lifecycle scope. The
 * date and time arrive in two steps (showTimePicker, then onTimePicked), and createMeeting sends
 * buildMeetingParams to the action button's app script.
 */
package common

import android.graphics.Color
import android.view.View
import android.widget.ArrayAdapter
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.Recipient
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.android.modules.meeting.data.MeetingData
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import o.PrireRoRepository
import o.Injection
import o.NavDocPresenter
import o.NavDocSourceLoader
import org.joda.time.DateTime

/**
 * The primary constructor takes the repository as a parameter, and addRecipient uses it to find
 * the active person.
 */
class NewMeetingPresenter private constructor(ui: NewMeetingNavUi?, meetingNavDoc: MeetingNavDoc?, view: View?, val recipientAdapter: ArrayAdapter<Recipient>, private val durationsAdapter: ArrayAdapter<NewMeetingNavUi.DurationItem>, private val repository: PrireRoRepository) : NavDocPresenter<MeetingNavDoc, NewMeetingNavUi>(ui, meetingNavDoc, view) {

    /**
     * Supplies the repository from Injection so callers pass only the UI pieces and adapters.
     */
    constructor(
        ui: NewMeetingNavUi?,
        meetingNavDoc: MeetingNavDoc?,
        view: View?,
        recipientAdapter: ArrayAdapter<Recipient>,
        durationsAdapter: ArrayAdapter<NewMeetingNavUi.DurationItem>
    ) : this(
        ui,
        meetingNavDoc,
        view,
        recipientAdapter,
        durationsAdapter,
        Injection.repository()
    )

    var meetingData: MeetingData? = null
    var recipients: MutableList<Recipient>? = null
    /**
     * Set by showSuggestions to the query whose results the adapter holds.
     */
    var query: String? = null
    /**
     * Compared with each duration item's "duration" entry; 0 keeps the create button disabled.
     */
    var duration: Int = 0
    var notes: String? = null
    val removedRecipients: MutableList<Recipient> = ArrayList()
    var searchText: String? = null
    var searchJob: Job? = null

    /**
     * year, month and day hold the picked date until onTimePicked combines them with the hour and
     * minute.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    /**
     * Filled by loadThemeColor and passed to the fragment when the create button is enabled.
     */
    private var themeColor: Int = 0
    private var location: String? = null
    /**
     * Milliseconds since the epoch; 0 means no time has been picked yet.
     */
    private var startTimeMillis: Long = 0
    private var title: String? = null
    /**
     * True when the nav doc carries meetingData, meaning an existing meeting is being shown rather
     * than a new one composed.
     */
    private var hasMeeting: Boolean = false

    override fun getNavFragment(): NewMeetingNavUi {
        // Throws if the superclass has no nav fragment, so every UI call below assumes the
        // fragment is attached.
        return super.getNavFragment()!! as NewMeetingNavUi
    }

    @Deprecated("")
    override fun getFragment(): CoreFragment {
        return super.getFragment()
    }

    override fun getHolder(): NavDocPresenter.Holder? {
        return null
    }

    /**
     * This block runs after the field initializers declared above it, so the theme color set by
     * reload is not reset to 0; recipients must be non-null before anything reads participantIds.
     */
    init {
        this.recipients = ArrayList()
        reload()
    }

    fun loadMeeting() {
        hasMeeting = (navDoc as MeetingNavDoc).meetingData != null
        if (hasMeeting) {
            meetingData = (navDoc as MeetingNavDoc).meetingData
            title = meetingData?.title
            location = meetingData?.location
            // meetingData.startTime is in seconds,
            // DateTime expects time in milliseconds:
            startTimeMillis = (meetingData?.startTime ?: 0L) * 1000
            duration = meetingData?.duration?.value ?: 0
            notes = meetingData?.notes
        }
        // In on-demand mode no person list is fetched up front: only the existing meeting's
        // participants are added, and suggestions come later through showSuggestions.
        if ((navDoc as MeetingNavDoc).isSearchOnDemand) {
            loadParticipants(Injection.repository().activeEvent.pid.orEmpty(), ArrayList())
        } else {
            getNavFragment().showLoadingParticipantsProgressBar()
            val actPersonID = Injection.repository().activeEvent.pid
            // If the host is not a NewMeetingNavUi, no loader is launched and the progress bar
            // shown above stays visible.
            val uiFragment = host as NewMeetingNavUi?
            if (uiFragment != null) {
                uiFragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = NavDocSourceLoader(this@NewMeetingPresenter, actPersonID.orEmpty())
                )
            }
        }
        // Runs in both branches; in the on-demand branch it runs after loadParticipants has
        // finished, because that call is synchronous.
        populateDurations()
    }

    private fun addParticipants(meetingData: MeetingData) {
        for (participant in meetingData.participants) {
            addRecipient(toRecipient(participant))
        }
    }

    /**
     * Existing participants are added first, so populateRecipients can leave them out of the
     * suggestion list.
     */
    fun loadParticipants(activePersonId: String, targetAudiencePersonalData: List<Map<String, Any>>) {
        if (hasMeeting) addParticipants(meetingData!!)
        populateRecipients(activePersonId, targetAudiencePersonalData)
        getNavFragment().hideLoadingParticipantsProgressBar()
    }

    private fun populateRecipients(actPersonId: String, personMapDataList: List<Map<String, Any>>) {
        recipientAdapter.clear()
        for (personMapData in personMapDataList) {
            val recipient = toRecipient(personMapData)
            // Leaves out the active person and anyone already chosen, so a person cannot be added
            // twice.
            if (actPersonId != recipient.id && !participantIds.contains(recipient.id)) {
                recipientAdapter.add(recipient)
            }
        }
    }

    private fun populateDurations() {
        val durationDocs = (navDoc as MeetingNavDoc).durationsList
        val data = durationDocs.dataSource.source
        // Durations are loaded only when the source is a list; each element must be a non-null
        // map, or the cast fails.
        if (data is List<*>) {
            val items = ArrayList<NewMeetingNavUi.DurationItem>()
            for (map in data) {
                items.add(
                    NewMeetingNavUi.DurationItem(
                        (map as Map<String, Any>?)!!,
                        durationDocs.mustacheTemplates
                    )
                )
            }
            // Appends to the adapter without clearing it, so a second call would list every
            // duration twice.
            durationsAdapter.addAll(items)
            if (hasMeeting) {
                getNavFragment().showDurationText(durationTitle(duration))
            }
        }
    }

    /**
     * Scans the adapter for the first item whose "duration" converts to the given value. With
     * items for 15 and 30 and a duration of 30, it returns the second item's "title". It returns
     * "" when nothing matches or the title is absent.
     */
    private fun durationTitle(duration: Int): String {
        val count = durationsAdapter.getCount()
        if (count > 0) {
            for (i in 0 until count) {
                val durationItem = durationsAdapter.getItem(i)
                val itemDuration = CouchTyper.toInteger(durationItem!!.values["duration"])
                if (itemDuration != null && itemDuration.toInt() == duration) {
                    val durationTitle = durationItem.values["title"]
                    return durationTitle?.toString() ?: ""
                }
            }
        }
        return ""
    }

    /**
     * Keeps the UI row, the recipients list and the adapter in step: the person is shown,
     * recorded, removed from suggestions, and then the button state is rechecked.
     */
    fun addRecipient(recipient: Recipient) {
        if (recipient.id != repository.activeEvent.pid &&
            !participantIds.contains(recipient.id)
        ) {
            getNavFragment().addRecipientRowView(recipient)
            recipients!!.add(recipient)
            recipientAdapter.remove(recipient)
            updateCreateButton()
        }
    }

    override fun reload() {
        super.reload()
        loadThemeColor()
    }

    private fun loadThemeColor() {
        // Reads the background color of the events list navigation bar from the theme.
        val colorString = ThemeHelper.getInstance().theme.getNav("eventslist_nav")
            .path("navigation_bar")
            .path("background_color")
            .asText()
        // Passes a fixed ARGB value as the fallback argument of parseColor.
        themeColor = ThemeHelper.getInstance().parseColor(colorString, Color.parseColor("#FFFB4F15"))
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Takes the id from "id", or "" if it is absent. The name comes from top-level "fname"/"lname"
     * or, failing that, from the nested "doc" map; for example, a doc of fname "A" and lname "B"
     * gives "A B".
     */
    private fun toRecipient(personMapData: Map<String, Any>): Recipient {
        val participantId =
            if (personMapData.containsKey("id")) personMapData["id"].toString() else ""

        var personName = ""
        if (personMapData.containsKey("fname")) {
            personName = "" + personMapData["fname"] + ' ' +
                    personMapData["lname"]
        } else if (personMapData.containsKey("doc")) {
            personName = "" + (personMapData["doc"] as HashMap<String, Any>?)!!["fname"] + ' ' +
                    (personMapData["doc"] as HashMap<String, Any>?)!!["lname"]
        }

        return Recipient(participantId, personName)
    }

    /**
     * Unlike populateRecipients, this does not leave out the active person; addRecipient still
     * rejects that person if chosen.
     */
    fun showSuggestions(query: String?, personMapDataList: List<Map<String, Any>>) {
        recipientAdapter.clear()
        for (personMapData in personMapDataList) {
            val recipient = toRecipient(personMapData)
            if (!participantIds.contains(recipient.id)) {
                recipientAdapter.add(recipient)
            }
        }
        // Notifies the adapter before showing the dropdown so that it opens with the new results.
        recipientAdapter.notifyDataSetChanged()
        getNavFragment().showDropDown()
        this.query = query
    }

    /**
     * Rebuilt from recipients on every read, so it always matches the current list.
     */
    private val participantIds: Set<String>
        private get() {
            val participantIds = HashSet<String>()
            for (recipient in recipients!!) {
                participantIds.add(recipient.id)
            }
            return participantIds
        }

    fun showDurationDialog() {
        getNavFragment().showDurationDialog(durationsAdapter)
    }

    fun showDatePickerDialog() {
        getNavFragment().showDatePickerDialog()
    }

    /**
     * Saves the picked date for onTimePicked and opens the time picker at the current hour and
     * minute.
     */
    fun showTimePicker(
        now: DateTime,
        datePickerYear: Int,
        datePickerMonth: Int,
        datePickerDay: Int
    ) {
        year = datePickerYear
        month = datePickerMonth
        day = datePickerDay
        val hour = now.hourOfDay
        val minute = now.minuteOfHour
        getNavFragment().showTimePickerDialog(hour, minute, false)
    }

    fun onTimePicked(selectedHour: Int, selectedMinute: Int) {
        // Needs showTimePicker to have stored the date first; the DateTime is built in Joda's
        // default time zone.
        startTimeMillis = DateTime(
            year, month, day,
            selectedHour, selectedMinute
        ).millis
        getNavFragment().showDateAndTime(startTimeMillis)
        updateCreateButton()
    }

    fun setTitle(newTitle: String?) {
        this.title = newTitle
        updateCreateButton()
    }

    fun setLocation(newLocation: String?) {
        location = newLocation
        updateCreateButton()
    }

    /**
     * The button is enabled only with a non-empty title and location, at least one recipient, a
     * picked time and a nonzero duration.
     */
    fun updateCreateButton() {
        if (hasTitle() &&
            recipients != null &&
            !recipients!!.isEmpty() &&
            hasLocation() &&
            startTimeMillis != 0L &&
            duration != 0
        ) {
            getNavFragment().enableCreateMeetingButton(themeColor)
        } else {
            getNavFragment().disableCreateMeetingButton()
        }
    }

    private fun hasTitle(): Boolean {
        return title != null && !title!!.isEmpty()
    }

    private fun hasLocation(): Boolean {
        return location != null && !location!!.isEmpty()
    }

    fun createMeeting() {
        // When offline, the method returns before the button is hidden, so the UI stays as it was.
        if (!NetworkHelper.isOnline()) {
            getNavFragment().showNoInternetConnectionDialog()
            return
        }
        getNavFragment().hideCreateButton()
        getNavFragment().showCreateProgressBar()
        val actionButtonDoc = (navDoc as MeetingNavDoc).actions.actionButton
        // The script reads its input from the action button doc's params, so they must be set
        // before executeAppScript runs.
        actionButtonDoc.params = buildMeetingParams()

        val appScriptsExecutor = Injection.appScriptsExecutor

        val callback = MeetingCreateCallback(this)

        appScriptsExecutor.executeAppScript(actionButtonDoc, callback)
    }

    /**
     * Puts back the create button that createMeeting hid while the script ran; the script's own
     * events take the user on when it succeeds.
     */
    fun onMeetingCreated(docId: String?) {
        getNavFragment().hideCreateProgressBar()
        getNavFragment().showCreateButton()
    }

    /**
     * Null texts become "". For example, a startTimeMillis of 1700000000123 gives a start_ts of
     * 1700000000, because integer division drops the milliseconds.
     */
    fun buildMeetingParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["title"] = if (title != null) title!! else ""
        val participantIds = ArrayList<String>()
        for (recipient in recipients!!) {
            participantIds.add(recipient.id)
        }
        params["participants"] = participantIds
        params["location"] = if (location != null) location!! else ""
        // startTimeMillis is in milliseconds, meeting_data expects time in seconds:
        params["start_ts"] = startTimeMillis / 1000
        params["duration"] = duration
        params["notes"] = if (notes != null) notes!! else ""

        return params
    }

    fun showMeetingDetails() {
        // An existing meeting gets its fields filled, the create button hidden and the delete
        // button shown. A new meeting shows the create button disabled until updateCreateButton
        // enables it.
        if (hasMeeting) {
            getNavFragment().showTitleText(title.orEmpty())
            getNavFragment().showLocationText(location.orEmpty())
            getNavFragment().showDateAndTime(startTimeMillis)
            getNavFragment().showNotesText(notes.orEmpty())
            getNavFragment().hideCreateButton()
            getNavFragment().showDeleteButton()
        } else {
            getNavFragment().hideDeleteButton()
            getNavFragment().disableCreateMeetingButton()
            getNavFragment().showCreateButton()
        }
    }
}
