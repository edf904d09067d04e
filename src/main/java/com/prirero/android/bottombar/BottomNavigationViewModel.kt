/*
 * Loads the bottom bar's tabs from a data source, exposes them as LiveData, and turns each tab's
 * badge reports into show or remove events. fetchSource builds a SourceLoader and passes each
 * emitted list through initBadges, which numbers the items and registers this view model as their
 * badge callback. Each new list posts to changes before its badges are set up. The update
 * receiver, and resetItems and onCleared, unregister every current item's badge hook. The
 * companion holds state shared by all instances, and the private helpers below parse JSON into
 * item lists or call the repository and log failures.
 */
package com.prirero.android.bottombar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.navdoc.BottomNavDoc
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.NavDirectionsType
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.functions.PrireRoFunction
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import o.AppLogger
import o.FunctionUri
import o.Param
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.Injection
import o.PrireRoRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlin.coroutines.cancellation.CancellationException

/**
 * Items call reloadBadge here through the OnBottomNavigationItemReload callback that initBadges
 * hands them.
 */
class BottomNavigationViewModel(
        private val localBroadcaster: LocalBroadcastManager = Injection.localBroadcaster
) : ViewModel(), BottomNavItem.OnBottomNavigationItemReload {

    /** Fires when the tabs are about to be rebuilt, so the bar drops its menu. */
    val changes = MutableLiveData<Unit>()
    var selectedPosition: Int = 0
    /**
     * postValue lets item callbacks report from any thread. The observer then gets the latest
     * event on the main thread.
     */
    var badgeEvents = MutableLiveData<BadgeEvent>()
    /**
     * Only fetchSource sets this. unregisterAll checks isInitialized, so it does not throw if it
     * is called earlier.
     */
    lateinit var bottomNavItems: LiveData<List<BottomNavItem>>
    /**
     * fetchSource must set this before updateReceiver fires, because onReceive reads it.
     */
    lateinit var sourceLoader: SourceLoader

    companion object {
        /**
         * Companion members are static, so every instance of this view model reads and writes the
         * same values.
         */
        val navDirections = HashMap<Int, NavDirectionsType>()
        var selectedTabId: Int = R.id.fragment_home
        /**
         * Position 2, for example, resolves to R.id.fragment_bottom_2. Positions outside 0..4 give
         * null.
         */
        val tabIdByPosition = mapOf(
                0 to R.id.fragment_home,
                1 to R.id.fragment_bottom_1,
                2 to R.id.fragment_bottom_2,
                3 to R.id.fragment_bottom_3,
                4 to R.id.fragment_bottom_4
        )

        // Tags each action of the selected item with its tab position before running it
        fun performActions(selectedItem: BottomNavItem, fragment: Fragment) {
            // Actions run in list order. For an item at position 3, each action gets _tab_id set
            // to "3".
            for (action in selectedItem.actions) {
                // The tab param is added before the function is made, so it sees it.
                PrireRoFunction.addParam(action, Param("_tab_id", selectedItem.position.toString()))
                FunctionUri.fromMap(action as Map<Any?, Any?>).createFunction().execute(fragment)
            }
        }
    }
    /**
     * The old items are unregistered before the reload, so they stop reporting badges before the
     * new list arrives.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLogger.log("update received")
            unregisterAll()
            sourceLoader.reload(false)
        }
    }


    /**
     * Loads the tabs from the bar's data source; the bar's doc change (the reload receiver) reloads
     * them.
     */
    fun fetchSource(navDoc: BottomNavDoc?) {
        // A null doc or data source returns early and leaves sourceLoader and bottomNavItems
        // unset.
        val dataSource = navDoc?.dataSource ?: return
        sourceLoader = SourceLoader(dataSource, navDoc.id)
        // An error is logged by catch, and the flow then ends without emitting. asLiveData
        // collects only while the LiveData is observed.
        bottomNavItems = sourceLoader.load<List<BottomNavItem>>()
            .map { items ->
                changes.postValue(Unit)
                initBadges(items)
            }
            .catch { AppLogger.logException(it) }
            .asLiveData(viewModelScope.coroutineContext)
    }

    /** Drops the current tabs' badge hooks before they are loaded again. */
    fun resetItems() {
        changes.postValue(Unit)
        unregisterAll()
    }

    fun unregisterAll() {
        (if (this::bottomNavItems.isInitialized) bottomNavItems.value.orEmpty() else emptyList()).forEach {
            it.unregisterItemReload()
        }
    }



    /**
     * The same list object comes back, with positions set and badge hooks registered.
     */
    fun initBadges(bottomNavItems: List<BottomNavItem>): List<BottomNavItem> {
        bottomNavItems.forEachIndexed { position, item ->
            // Position is set first, so a badge shown at once goes to this item's tab.
            item.position = position
            item.initBadge(this)
        }
        return bottomNavItems
    }

    override fun onCleared() {
        super.onCleared()
        // The receiver is unregistered and the badge hooks are released when the view model is
        // destroyed.
        localBroadcaster.unregisterReceiver(updateReceiver)
        unregisterAll()
    }

    override fun reloadBadge(position: Int, value: Int, displayEmptyBadge: Boolean) {
        // A value of 0 with displayEmptyBadge false gives Remove. A value of 0 with
        // displayEmptyBadge true gives Show with 0. A value of 5 gives Show with 5.
        if (value <= 0 && !displayEmptyBadge) {
            badgeEvents.postValue(BadgeEvent(BadgeEvent.Event.Remove, position))
            return
        }
        badgeEvents.postValue(BadgeEvent(BadgeEvent.Event.Show, position, value))
    }

    /**
     * value keeps its default of 0 for Remove events.
     */
    data class BadgeEvent(val event: Event, val position: Int, val value: Int = 0) {

        enum class Event { Show, Remove }
    }
}

