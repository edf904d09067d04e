/*
 * Shows a screen of agenda filter options that lets the user toggle them, then sends the chosen
 * selection back to the previous screen. It copies the categories passed in the arguments and
 * draws list-mode categories as switches and tags-mode categories as pills. Each toggle changes
 * the copied option's isSelected and re-checks whether Clear all should be visible. Clear all and
 * Apply write the whole category list to the previous back stack entry's saved state handle, and
 * Apply then pops this screen. Apply, Clear all and closing without applying each send an
 * analytics event, but only when a list id argument is present and the active event's user has not
 * opted out.
 */
package com.prirero.android.fragments.agenda

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.navigation.fragment.NavHostFragment

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.flexbox.FlexboxLayout
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.copaa17.R

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import o.AgendaFilterPreset
import o.AnalyticsTracker
import common.ErrorReporter
import common.ExpandAnimation
import o.Injection
import common.PillView
import common.ToggleSwitch

class AgendaFiltersFragment : CoreFragment() {

    /**
     * Holds only the most recently built holder. Each category build replaces it; every tags
     * holder is also kept in filterCategoryHolders so removeListeners reaches all of them.
     */
    private var filterCategoryHolder: BaseFilterCategoryViewHolder<*>? = null
    private val filterCategoryHolders: ArrayList<BaseFilterCategoryViewHolder<*>> = arrayListOf()
    /**
     * Set only by the Apply button; onStop reads it so that leaving through Apply does not also
     * send a close-without-apply event.
     */
    private var filtersApplied = false
    /**
     * Holds this screen's copies of the argument categories. This is the list the switch and pill
     * listeners change and the list updateAgendaFilters sends back.
     */
    private var filterCategories: ArrayList<FilterCategory> = arrayListOf()

    private lateinit var layout: LinearLayout
    private lateinit var clearAll: TextView
    private lateinit var applyFiltersButton: Button

