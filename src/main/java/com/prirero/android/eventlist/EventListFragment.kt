/*
 * Shows the installed events and pending invitations in a grid, with a card for the active event,
 * a search bar and filter controls, and turns taps into navigation. The fragment observes four
 * LiveData streams on EventListViewModel: features fill the adapter, activeEvent drives the top
 * card, actions carry commands that the fragment carries out, and errors open a dialog. Row taps
 * and lifecycle callbacks write into that same actions stream, so the view model and the fragment
 * both issue commands that the observer in subscribe executes. Installing an invitation first
 * fetches its legal requirements and, depending on the result, shows a policy dialog, an error
 * dialog or goes straight to the sync screen. The binding exists only between onViewCreated and
 * onDestroyView, and the toolbar menu items exist only after onCreateOptionsMenu.
 */
package com.prirero.android.eventlist

import o.App
import o.AppConfig
import o.Logger
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.PrireRoActivity
import com.prirero.android.adapters.decoration.SpacingDecoration
import com.prirero.android.databinding.FragmentEventsBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.dialogs.RemoveInstalledEventDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.data.EventListActionType
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.prirero.android.modules.watermark.WatermarkViewModel
import com.prirero.copaa17.R

import common.AccountsDialog
import o.AnalyticsTracker
import common.DebounceTextWatcher
import common.ErrorDialogs
import common.EventError
import common.EventListAction
import common.EventListAdapter
import common.EventListData
import app.ImageLoader
import o.EventUrls
import o.Injection
import o.PictureInPictureController
import common.KeyboardUtils
import o.UsageEvent