private class JsonItemsSource(
        private val source: Flow<Any>,
        private val typeRef: TypeReference<List<BottomNavItem>>
) : Flow<List<BottomNavItem>> {

    override suspend fun collect(collector: FlowCollector<List<BottomNavItem>>) {
        // Each upstream value must be a String holding a JSON array. Any other type fails the cast
        // with ClassCastException.
        source.collect { json ->
            collector.emit(ObjectMapperFactory.mapper().readValue(json as String, typeRef))
        }
    }
}

private class JsonItemsSourceAlt(
        private val source: Flow<Any>,
        private val typeRef: TypeReference<List<BottomNavItem>>
) : Flow<List<BottomNavItem>> {

    override suspend fun collect(collector: FlowCollector<List<BottomNavItem>>) {
        source.collect { json ->
             collector.emit(ObjectMapperFactory.mapper().readValue(json as String, typeRef))
        }
    }

}
private class InitBadgesSource(private val source: Flow<Any>, private val model: BottomNavigationViewModel) :
        Flow<List<BottomNavItem>> {

    override suspend fun collect(collector: FlowCollector<List<BottomNavItem>>) {
        // This does the same as the map step in fetchSource: it posts to changes, then numbers the
        // items and hooks their badges.
        source.collect { items ->
            model.changes.postValue(Unit)
            collector.emit(model.initBadges(items as List<BottomNavItem>))
        }
    }
}

/**
 * Subclassing TypeReference keeps List<BottomNavItem> at runtime, so Jackson can build typed
 * items.
 */
class ItemListTypeRef : TypeReference<List<BottomNavItem>>()

class ItemListTypeRefApi21 : TypeReference<List<BottomNavItem>>()
class ItemListTypeRefWrite : TypeReference<List<BottomNavItem>>()

private class FetchConvert(
        private val loader: SourceLoader,
        private val reference: TypeReference<*>
) {
    internal suspend fun run(collector: FlowCollector<Any?>) {
        // convertValue turns the source's already-built object tree into the target type, without
        // parsing text.
        collector.emit(ObjectMapperFactory.mapper().convertValue(loader.dataSource.source, reference))
    }

}

private class FetchGetRequest(
        private val start: PrireRoRepository,
        private val url: String,
        private val headers: Map<String, String>,
        private val useCache: Boolean
) {
    /**
     * CancellationException is rethrown so that coroutine cancellation still propagates. Any other
     * failure is only logged, so the caller cannot tell whether the refresh succeeded.
     */
    internal suspend fun run() {
        try {
            start.refresh(url, headers, useCache)
        }
        catch (e : CancellationException) {
            throw e
        }
        catch (e : Exception) {
            AppLogger.logException(e)
        }
    }

}

private class FetchPostRequest(
        private val start: PrireRoRepository,
        private val url: String,
        private val body: Map<String, Any>,
        private val headers: Map<String, String>,
        private val useCache: Boolean
) {
    internal suspend fun run() {
        try {
            // This works like the GET helper, with a body added. Cancellation is rethrown and
            // other failures are logged.
            start.refresh(url, body, headers, useCache)
        }
        catch (e : CancellationException) {
            throw e
        }
        catch (e : Exception) {
            AppLogger.logException(e)
        }
    }

}
private class FetchErrorHandler {
    /**
     * The error is only logged. Nothing is rethrown or emitted.
     */
    internal fun handle(e: Throwable) {
        AppLogger.logException(e)
    }

}
