package com.prirero.android.bottombar.data

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.ds.SourceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * One tab of the bottom bar: its title and icon, the functions a tap runs, and an optional badge
 * whose count is fixed or comes from the badge's data source.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BottomNavItem {

    @JsonProperty("title")
    var title: String = ""

    @JsonProperty("img")
    var imgUrl: String? = null

    @JsonProperty("actions")
    var actions: List<MutableMap<String, Any>> = emptyList()

    @JsonProperty("badge")
    var badge: Badge? = null

    @JsonIgnore
    var position: Int = 0

    @JsonIgnore
    private var badgeJob: Job? = null

    /** Shows the badge's count now, and again each time its data source gives a new one. */
    fun initBadge(listener: OnBottomNavigationItemReload) {
        val badge = this.badge ?: return
        val dataSource = badge.dataSource
        if (dataSource == null) {
            listener.reloadBadge(position, badge.badge, badge.displayEmptyBadge)
            return
        }
        badgeJob = SourceLoader(dataSource).load<Badge>()
            .onEach { listener.reloadBadge(position, it.badge, badge.displayEmptyBadge) }
            .catch { }
            .launchIn(CoroutineScope(Dispatchers.Main))
    }

    fun unregisterItemReload() {
        badgeJob?.cancel()
        badgeJob = null
    }

    interface OnBottomNavigationItemReload {
        fun reloadBadge(position: Int, value: Int, displayEmptyBadge: Boolean)
    }
}
