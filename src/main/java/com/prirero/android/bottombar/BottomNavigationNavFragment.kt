/*
 * Builds the app's bottom tab bar from a navigation document. onCreate converts that document into
 * a BottomNavDoc and passes it to a view model, whose LiveData streams later rebuild the menu,
 * show and remove badges, and restore the checked tab once the view exists. Selecting a tab runs
 * that item's actions through the view model, and reselecting one broadcasts a local intent and
 * pops back to its destination. NavController destination changes keep the checked tab in sync.
 * Colors come from contrast mode or from a "navigation_tab_bar" theme node, and reload notices
 * clear the menu before the view model's source loader reloads.
 */
package com.prirero.android.bottombar

import o.App
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.prirero.android.PrireRoActivity
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.BottomNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.ReloadTriggers
import com.prirero.copaa17.R
import java.util.HashMap
import app.DocumentReloadHandler
import o.ErrorLog
import app.ImageLoader
import o.Injection
import o.InitialPadding
import o.NavView

class BottomNavigationNavFragment : NavFragment<BottomNavDoc, NavView<*, *>>() {

    /**
     * Assigned in onCreateView, so it must not be read before the view is inflated. The
     * destination listener checks isInitialized before using it for nav-doc arguments.
     */
    lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Holds the last snackbar made by displaySnackbar so that a nav event broadcast can dismiss it
     * later.
     */
    private var snackbar: Snackbar? = null
    /**
     * Found in onCreateView; displaySnackbar forces it non-null, so snackbars can only be shown
     * while the view exists.
     */
    private var snackbarContainer: CoordinatorLayout? = null
    private val viewModel: BottomNavigationViewModel by viewModels()
    /**
     * Written by setBadgeBackgroundColor and read only in showBadge; it stays 0 until a theme step
     * sets it.
     */
    private var badgeBackgroundColor: Int = 0
    /**
     * Written by setBadgeTextColor and read only in showBadge, in the same way as the badge
     * background color.
     */
    private var badgeTextColor: Int = 0
    private val contrastModeHelper: ContrastModeHelper = Injection.contrastModeHelper

    override fun providesOptionsMenu() = false

    override fun onReloadTriggered() {
        // Nothing to reload here; changes arrive through the app reload receiver.
    }

    private fun setupNavDoc() {
        val navConfig = App.instance
        // The nullable cast lets a missing entry through instead of failing at the lookup.
        val bottomNavNavDoc = navConfig.navDocs()[decodeString(charArrayOf(), 63761).intern()] as Map<*, *>?
        val navDoc = ObjectMapperFactory.getObjectMapper()
            .convertValue(bottomNavNavDoc, BottomNavDoc::class.java)
        // Stored both on the field and in the arguments, so code that reads either source sees the
        // same document.
        this.navDoc = navDoc
        setArgumentsNavDoc(navDoc)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that navDoc and the arguments are in place when the base
        // class initializes.
        setupNavDoc()
        super.onCreate(savedInstanceState)
        // The cast throws if setupNavDoc produced no document, so the source fetch requires a
        // converted BottomNavDoc.
        viewModel.fetchSource(navDoc as BottomNavDoc)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        hasToolbar = false

        val view = inflater.inflate(R.layout.fragment_bottom_nav, container, false)
        bottomNavigationView = view.findViewById(R.id.bottom_navigation)
        snackbarContainer = view.findViewById(R.id.snackbarContainer)

        // Registered per view and unregistered in onDestroyView, so the receiver lives exactly as
        // long as the view.
        LocalBroadcastManager.getInstance(App.instance)
            .registerReceiver(navEventReceiver, IntentFilter(NAV_EVENT))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribe()
        themeViews()

        // Apply window insets on top of the bar's initial padding.
        val insetsView: View = bottomNavigationView
        // Adds the bottom inset to the padding captured before any inset arrived. For example, an
        // initial bottom padding of 8 px and an inset of 48 px give 56 px. Starting from the
        // captured value keeps repeated inset dispatches from stacking up.
        val applyInsets: (View, WindowInsetsCompat, InitialPadding) -> Unit = { insetView, insets, padding ->
            insetView.updatePadding(bottom = padding.bottom + insets.systemWindowInsetBottom)
        }
        val initialPadding = InitialPadding(
            insetsView.paddingLeft,
            insetsView.paddingTop,
            insetsView.paddingRight,
            insetsView.paddingBottom
        )
        ViewCompat.setOnApplyWindowInsetsListener(insetsView) { v, insets ->
            applyInsets(v, insets, initialPadding)
            insets
        }
        // requestApplyInsets only takes effect on an attached view, so an unattached bar waits for
        // attachment instead.
        if (insetsView.isAttachedToWindow) {
            insetsView.requestApplyInsets()
        } else {
            insetsView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removes itself first so the request fires once, on the first attach.
                    v.removeOnAttachStateChangeListener(this)
                    v.requestApplyInsets()
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }

        // Removed again in onDestroyView, so the listener never outlives this view.
        if (activity is PrireRoActivity) {
            (activity as PrireRoActivity).navController?.addOnDestinationChangedListener(destinationChangedListener)
        }
    }

