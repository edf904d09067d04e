/*
 * Runs the screen for creating or editing a meeting, binding form fields, dialogs and a
 * participant list to a NewMeetingPresenter that holds the meeting state. The fragment finds its
 * views and builds the two adapters in onViewCreated, creates and starts the presenter in
 * onActivityCreated, attaches input listeners in onStart and detaches them in onDestroyView. User
 * input flows from listeners into presenter setters, and the presenter calls back into the public
 * show/hide methods and dialog launchers here to update the view. Participants typed into the
 * auto-complete field are searched through a debounced watcher, and the chosen recipients become
 * removable rows in a list.
 */
package com.prirero.android.modules.meeting

import o.App
import android.app.TimePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import com.fasterxml.jackson.databind.node.NullNode
import kotlinx.coroutines.launch
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.adapters.recyclerviews.ListRecyclerAdapter
import com.prirero.android.dialogs.DurationSelectDialog
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.Recipient
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues

import java.util.TimeZone
import java.util.concurrent.TimeUnit

import androidx.appcompat.app.AlertDialog
import common.DebouncedTextWatcher
import common.DeleteMeetingCallback
import o.Injection
import common.KeyboardHelper
import app.MustacheHelper
import common.NewMeetingPresenter
import o.ParticipantSearchLambda
import o.Translator
import androidx.core.widget.doAfterTextChanged
import shared.DebouncedClickListener

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class NewMeetingNavUi : NavFragment<MeetingNavDoc, NewMeetingPresenter>(com.prirero.copaa17.R.layout.new_meeting_fragment), DurationSelectDialog.OnDurationSelectedListener {

    /**
     * Read at onViewCreated to choose the dark or normal suggestion row layout, and in
     * styleUIForContrastMode to colour the form.
     */
    private val contrastModeHelper = Injection.contrastModeHelper

    private lateinit var selectDateButton: Button
    private lateinit var selectDurationButton: Button
    private lateinit var durationTextInput: TextInputLayout
    private lateinit var dateTextInput: TextInputLayout
    private lateinit var locationTextInput: TextInputLayout
    private lateinit var participantsContainerView: TextInputLayout
    private lateinit var participantsAutoComplete: AutoCompleteTextView
    private lateinit var titleTextInput: TextInputLayout
    private lateinit var notesTextInput: TextInputLayout
    private lateinit var deleteMeeting: Button
    private lateinit var createButton: Button
    private lateinit var createProgressBar: ProgressBar
    private lateinit var participantsContainerList: LinearLayout
    private lateinit var participantsSearchProgress: ProgressBar
    /**
     * Suggestion source for participantsAutoComplete; it is handed to the presenter, which fills
     * it with search results.
     */
    private lateinit var recipientAdapter: ArrayAdapter<Recipient>
    private lateinit var durationsAdapter: ArrayAdapter<DurationItem>

    /**
     * Null until onActivityCreated creates the presenter; every use goes through the presenter
     * getter.
     */
    private var presenterOrNull: NewMeetingPresenter? = null

    /**
     * Each watcher is stored with the view it was added to, so onDestroyView can remove exactly
     * those listeners.
     */
    private val textWatchers = ArrayList<Pair<TextView, TextWatcher>>()

    /**
     * Throws NullPointerException if read before onActivityCreated has run, so listeners and
     * callbacks must only fire after that point.
     */
    val presenter: NewMeetingPresenter
        get() = presenterOrNull!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The row layout depends on the Dark appearance, and R.id.text names the TextView inside
        // that row which shows each Recipient's toString().
        recipientAdapter =
            ArrayAdapter(requireContext(),
                if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark) com.prirero.copaa17.R.layout.dark_simple_block_item
                else com.prirero.copaa17.R.layout.simple_block_item,
                com.prirero.copaa17.R.id.text)
        durationsAdapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)

        titleTextInput = view.findViewById(com.prirero.copaa17.R.id.titleTextInputLayout)
        participantsContainerView = view.findViewById(com.prirero.copaa17.R.id.participantsAutoCompleteContainerLayout)
        participantsAutoComplete = view.findViewById(com.prirero.copaa17.R.id.participantsAutoCompleteContainerEdit)
        participantsAutoComplete.setAdapter(recipientAdapter)
        locationTextInput = view.findViewById(com.prirero.copaa17.R.id.locationTextInputLayout)
        dateTextInput = view.findViewById(com.prirero.copaa17.R.id.dateTextInputLayout)
        durationTextInput = view.findViewById(com.prirero.copaa17.R.id.durationTextInputLayout)
        notesTextInput = view.findViewById(com.prirero.copaa17.R.id.notesTextInputLayout)
        createButton = view.findViewById(com.prirero.copaa17.R.id.createButton)
        createProgressBar = view.findViewById(com.prirero.copaa17.R.id.createProgressBar)
        deleteMeeting = view.findViewById(com.prirero.copaa17.R.id.deleteButton)
        selectDateButton = view.findViewById(com.prirero.copaa17.R.id.selectDateButton)
        selectDurationButton = view.findViewById(com.prirero.copaa17.R.id.selectDurationButton)
        participantsContainerList = view.findViewById(com.prirero.copaa17.R.id.participantsContainerList)
        participantsSearchProgress = view.findViewById(com.prirero.copaa17.R.id.participantsSearchProgress)
    }

    /**
     * The order matters: the presenter needs the adapters and view bound in onViewCreated, start()
     * runs before any loading, and hints and texts are set before the meeting details are written
     * into the fields.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.presenterOrNull = NewMeetingPresenter(this, navDoc, view, recipientAdapter, durationsAdapter)
        presenter.start()

        setFormHints(trHelper)
        setFormTexts(trHelper)

        setAutoCompleteFieldMinNumOfCharToType()

        presenter.loadMeeting()
        presenter.showMeetingDetails()
        styleUIForContrastMode()
    }

    private fun styleUIForContrastMode() {
        // The Default appearance keeps the layout's own colours, so only other appearances are
        // restyled.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return

        Themer.themeView(
            view?.findViewById(com.prirero.copaa17.R.id.scroller),
            NullNode.getInstance(),
            ContrastModeColor.Background3)

        // Each field gets Foreground2 for its hint, and its inner EditText, if present, gets
        // Foreground1 text on a Background3 fill that matches the themed scroller.
        for (field in arrayOf(titleTextInput, participantsContainerView, locationTextInput,
            dateTextInput, durationTextInput, notesTextInput)) {
            field.setHintTextColor(ColorStateList.valueOf(
                contrastModeHelper.getColor(ContrastModeColor.Foreground2)
            ))
            field.editText?.apply {
                setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
                setBackgroundColor(contrastModeHelper.getColor( ContrastModeColor.Background3))
            }
        }
    }

    override fun onReloadTriggered() { /* noop */ }

    private fun setFormHints(trHelper: Translator) {
        titleTextInput.hint = trHelper.translate("newmeeting_nav.title_placeholder")
        participantsContainerView.hint = trHelper.translate("newmeeting_nav.participants_placeholder")
        locationTextInput.hint = trHelper.translate("newmeeting_nav.location_placeholder")
        dateTextInput.hint = trHelper.translate("newmeeting_nav.date")
        durationTextInput.hint = trHelper.translate("newmeeting_nav.duration")
        notesTextInput.hint = trHelper.translate("newmeeting_nav.notes_placeholder")
    }

    private fun setFormTexts(trHelper: Translator) {
        createButton.text = trHelper.translate("newmeeting_nav.create_meeting")
        deleteMeeting.text = trHelper.translate("newmeeting_nav.delete")
    }

    private fun setAutoCompleteFieldMinNumOfCharToType() {
        // A threshold of 1 lets the suggestion dropdown open after the first typed character
        // instead of the platform default of two.
        participantsAutoComplete.threshold = 1
    }

    /**
     * Builds a row for the recipient, wires its remove icon, then inserts it at the top of the
     * list and clears the search field.
     */
    fun addRecipientRowView(recipient: Recipient) {
        val newRecipientRowView = createRecipientRowView(recipient)

        addRecipientRowViewListeners(newRecipientRowView)
        updateAutocompleteField(newRecipientRowView)
    }

    fun createRecipientRowView(recipient: Recipient): ViewGroup {
        val inflater = LayoutInflater.from(context)
        // The container is passed only so the inflater can compute layout params; attachToRoot is
        // false because the row is later added to participantsContainerList instead.
        val newRecipientRowView = inflater.inflate(com.prirero.copaa17.R.layout.recipient_row_view, participantsContainerView, false) as ViewGroup

        newRecipientRowView.findViewById<TextView>(com.prirero.copaa17.R.id.text).text = recipient.token
        // The tag carries the Recipient so the remove handler can find it without a separate
        // lookup.
        newRecipientRowView.tag = recipient
        return newRecipientRowView
    }

    fun addRecipientRowViewListeners(recipientRowView: ViewGroup) {
        val removeRecipientView: View = recipientRowView.findViewById(com.prirero.copaa17.R.id.icon)
        // Removing moves the recipient from presenter.recipients into presenter.removedRecipients
        // before the row leaves the list; presenter.recipients must be non-null by then.
        removeRecipientView.setOnClickListener {
            val recipient = recipientRowView.tag as Recipient
            presenter.recipients!!.remove(recipient)
            presenter.removedRecipients.add(recipient)
            participantsContainerList.removeView(recipientRowView)
        }
    }

    fun updateAutocompleteField(newRecipientRowView: ViewGroup) {
        // Index 0 puts the newest recipient at the top; clearing the text afterwards readies the
        // field for the next search.
        participantsContainerList.addView(newRecipientRowView, 0)
        participantsAutoComplete.setText("")
    }

    override fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {
        super.addParamsToNavigationAction(actionKey, params)
        // Only the "edit_meeting" action gets the meeting fields from buildMeetingParams; every
        // other key keeps just what the superclass added.
        when (actionKey) {
            "edit_meeting" -> params.putAll(presenter.buildMeetingParams())
        }
    }

    override fun onStart() {
        super.onStart()

        initListeners()
    }

    /**
     * Called from onStart and undone in onDestroyView; the three text fields push every edit
     * straight to the presenter, so clearing a field passes an empty string.
     */
    private fun initListeners() {

        titleTextInput.editText?.let { e -> textWatchers.add(e to e.doAfterTextChanged { presenter.setTitle(it?.toString()) }) }
        locationTextInput.editText?.let { e -> textWatchers.add(e to e.doAfterTextChanged { presenter.setLocation(it?.toString()) }) }
        notesTextInput.editText?.let { e -> textWatchers.add(e to e.doAfterTextChanged { presenter.notes = it?.toString() }) }
        // The participant watcher waits SEARCH_DELAY_MILLIS after the last keystroke before
        // running, so each burst of typing starts at most one search.
        participantsContainerView.editText?.let { e -> textWatchers.add(e to
            DebouncedTextWatcher(SEARCH_DELAY_MILLIS) { s ->
                val navPlaceDoc = navDoc!!
                // Searching only happens when the nav document asks for on-demand search and the
                // typed text is not empty; otherwise the suggestions already in the adapter are
                // used.
                if (navPlaceDoc.isSearchOnDemand && !TextUtils.isEmpty(s)) {
                    // Any pending search text is cleared and the running search job cancelled,
                    // then a new ParticipantSearchLambda coroutine is started for the current
                    // text.
                    presenter.searchText = null
                    presenter.searchJob?.cancel(null)
                    if (s == null || presenter.searchText?.let { s.contains(it) } != true) {
                        presenter.searchText = null

                        // The job is tied to the view lifecycle scope, so it is cancelled once the
                        // view is destroyed.
                        presenter.searchJob = viewLifecycleOwner.lifecycleScope
                            .launch(block = ParticipantSearchLambda(s, presenter))
                    }
                }
            }.also { e.addTextChangedListener(it) }) }

        // Only the AdapterView callback does work: the tapped suggestion is cast to Recipient and
        // given to presenter.addRecipient, which is expected to call addRecipientRowView.
        participantsAutoComplete.onItemClickListener = object : ListRecyclerAdapter.OnItemClickListener, AdapterView.OnItemClickListener {
            override fun onItemClick(baseRowInfo: BaseRowInfo) {}

            override fun onItemClick(parent: AdapterView<*>?, parentView: View?, position: Int, id: Long) {
                val recipient = parent?.getItemAtPosition(position) as Recipient
                presenter.addRecipient(recipient)
            }
        }

        deleteMeeting.setOnClickListener(DebouncedClickListener(500L) {
            showDeleteAlertDialog()
        })

        createButton.setOnClickListener(DebouncedClickListener(500L) {
            presenter.createMeeting()
        })

        selectDateButton.setOnClickListener(DebouncedClickListener(500L) {
            presenter.showDatePickerDialog()
        })

        selectDurationButton.setOnClickListener(DebouncedClickListener(500L) {
            presenter.showDurationDialog()
        })
    }

    /**
     * Removes everything initListeners attached, so the destroyed views keep no references to the
     * presenter through their listeners.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        textWatchers.forEach { (edit, watcher) -> edit.removeTextChangedListener(watcher) }
        textWatchers.clear()
        participantsAutoComplete.onItemClickListener = null
        deleteMeeting.setOnClickListener(null)
        createButton.setOnClickListener(null)
        selectDateButton.setOnClickListener(null)
        selectDurationButton.setOnClickListener(null)
    }

    /**
     * A null duration is stored as 0, and the create button state is re-evaluated because the
     * duration takes part in whether a meeting can be created.
     */
    override fun onDurationSelected(duration: Int?, durationText: String) {
        durationTextInput.editText?.setText(trHelper.translate(durationText))
        presenter.duration = duration ?: 0
        presenter.updateCreateButton()
    }

    fun showDurationText(durationText: String) {
        durationTextInput.editText?.setText(trHelper.translate(durationText))
    }

    override fun onStop() {
        KeyboardHelper.hideKeyboard(activity, view)
        super.onStop()
    }

    /**
     * Holds one choice for the duration list; the private constructor keeps callers from supplying
     * values, which are always built in init.
     */
    data class DurationItem private constructor(
        private val original: Map<String, Any>,
        private val mustacheTemplates: Map<String, Any>,
        val values: MutableMap<String, Any>
    ) {

        constructor(original: Map<String, Any>, mustacheTemplates: Map<String, Any>) : this(original, mustacheTemplates, HashMap())

        /**
         * Each template is rendered with the original map as its data, translated, and stored
         * under the same key, so a "title" template produces values["title"].
         */
        init {
            val renderValues = RenderValues(original)

            mustacheTemplates.keys.forEach { k ->
                val tpl = mustacheTemplates.get(k) as String?
                val rendered = MustacheHelper.execute(tpl, renderValues)
                values.put(k, Injection.translator().translate(rendered))
            }
        }

        /**
         * ArrayAdapter shows items through toString(), so an item shows its rendered "title" or an
         * empty string if the title is missing or not a String.
         */
        override fun toString(): String {
            val title = values.get("title")
            if (title is String) {
                return title
            } else {
                return ""
            }
        }
    }

    /**
     * The dialog reports back through onDurationSelected on this fragment, and it is hosted by
     * childFragmentManager so it belongs to this fragment.
     */
    fun showDurationDialog(durationsAdapter: ArrayAdapter<DurationItem>) {
        val fragment = DurationSelectDialog()
        fragment.setDurationSelectDialogListener(this)
        fragment.setDurationsAdapter(durationsAdapter)

        fragment.show(childFragmentManager, "duration_picker")
    }

    fun showDatePickerDialog() {
        // Opening at the current time and using DateValidatorPointForward from today's UTC
        // midnight leaves today selectable and disables every earlier day.
        val constraintsBuilder = CalendarConstraints.Builder()
        constraintsBuilder.setStart(DateTime.now().millis)
        constraintsBuilder.setOpenAt(DateTime.now().millis)
        constraintsBuilder.setValidator(DateValidatorPointForward.from(MaterialDatePicker.todayInUtcMilliseconds()))

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(constraintsBuilder.build()).build()
        // MaterialDatePicker returns the selection as UTC midnight, so the year, month and day are
        // read in UTC to keep the picked day from shifting with the local offset; monthOfYear is
        // 1-based, with January as 1.
        datePicker.addOnPositiveButtonClickListener { selection ->
            val dt = DateTime(selection, DateTimeZone.UTC)

            val year = dt.year
            val month = dt.monthOfYear
            val day = dt.dayOfMonth
            val date = DateTime.now()

            // The presenter receives the picked day together with the current time, and is
            // expected to call back showTimePickerDialog.
            presenter.showTimePicker(date, year, month, day)
        }

        datePicker.show(childFragmentManager, datePicker.toString())
    }

    /**
     * The picked hour and minute go to presenter.onTimePicked; a cancelled dialog calls nothing.
     */
    fun showTimePickerDialog(hour: Int, minute: Int, is24HourView: Boolean) {
        val timePickerDialog = TimePickerDialog(
            requireContext(),
            { _, h, m ->
                presenter.onTimePicked(h, m)
            },
            hour,
            minute,
            is24HourView)
        timePickerDialog.show()
    }

    fun showNoInternetConnectionDialog() {
        NoInternetDialog()
            .show(activityFragmentManager!!, "no_internet_dialog")
    }

    fun showDeleteAlertDialog() {

        // A null listener on the negative button makes it just close the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(trHelper.translate("newmeeting_nav.delete_alert.message"))
            .setNegativeButton(trHelper.translate("general.dismiss"), null)
            .setPositiveButton(trHelper.translate("newmeeting_nav.delete_button")) { _, _ ->
                val navDoc = presenter.navDoc!!
                val action = navDoc.actions.actionButton
                val params = HashMap<String, Any>()
                params["id"] = presenter.meetingData!!.meetingId
                action.params = params

                val scriptExecutor = Injection.appScriptsExecutor
                scriptExecutor.executeAppScript(action, DeleteMeetingCallback(presenter))
            }.create().show()
    }

    fun showToastMessage(message: String) {
        Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show()
    }

    fun enableCreateMeetingButton(buttonBackgroundColor: Int) {
        createButton.isEnabled = true
    }

    fun disableCreateMeetingButton() {
        createButton.isEnabled = false
    }

    fun showCreateButton() {
        createButton.visibility = View.VISIBLE
    }

    fun hideCreateButton() {
        createButton.visibility = View.GONE
    }

    fun showCreateProgressBar() {
        createProgressBar.visibility = View.VISIBLE
    }

    fun hideCreateProgressBar() {
        createProgressBar.visibility = View.GONE
    }

    fun showDeleteButton() {
        deleteMeeting.visibility = View.VISIBLE
    }

    fun hideDeleteButton() {
        deleteMeeting.visibility = View.GONE
    }

    fun showDropDown() {
        participantsAutoComplete.showDropDown()
    }

    fun showTitleText(titleText: String) {
        titleTextInput.editText?.setText(titleText)
    }

    fun showLocationText(locationText: String) {
        locationTextInput.editText?.setText(locationText)
    }

    fun showNotesText(notesText: String) {
        notesTextInput.editText?.setText(notesText)
    }

    fun showLoadingParticipantsProgressBar() {
        participantsSearchProgress.visibility = View.VISIBLE
    }

    fun hideLoadingParticipantsProgressBar() {
        participantsSearchProgress.visibility = View.GONE
    }

    fun showDateAndTime(timestamp: Long) {
        // The timestamp is shown in the device's default time zone as an abbreviated weekday, a
        // two-digit day, the full month name and 24-hour time.
        val readableDateAndTime = DateTimeFormat.forPattern(DAYINWEEK_DAYINMONTH_MONTH_HOUR_MINUTE)
            .print(DateTime(timestamp, DateTimeZone.forID(TimeZone.getDefault().id)))

        dateTextInput.editText?.setText(readableDateAndTime)
    }

    companion object {
        /**
         * One second, the quiet period the participant search watcher waits for before running.
         */
        private val SEARCH_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1)

        const val DAYINWEEK_DAYINMONTH_MONTH_HOUR_MINUTE = "EEE dd MMMM HH:mm"
    }
}
