/*
 * Feeds a RecyclerView with event and invitation rows grouped under category header rows, and
 * hides or shows rows as the user picks a time filter or types a search. setData sorts incoming
 * rows by category order and then by title, inserts one header before each category's first row,
 * and keeps the result in allRows, while rows holds only what is on screen. Filter and search
 * calls rebuild a map from each row to a visibility flag and apply it one row at a time, removing
 * hidden rows and inserting shown ones at their sorted position. Category lookups go through two
 * companion maps shared by every adapter instance, so loadCategories must run before any sorting
 * or header building. Companion helpers turn events and invitations into rows.
 */
package common

import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.prirero.android.adapters.recyclerviews.RecyclerModelAdapter
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import o.App
import o.Logger
import o.CategoryRow
import o.EventUrls
import app.ImageLoader
import o.EventRowClickListener
import o.EventRowLongClickListener
import o.Injection
import o.DecodeState
import o.Translator

/**
 * EventList Adapter
 */
class EventListAdapter(private val listener: Listener?) : RecyclerModelAdapter<EventRowInfo, RecyclerModelAdapter.ViewHolder>() {

    /**
     * Current search query; null or empty means buildFilterMap does no text matching.
     */
    private var searchText: String? = null
    /**
     * Current type filter; null, or any type that statusFor maps to null, means every category is
     * eligible.
     */
    private var filterType: EventListFilterLayout.FilterType? = null

    /**
     * Rows on screen, kept in comparator order; getItemCount, getItemViewType and bindRow all read
     * this list, never allRows.
     */
    private val rows = ArrayList<EventRowInfo>()
    /**
     * Full sorted list including headers, rebuilt only by setData; filters pick rows out of it, so
     * rows removed by filtering can come back.
     */
    private val allRows = ArrayList<EventRowInfo>()
    /**
     * Decides in bindRow whether the username view is shown.
     */
    private var showThumbnails: Boolean = false