    private fun subscribe() {
        // A Show event adds or updates a badge, and any other event removes it. getValue throws
        // for a position missing from tabIdByPosition.
        viewModel.badgeEvents.observe(
            viewLifecycleOwner,
            Observer { badgeEvent ->
                if (badgeEvent.event == BottomNavigationViewModel.BadgeEvent.Event.Show) {
                    showBadge(BottomNavigationViewModel.tabIdByPosition.getValue(badgeEvent.position), badgeEvent.value)
                } else {
                    removeBadge(BottomNavigationViewModel.tabIdByPosition.getValue(badgeEvent.position))
                }
            }
        )
        // Clears the menu so the next item list is appended into an empty bar rather than after
        // stale tabs.
        viewModel.changes.observe(viewLifecycleOwner, Observer { clearBottomBarMenu() })
        // Each new item list is appended, listeners are reattached, and the saved position is
        // re-checked. A position with no mapped id yields null, and nothing is checked.
        viewModel.bottomNavItems.observe(
            viewLifecycleOwner,
            Observer { bottomBarItems ->
                bottomBarItems.forEach { addBottomBarItem(it) }
                initListeners()
                setCheckedItem(BottomNavigationViewModel.tabIdByPosition[viewModel.selectedPosition])
            }
        )
    }

    /**
     * Keeps the checked tab in step with navigation that did not start from a tap on the bar.
     */
    private val destinationChangedListener = NavController.OnDestinationChangedListener { _, destination, arguments ->
        if (destination.id == R.id.fragment_home) {
            BottomNavigationViewModel.selectedTabId = R.id.fragment_home
            setCheckedItem(R.id.fragment_home)
        }

        // A destination whose arguments carry a NavDoc marks the tab at that document's
        // bottomNavIndex as checked.
        val navDoc = arguments?.getSerializable("nav_doc") as? NavDoc
        if (navDoc != null && ::bottomNavigationView.isInitialized) {
            val index = BottomNavigationViewModel.tabIdByPosition[navDoc.bottomNavIndex]
            setCheckedItem(index)
        }
    }

    private fun setCheckedItem(index: Int?) {
        // A null id falls back to -1, which no item uses, so findItem returns null and the check
        // state is left unchanged.
        val menuItem: MenuItem? = bottomNavigationView.menu.findItem(index ?: BOTTOM_NAV_INDEX_ITEM_UNDEFINED)
        menuItem?.isChecked = true
    }

    private fun initListeners() {
        // Items are matched by title, so two items with the same title resolve to the first one.
        // Returning false tells BottomNavigationView not to show the tapped item as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
            val label = menuItem.title.toString()
            val selectedItem = viewModel.bottomNavItems.value?.firstOrNull { it.title == label }
            if (selectedItem != null) {
                BottomNavigationViewModel.performActions(selectedItem, this)
                // Recorded so that a later rebuild of the item list re-checks this tab.
                viewModel.selectedPosition = selectedItem.position
                true
            } else {
                false
            }
        }