    private val contrastModeHelper = Injection.contrastModeHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.hasToolbar = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        // Order matters: layout must be assigned before initFilters adds rows to it, and initViews
        // must look up clearAll and applyFiltersButton before initListeners attaches to them.
        // showOrHideClearAll runs last because it reads the filterCategories that initFilters
        // loads.
        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_agenda_filters) as ViewGroup
        layout = rootView.findViewById(R.id.filtersList)
        initViews(rootView)
        initListeners()
        initFilters()
        showOrHideClearAll()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set here rather than in onCreateView because styleUIForContrastMode calls
        // requireView, which only succeeds once onCreateView has returned the root view.
        setTitle(Injection.translator().translate(I18N_FILTER_TITLE))
        styleUIForContrastMode()
    }

    private fun initViews(view: View) {
        clearAll = view.findViewById(R.id.agenda_filters_clear_all)
        clearAll.text = Injection.translator().translate(I18N_FILTER_CLEAR_ALL)
        applyFiltersButton = view.findViewById(R.id.agenda_filters_apply)
        applyFiltersButton.text = Injection.translator().translate(I18N_FILTER_APPLY)
        applyFiltersButton.backgroundTintList = ColorStateList.valueOf(Themer.getColorPrimary())
    }

    private fun initListeners() {
        // The model and the views are reset first, so the list sent back has nothing selected. The
        // button is then hidden directly, without recounting selections.
        clearAll.setOnClickListener {
            clearAll()
            updateAgendaFilters()
            hideClearAllButton()
            trackClearFilters()
        }

        applyFiltersButton.setOnClickListener {
            // The flag is set before the screen is popped, so the onStop that follows the pop sees
            // it and skips trackCloseFilters.
            filtersApplied = true
            updateAgendaFilters()
            closeFragment()
            trackApplyFilters()
        }
    }

    private fun trackApplyFilters() {
        // No event is built without a list id argument, and getString below then always finds the
        // key, so its empty default is not used in this path.
        if (arguments == null || arguments!!.getSerializable(FILTERS_LIST_ID_ARG) == null) {
            return
        }

        val writer = ObjectMapper().writer().withDefaultPrettyPrinter()
        try {
            // Collects every selected option across all categories as (label, value) pairs. For
            // example, category one with A selected and B not, plus category two with C selected,
            // gives [(A), (C)], which is written below as a pretty-printed JSON array.
            val labelValuePairs = filterCategories
                .flatMap { it.options ?: emptyList() }
                .filter { it.isSelected }
                .map { Pair(it.label, it.value) }

            val description = writer.writeValueAsString(labelValuePairs)

            val tracker = AnalyticsTracker.instance
            // The true flag and the JSON description mark a close that applied filters;
            // trackCloseFilters sends the same event type with false and no description.
            val event = AgendaFilterPreset.Close(requireArguments().getString(FILTERS_LIST_ID_ARG, ""), true, description)
            // Events are only sent when the active event's user has not opted out of tracking
            if (AnalyticsTracker.isValid(event)
                && !(Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.user?.doNotTrack == true)) {
                tracker.track(event)
            }
        } catch (e: JsonProcessingException) {
            // If serialization fails, the error is reported and no event is sent.
            ErrorReporter.report(e)
        }

    }

    override fun onStop() {
        super.onStop()
        // Tracks a close without applying only when the activity is not being recreated, this
        // fragment is leaving for good (removed, or its activity finishing) and Apply was not
        // pressed. A back press qualifies, while a rotation or the pop after Apply does not.
        if ((activity != null && !activity!!.isChangingConfigurations) && (isRemoving || activity!!.isFinishing) && !filtersApplied) {
            trackCloseFilters()
        }
    }

    private fun trackCloseFilters() {
        if (arguments == null || arguments!!.getSerializable(FILTERS_LIST_ID_ARG) == null) {
            return
        }
        val tracker = AnalyticsTracker.instance
        val event = AgendaFilterPreset.Close(requireArguments().getString(FILTERS_LIST_ID_ARG, ""), false, null)
        if (AnalyticsTracker.isValid(event)
            && !(Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.user?.doNotTrack == true)) {
            tracker.track(event)
        }
    }

    private fun clearAll() {
        // Resets the option models first, then the on-screen widgets, so both agree without
        // rebuilding the rows.
        if (filterCategories.isNotEmpty()) {
            filterCategories.forEach { category ->
                category.options?.let { options ->
                    if (options.isNotEmpty()) {
                        options.forEach { option ->
                            option.isSelected = false
                        }
                    }
                }
            }

            for (i in 0 until layout.childCount) {
                // Divider rows have no options container, so findViewById returns null and they
                // are skipped. Category rows reset each child: Checkable children (the switches)
                // are unchecked, and all other children (the pills) are deselected.
                layout.getChildAt(i).findViewById<ViewGroup>(R.id.options)?.apply {
                    for (j in 0 until childCount) {
                        val view = getChildAt(j)
                        if (view is Checkable) {
                            view.isChecked = false
                        } else {
                            view.isSelected = false
                        }
                    }
                }
            }
        }
    }

    private fun initFilters() {
        // Row order: all list-mode rows, one divider, then each tags-mode category followed by its
        // own divider. For example, 2 list and 3 tags categories give switch rows, divider, tags1,
        // divider, tags2, divider, tags3, divider.
        getFiltersData()
        layout.removeAllViews()
        addListModeFilters()
        addHorizontalLine()
        addTagsModeFilters()
    }

    private fun getFiltersData() {
        // With no category argument, filterCategories stays empty, the screen shows only the
        // single divider, and Clear all stays hidden.
        if (arguments == null || arguments!!.getSerializable(FILTERS_CATEGORY_ARG) == null) {
            return
        }

        (arguments!!.getSerializable(FILTERS_CATEGORY_ARG) as ArrayList<FilterCategory>?)?.let { categories ->
            categories.forEach {
                // Each category is stored via copy(), and selection changes are made on the
                // options reached through these stored copies.
                filterCategories.add(it.copy())
            }
        }
    }

    private fun addListModeFilters() {
        val inflater = LayoutInflater.from(context)
        filterCategories.forEach { category ->
            if (category.mode == FilterCategory.FilterCategoryMode.List) {
                category.options?.let { options ->
                    if (options.isNotEmpty()) {
                        // A list-mode category gets a row only if it has at least one option. Its
                        // header is hidden and its title is not set, so only the switches show.
                        filterCategoryHolder = ListFilterCategoryViewHolder(inflater.inflate(R.layout.row_agenda_filter_category_list, layout, false)).apply {
                            headerLayout.visibility = View.GONE
                            addOptions(options)
                            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                                title.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE))
                            }
                            layout.addView(this.itemView)
                        }
                    }
                }
            }
        }
    }

    private fun addTagsModeFilters() {
        val inflater = LayoutInflater.from(context)
        filterCategories.forEach { category ->
            if (category.mode == FilterCategory.FilterCategoryMode.Tags) {
                category.options?.let { options ->
                    if (options.isNotEmpty()) {
                        // Tags holders add a global layout listener, so each one is also kept in
                        // filterCategoryHolders for removeListeners to detach in onDestroy.
                        filterCategoryHolder = TagsFilterCategoryViewHolder(inflater.inflate(R.layout.row_agenda_filter_category_tags, layout, false)).apply {
                            filterCategoryHolders.add(this)
                            headerLayout.visibility = View.VISIBLE
                            title.text = category.label
                            addOptions(options)
                            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                                title.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE))
                            }
                            layout.addView(this.itemView)
                        }
                        addHorizontalLine()
                    }
                }
            }
        }
    }

    private fun addHorizontalLine() {
        val view = LayoutInflater.from(context).inflate(R.layout.item_filter_horizontal_line, layout, false)
        layout.addView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeListeners()
    }

    /**
     * Called from onDestroy. The single holder field may point to a list holder, whose
     * removeListeners does nothing; the listener removal that matters runs through
     * filterCategoryHolders.
     */
    private fun removeListeners() {
        filterCategoryHolder?.removeListeners()
        filterCategoryHolder = null
        filterCategoryHolders.forEach { it.removeListeners() }
        filterCategoryHolders.clear()
    }

    private fun styleUIForContrastMode() {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default)
            return

        // Recolors the scroll container only when a non-default contrast appearance is active.
        Themer.themeView(requireView().findViewById(R.id.agendaFiltersSV), NullNode.instance, ContrastModeColor.Background3)
    }

    private fun updateAgendaFilters() {
        // Uses the same key as the incoming argument and stores the full list, including
        // unselected options. If there is no previous back stack entry, nothing is stored.
        NavHostFragment.findNavController(this).previousBackStackEntry?.savedStateHandle?.set(FILTERS_CATEGORY_ARG, filterCategories)
    }

    private fun trackClearFilters() {
        if (arguments == null || arguments!!.getSerializable(FILTERS_LIST_ID_ARG) == null) {
            return
        }
        val tracker = AnalyticsTracker.instance
        // Sends the Clear event under the same list id and opt-out rules as the close and apply
        // events.
        val event = AgendaFilterPreset.Clear(requireArguments().getString(FILTERS_LIST_ID_ARG, ""))
        if (AnalyticsTracker.isValid(event)
            && !(Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.user?.doNotTrack == true)) {
            tracker.track(event)
        }
    }

    private var isAnyFilterSelected = false
    private fun showOrHideClearAll() {
        // True when at least one option in any category is selected. For example, one pill
        // selected among ten options shows Clear all, while zero selected hides it.
        isAnyFilterSelected = filterCategories
            .flatMap { it.options ?: emptyList() }
            .any { it.isSelected }

        if (isAnyFilterSelected) {
            showClearAllButton()
        } else {
            hideClearAllButton()
        }
    }

    private fun showClearAllButton() {
        clearAll.visibility = View.VISIBLE
    }

    private fun hideClearAllButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the rows around it
        // do not shift when it toggles.
        clearAll.visibility = View.INVISIBLE
    }

    private fun closeFragment() {
        // After the pop, onStop runs with isRemoving true, which is why filtersApplied must
        // already be set by the Apply path.
        NavHostFragment.findNavController(this).popBackStack()
    }

    companion object {
        const val FILTERS_CATEGORY_ARG = "FiltersCategory"
        const val FILTERS_LIST_ID_ARG = "FiltersListId"
        private const val I18N_FILTER_TITLE = "agenda_nav.filters.title"
        private const val I18N_FILTER_CLEAR_ALL = "agenda_nav.filters.clear_all"
        private const val I18N_FILTER_APPLY = "agenda_nav.filters.apply_filters"
        private const val I18N_FILTER_SHOW_ALL = "agenda_nav.filters.show_all"
    }

    /**
     * Both row layouts must contain views with the ids title, options and headerLayout.
     * optionsLayout is typed by VG, so each subclass decides which container type it expects.
     */
    private abstract class BaseFilterCategoryViewHolder<VG : ViewGroup>(itemView: View) {
        abstract fun addOptions(options: List<FilterCategory.FilterOption>)
        abstract fun removeListeners()

        val itemView = itemView
        val title: TextView = itemView.findViewById(R.id.title)
        val optionsLayout: VG = itemView.findViewById(R.id.options)
        val headerLayout: RelativeLayout = itemView.findViewById(R.id.headerLayout)
    }

    private inner class ListFilterCategoryViewHolder(itemView: View) : BaseFilterCategoryViewHolder<LinearLayout>(itemView) {

        /**
         * In a ColorStateList the first matching state set wins: the negated entry matches
         * unchecked switches, and checked ones get the primary color at alpha 138 of 255, about 54
         * percent opacity.
         */
        private val switchTrackColors = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ), intArrayOf(
                0xFF9B9B9B.toInt(),
                ColorUtils.setAlphaComponent(Themer.getColorPrimary(), 138)
            )
        )
        private val switchThumbColors = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ), intArrayOf(
                Color.WHITE,
                Themer.getColorPrimary()
            )
        )

        /**
         * Nothing to detach: the only listeners this holder sets are on its own switch views.
         */
        override fun removeListeners() {
        }

        override fun addOptions(options: List<FilterCategory.FilterOption>) {
            val inflater = LayoutInflater.from(context)
            options.forEach { option ->
                val view = inflater.inflate(R.layout.row_agenda_filter_item, layout, false) as ToggleSwitch
                view.thumbTintList = switchThumbColors
                view.trackTintList = switchTrackColors
                view.text = option.label
                if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                    view.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE))
                }
                view.contentDescription = option.label
                view.isChecked = option.isSelected
                // Writes the new state into the option model, then re-checks Clear all visibility,
                // so the model always matches the switch.
                view.setOnCheckedChangeListener { switch, checked ->
                    switch.isChecked = checked
                    option.isSelected = checked
                    showOrHideClearAll()
                }
                optionsLayout.addView(view)
            }
        }
    }

    private inner class TagsFilterCategoryViewHolder(itemView: View) : BaseFilterCategoryViewHolder<FlexboxLayout>(itemView) {
        private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
        /**
         * The collapsed height in dp. It is converted with the system display density, so at
         * density 2.0 the threshold is 150 px.
         */
        private val VIEW_HEIGHT_THRESHOLD_DP = 75

        private lateinit var showMoreLabel: TextView

        /**
         * Records the container's full height when it is collapsed, and is later used as the
         * target of the expand animation.
         */
        private var heightExpandedInPixel: Int = 0
        private var heightThresholdInPixel: Int = (Resources.getSystem().displayMetrics.density * VIEW_HEIGHT_THRESHOLD_DP).toInt()
        /**
         * Once true, it stops collapseTagViewEventually from collapsing the container again after
         * the user expands it.
         */
        private var shouldExpand = false

        init {
            initViews(itemView)
            initListeners()
        }

        private fun initViews(itemView: View) {
            showMoreLabel = itemView.findViewById(R.id.showMoreTextView) as TextView
            showMoreLabel.text = Injection.translator().translate(I18N_FILTER_SHOW_ALL)
            showMoreLabel.setTextColor(Themer.getColorPrimary())
        }

        private fun initListeners() {
            // Global layout callbacks fire after every layout pass, so the height check reruns
            // until the listener is removed.
            onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                collapseTagViewEventually()
            }

            optionsLayout.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)

            // Expands to the recorded full height and hides the label. shouldExpand is set first
            // so the layout passes caused by the animation do not collapse the container again.
            showMoreLabel.setOnClickListener {
                shouldExpand = true
                ExpandAnimation.expand(optionsLayout, heightExpandedInPixel)
                hideExpandLabel()
            }
        }

        private fun showExpandLabel() {
            showMoreLabel.visibility = View.VISIBLE
        }

        private fun hideExpandLabel() {
            showMoreLabel.visibility = View.GONE
        }

        override fun removeListeners() {
            // The null check and reset make a second call do nothing.
            if (onGlobalLayoutListener != null) {
                optionsLayout.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
                onGlobalLayoutListener = null
            }
        }

        private fun collapseTagViewEventually() {
            // Example at density 2.0: the pills wrap to a height of 320 px, which is over the 150
            // px threshold, so 320 is saved, the label is shown and the height is set to 150. On
            // the next pass 150 is not greater than 150, so it does not repeat. Containers of 150
            // px or less are never collapsed.
            if (optionsLayout.height > heightThresholdInPixel && !shouldExpand) {
                heightExpandedInPixel = optionsLayout.height
                showExpandLabel()
                updateTagViewContainerHeight(heightThresholdInPixel)
            }
        }

        private fun updateTagViewContainerHeight(height: Int) {
            // Replaces the existing layout params, so the margins are set again here: 16 dp left
            // and right, 4 dp top, 0 bottom. At density 2.0 that is 32, 8, 32 and 0 px.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            val dpDensity  = Resources.getSystem().displayMetrics.density
            params.setMargins((16 * dpDensity).toInt(), (4 * dpDensity).toInt(), (16 * dpDensity).toInt(), (0 * dpDensity).toInt())
            optionsLayout.layoutParams = params
        }

        override fun addOptions(options: List<FilterCategory.FilterOption>) {
            // Gap of 6 dp placed to the right of and below each pill. At density 3.0 that is 18
            // px.
            val spaceFlex = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                requireContext().resources.displayMetrics
            ).toInt()

            val textColorStandardDefault = ContextCompat.getColor(requireContext(), R.color.sm_color_default)

            // Unselected pill text uses the contrast foreground color when a non-default
            // appearance is active, and the standard resource color otherwise.
            val textColorStandard = when (contrastModeHelper.appearance) {
                ContrastModeHelper.Appearance.Default -> textColorStandardDefault
                else -> contrastModeHelper.getColor(ContrastModeColor.Foreground1, textColorStandardDefault)
            }

            options.forEach { option ->
                val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, spaceFlex, spaceFlex)

                val themeHelper = ThemeHelper.getInstance()
                PillView(requireContext()).apply {
                    layoutParams = params
                    text = option.label
                    setDefaultTextColor(textColorStandard)
                    // The selected text color and the pill color come from ThemeHelper.color,
                    // given the option's own fontColor or backgroundColor together with a default
                    // color.
                    setSelectedTextColor(themeHelper.color(option.fontColor, textColorStandardDefault))
                    setColor(themeHelper.color(option.backgroundColor, Themer.getColorPrimary()))
                    select(option.isSelected, null)
                    setOnClickListener {
                        // Flips the model first, then redraws the pill from it and re-checks Clear
                        // all, so the pill, the model and the button stay in step.
                        option.isSelected = !option.isSelected
                        select(option.isSelected, null)
                        showOrHideClearAll()
                    }
                    optionsLayout.addView(this)
                }
            }
        }
    }
}