    /**
     * Categories are loaded here, before any data arrives, so the shared maps can resolve the
     * built-in categories as soon as the adapter exists.
     */
    init {
        val prefs = PreferenceManager.getDefaultSharedPreferences(application.applicationContext)

        // The preference key is hidden and its table is empty here: the decoder fails, and the
        // thumbnails stay off.
        this.showThumbnails = try {
            prefs.getBoolean(decrypt(CharArray(0), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 9).intern(), false)
        } catch (e: IndexOutOfBoundsException) {
            false
        }

        // init default categories
        loadCategories(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerModelAdapter.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * The cast holds because createHolder builds an EventViewHolder for both view types.
     */
    override fun onBindViewHolder(holder: RecyclerModelAdapter.ViewHolder, position: Int) {
        bindRow(holder as EventViewHolder, position)
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * Only header rows get HEADER_ROW; event and invitation rows both use the event layout.
     */
    override fun getItemViewType(position: Int): Int {
        val row = rows[position]
        return if (row.type == EventRowInfo.Type.HEADER) {
            HEADER_ROW
        } else {
            EVENT_ROW
        }
    }

    /**
     * One holder class serves both layouts; bindRow returns right after setting the title for
     * headers, so the other views are touched only on event rows.
     */
    class EventViewHolder(view: View) : RecyclerModelAdapter.ViewHolder(view) {

        val eventIcon: ImageView
        val notInstalledOverlay: View
        val title: TextView
        val eventDates: TextView
        val eventLocation: TextView
        val eventUsername: TextView

        init {
            eventIcon = view.findViewById(R.id.eventIcon)
            notInstalledOverlay = view.findViewById(R.id.notInstalledOverlay)
            title = view.findViewById(R.id.title)
            eventDates = view.findViewById(R.id.eventDates)
            eventLocation = view.findViewById(R.id.eventLocation)
            eventUsername = view.findViewById(R.id.eventUsername)
        }
    }

    /**
     * bindViewHolder
     */
    private fun bindRow(holder: EventViewHolder, position: Int) {
        val info = rows[position]
        holder.title.text = info.title

        // Headers show nothing but their title.
        if (info.type == EventRowInfo.Type.HEADER) {
            return
        }

        // set date
        val fmt = DateTimeFormat.shortDate()
        var eventDates = ""
        // Dates appear only when both ends differ from the UNKNOWN_DATE_TIME object; the test
        // compares by reference, not by instant, and otherwise the view gets an empty string.
        if (info.startDate !== PrireRoEvent.UNKNOWN_DATE_TIME && info.endDate !== PrireRoEvent.UNKNOWN_DATE_TIME) {
            // will display dates in specified timezone if present
            var df = fmt
            // With a zone the dates print in the event's own zone, otherwise in the device
            // default.
            if (info.timeZone != null) {
                df = df.withZone(info.timeZone)
            }
            eventDates = df.print(info.startDate) + " - " + df.print(info.endDate)
        }
        holder.eventDates.text = eventDates

        // set venue
        var city: String? = ""
        // The venue is read from untyped maps, so a null description, a missing key or a value of
        // the wrong type throws here; any such exception is logged and leaves the location blank.
        try {
            if (info.event != null) {
                val eventVenue = info.event!!.eventDescription!!.get("venue") as LinkedHashMap<String, Any>
                city = eventVenue.get("city") as String?
            } else if (info.invitation != null) {
                val eventVenue = info.invitation!!.venue as LinkedHashMap<String, Any>
                city = eventVenue.get("city") as String?
            }
        } catch (e: Exception) {
            Logger.log("Couldn't get venue location")
            city = ""
        }

        holder.eventLocation.text = city

        // invitations only
        holder.notInstalledOverlay.visibility = if (info.invitation != null) View.VISIBLE else View.GONE

        // The same row could hold an event or an invitation, and loadImage checks the event first.
        loadImage(holder, info)

        // Click listeners are rebuilt on every bind, capturing the position and row as they are at
        // bind time.
        holder.itemView.setOnClickListener(EventRowClickListener(this, position, info))
        holder.itemView.setOnLongClickListener(EventRowLongClickListener(this, position, info))

        // With the flag off the username view is hidden and the rest of the binding is skipped.
        if (!showThumbnails) {
            holder.eventUsername.visibility = View.GONE
            return
        }

        holder.eventUsername.visibility = View.VISIBLE
        if (info.userName != null) {
            holder.eventUsername.text = info.userName
        } else {
            holder.eventUsername.text = ""
        }
    }

    /**
     * HEADER_ROW gets the header layout; every other view type gets the event row layout.
     */
    private fun createHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val layoutId = if (viewType == EVENT_ROW) R.layout.row_event else R.layout.event_row_header
        val vh = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return EventViewHolder(vh)
    }

    /**
     * Callback when an event is clicked
     */
    fun onEventClicked(info: EventRowInfo, view: View) {
        // Forwards to the listener given to the constructor; a null listener makes this throw
        // NullPointerException.
        listener!!.onRowClick(view, info)
    }

    /**
     * Callback when an event is longClicked
     */
    fun onEventLongClicked(info: EventRowInfo, view: View): Boolean {
        // Returns false after notifying the listener.
        listener!!.onRowLongClick(view, info)
        return false
    }

    /**
     * setData
     */
    fun setData(rows: MutableList<EventRowInfo>, categories: MutableList<InvitationResponse.Category>?) {
        // Categories go first because the sort and applyCategories resolve categories through the
        // shared maps; the caller's categories list also gets the built-in categories appended to
        // it.
        loadCategories(categories)
        Collections.sort(rows, EventRowComparator())

        // After sorting, a row of the SELECTED category (order -1) can only be at index 0.
        removeSelectedHeader(rows)

        allRows.clear()
        allRows.addAll(applyCategories(rows))

        // The display is reset to the full list; a stored search text or filter type is not
        // reapplied here.
        this.rows.clear()
        this.rows.addAll(allRows)
        notifyDataSetChanged()
    }

    /**
     * Remove row and notify
     */
    fun remove(info: EventRowInfo?) {
        // A row missing from allRows is ignored, even if it is still on screen.
        val index = allRows.indexOf(info)
        if (index < 0) return

        allRows.removeAt(index)
        removeFromDisplay(info)
    }

    /**
     * Set filter
     */
    fun filter(type: EventListFilterLayout.FilterType?) {
        // Recomputes visibility from the full list with the new type and the current search text.
        filterType = type
        applyFilters(buildFilterMap())
    }

    /**
     * Set search
     */
    fun filter(text: String?) {
        // Recomputes visibility from the full list with the new text and the current type filter.
        searchText = text
        applyFilters(buildFilterMap())
    }

    /**
     * Interface for row events
     */
    interface Listener {
        public fun onRowClick(view: View, row: EventRowInfo)
        /**
         * Called by applyFilters once for each entry of the filter map, not once per filter
         * change.
         */
        public fun onListChanged()
        public fun onRowLongClick(view: View, row: EventRowInfo)
    }

    private fun loadCategories(categories: MutableList<InvitationResponse.Category>?) {
        // With null a fresh list is used; otherwise the caller's list is extended in place.
        val list = categories ?: ArrayList()
        // add selected as special case (first event row)
        list.add(categoryFor(EventListViewModel.EventTimeStatus.SELECTED, -1))
        // add testing as special case
        list.add(categoryFor(EventListViewModel.EventTimeStatus.TESTING, 1000))
        // add time categories
        list.add(categoryFor(EventListViewModel.EventTimeStatus.CURRENT, 1001))
        list.add(categoryFor(EventListViewModel.EventTimeStatus.UPCOMING, 1002))
        list.add(categoryFor(EventListViewModel.EventTimeStatus.PAST, 1003))
        // These orders put SELECTED first (-1) and UNKNOWN last (9999), the values compareRows
        // uses to place categories; the other categories fall wherever their order puts them.
        list.add(categoryFor(EventListViewModel.EventTimeStatus.UNKNOWN, 9999))

        // Sorting uses Category's own compareTo.
        Collections.sort(list)

        // Both maps live in the companion, so clearing them changes category lookups for every
        // adapter instance.
        categoriesById.clear()
        categoryRows.clear()

        for (category in list) {
            categoriesById.put(category.categoryId, category)
            // SELECTED is registered for lookup but gets no header row; ids are built lowercase by
            // categoryFor, so "selected".uppercase() matches the enum name. A repeated id
            // overwrites the earlier entry.
            if (category.categoryId.uppercase() != EventListViewModel.EventTimeStatus.SELECTED.name) {
                categoryRows.put(category.categoryId, CategoryRow(category, rowFor(category)))
            }
        }
    }

    private fun loadImage(holder: EventViewHolder, info: EventRowInfo) {
        // A row with no event falls back to its invitation; a row with neither throws
        // NullPointerException.
        val nodeUrl = if (info.event != null) info.event!!.nodeUrl else info.invitation!!.nodeUrl
        val eid = if (info.event != null) info.event!!.eid else info.invitation!!.eid

        // Without a node URL no icon request is made and the icon view is not reset here.
        if (nodeUrl != null) {
            ImageLoader.load(
                    EventUrls
                            .iconUrl("$nodeUrl/api/v1/", eid),
                    holder.eventIcon,
                    placeHolderResourceId = R.drawable.event_placeholder)
        }
    }

    /**
     * Only the first row is checked and at most one row is removed.
     */
    private fun removeSelectedHeader(rows: MutableList<EventRowInfo>) {
        if (!rows.isEmpty()) {
            val row = rows[0]
            if (row.categoryStatus() == EventListViewModel.EventTimeStatus.SELECTED) {
                rows.removeAt(0)
            }
        }
    }

    /**
     * Removes a row from the screen with an item-level notification; a row not shown is ignored.
     */
    private fun removeFromDisplay(info: EventRowInfo?) {
        val index = rows.indexOf(info)
        if (index < 0) return

        rows.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Build a map with boolean flags whether to display row or not
     */
    private fun buildFilterMap(): MutableMap<EventRowInfo, Boolean> {
        // Starts from the type filter's flags and snapshots the rows it left visible.
        val map = typeFilterMap()
        val visible = visibleRows(map)

        // Without search text every type-visible row stays visible and the map is returned as is.
        if (TextUtils.isEmpty(searchText)) {
            for (row in visible) {
                map.put(row, true)
            }
            return map
        }

        // apply search on title and subtitle of visible rows
        for (row in visible) {
            // Headers keep their type-filter flag here and are corrected after the matching.
            if (row.type != EventRowInfo.Type.HEADER) {
                val title = row.title ?: ""
                val subtitle = row.subtitle ?: ""
                // Case-insensitive substring match on title or subtitle; searching "cup" keeps a
                // row titled "World Cup" and hides one titled "Final".
                if (!title.lowercase().contains(searchText!!.lowercase())
                        && !subtitle.lowercase().contains(searchText!!.lowercase())) {
                    map.put(row, false)
                } else {
                    map.put(row, true)
                }
            }
        }

        // hide headers whose category has no matching rows
        for ((header, hasRows) in headersFor(visibleRows(map))) {
            if (!hasRows) {
                map.put(header, false)
            }
        }

        return map
    }

    /**
     * Flag rows by the selected filter type
     */
    private fun typeFilterMap(): MutableMap<EventRowInfo, Boolean> {
        // With a status, rows of other categories are hidden and so are headers, even the matching
        // category's header; without a status, every row starts visible and headersFor then
        // overrides each header's flag from allRows.
        val map = HashMap<EventRowInfo, Boolean>()

        val status = statusFor(filterType)
        if (status != null) {
            for (row in allRows) {
                if (row.categoryStatus() != status) {
                    map.put(row, false)
                } else if (row.type == EventRowInfo.Type.HEADER) {
                    map.put(row, false)
                } else {
                    map.put(row, true)
                }
            }
        } else {
            // set all rows to visible initially
            for (row in allRows) {
                map.put(row, true)
            }
            // headers are visible only when their category has rows
            map.putAll(headersFor(allRows))
        }

        return map
    }

    /**
     * Returns the rows flagged true; the order follows the map's iteration and carries no meaning.
     */
    private fun visibleRows(map: Map<EventRowInfo, Boolean>): MutableList<EventRowInfo> {
        val list = ArrayList<EventRowInfo>()
        for ((row, visible) in map) {
            if (visible) {
                list.add(row)
            }
        }
        return list
    }

    /**
     * Loop filterMap and for each flag add hidden rows or remove visible ones
     */
    private fun applyFilters(filterMap: Map<EventRowInfo, Boolean>) {
        // The map's order is arbitrary, but addRowToList finds each row's place with the
        // comparator, so the display ends up sorted anyway.
        for ((key, value) in filterMap) {
            if (!value) {
                removeFromDisplay(key)
            } else {
                addRowToList(key)
            }
            listener?.onListChanged()
        }
    }

    /**
     * Inserts each category header before the first row of its category
     * and removes it from the categoryRows pool.
     *
     * @param rows List to populate
     * @return The populated list
     */
    private fun applyCategories(rows: MutableList<EventRowInfo>): MutableList<EventRowInfo> {
        // Walks the sorted rows and, before the first row of each category, inserts that
        // category's header, dropping headers already present. For [a(current), b(current),
        // c(past)]: at a the current header goes in at 0 and index moves to 2 (b); no current
        // header remains, so at index 3 the past header goes before c, giving [Hcur, a, b, Hpast,
        // c].
        synchronized(this) {
            var catRows = ArrayList(categoryRows.values)
            var catRowsIt = catRows.iterator()

            var index = 0
            while (index < rows.size && !catRows.isEmpty()) {
                val row = rows[index]
                if (row.type == EventRowInfo.Type.HEADER) {
                    ++index
                    continue
                }

                while (catRowsIt.hasNext()) {
                    val categoryRow = catRowsIt.next().row
                    if (rows.contains(categoryRow)) {
                        catRowsIt.remove()
                        continue
                    }

                    // Categories are compared by reference, so both rows must resolve to the same
                    // Category object.
                    if (row.categoryFor(categoriesById, categoryRows) === categoryRow.categoryFor
                            (categoriesById, categoryRows)) {
                        rows.add(index++, categoryRow)
                        catRowsIt.remove()
                        break
                    }
                }
                // The pool iterator restarts for each row, so every remaining header is checked
                // again.
                catRowsIt = catRows.iterator()
                ++index
            }
        }
        return rows
    }

    /**
     * For every category, flag its header visible if any non-header row belongs to it
     *
     * @return Map of header rows to visibility
     */
    private fun headersFor(rows: MutableList<EventRowInfo>): MutableMap<EventRowInfo, Boolean> {
        // For every header row in categoryRows, flags true if any non-header row in the list
        // resolves to the same Category object, else false; SELECTED has no header and never
        // appears.
        val headers = HashMap<EventRowInfo, Boolean>()
        for (catRow in categoryRows.values) {
            var hasRows = false
            for (row in rows) {
                if (row.type == EventRowInfo.Type.HEADER) {
                    continue
                }
                if (row.categoryFor(categoriesById, categoryRows) === catRow.row.categoryFor(categoriesById, categoryRows)) {
                    hasRows = true
                    break
                }
            }
            headers.put(catRow.row, hasRows)
        }
        return headers
    }

    private fun addRowToList(row: EventRowInfo) {
        // A row already on screen is not added twice.
        if (rows.contains(row)) return

        // add in sort order
        var index = rows.size
        // Inserts before the first row that sorts after it, else at the end; among [H, "A", "C"]
        // of one category, "B" goes at index 2, since it sorts after the header and "A" but before
        // "C".
        for (i in 0 until rows.size) {
            if (EventRowComparator.compareRows(row, rows[i]) < 0) {
                index = i
                break
            }
        }
        rows.add(index, row)
        notifyItemInserted(index)
    }

    /**
     * Maps the filter choice to a time status; null or any other type means no type filtering.
     */
    private fun statusFor(type: EventListFilterLayout.FilterType?): EventListViewModel.EventTimeStatus? {
        if (type == null) return null
        when (type) {
            EventListFilterLayout.FilterType.PAST -> return EventListViewModel.EventTimeStatus.PAST
            EventListFilterLayout.FilterType.FUTURE -> return EventListViewModel.EventTimeStatus.UPCOMING
            EventListFilterLayout.FilterType.ONGOING -> return EventListViewModel.EventTimeStatus.CURRENT
            EventListFilterLayout.FilterType.TESTING -> return EventListViewModel.EventTimeStatus.TESTING
            else -> return null
        }
    }

    /**
     * Builds a built-in category whose id is the lowercase enum name and whose name is a
     * translated section title; SELECTED and UNKNOWN both fall to the "unknown" key.
     */
    private fun categoryFor(status: EventListViewModel.EventTimeStatus, order: Int): InvitationResponse.Category {
        val category = InvitationResponse.Category()
        category.categoryId = status.name.lowercase()
        category.order = order

        var key: String
        when (status) {
            EventListViewModel.EventTimeStatus.PAST -> key = "past_events"
            EventListViewModel.EventTimeStatus.UPCOMING -> key = "future_events"
            EventListViewModel.EventTimeStatus.CURRENT -> key = "ongoing_events"
            EventListViewModel.EventTimeStatus.TESTING -> key = "testing_event"
            else -> key = "unknown"
        }
        category.name = Injection.translator().translateKey("eventslist.sections." + key)

        return category
    }

    /**
     * Builds the header row for a category, titled with the category name.
     */
    private fun rowFor(category: InvitationResponse.Category): EventRowInfo {
        val row = EventRowInfo(category.categoryId)
        row.title = category.getName()
        row.categoryId = category.categoryId
        return row
    }

    /**
     * Takes Any and casts, so sorting a list that holds anything other than EventRowInfo throws
     * ClassCastException.
     */
    class EventRowComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            return compareRows(o1 as EventRowInfo, o2 as EventRowInfo)
        }

        companion object {

            /**
             * Orders by category order first, lower first; within one order a header comes first,
             * then titles compare case-sensitively, and a null title throws. It needs the shared
             * maps already loaded.
             */
            fun compareRows(o1: EventRowInfo, o2: EventRowInfo): Int {
                val cat1 = o1.categoryFor(categoriesById, categoryRows)
                val cat2 = o2.categoryFor(categoriesById, categoryRows)

                if (cat1.order == cat2.order) {
                    // handle HEADER first within same category
                    if (o1.type == EventRowInfo.Type.HEADER) {
                        return -1
                    }
                    if (o2.type == EventRowInfo.Type.HEADER) {
                        return 1
                    }
                    // if same, compare on name
                    return o1.title!!.compareTo(o2.title!!)
                }

                return if (cat1.order < cat2.order) -1 else if (cat1.order == cat2.order) 0 else 1
            }
        }
    }

    companion object {

        /**
         * Round keys used by decrypt.
         */
        private const val CIPHER_KEY_1 = '\uf28d'
        private const val CIPHER_KEY_2 = '\u206e'
        private const val CIPHER_KEY_3 = '\ua718'
        private const val CIPHER_KEY_4 = '\u1999'

        /**
         * Read once, when the companion is first initialized.
         */
        private val application = App.instance
        /**
         * View type ids returned by getItemViewType and checked by createHolder.
         */
        private val HEADER_ROW = 1
        private val EVENT_ROW = 2

        /**
         * Shared by all adapter instances and the comparator, and refilled by each loadCategories
         * call.
         */
        private val categoriesById = LinkedHashMap<String, InvitationResponse.Category>()
        private val categoryRows = LinkedHashMap<String, CategoryRow<InvitationResponse.Category, EventRowInfo>>()

        /**
         * Returns null for a null event; otherwise the title is the translated "title" from the
         * event description when present, else the eid.
         */
        fun rowFor(event: PrireRoEvent?): EventRowInfo? {
            if (event == null) return null

            val info = EventRowInfo(EventRowInfo.Type.EVENT, event.eid, event.pid)
            info.event = event

            if (event.eventDescription?.containsKey("title") == true) {
                info.title = Injection.translator().findTranslation("title", event.eventDescription!! as Map<String, Any>, null, true)
            } else {
                info.title = event.eid
            }
            event.imgUrl
            info.startDate = event.startDateTime
            info.endDate = event.endDateTime
            info.timeZone = event.timeZone
            event.isEventLocked
            info.categoryId = event.categoryId
            info.stageStatus = EventRowInfo.StageStatus.of(event.stage)

            return info
        }

        /**
         * The title and subtitle are translated from the invitation converted to a Map by the
         * Jackson mapper, and are empty when absent.
         */
        fun invitationRow(invite: Invitation): EventRowInfo {
            val info = EventRowInfo(EventRowInfo.Type.INVITATION, invite.eid, invite.pid)
            val mapper = ObjectMapperFactory.getObjectMapper()
            info.invitation = invite

            if (invite.title != null) {
                val inviteMap = mapper.convertValue(invite, Map::class.java) as Map<String, Any>
                info.title = Injection.translator().findTranslation("title", inviteMap, null, true)
            } else {
                info.title = ""
            }
            if (invite.subtitle != null) {
                val inviteMap = mapper.convertValue(invite, Map::class.java) as Map<String, Any>
                info.subtitle = Injection.translator().findTranslation("subtitle", inviteMap, null, true)
            } else {
                info.subtitle = ""
            }

            // Invitation times are in seconds and become milliseconds for Joda; a value of 90
            // becomes 90000 ms.
            info.startDate = DateTime(TimeUnit.SECONDS.toMillis(invite.startDate.toLong()))
            info.endDate = DateTime(TimeUnit.SECONDS.toMillis(invite.endDate.toLong()))
            if (invite.timezone != null) {
                // Joda's forID throws IllegalArgumentException for an id it does not recognize.
                info.timeZone = DateTimeZone.forID(invite.timezone)
            }

            info.categoryId = invite.categoryId
            info.stageStatus = EventRowInfo.StageStatus.of(invite.stage)

            return info
        }

        // decodes obfuscated string constants
        private fun decrypt(input: CharArray, length: Int): String {
            // Runs under a shared lock because the loop index lives in DecodeState. It takes the
            // input two chars at a time, runs 16 subtractive rounds per pair with the four keys
            // and a running sum, and writes the pair back to the same position. It returns the
            // first length chars, so a length longer than the input throws
            // IndexOutOfBoundsException, and so does an odd input length, when the second char of
            // the last pair is read.
            synchronized(DecodeState.lock) {
                val output = CharArray(input.size)
                DecodeState.index = 0
                val block = CharArray(2)
                while (DecodeState.index < input.size) {
                    block[0] = input[DecodeState.index]
                    block[1] = input[DecodeState.index + 1]
                    var sum = 58224
                    repeat(16) {
                        block[1] = (block[1].code - ((block[0].code + sum) xor ((block[0].code shl 4) + CIPHER_KEY_1.code)
                                xor ((block[0].code ushr 5) + CIPHER_KEY_2.code))).toChar()
                        block[0] = (block[0].code - ((block[1].code + sum) xor ((block[1].code shl 4) + CIPHER_KEY_3.code)
                                xor ((block[1].code ushr 5) + CIPHER_KEY_4.code))).toChar()
                        sum -= 40503
                    }
                    output[DecodeState.index] = block[0]
                    output[DecodeState.index + 1] = block[1]
                    DecodeState.index += 2
                }
                return String(output, 0, length)
            }
        }
    }
}