        bottomNavigationView.setOnNavigationItemReselectedListener { item ->
            // The tab's scrollable screen goes back to its top (ScrollableNavFragment listens).
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent(TAPPED_ON_ALREADY_ACTIVE_ITEM))
            // After the broadcast, navigation returns to this tab's own destination.
            item.navigate()
        }
    }

    private fun MenuItem.navigate() {
        try {
            // Pops back to the destination whose id equals the menu item id and keeps it
            // (inclusive false). A failure is logged, not thrown.
            findNavController().popBackStack(itemId, false)
        } catch (e: Exception) {
            ErrorLog.log(e)
        }
    }

    /**
     * Undoes each registration made in onCreateView and onViewCreated, in the same pairing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity is PrireRoActivity) {
            (activity as PrireRoActivity).navController
                ?.removeOnDestinationChangedListener(destinationChangedListener)
        }
        unregisterListeners()
        LocalBroadcastManager.getInstance(App.instance)
            .unregisterReceiver(navEventReceiver)
    }

    private fun unregisterListeners() {
        bottomNavigationView?.setOnNavigationItemSelectedListener(null)
        bottomNavigationView?.setOnNavigationItemReselectedListener(null)
    }

    /**
     * Forwards both kinds of reload notice to this fragment, where both lead to the same rebuild.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver = object : DocumentReloadHandler() {
        override fun onNotify() {
            this@BottomNavigationNavFragment.onNotify()
        }

        override fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>) {
            this@BottomNavigationNavFragment.onDocumentChanged(changedDocs)
        }
    }

    /**
     * The changed documents are not inspected. The menu is cleared and the items reset before
     * reloading, so the bottomNavItems observer rebuilds from scratch.
     */
    protected fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>) {
        clearBottomBarMenu()
        viewModel.resetItems()
        viewModel.sourceLoader.reload(false)
    }

    /**
     * Same rebuild sequence as onDocumentChanged, run for a notice that carries no documents.
     */
    protected fun onNotify() {
        clearBottomBarMenu()
        viewModel.resetItems()
        viewModel.sourceLoader.reload(false)
    }

    /**
     * Adds this bar's own document id so that changes to it reach the reload receiver.
     */
    override fun getReloadTriggers(): ReloadTriggers {
        val reloadTriggers = super.getReloadTriggers()
        navDoc?.let {
            reloadTriggers.addDocId((it as BottomNavDoc).id)
        }
        return reloadTriggers
    }

    /**
     * Any intent matching NAV_EVENT dismisses the current snackbar; the intent's content is
     * ignored.
     */
    private val navEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dismissSnackbar()
        }
    }

    /**
     * Both the container and the message are forced non-null, so a null message or a missing view
     * throws. A new snackbar replaces the stored reference without dismissing the previous one.
     */
    fun displaySnackbar(msg: String?, duration: Int, callback: BaseTransientBottomBar.BaseCallback<Snackbar>?) {
        snackbar = Snackbar
            .make(snackbarContainer!!, msg!!, duration).apply {
                callback?.let { addCallback(callback) }
                show()
            }
    }

    private fun dismissSnackbar() {
        // Dismisses only a snackbar that is showing or queued; otherwise it does nothing.
        if (snackbar?.isShownOrQueued == true) {
            snackbar?.dismiss()
        }
    }

    private fun clearBottomBarMenu() {
        try {
            // Any exception from clearing is logged and swallowed.
            bottomNavigationView.menu.clear()
        } catch (e: Exception) {
            ErrorLog.log(e)
        }
    }

    private fun addBottomBarItem(menuItem: BottomNavItem) {
        // BottomNavigationView holds at most five items, so items past the fifth are silently
        // skipped.
        if (bottomNavigationView.menu.size() < 5) {
            val index = BottomNavigationViewModel.tabIdByPosition[menuItem.position]
            // Uses the item's position as the menu order and the mapped tab id as the item id. The
            // forced non-null throws for an unmapped position.
            val item = bottomNavigationView.menu.add(
                Menu.NONE,
                index!!,
                menuItem.position,
                menuItem.title
            )
            // The icon loads asynchronously and is set on the UI thread only when the load
            // completes. If the fragment has no activity by then, the icon is not set.
            ImageLoader.loadImage(
                menuItem.imgUrl,
                requireContext(),
                Int.MIN_VALUE,
                Int.MIN_VALUE,
                object : ImageLoader.ImageListener() {
                    override fun onLoadingComplete(resource: Drawable?) {
                        super.onLoadingComplete(resource)
                        activity?.runOnUiThread { item.icon = resource }
                    }
                }
            )
        }
    }

    fun themeViews() {
        // Any appearance other than Default uses the contrast palette instead of the theme
        // document.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            themeViewsForDefaultMode()
        } else {
            themeViewsForContrastMode()
        }
    }

    private fun themeViewsForContrastMode() {
        // In contrast mode the system navigation bar gets the same background as the tab bar, so
        // the two read as one surface.
        val backgroundColor = contrastModeHelper.getColor(ContrastModeColor.Background3)
        setBottomBarBackgroundColor(backgroundColor)
        (activity as? PrireRoActivity)?.setNavigationBarColor(backgroundColor)
        setBadgeBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Primary))
        contrastModeHelper.getColor(ContrastModeColor.Foreground1).apply {
            setBadgeTextColor(this)
        }
        // The Primary color serves both as the badge background and as the active item color.
        val itemActiveColor = contrastModeHelper.getColor(ContrastModeColor.Primary)
        val itemInactiveColor = contrastModeHelper.getColor(ContrastModeColor.Foreground2)
        setBottomBarColor(itemActiveColor, itemInactiveColor)
    }

    private fun themeViewsForDefaultMode() {
        val themeHelper = ThemeHelper.getInstance()
        // Each key below is applied only when present, so a missing key leaves the earlier color
        // in place.
        val tabBarThemeNode = getNavThemeDirectives().path("navigation_tab_bar") ?: return
        if (tabBarThemeNode.has("background_color")) {
            val bgColor = themeHelper.parseColor(
                tabBarThemeNode.path("background_color").asText()
            )
            setBottomBarBackgroundColor(bgColor)
            (activity as? PrireRoActivity)?.setNavigationBarColor(bgColor)
        }
        if (tabBarThemeNode.has("badge_background")) {
            setBadgeBackgroundColor(
                themeHelper.parseColor(
                    tabBarThemeNode.path(
                        "badge_background"
                    ).asText()
                )
            )
        }
        if (tabBarThemeNode.has("badge_text")) {
            setBadgeTextColor(
                themeHelper.parseColor(
                    tabBarThemeNode.path("badge_text").asText()
                )
            )
        }
        // Item colors need both keys, because the state list pairs an active color with an
        // inactive one.
        if (tabBarThemeNode.has("item_active") && tabBarThemeNode.has("item_inactive")) {
            val itemActiveColor = themeHelper.parseColor(
                tabBarThemeNode.path("item_active").asText()
            )
            val itemInactiveColor = themeHelper.parseColor(
                tabBarThemeNode.path("item_inactive").asText()
            )
            setBottomBarColor(
                itemActiveColor,
                itemInactiveColor
            )
        }
    }

    fun showBadge(menuItemId: Int, value: Int) {
        // getOrCreateBadge reuses an existing badge, so repeated Show events update one badge
        // instead of stacking new ones.
        val badgeDrawable = bottomNavigationView.getOrCreateBadge(menuItemId)

        val metrics = Resources.getSystem().displayMetrics
        // Converts 6 dp to pixels with the system density. For example, a density of 2.75 gives
        // 16.5, which is truncated to 16 px.
        badgeDrawable.verticalOffset = (BADGE_VERTICAL_OFFSET_DP * metrics.density).toInt()
        badgeDrawable.backgroundColor = badgeBackgroundColor
        badgeDrawable.badgeTextColor = badgeTextColor
        // A value of zero or less leaves the number untouched, so a new badge keeps its default
        // look.
        if (value > 0) {
            badgeDrawable.number = value
        }
    }

    fun removeBadge(menuItemId: Int) {
        bottomNavigationView.removeBadge(menuItemId)
    }

    /**
     * A null color falls back to white.
     */
    fun setBottomBarBackgroundColor(color: Int?) {
        if (color != null) {
            bottomNavigationView.setBackgroundColor(color)
        } else {
            bottomNavigationView.setBackgroundColor(Color.WHITE)
        }
    }

    fun setBadgeBackgroundColor(color: Int?) {
        // A null color falls back to red; the result only shows on badges created afterwards.
        badgeBackgroundColor = color ?: Color.RED
    }

    fun setBadgeTextColor(color: Int?) {
        // A null color falls back to white for badge text.
        badgeTextColor = color ?: Color.WHITE
    }

    fun setBottomBarColor(itemActiveColor: Int?, itemInactiveColor: Int?) {
        // Does nothing unless both colors are given, so a partial pair keeps the current tint.
        if (itemActiveColor != null && itemInactiveColor != null) {
            // A checked item takes the first color and any other item the second. The same list
            // tints both icons and labels.
            val iconStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    itemActiveColor,
                    itemInactiveColor
                )
            )
            bottomNavigationView.apply {
                itemIconTintList = iconStateList
                itemTextColor = iconStateList
            }
        }
    }

    companion object {
        /**
         * Badge offset in dp; showBadge converts it to pixels.
         */
        const val BADGE_VERTICAL_OFFSET_DP = 6
        const val NAV_EVENT = ""
        /**
         * Action broadcast on reselection, for listeners that scroll a tab's screen back to its
         * top.
         */
        const val TAPPED_ON_ALREADY_ACTIVE_ITEM = "BottomNavigationNavFragment#TappedOnAlreadyActiveItem"
        /**
         * Menu id that matches no item, used when a tab position has no mapped id.
         */
        const val BOTTOM_NAV_INDEX_ITEM_UNDEFINED = -1

        /**
         * XOR key that decodeString applies to every character.
         */
        private const val STRING_KEY = -8217084036675587103L

        // Restores a string kept in scrambled form.
        private fun decodeString(chars: CharArray, step: Int): String {
            val decoded = CharArray(chars.size)
            for (index in chars.indices) {
                // Each character code is XORed with index times step, then XORed with the key as a
                // Long, and cut back to a char by toInt().toChar().
                decoded[index] = ((chars[index].code xor index * step).toLong() xor STRING_KEY).toInt().toChar()
            }
            return String(decoded)
        }
    }
}
