package com.prirero.android.fragments.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ImageLoader
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.appreload.AppReloadFilter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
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
 * Base of the nav screens: the doc comes from the "nav_doc" argument (unless it was set before);
 * reloads named by the doc's triggers reach [getAppReloadReceiver] while the view exists; the doc's
 * navigation bar actions go to the toolbar's menu.
 */
abstract class NavFrg<ND : NavDoc>(layoutId: Int = 0) : CoreFragment(layoutId) {

    /** Java's NavFragment reads it as a field, null while no doc was given. */
    open lateinit var navDoc: ND

    lateinit var analyticsNavEvent: AnalyticsNavEvent

    /** Re-applies the menu theming when the theme changes. */
    open var themeUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            setNavMenu()
        }
    }

    private var registeredReceiver: BaseAppReloadReceiver? = null
    private var dsLoadStart = 0L
    private var navMenuPass = 0

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::navDoc.isInitialized) (arguments?.getSerializable(NAV_DOC_KEY) as ND?)?.let { navDoc = it }
        // The action bar's menu pass clears the toolbar's menu: a doc's navigation bar actions are added again in it.
        setHasOptionsMenu(providesOptionsMenu() || (::navDoc.isInitialized && navDoc.navigationBarActions.isNotEmpty()))
        initAnalyticsTracking()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNavMenu()
        val broadcasts = LocalBroadcastManager.getInstance(requireContext())
        broadcasts.registerReceiver(themeUpdateReceiver, IntentFilter(THEME_UPDATED))
        val triggers = getReloadTriggers() ?: return
        registeredReceiver = getAppReloadReceiver()?.also {
            broadcasts.registerReceiver(it, AppReloadFilter(triggers))
        }
    }

    override fun onResume() {
        super.onResume()
        // App-script events run on the screen the user is on.
        AppEvents.screenShown(requireActivity())
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(themeUpdateReceiver)
        unregisterFromChanges()
        super.onDestroyView()
    }

    open fun unregisterFromChanges() {
        registeredReceiver?.let { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
        registeredReceiver = null
    }

    /** Runs onReloadTriggered for every reload this screen's triggers let through. */
    open fun getAppReloadReceiver(): BaseAppReloadReceiver? = object : TriggeredReloadHandler() {
        override fun onReloadTriggered() {
            this@NavFrg.onReloadTriggered()
        }
    }

    /** The nav doc's own id and its data source's "reload_on". */
    open fun getReloadTriggers(): ReloadTriggers? {
        val triggers = ReloadTriggers()
        if (!::navDoc.isInitialized) return triggers
        triggers.addDocId(navDoc.id)
        navDoc.dataSource?.let { triggers.addAll(it.reloadTriggers) }
        return triggers
    }

    protected abstract fun onReloadTriggered()

    /** The doc's title, translated, on the toolbar. */
    override fun setTitle() {
        if (::navDoc.isInitialized) setTitle(trHelper.translate(navDoc.title)) else super.setTitle()
    }

    protected open fun providesOptionsMenu(): Boolean = false

    /** Adds the doc's navigation bar actions to the toolbar's menu, each once its icon has loaded. */
    protected open fun setNavMenu() {
        val menu = toolbar?.menu ?: return
        if (!::navDoc.isInitialized) return
        val color = if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            ThemeHelper.getInstance()
                .parseColor(navThemeDirectives.path("navigation_bar").path("title").path("font_color").asText(), Color.WHITE)
        } else {
            contrastModeHelper.getColor(ContrastModeColor.Primary)
        }
        // Each pass clears the menu before it runs here, so an icon of an earlier pass adds nothing.
        val pass = ++navMenuPass
        navDoc.navigationBarActions.forEachIndexed { order, action ->
            val target = NavActionIconTarget(menu, order, action, ColorStateList.valueOf(color), this)
            ImageLoader.loadImage(action.iconUrl, requireContext(), Int.MIN_VALUE, Int.MIN_VALUE, object : ImageLoader.ImageListener() {
                override fun onLoadingComplete(resource: Drawable?) {
                    // An icon that arrives after the view is gone has no toolbar to go in.
                    if (pass == navMenuPass && toolbar?.menu === menu) target.onLoadingComplete(resource)
                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The action bar's menu pass clears the toolbar's menu, so its items are added again here.
        setNavMenu()
    }

    protected open fun initAnalyticsTracking() {
        analyticsNavEvent = AnalyticsNavEvent(this)
        if (::navDoc.isInitialized) analyticsNavEvent.setDataSource(navDoc.dataSource)
    }

    protected fun trackDsLoadStart() {
        dsLoadStart = SystemClock.elapsedRealtime()
    }

    protected fun trackDsLoadFinished() {
        if (dsLoadStart > 0) analyticsNavEvent.timestamp = SystemClock.elapsedRealtime() - dsLoadStart
    }

    /** Runs the nav event specs of a row with that row's nav id in the render values. */
    fun executeEvents(specs: List<NavEvent>?, navId: String?) {
        executeEvents(specs, RenderValues(mapOf<String, Any?>(NAV_ID_KEY to navId)))
    }

    /** Lets a screen add its own values to the params of a nav action it runs. */
    open fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {
    }

    /** Runs the app script of a toolbar action the user tapped, with what the screen adds to a copy of its params. */
    fun handleNavigationAction(action: NavigationBarAction) {
        val script = AppScriptInfo.clone(action)
        val params = script.cloneParams()
        addParamsToNavigationAction(action.key, params)
        script.params = params
        Injection.appScriptsExecutor.executeAppScript(script)
    }

    override fun getNavThemeDirectives(): JsonNode =
        if (::navDoc.isInitialized) ThemeHelper.getInstance().theme.getNav(navDoc) else super.getNavThemeDirectives()

    companion object {
        const val NAV_DOC_KEY = "nav_doc"
        const val NAV_ID_KEY = "nav_id"
        const val THEME_UPDATED = "NavFrg#ThemeUpdated"
    }
}
