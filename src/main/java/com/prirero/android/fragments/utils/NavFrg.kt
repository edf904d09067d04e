package com.prirero.android.fragments.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.appreload.AppReloadFilter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.NavEvent
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.RenderValues
import com.prirero.android.utils.ReloadTriggers
import common.AppEvents
import o.Injection
import o.TriggeredReloadHandler
import com.prirero.android.utils.analytics.events.NavEvent as AnalyticsNavEvent

/**
 * Base of the Kotlin nav screens built on one layout: the doc comes from the "nav_doc" argument;
 * reloads named by the doc's triggers reach [appReloadReceiver] while the view exists.
 */
abstract class NavFrg<ND : NavDoc>(layoutId: Int) : CoreFragment(layoutId) {

    lateinit var navDoc: ND

    lateinit var analyticsNavEvent: AnalyticsNavEvent

    val contrastModeHelper: ContrastModeHelper
        get() = Injection.contrastModeHelper

    open val appReloadReceiver: BaseAppReloadReceiver
        get() = object : TriggeredReloadHandler() {
            override fun onReloadTriggered() {
                this@NavFrg.onReloadTriggered()
            }
        }

    /** Re-applies the menu theming when the theme changes. */
    open var themeUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            setNavMenu()
        }
    }

    private var registeredReceiver: BaseAppReloadReceiver? = null
    private var dsLoadStart = 0L

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navDoc = requireArguments().getSerializable(NAV_DOC_KEY) as ND
        setHasOptionsMenu(providesOptionsMenu())
        initAnalyticsTracking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavMenu()
        val broadcasts = LocalBroadcastManager.getInstance(requireContext())
        broadcasts.registerReceiver(themeUpdateReceiver, IntentFilter(THEME_UPDATED))
        val triggers = getReloadTriggers() ?: return
        registeredReceiver = appReloadReceiver.also {
            broadcasts.registerReceiver(it, AppReloadFilter(triggers))
        }
    }

    override fun onResume() {
        super.onResume()
        // App-script events run on the screen the user is on.
        AppEvents.screenShown(requireActivity())
    }

    override fun onDestroyView() {
        val broadcasts = LocalBroadcastManager.getInstance(requireContext())
        broadcasts.unregisterReceiver(themeUpdateReceiver)
        registeredReceiver?.let { broadcasts.unregisterReceiver(it) }
        registeredReceiver = null
        super.onDestroyView()
    }

    /** The nav doc's own id and its data source's "reload_on". */
    open fun getReloadTriggers(): ReloadTriggers? {
        val triggers = ReloadTriggers()
        triggers.addDocId(navDoc.id)
        navDoc.dataSource?.let { triggers.addAll(it.reloadTriggers) }
        return triggers
    }

    abstract fun onReloadTriggered()

    open fun providesOptionsMenu(): Boolean = false

    open fun setNavMenu() {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The action bar's menu pass clears the toolbar's menu, so its items are added again here.
        setNavMenu()
    }

    open fun initAnalyticsTracking() {
        analyticsNavEvent = AnalyticsNavEvent(this)
        analyticsNavEvent.setDataSource(navDoc.dataSource)
    }

    fun trackDsLoadStart() {
        dsLoadStart = SystemClock.elapsedRealtime()
    }

    fun trackDsLoadFinished() {
        if (dsLoadStart > 0) analyticsNavEvent.timestamp = SystemClock.elapsedRealtime() - dsLoadStart
    }

    /** Runs the nav event specs of a row with that row's nav id in the render values. */
    fun executeEvents(specs: List<NavEvent>?, navId: String?) {
        executeEvents(specs, RenderValues(mapOf<String, Any?>(NAV_ID_KEY to navId)))
    }

    /** Runs the app script of a toolbar action the user tapped. */
    fun handleNavigationAction(action: NavigationBarAction) {
        Injection.appScriptsExecutor.executeAppScript(action)
    }

    override fun getNavThemeDirectives(): JsonNode = ThemeHelper.getInstance().theme.getNav(navDoc)

    companion object {
        const val NAV_DOC_KEY = "nav_doc"
        const val NAV_ID_KEY = "nav_id"
        const val THEME_UPDATED = "NavFrg#ThemeUpdated"
    }
}