import java.io.Serializable

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class EventListFragment : CoreFragment(R.layout.fragment_events) {

    private var _binding: FragmentEventsBinding? = null
    /**
     * Throws NullPointerException if read before onViewCreated or after onDestroyView, because
     * _binding is null outside that window.
     */
    val binding get() = _binding!!

    /**
     * Assigned in initAdapter, which onViewCreated calls before subscribe, so the observers never
     * meet an uninitialised adapter.
     */
    private lateinit var adapter: EventListAdapter

    /**
     * Captured once in initViews and used as the resting position that the search bar slides back
     * to in animateSearch.
     */
    private var searchLayoutShownY = 0F

    /**
     * Looked up in the activity's layout rather than this fragment's; when the activity has no
     * such view, showWatermark and hideWatermark do nothing.
     */
    private var watermark: View? = null

    /**
     * backButton is set in initToolbar and the three menu items in setToolbarMenu; animateSearch
     * touches all four, so it must not run before the menu has been inflated.
     */
    lateinit var backButton: Drawable
    lateinit var searchButton: MenuItem
    lateinit var accountsButton: MenuItem
    lateinit var legalButton: MenuItem

    private var showBackIcon = true

    private val viewModel: EventListViewModel by viewModels()

    /**
     * Stays empty when no link is stored, which keeps the legal document menu item hidden.
     */
    private var eventListLegalDocumentUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle, a missing key or a null result all fall back to showing the
        // back icon.
        showBackIcon = if (arguments == null) {
            true
        } else {
            arguments?.getBoolean(SHOW_BACK_ICON, true)
        } ?: true

        init()

        // Without this call onCreateOptionsMenu is never invoked, and the lateinit menu items
        // would stay unset.
        setHasOptionsMenu(true)
    }

    fun init() {
        // Only a non-empty stored link replaces the default; a null or empty value leaves the URL
        // empty.
        Injection.legalRequirementsManager.getStoredEventListLegalDocumentLink()?.let {
            if (it.isNotEmpty()) {
                eventListLegalDocumentUrl = it
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentEventsBinding.bind(view)

        watermark = requireActivity().findViewById(R.id.watermark)

        // The order matters: initAdapter runs before initListeners because the filter listener
        // calls adapter.filter, and subscribe runs last so that data arriving from the observers
        // finds the adapter in place.
        initViews()
        initAdapter()
        initListeners()

        if (Injection.repository().hasActiveEvent()) {
            binding.currentEventImage.contentDescription = Injection.repository().activeEvent.eventName
        }

        subscribe()
    }

    private fun initViews() {
        initToolbar()

        val localizer = Injection.translator()
        searchLayoutShownY = binding.searchLayout.y
        // The new flags are OR-ed onto the existing options, so options already set in the layout
        // are kept; the editor stays inline in landscape and the keyboard shows a Done action.
        binding.searchText.imeOptions = binding.searchText.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
        binding.searchText.hint = localizer.translate("eventslist.search.placeholder")
        updateCurrentEventWidth()
        // Pull-to-refresh is turned off as a gesture; the widget serves only as a progress spinner
        // through showRefreshingProgress and hideRefreshingProgress.
        binding.eventListRefresh.isEnabled = false

        applyFabThemeColor()

        binding.currentEventLabel.text = localizer.translate("eventslist.sections.current_event")
        binding.noInstanceError.text = localizer.translate("eventslist.invitations.no_invite")
    }

    private fun initToolbar() {
        backButton = ResourcesCompat.getDrawable(resources, R.drawable.arrow_left, null)!!
        backButton.setTint(ContextCompat.getColor(requireContext(), R.color.on_accent))
        binding.eventsToolbar.navigationIcon = backButton
        binding.eventsToolbar.navigationContentDescription = "Back"

        (activity as? PrireRoActivity)?.setSupportActionBar(binding.eventsToolbar)

        (activity as? PrireRoActivity)?.supportActionBar?.apply {
            setHomeButtonEnabled(showBackIcon)
        }

        // Toolbar navigation clicks go through the same view model path as the system back button,
        // handled in backPressed.
        if (hasNavIcon) {
            binding.eventsToolbar.setNavigationOnClickListener {
                viewModel.onBackPressed(this)
            }
        }
    }

    private fun subscribe() {
        // The spinner stays visible until the first features value or the first error arrives,
        // since both observers hide it.
        showRefreshingProgress()

        viewModel.features.observe(viewLifecycleOwner) {
            hideRefreshingProgress()
            // A null features value means there is nothing to list, so the fragment goes to the
            // landing screen and pops the whole nav graph inclusively, which keeps back from
            // returning here.
            if (it != null) {
                refreshEventList(it)
            } else {
                findNavController().navigate(
                    R.id.to_fragment_landing,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(),
                    null
                )
            }
        }

        viewModel.activeEvent.observe(viewLifecycleOwner) { event ->
            showCurrentEvent(event)
        }

        // Commands come from the view model and from this fragment itself (row clicks, onResume,
        // onPause), and each one is carried out here on the main thread.
        viewModel.actions.observe(viewLifecycleOwner) { action ->
            when (action?.type) {
                EventListActionType.POP_FRAGMENT -> {
                    popFragmentEventually()
                }
                EventListActionType.SWITCH_EVENT -> {
                    // The payload type depends on the action. SWITCH_EVENT must carry a
                    // PrireRoEvent and UPDATE_LAYOUT a Boolean, or the cast throws
                    // ClassCastException.
                    val event: PrireRoEvent = action.payload as PrireRoEvent
                    switchEvent(event)
                }
                EventListActionType.CLEAR_TOOLBAR_NAVIGATION -> {
                    clearToolbarNavigationIcon()
                }
                EventListActionType.UPDATE_LAYOUT -> {
                    val isListEmpty = action.payload as Boolean
                    updateLayout(isListEmpty)
                }
                EventListActionType.HIDE_WATERMARK -> {
                    hideWatermark()
                }
                EventListActionType.SHOW_WATERMARK -> {
                    showWatermark()
                }
                // A null action, for example a LiveData that was never set, is ignored.
                null -> {}
            }
        }

        viewModel.errors.observe(viewLifecycleOwner) {
            hideRefreshingProgress()
            showErrorDialog(it)
        }
    }

    private fun applyFabThemeColor() {
        // Colors come from the theme JSON; path() yields a missing node rather than null, so an
        // absent key gives an empty string and the second argument of parseColor supplies the
        // default color.
        val activationScreens: JsonNode = getThemeHelper()
            .theme
            .activationScreens

        val backgroundColor = getThemeHelper()
            .parseColor(
                activationScreens
                    .path("button")
                    .path("background_color")
                    .asText(),
                ContextCompat.getColor(requireContext(), R.color.activation_button_background)
            )

        // The button background takes the theme color, and its icon tint below takes the title
        // font color, defaulting to white.
        binding.eventListAdd.backgroundTintList = ColorStateList.valueOf(backgroundColor)

        val fontColor = getThemeHelper()
            .parseColor(
                activationScreens
                    .path("button")
                    .path("title")
                    .path("font_color")
                    .asText(),
                ContextCompat.getColor(requireContext(), android.R.color.white)
            )

        ImageViewCompat.setImageTintList(binding.eventListAdd, ColorStateList.valueOf(fontColor))
    }

    private fun updateCurrentEventWidth() {
        // Only on tablets does the card take 70% of its container's width, e.g. a container 1000
        // px wide gives a card 700 px wide. The post defers this until the container has been laid
        // out and has a real width.
        if (App.instance.isTablet) {
            binding.llCurrentEvent.post {
                val params = binding.currentEventCard.layoutParams
                params.width = (binding.llCurrentEvent.width * 0.7F).toInt()
                binding.currentEventCard.layoutParams = params
            }
        }
    }

    private fun initListeners() {
        // Tapping the card returns to the active event's screen only when an active event exists;
        // otherwise the tap does nothing.
        binding.currentEventCard.setOnClickListener {
            if (Injection.repository().hasActiveEvent()) {
                findNavController().navigateUp()
            }
        }

        // A long press offers removal of the active event. Returning true consumes the press, so
        // no click follows it.
        binding.currentEventCard.setOnLongClickListener {
            RemoveInstalledEventDialog(
                viewModel,
                Injection.repository().activeEvent
            )
                .show(childFragmentManager, "remove_installed_event_dialog")
            true
        }

        binding.filterControls.setListener(object : EventListFilterLayout.FilterListener {
            override fun onFilterSelected(type: EventListFilterLayout.FilterType) {
                adapter.filter(type)
            }
        })

        binding.eventListAdd.setOnClickListener {
            findNavController().navigate(R.id.to_fragment_landing, null, null, null)
        }

        // The query runs only after typing pauses for SEARCH_DEBOUNCE ms (250), and only while
        // isActive() holds.
        binding.searchText.addTextChangedListener(DebounceTextWatcher(SEARCH_DEBOUNCE.toLong()) {
            if (isActive()) search(it)
        })

        // When the search bar is open, back closes it, restores the current-event card and clears
        // the query; when the bar is closed, back leaves the screen.
        binding.searchBack.setOnClickListener {
            KeyboardUtils.hide(context, it)

            if (binding.searchLayout.visibility == View.VISIBLE) {
                animateSearch(false)
                showCurrentEvent()
                binding.searchText.setText(null)
                return@setOnClickListener
            }

            findNavController().navigateUp()
        }

        // With text present, close only clears the query. With an empty query it closes the bar,
        // so reaching the list from a typed search takes two taps.
        binding.searchClose.setOnClickListener {
            if (TextUtils.isEmpty(binding.searchText.text.toString())) {
                animateSearch(false)
                showCurrentEvent()
                KeyboardUtils.hide(context, binding.searchText)
            } else {
                binding.searchText.setText(null)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed with the view; it is created
        // enabled and takes every back press while this view exists.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })
    }

    private fun backPressed() {
        viewModel.onBackPressed(this)
    }


    /**
     * Switching pops the whole nav graph and opens the sync screen for the chosen event; a null
     * activation code is passed as an empty string.
     */
    fun switchEvent(event: PrireRoEvent) {
        findNavController().navigate(
            SyncFragment.toDirections(event.actCode ?: "", null, null),
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        )
    }

    override fun onStart() {
        super.onStart()
        val analytics = AnalyticsTracker.instance
        val trackingEvent = UsageEvent()
        // A usage event is tracked unless the active event's user has doNotTrack set to true; with
        // no active event it is always tracked.
        if (AnalyticsTracker.isValid(trackingEvent)) {
            val doNotTrack = if (Injection.repository().hasActiveEvent()) {
                Injection.repository().activeEvent.user?.doNotTrack == true
            } else {
                false
            }
            if (!doNotTrack) {
                analytics.track(trackingEvent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The watermark is hidden through the actions stream, so the observer in subscribe
        // performs the change.
        viewModel.actions.value = EventListAction(EventListActionType.HIDE_WATERMARK, null)

        // Every PictureInPictureActivities value is registered with the controller on each resume.
        PictureInPictureActivities.values().forEach { PictureInPictureController.register(it) }
    }

    fun showLegalDocumentButtonIfNeeded(eventListLegalUrl: String) {
        legalButton.isVisible = eventListLegalUrl.isNotEmpty()
    }

    override fun onPause() {
        super.onPause()
        with(viewModel) {
            // On leaving, the watermark comes back only if an active event exists and its
            // WatermarkViewModel reports VISIBLE; otherwise it stays hidden as onResume left it.
            if (Injection.repository().hasActiveEvent() &&
                WatermarkViewModel(EventListViewModel.currentEvent()).state() == WatermarkViewModel.WatermarkState.VISIBLE) {
                viewModel.actions.value = EventListAction(EventListActionType.SHOW_WATERMARK, null)
            }
        }
    }

    private fun popFragmentEventually() {
        activity?.apply {
            // popBackStack(null, 0) pops only the top entry, and only when the back stack holds at
            // least one; default mode is restored before the pop.
            if (supportFragmentManager.backStackEntryCount > 0) {
                (this as? PrireRoActivity)?.restoreDefaultMode()
                supportFragmentManager.popBackStack(null, 0)
            }
        }
    }

    private fun initAdapter() {
        adapter = EventListAdapter(object : EventListAdapter.Listener {
            // Invitations start the install flow, and the active event's row just closes this
            // screen. Any other event row triggers a switch, while rows of other types are only
            // logged.
            override fun onRowClick(view: View, row: EventRowInfo) {
                KeyboardUtils.hide(view.context, view)
                when (row.type) {
                    EventRowInfo.Type.INVITATION -> {
                        this@EventListFragment.installInvitationOrShowLegalRequirements(row.invitation.actcode ?: "")
                    }
                    EventRowInfo.Type.EVENT -> {
                        viewModel.run {
                            val event = row.event
                            val rowEventIsActive = Injection.repository().hasActiveEvent() &&
                                    EventListViewModel.currentEvent() == event
                            if (rowEventIsActive) {
                                actions.value = EventListAction(EventListActionType.POP_FRAGMENT, null)
                            } else {
                                actions.value = EventListAction(EventListActionType.SWITCH_EVENT, event)
                            }
                        }
                    }
                    else -> {
                        Logger.log(row.toString())
                    }
                }
            }

            // Long presses on anything other than event rows are ignored.
            override fun onRowLongClick(view: View, row: EventRowInfo) {
                if (row.type == EventRowInfo.Type.EVENT) {
                    viewModel.run {
                        RemoveInstalledEventDialog(
                            viewModel,
                            row.event
                        )
                            .show(childFragmentManager, "remove_installed_event_dialog")
                    }
                }
            }

            // After any list change the grid scrolls back to the top and spacing is recomputed,
            // because the decorations depend on item positions.
            override fun onListChanged() {
                (binding.recyclerView.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
                invalidateAdapterDecorations()
            }
        })

        setLayoutManager()


        // 16 dp converted with the system display density, e.g. density 2.75 gives 44 px for both
        // the horizontal and the vertical spacing.
        val spacingDecoration = ((Resources.getSystem().displayMetrics.density) * 16).toInt()
        binding.recyclerView.addItemDecoration(SpacingDecoration(spacingDecoration, spacingDecoration, true))

        binding.recyclerView.adapter = adapter
    }

    private fun refreshEventList(features: EventListData) {
        val eventRowInfos = features.rows

        // The rows are mutated in place before they reach the adapter, so the adapter receives
        // them already relabelled.
        changeStatusToTestingForAllNonProductionEvents(eventRowInfos)
            .apply {
                showTestingFilterEventually(this)
            }

        adapter.setData(eventRowInfos.toMutableList(), features.categories.toMutableList())
    }

    /**
     * Sets every row whose status is not PRODUCTION to TESTING and returns how many rows that
     * touched. For example, statuses PRODUCTION, TESTING and one other give a result of 2, with
     * both non-production rows now TESTING.
     */
    private fun changeStatusToTestingForAllNonProductionEvents(eventRowInfos: List<EventRowInfo>): Int {
        eventRowInfos
            .filterNot { it.stageStatus == EventRowInfo.StageStatus.PRODUCTION }
            .apply {
                forEach {
                    it.stageStatus = EventRowInfo.StageStatus.TESTING
                }
            }.also {
                return it.size
            }
    }

    private fun showTestingFilterEventually(numOfTestingEvents: Int) {
        // The filter button is found by its FilterType tag; if none exists, the null-safe calls
        // below leave everything unchanged.
        val testingButton = binding.filterControls.findViewWithTag<View>(EventListFilterLayout.FilterType.TESTING)
        if (numOfTestingEvents > 0) {
            testingButton?.visibility = View.VISIBLE
        } else {
            testingButton?.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        setToolbarMenu()
    }

    private fun setToolbarMenu() {
        // The menu is inflated straight into the toolbar. The lateinit menu items are assigned
        // only here; search stays hidden while the empty-list notice shows.
        binding.eventsToolbar.inflateMenu(R.menu.menu_events_list)

        accountsButton = binding.eventsToolbar.menu.findItem(R.id.menu_accounts)
        accountsButton.setOnMenuItemClickListener {
            AccountsDialog(viewModel, requireContext())
                .show()
            true
        }

        searchButton = binding.eventsToolbar.menu.findItem(R.id.search)
        // Search stays hidden while the empty-list notice is shown; updateLayout keeps this in
        // step once the menu exists.
        searchButton.isVisible = binding.noInstanceError.visibility != View.VISIBLE
        searchButton.setOnMenuItemClickListener {
            animateSearch(true)
            binding.searchText.requestFocus()
            KeyboardUtils.show(context, binding.searchText)
            true
        }

        legalButton = binding.eventsToolbar.menu.findItem(R.id.legal_document)
        legalButton.setOnMenuItemClickListener {
            openPolicyLink(eventListLegalDocumentUrl)
            true
        }

        // The accounts item is visible only when the account list is non-empty.
        viewModel.accounts.observe(viewLifecycleOwner) { accounts ->
            accountsButton.isVisible = accounts.isNotEmpty()
        }


        showLegalDocumentButtonIfNeeded(eventListLegalDocumentUrl)
    }

    /** Only opens the policy link: the event list shows no policy checkbox. */
    private class EventPolicyListener : PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener

    fun openPolicyLink(legalDocumentUrl: String) {
        // The policy creator gets a listener with no checkbox behaviour, and the requirement
        // carries only the URL with an empty label.
        val policyCreator = PrireRoPolicyCreator(requireActivity(), EventPolicyListener())

        val legalRequirement = LegalRequirement().apply {
            linkLabel = ""
            link = legalDocumentUrl
        }

        policyCreator.openPolicyLink(legalRequirement)
    }

    fun setLayoutManager() {
        // Tablets get two columns. Rows of view type 2 take one span each, so they sit two abreast
        // on tablets, while every other row type spans the full width.
        val spanCount = if (App.instance.isTablet) 2 else 1

        binding.recyclerView.layoutManager = GridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) == 2) 1 else spanCount
                }
            }
        }
    }

    fun search(query: String) {
        // Each new query also returns the grid to the top, so the first match is visible.
        adapter.filter(query)
        (binding.recyclerView.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    fun installInvitationOrShowLegalRequirements(activationCode: String) {
        // activationCode must have at least three characters, or substring throws
        // StringIndexOutOfBoundsException.
        val shortCode = activationCode.substring(0, 3)
        val brandId = AppConfig.instance.branding()

        // The brand and short code select the requirements. Success opens the policy dialog,
        // failure shows a generic error dialog, and a missing result installs the invitation
        // directly, without a dialog.
        Injection.legalRequirementsManager.getLegalRequirementsForBrandAndShortCode(brandId, shortCode, object : LegalRequirementsManager.LoadLegalRequirementsCallback {
            override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
                showPolicyDialog(activationCode, legalRequirements)
            }

            override fun onDownloadFailed(error: Throwable) {
                Logger.error(error.toString())
                ErrorDialogs.show(childFragmentManager, 1721, "general.operation_failed", null)
            }

            override fun onDownloadMissing() {
                this@EventListFragment.installInvitation(activationCode)
            }
        }, "EventListFragment")
    }

    fun invalidateAdapterDecorations() {
        binding.recyclerView.invalidateItemDecorations()
    }

    fun onRemoveEventCancel() {

    }

    fun onRemoveEventConfirm(event: PrireRoEvent) {
        viewModel.removeEvent(event)
    }

    fun removeEventRow(eventToRemove: PrireRoEvent) {
        // Removes the adapter row that EventListAdapter.rowFor builds for the event.
        adapter.remove(EventListAdapter.rowFor(eventToRemove))
    }

    fun clearToolbarNavigationIcon() {
        binding.eventsToolbar.navigationIcon = null
    }

    /**
     * With no argument, the view model's current active event is used, which can be null.
     */
    private fun showCurrentEvent(event: PrireRoEvent? = viewModel.activeEvent.value) {
        if (event != null) {
            val currentEventRow = EventListAdapter.rowFor(event)
            if (currentEventRow != null) {
                binding.llCurrentEvent.visibility = View.VISIBLE
                // The icon URL is built from the event's node URL with "/api/v1/" appended, so a
                // node URL without a trailing slash yields a single separator.
                val eventListUrl = "${currentEventRow.event.nodeUrl}/api/v1/"
                ImageLoader.load(
                    EventUrls.iconUrl(eventListUrl, currentEventRow.event.eid),
                    binding.currentEventImage,
                    placeHolderResourceId = R.drawable.event_placeholder
                )
                binding.currentEventTitle.text = currentEventRow.title
                var formatter: DateTimeFormatter = DateTimeFormat.shortDate()

                // Both dates are compared by identity with the UNKNOWN_DATE_TIME sentinel; only
                // when both are known is a short-date range printed, in the event's time zone if
                // one is set, and otherwise the text is empty.
                var datesRange: String = if (currentEventRow.startDate !== PrireRoEvent.UNKNOWN_DATE_TIME && currentEventRow.endDate !== PrireRoEvent.UNKNOWN_DATE_TIME) {
                    if (currentEventRow.timeZone != null) {
                        formatter = formatter.withZone(currentEventRow.timeZone)
                    }
                    formatter.print(currentEventRow.startDate) + " - " + formatter.print(currentEventRow.endDate)
                } else ""

                binding.currentEventDates.text = datesRange

                var location = ""
                try {
                    // The city is read from the venue map inside the event description; a missing
                    // description, a missing venue or a venue of another type falls into the catch
                    // and leaves the location empty.
                    val venueNode = (currentEventRow.event.eventDescription!!["venue"] as LinkedHashMap<String, String>)
                    location = venueNode["city"] ?: ""
                } catch (e: Exception) {
                    // NPE, CCE, etc
                    Logger.error("Couldn't get venue location")
                }

                binding.currentEventLocation.text = location

                // The app bar is expanded so that the card is in view whenever it is filled.
                binding.appBarLayout.setExpanded(true, true)
            } else {
                // failed to create a suitable EventRowInfo
                hideCurrentEvent()
            }
        } else {
            // active event is not set
            hideCurrentEvent()
        }
    }

    private fun hideCurrentEvent() {
        binding.llCurrentEvent.visibility = View.GONE
        binding.appBarLayout.setExpanded(false, true)
    }

    private fun updateLayout(isListEmpty: Boolean) {
        // An empty list hides the card and the grid and shows the no-invite notice instead; a
        // non-empty list restores the grid.
        if (isListEmpty) {
            hideCurrentEvent()
            binding.recyclerView.visibility = View.GONE
            binding.noInstanceError.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.noInstanceError.visibility = View.GONE
        }
        // The list can arrive before the menu is made; setToolbarMenu then reads the notice's visibility.
        if (::searchButton.isInitialized) searchButton.isVisible = !isListEmpty
    }

    fun installInvitation(activationCode: String) {
        // The sync screen is told that it is installing an invitation and was opened from the
        // event list.
        val params = SyncParams.isAnInvitation(true)
            .openedFromEventList(true)
        findNavController().navigate(SyncFragment.toDirections(activationCode, params, null))
    }

    @Suppress("UNCHECKED_CAST")
    private fun showPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>) {
        // The dialog's confirm callback continues with the same install path as the case where no
        // legal requirements exist.
        val dialog = EventPolicyDialog.newInstance {
            installInvitation(activationCode)
        }

        val args = Bundle()
        // The requirements travel in the dialog's arguments under "legal_requirements", which the
        // dialog must read back under the same key.
        args.putSerializable("legal_requirements", legalRequirements as Serializable)
        dialog.arguments = args

        dialog.show(childFragmentManager, "event_policy_dialog")
    }

    private fun animateSearch(show: Boolean) {
        // Showing starts the bar transparent and just above its own top edge (y = -height), then
        // slides and fades it to searchLayoutShownY. Hiding reverses this, and the listener sets
        // it GONE at the end.
        binding.searchLayout.alpha = if (show) 0F else 1F

        if (show) {
            binding.searchLayout.y = (0 - binding.searchLayout.height).toFloat()
            binding.searchLayout.visibility = View.VISIBLE
        } else {
            searchButton.isVisible = true
            accountsButton.isVisible = true
            accountsButton.isVisible = true
        }

        // The back icon and every toolbar item are hidden while search is open and shown again
        // when it closes, the legal item included, whether or not a URL exists.
        backButton.setVisible(!show, false)
        searchButton.isVisible = !show
        accountsButton.isVisible = !show
        legalButton.isVisible = !show

        binding.searchLayout.animate()
            .alpha(if (show) 1F else 0F)
            .y(if (show) searchLayoutShownY else (0 - binding.searchLayout.height).toFloat())
            .setDuration(SEARCH_ANIMATION_DURATION.toLong())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(SearchAnimatorListener(show))
    }

    /**
     * After the show animation the toolbar items are hidden again, so any change made to them
     * during the 400 ms animation is undone. After the hide animation the bar is set GONE, which
     * is the visibility check the search back button relies on.
     */
    private inner class SearchAnimatorListener constructor(
        private val show: Boolean
    ) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!show) {
                binding.searchLayout.visibility = View.GONE
            } else {
                backButton.setVisible(false, false)
                searchButton.isVisible = false
                accountsButton.isVisible = false
                legalButton.isVisible = false
            }
        }
    }

    private fun showRefreshingProgress() {
        binding.eventListRefresh.isRefreshing = true
    }

    private fun hideRefreshingProgress() {
        binding.eventListRefresh.isRefreshing = false
    }

    private fun showErrorDialog(error: EventError) {
        // The dialog shows the error's code and message.
        ErrorDialogs.show(getChildFragmentManager(), error.code, error.message, null)
    }

    private fun hideWatermark() {
        watermark?.visibility = View.GONE
    }

    private fun showWatermark() {
        watermark?.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        // The same usage tracking as onStart, with the same doNotTrack rule.
        val analytics = AnalyticsTracker.instance
        val trackingEvent = UsageEvent()
        if (AnalyticsTracker.isValid(trackingEvent)) {
            val doNotTrack = if (Injection.repository().hasActiveEvent()) {
                Injection.repository().activeEvent.user?.doNotTrack == true
            } else {
                false
            }
            if (!doNotTrack) {
                analytics.track(trackingEvent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (getActivity() as? PrireRoActivity)?.restoreDefaultMode()
        binding.currentEventCard.setOnClickListener(null)
        binding.currentEventCard.setOnLongClickListener(null)
        binding.filterControls.setListener(null)
        binding.eventListAdd.setOnClickListener(null)
        binding.searchBack.setOnClickListener(null)
        binding.searchClose.setOnClickListener(null)
        binding.searchText.addTextChangedListener(null)
        binding.eventsToolbar.setNavigationOnClickListener(null)
        _binding = null
    }

    companion object {
        /**
         * Argument key read in onCreate, and written by argumentsFor.
         */
        const val SHOW_BACK_ICON = "EventListFragment#showBackIcon"

        const val SEARCH_ANIMATION_DURATION = 400
        const val SEARCH_DEBOUNCE: Int = 250
        const val HIDE_INNER_EVENTS = "hide_inner_events"
        const val NEW_ACCOUNT = "new_account"

        /**
         * Builds the arguments used when navigating here: full screen, no shared toolbar, and the
         * back-icon flag.
         */
        fun argumentsFor(showBackIcon: Boolean) = bundleOf(
            "fullscreen" to true,
            "with_toolbar" to false,
            SHOW_BACK_ICON to showBackIcon
        )

        /**
         * Navigation target that points at to_fragment_event_list; its argument bundle is built
         * once when the object is created.
         */
        private class ShowEventListDirections(showBackIcon: Boolean) : NavDirections {

            private val bundle = argumentsFor(showBackIcon)

            override val actionId = R.id.to_fragment_event_list

            override val arguments: Bundle
                get() = bundle

        }

        /**
         * JvmOverloads also gives Java callers an overload without a parameter, which shows the
         * back icon.
         */
        @JvmStatic
        @JvmOverloads
        fun eventListDirection(showBackIcon: Boolean = true): NavDirections {
            return ShowEventListDirections(showBackIcon)
        }
    }
}
