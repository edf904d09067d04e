/*
 * Shows a horizontal row of text buttons from which the user picks one event filter at a time.
 * Setup creates one TextView per FilterType and tags it with that type. Each button takes its text
 * and background colours from the theme, through state lists keyed on the selected state. Every
 * button shares one click listener, which reads the tag, moves the selection through
 * updateSelection and notifies the registered FilterListener. Construction selects ALL and hides
 * the TESTING button, which is still added.
 */
package com.prirero.android.eventlist.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.EventTheme
import com.prirero.copaa17.R
import java.util.TimeZone
import o.Injection

class EventListFilterLayout : LinearLayout {

    /**
     * Stays null until addFilterButtons runs; updateSelection dereferences it with !!, so buttons
     * must be added before any selection update.
     */
    private var filterButtons: ArrayList<TextView>?=null

    /**
     * setUp replaces this instance before any button is created, so every button holds the same
     * listener.
     */
    private var clickListener: FilterClickListener = FilterClickListener()

    /**
     * Starts as ALL in setUp and afterwards changes only through clicks.
     */
    private var selectedFilter: FilterType? = null

    /**
     * When null, clicks still update the selection but nobody is notified.
     */
    private var filterListener: FilterListener? = null

    constructor(context: Context) : super(context) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUp()
    }

    /**
     * Registering a listener does not report the current selection; it hears only later clicks
     * that change the filter.
     */
    fun setListener(listener: FilterListener?) {
        filterListener = listener
    }

    /**
     * Order matters: findViewWithTag can hide TESTING only after the buttons are added, and
     * updateSelection needs filterButtons to be filled.
     */
    private fun setUp() {
        clickListener = FilterClickListener()

        val eventTheme = ThemeHelper.getInstance().theme

        addFilterButtons(eventTheme)

        // the testing filter button is created but kept hidden
        findViewWithTag<View>(FilterType.TESTING)?.visibility = View.GONE

        selectedFilter = FilterType.ALL
        updateSelection()

        gravity = Gravity.CENTER_VERTICAL
        // Left padding of 16dp converted with the system density, for example 32px at density 2.0.
        setPadding((16 * Resources.getSystem().displayMetrics.density).toInt(), 0, 0, 0)
    }

    private fun addFilterButtons(eventTheme: EventTheme) {
        filterButtons = ArrayList<TextView>()

        // Buttons are added in this order and appear left to right in the same order.
        addFilterButton(FilterType.ALL, "eventslist.filters.all", eventTheme)
        addFilterButton(FilterType.TESTING, "eventslist.filters.testing", eventTheme)
        addFilterButton(FilterType.ONGOING, "eventslist.filters.ongoing", eventTheme)
        addFilterButton(FilterType.FUTURE, "eventslist.filters.future", eventTheme)
        addFilterButton(FilterType.PAST, "eventslist.filters.past", eventTheme)
    }

    private fun addFilterButton(type: FilterType, translationKey: String, eventTheme: EventTheme) {
        val filterButton = TextView(context)
        filterButton.isAllCaps = false

        val title = Injection.translator().translate(translationKey)

        filterButton.text = title
        filterButton.contentDescription = title
        filterButton.tag = type
        filterButton.setOnClickListener(clickListener)

        // Reads the theme path button.title.font_color; white is the fallback handed to
        // parseColor.
        val textColorRaw = eventTheme.activationScreens.path("button").path("title").path("font_color").asText()
        val textColor = ThemeHelper.getInstance().parseColor(textColorRaw, Color.WHITE)
        // A ColorStateList uses the first spec that matches, and the empty spec matches any state,
        // so it must come last. Selected buttons get the theme colour and all others get the
        // resource colour.
        val textColorStates = ColorStateList(arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
        ), intArrayOf(
                textColor,
                ContextCompat.getColor(context, R.color.event_list_filter_text_color)
        )
        )

        filterButton.setTextColor(textColorStates)

        // create drawable
        val background = StateListDrawable()

        // default state - from context
        val selectableBackgroundAttrs = intArrayOf(android.R.attr.selectableItemBackground)
        // The typed array is recycled only after the drawable has been read from it.
        val selectableBackgroundAttr = context.obtainStyledAttributes(selectableBackgroundAttrs)
        val defaultBackground = selectableBackgroundAttr.getDrawable(0)
        selectableBackgroundAttr.recycle()

        // selected state
        val fallbackColor = ContextCompat.getColor(context, R.color.engaginer_blue_main)
        val backgroundColor = ThemeHelper.getInstance().parseColor(
                eventTheme.activationScreens.path("button").path("background_color").asText(),
                fallbackColor
        )

        // SRC_ATOP tints the selected shape with the theme background colour and keeps the shape's
        // own alpha.
        val selectedBackground = context.resources.getDrawable(R.drawable.background_event_list_filter_button_selected).also {
            it.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)
        }

        // add states to drawable
        background.addState(intArrayOf(android.R.attr.state_selected), selectedBackground)
        // WILD_CARD matches every state, so it has to be added after the selected state; added
        // first, it would shadow that state.
        background.addState(StateSet.WILD_CARD, defaultBackground)
        // Leaving a state fades out over 200 ms.
        background.setExitFadeDuration(200)

        filterButton.background = background
        filterButton.elevation = 0f

        ViewCompat.setTranslationZ(filterButton, 0f)

        filterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        )
        // Right margin of 10dp, for example 30px at density 3.0.
        layoutParams.rightMargin = (10 * Resources.getSystem().displayMetrics.density).toInt()
        filterButton.layoutParams = layoutParams

        addView(filterButton)
        filterButtons!!.add(filterButton)
    }

    private fun updateSelection() {
        for (child in filterButtons!!) {
            // Tags are compared with enum equality, so at most one button is selected at a time.
            child.isSelected = child.tag == selectedFilter
        }
    }

    private inner class FilterClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            val type = v.tag as FilterType
            // Clicking the filter that is already selected does nothing and sends no notification.
            if (selectedFilter == type) return

            selectedFilter = type
            updateSelection()
            if (filterListener != null) filterListener!!.onFilterSelected(type)
        }

    }

    /**
     * Because the constructor is private, EMPTY is the only instance reachable from outside; both
     * of its fields start as null.
     */
    class TimeHolder private constructor(@JvmField var time: Long? = null, @JvmField var zone: TimeZone? = null) {
        companion object {
            @JvmField
            val EMPTY = TimeHolder(null, null)
        }
    }

    enum class FilterType {
        ALL, TESTING, ONGOING, FUTURE, PAST
    }

    interface FilterListener {
        fun onFilterSelected(filter: FilterType)
    }

}
