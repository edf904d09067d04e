package com.prirero.android.bottombar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.NavDirectionsType
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.functions.PrireRoFunction
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import common.ApiClient
import o.AndroidPopupBase
import common.AppLog
import o.BooleanState
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.Injection
import common.ParamEntry
import common.ParamNormalizer
import common.Signal
import o.unknownTypeException
import o.weirdKeyException

class BottomNavigationViewModel(
        private val localBroadcaster: LocalBroadcastManager = Injection.broadcaster()
) : AndroidPopupBase(), BottomNavItem.OnBottomNavigationItemReload {

    val changes = Signal<Void>()
    private var currentIndex: Int = 0
    var badgeEvents = BooleanState<BadgeEvent>()
    lateinit var bottomNavItems: LiveData<List<BottomNavItem>>
    lateinit var sourceLoader: SourceLoader

    companion object {
        /**
         * Companion state is shared by every instance of this view model.
         */
        val navDirections = HashMap<Int, NavDirectionsType>()
        var selectedTabId: Int = R.id.fragment_home
        /**
         * Only positions 0 to 4 have a tab id; a lookup for any other position returns null.
         */
        val tabIdByPosition = mapOf(
                0 to R.id.fragment_home,
                1 to R.id.fragment_bottom_1,
                2 to R.id.fragment_bottom_2,
                3 to R.id.fragment_bottom_3,
                4 to R.id.fragment_bottom_4
        )

        // Tags each action of the selected item with its tab position before running it
        fun performActions(selectedItem: BottomNavItem) {
            for (action in selectedItem.actions) {
                // The tab param is added before normalization, so ParamNormalizer.process sees it.
                PrireRoFunction.addParam(action, ParamEntry("_tab_id", selectedItem.position.toString()))
                ParamNormalizer.process(action)
            }
        }
    }
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLog.log("update received")
            // Reload hooks of the current items are dropped before the reload, so items replaced
            // by the reload do not keep their hooks.
            unregisterAll()
            sourceLoader.reload(force = false)
        }
    }


    fun unregisterAll() {
        (bottomNavItems.value ?: emptyList()).forEach {
            it.unregisterItemReload()
        }
    }



    /**
     * Items are changed in place and the same list is returned. Each item's position becomes its
     * list index, which performActions later sends as "_tab_id".
     */
    fun initBadges(bottomNavItems: List<BottomNavItem>): List<BottomNavItem> {
        bottomNavItems.forEachIndexed { position, item ->
            item.initBadge(this)
            // Position is set after initBadge, so it is not yet current while initBadge runs.
            item.position = position
        }
        return bottomNavItems
    }

    override fun onCleared() {
        super.onCleared()
        localBroadcaster.unregisterReceiver(updateReceiver)
        unregisterAll()
    }

    override fun reloadBadge(position: Int, value: Int, displayEmptyBadge: Boolean) {
        // A badge is removed only when the count is zero or negative and empty badges are off.
        // With displayEmptyBadge set, a count of 0 still yields Show with value 0.
        if (value <= 0 && !displayEmptyBadge) {
            badgeEvents.update(BadgeEvent(BadgeEvent.Event.Remove, position))
            return
        }
        badgeEvents.update(BadgeEvent(BadgeEvent.Event.Show, position, value))
    }

    /**
     * For Remove events, value keeps its default of 0.
     */
    data class BadgeEvent(val event: Event, val position: Int, val value: Int = 0) {

        enum class Event { Show, Remove }
    }
}

private class JsonItemsSource(
        private val source: weirdKeyException<Any>,
        private val typeRef: TypeReference<List<BottomNavItem>>
) : weirdKeyException<List<BottomNavItem>> {

    override suspend fun collect(collector: unknownTypeException<List<BottomNavItem>>) {
        source.collect { json ->
            collector.emit(ApiClient.mapper().readValue(json as String, typeRef))
        }
    }
}

private class JsonItemsSourceAlt(
        private val source: weirdKeyException<Any>,
        private val typeRef: TypeReference<List<BottomNavItem>>
) : weirdKeyException<List<BottomNavItem>> {

    override suspend fun collect(collector: unknownTypeException<List<BottomNavItem>>) {
        source.collect { json ->
             collector.emit(ApiClient.mapper().readValue(json as String, typeRef))
        }
    }

}
private class InitBadgesSource(private val source: weirdKeyException<Any>, private val model: BottomNavigationViewModel) :
        weirdKeyException<List<BottomNavItem>> {

    override suspend fun collect(collector: unknownTypeException<List<BottomNavItem>>) {
        source.collect { items ->
            model.changes.trigger()
            collector.emit(model.initBadges(items as List<BottomNavItem>))
        }
    }
}

class ItemListTypeRef : TypeReference<List<BottomNavItem>>()

class ItemListTypeRefApi21 : TypeReference<List<BottomNavItem>>()
class ItemListTypeRefWrite : TypeReference<List<BottomNavItem>>()

private class FetchConvert(
        private val loader: SourceLoader,
        private val reference: TypeReference<*>
) {
    internal suspend fun run(collector: unknownTypeException<Any?>) {
        collector.emit(ObjectMapperFactory.mapper().convertValue(loader.dataSource.source, reference))
    }

}

private class FetchGetRequest(
        private val start: ApiClient,
        private val url: String,
        private val headers: Map<String, Any>,
        private val useCache: Boolean
) {
    internal suspend fun run() {
        // Request failures are only logged; the caller gets no error and no result.
        try {
            start.request(method = "GET", url = url, headers = headers, useCache = useCache)
        }
        catch (e : Exception) {
            AppLog.logError(e)
        }
    }

}

private class FetchPostRequest(
        private val start: ApiClient,
        private val url: String,
        private val body: Map<String, Any>,
        private val headers: Map<String, Any>,
        private val useCache: Boolean
) {
    internal suspend fun run() {
        try {
            start.request("POST", url, body, headers, useCache)
        }
        catch (e : Exception) {
            AppLog.logError(e)
        }
    }

}
private class FetchErrorHandler {
    internal fun handle(e: Throwable) {
        AppLog.logError(e)
    }

}
