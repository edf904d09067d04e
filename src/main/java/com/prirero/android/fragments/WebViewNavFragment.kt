/*
 * Hosts one PrireRoWebView built from the nav document's URL and headers, and ties its active,
 * resume and pause state to the fragment's lifecycle. It passes notifications into the page as
 * JavaScript rendered from the nav document's template. It also tracks whether a video breakout is
 * available, which it learns from the nav document, from a websocket signal keyed by the page's
 * model id, or from a registration notification. When one is, it shows a toolbar action and may
 * start the video call activity by itself. hasVideoBreakout and videoBreakoutId are shared by the
 * menu, auto-join and launch code. setupViews must run before anything that reaches the web view
 * through the webView getter.
 */
package com.prirero.android.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.databinding.FragmentWebviewNavBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.copaa17.R
import java.util.concurrent.atomic.AtomicBoolean
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import o.PrireRoRepository
import o.FunctionUri
import o.Injection
import o.AppLogger
import o.DocumentReloadReceiver
import o.PrireRoWebView
import app.ApiUrls
import app.MustacheHelper
import o.PictureInPictureController
import o.VideoCallActivity
import o.WebSocketManager
import o.WebViewFactory

/**
 * Dependencies default to the injected repository, the websocket manager instance and the local
 * broadcaster; passing others replaces them.
 */
class WebViewNavFragment(
    val repository: PrireRoRepository = Injection.repository(),
    val webSocketManager: WebSocketManager = WebSocketManager.instance,
    val localBroadcaster: LocalBroadcastManager = Injection.localBroadcaster,
) : NavFrg<WebViewNavDoc>(R.layout.fragment_webview_nav) {

    /**
     * Non-null only between onViewCreated and onDestroyView; binding throws outside that window,
     * while the webView getter returns null.
     */
    private var _binding: FragmentWebviewNavBinding? = null
    /**
     * The window's soft input mode from before this fragment changed it, written back in
     * onDestroyView.
     */
    private var currentSoftInputMode: Int = 0

    private val binding get() = _binding!!

    /**
     * Saves containerId so that a recreated view passes the same id to WebViewFactory.
     */
    private val CONTAINER_ID_KEY = "WebViewNavFragment#CONTAINER_ID_KEY"

    private var webSocketListener: WebSocketManager.SignalListener? = null
    private var registrationWebSocketListener: WebSocketManager.SignalListener? = null
    /**
     * Gates the toolbar video item and auto-join; cleared in onDestroyView.
     */
    private val hasVideoBreakout = AtomicBoolean(false)
    private var containerId = 0

    /**
     * A breakout id from a signal or notification; when set, openVideoActivity prefers it over
     * navDoc.videoBreakoutId.
     */
    private var videoBreakoutId: String? = null
    private val webViewBroadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra gives null and the broadcast is ignored.
            val data = intent.extras?.getSerializable(DATA_WEB_VIEW_BROADCAST) as HashMap<String, Any>?
            if (data != null) {
                runOnNotificationJs(data)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a toolbar, the inflated root is a ViewGroup and the bound layout is its second
        // child (index 1); without one, the root itself is bound.
        _binding = FragmentWebviewNavBinding.bind(if (hasToolbar) (view as ViewGroup).getChildAt(1) else view)
        // Only the first creation generates a new id; later ones reuse the saved id.
        containerId = savedInstanceState?.getInt(CONTAINER_ID_KEY) ?: View.generateViewId()
        setupViews()
        // Must follow setupViews, because the listener and loadJs reach the web view through the
        // container's first child; if setupViews failed, both calls do nothing.
        setOnUrlRequestedListener(UrlListener())
        loadJs()
        // The mode is saved before ADJUST_RESIZE is applied, so that restoreSoftInputMode returns
        // the earlier value.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()

        // A breakout id in the nav document enables the video item at once; whether the call also
        // starts depends on the active event's settings.
        if (!navDoc.videoBreakoutId.isNullOrEmpty()) {
            showVideoBreakoutMenu(true)
            if (shouldAutoJoin()) {
                openVideoActivity()
            }
        }
        // The websocket listener is registered only when pageParams holds a String model_id.
        val modelId = (navDoc.pageParams[MODEL_ID_KEY] as? String)
        if (modelId != null) {
            registerWebSocket(modelId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on resume and unregistered on pause, so broadcasts reach the page only while
        // the fragment is resumed.
        localBroadcaster.registerReceiver(webViewBroadCastReceiver, IntentFilter(NOTIFY_WEB_VIEW_BROADCAST))
        setWebViewActive()
    }

    override fun onPause() {
        super.onPause()
        setWebViewInactive()
        localBroadcaster.unregisterReceiver(webViewBroadCastReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed first, so a late signal can't act on a view that is going away;
        // the disappear scripts then run while the web view is still attached.
        cleanWebSocket()
        hasVideoBreakout.set(false)
        releaseJs()
        restoreSoftInputMode(requireActivity())
        webView?.setProgressListener(null)
        // The container is emptied before _binding is cleared; afterwards the webView getter
        // returns null.
        binding.webViewContainer.removeAllViews()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the container id across recreation; see CONTAINER_ID_KEY.
        outState.putInt(CONTAINER_ID_KEY, containerId)
    }

    override fun setNavMenu() {
        super.setNavMenu()
        // The video item is added only when a toolbar exists and a breakout is flagged.
        if (toolbar != null && hasVideoBreakout.get()) {
            val menu = toolbar!!.menu
            // With the default appearance, the tint comes from the navigation bar title's
            // font_color in the theme directives, falling back to white; otherwise the contrast
            // palette's primary colour is used.
            val color = if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
                ThemeHelper.getInstance()
                    .parseColor(navThemeDirectives.path("navigation_bar").path("title").path("font_color").asText(), Color.WHITE)
            } else {
                contrastModeHelper.getColor(ContrastModeColor.Primary)
            }
            val colorState = ColorStateList.valueOf(color)
            // Tapping the item opens the video call; returning true marks the click as handled.
            val item = menu.add(0, 0, 0, "Video call").apply {
                iconTintList = colorState
                setIcon(R.drawable.ic_webcam_white)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener {
                    openVideoActivity()
                    return@setOnMenuItemClickListener true
                }
            }
        }
    }

    /**
     * Document changes and plain notifies both reload the web view; typed notification data goes
     * to onNotificationData.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver = object : DocumentReloadReceiver() {
            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                onReloadTriggered()
            }

            override fun onNotify() {
                onReloadTriggered()
            }

            override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
                this@WebViewNavFragment.onNotificationData(notificationType, notificationData)
            }
        }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupViews() {
        val params = RenderValues()
        val baseUrl = MustacheHelper.execute(navDoc.url, params)
        val url = baseUrl + if (baseUrl.contains('?')) NO_CBL_QUERY_PARAM else "?" + NO_CBL_QUERY_PARAM.removePrefix("&")

        // Header keys and values are rendered with the same RenderValues; if two keys render the
        // same, associate keeps the last one.
        val headers = navDoc.requestHeaders.entries.associate { entry ->
            val key = MustacheHelper.execute(entry.key, params)
            val value = MustacheHelper.execute(entry.value.toString(), params)

            key to value
        }
        // A RuntimeException while building the view is sent to Crashlytics with the URL and
        // swallowed, leaving the container empty so that webView stays null.
        try {
            val prireRoWebView: PrireRoWebView =
                WebViewFactory.get().create(requireContext(), url, headers, false, containerId)

            val params =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Non-default contrast modes get the Background3 colour; the default appearance gets
            // black further down.
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                prireRoWebView.setBackgroundColor(
                    contrastModeHelper.getColor(ContrastModeColor.Background3),
                )
            }
            prireRoWebView.layoutParams = params
            // The load-finished callback sends the analytics finish event that pairs with the
            // start sent by loadingStarted.
            prireRoWebView.setProgressListener(object : PrireRoWebView.ProgressListener {
                override fun onLoadFinished() {
                    trackDsLoadFinished()
                }
            })
            if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
                prireRoWebView.setBackgroundColor(Color.BLACK)
            }
            binding.webViewContainer.addView(prireRoWebView)
            loadingStarted(url)
        } catch (e: RuntimeException) {
            FirebaseCrashlytics.getInstance().setCustomKey("WebView required url", url)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Only one schedule listener is kept: earlier ones are removed first. For model id "abc" the
     * names are "videoCalls_schedule_abc" and "videoCalls/schedule/abc". A signal carrying a
     * String video_breakout_id stores it, shows the video item and may auto-join.
     */
    fun registerWebSocket(modelId: String) {
        cleanWebSocket()
        val idSignal = ID_WEBSOCKET_SIGNAL.format(modelId)
        val signal = WEBSOCKET_SIGNAL.format(modelId)
        webSocketListener = object : WebSocketManager.SignalListener(idSignal, signal) {
            override fun onSignalReceived(signal: Map<String, Any>) {
                super.onSignalReceived(signal)
                (signal.get(VIDEO_BREAKOUT_ID_KEY) as? String)?.let {
                    videoBreakoutId = it
                    showVideoBreakoutMenu(true)
                    if (shouldAutoJoin()) {
                        openVideoActivity()
                    }
                }
            }
        }.also { webSocketManager.addListener(it) }
    }

    /**
     * Removes both listeners, if present, and clears the fields, so repeated calls are harmless.
     */
    private fun cleanWebSocket() {
        webSocketListener?.let {
            webSocketManager.removeListener(it)
        }
        webSocketListener = null
        registrationWebSocketListener?.let {
            webSocketManager.removeListener(it)
        }
        registrationWebSocketListener = null
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        // Set after super, so it replaces whatever screen name the base class set.
        analyticsNavEvent.properties.screenName = NavEvent.DsTrackingParams.FSTG.value
    }

    fun loadingStarted(url: String) {
        analyticsNavEvent.properties.pageUrl = url
        trackDsLoadStart()
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        // Falls back to 0 when there is no activity or window.
        currentSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
    }

    @Suppress("DEPRECATION", "MagicNumber")
    private fun setSoftKeyboardInputMode() {
        // ADJUST_RESIZE lets the window resize when the soft keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun restoreSoftInputMode(activity: FragmentActivity) {
        activity.window.setSoftInputMode(currentSoftInputMode)
    }

    /**
     * For a registration notification that has a status, the stored id is replaced, and it becomes
     * null if absent. "registered" shows the video item and may auto-join, any other status hides
     * it, and a missing status changes nothing. Web view notifications go to the page's
     * JavaScript; every other type reloads the page.
     */
    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        if (notificationType == NOTIFY_REGISTRATION) {
            val status = notificationData[REGISTRATION_STATUS_KEY] as? String
            if (status != null) {
                videoBreakoutId = (notificationData[VIDEO_BREAKOUT_ID_KEY] as? String)

                if (status == REGISTERED_KEY) {
                    showVideoBreakoutMenu(true)
                    if (shouldAutoJoin()) {
                        openVideoActivity()
                    }
                } else {
                    showVideoBreakoutMenu(false)
                }
            }
        } else if (notificationType == NOTIFY_WEB_VIEW_BROADCAST) {
            runOnNotificationJs(notificationData)
        } else {
            onReloadTriggered()
        }
    }

    override fun onReloadTriggered() {
        webView?.reload()
    }

    /**
     * Marks the view active, installs whichever lifecycle scripts the nav document defines,
     * enables JavaScript, and calls load() only when isLoaded reports true.
     */
    fun loadJs() {
        setWebViewActive()
        navDoc.getOnLoadJs()?.let {
            webView?.setOnLoadJs(it)
        }

        navDoc.getWillAppearJs()?.let {
            webView?.setWillAppearJs(it)
        }

        navDoc.getDidAppearJs()?.let {
            webView?.setDidAppearJs(it)
        }

        webView?.settings?.javaScriptEnabled = true
        if (webView?.isLoaded == true) {
            webView?.load()
        }
    }

    /**
     * Runs the will-disappear script, then the did-disappear one, each only if defined.
     */
    fun releaseJs() {
        navDoc.getWillDisappearJs()?.let {
            webView?.evaluateJs(it)
        }

        navDoc.getDidDisappearJs()?.let {
            webView?.evaluateJs(it)
        }
    }

    /**
     * Serializes the map to JSON and renders the nav document's template with "data" bound to that
     * JSON before evaluating it. Nothing runs when the template is empty or no web view exists;
     * serialization failures are logged, not thrown.
     */
    fun runOnNotificationJs(data: Map<String, Any>) {
        try {
            val js: String =
                ObjectMapperFactory.mapper().writeValueAsString(data)
            val template: String? = navDoc.getOnNotificationJsTemplate()
            if (!TextUtils.isEmpty(template) && webView != null) {
                val onNotificationJs = MustacheHelper.renderWithValue(template, "data", js)
                webView?.evaluateJs(onNotificationJs)
            }
        } catch (e: JsonProcessingException) {
            AppLogger.logExceptionWithMessage(e, "Unable to deliver notification to webview: $data")
        }
    }

    fun setOnUrlRequestedListener(urlListener: PrireRoWebView.UrlRequestListener?) {
        webView?.setOnUrlRequestedListener(urlListener)
    }

    /**
     * Called from onResume and loadJs; it sets the view's active flag and forwards the WebView
     * resume.
     */
    fun setWebViewActive() {
        webView?.let {
            it.setActive(true)
            it.onResume()
        }
    }

    /**
     * The pause counterpart, called from onPause.
     */
    fun setWebViewInactive() {
        webView?.let {
            it.setActive(false)
            it.onPause()
        }
    }

    val webView: PrireRoWebView?
        get() = _binding?.webViewContainer?.getChildAt(0) as? PrireRoWebView

    private fun shouldCache(): Boolean {
        return !navDoc.isNoCache
    }

    /**
     * Sets the flag read by setNavMenu and invalidates the activity's options menu so that the
     * menu is built again.
     */
    private fun showVideoBreakoutMenu(show: Boolean) {
        hasVideoBreakout.set(show)
        setHasOptionsMenu(show)
        activity?.invalidateOptionsMenu()
    }

    private fun openVideoActivity() {
        // A stored id wins over the nav document's; when both are null, nothing starts.
        val videoBreakoutId = this.videoBreakoutId ?: navDoc.videoBreakoutId

        videoBreakoutId?.let { id ->
            PictureInPictureController.register(PictureInPictureActivities.VideoCall)
            startActivity(VideoCallActivity.newIntent(requireContext(), id, ""))
        }
    }

    /**
     * False unless there is an active event and a breakout is flagged. Otherwise it reads
     * eventSettings[screenType]["auto-join"]; a missing or non-map entry, or a non-Boolean value,
     * gives false. E.g. fp_type "talk" looks up "talk-video-call".
     */
    private fun shouldAutoJoin(): Boolean {
        if (!repository.hasActiveEvent() || !hasVideoBreakout.get()) {
            return false
        }
        val activeEvent = repository.activeEvent
        val screenType = parseScreenType()
        return (activeEvent.eventSettings?.get(screenType) as? Map<String, Any>)
            .orEmpty()[AUTO_JOIN_KEY] as? Boolean
            ?: false
    }

    /**
     * Null when fp_type is missing or not a String, and the settings lookup then finds nothing.
     */
    private fun parseScreenType(): String? {
        return (
            (navDoc.pageParams[TYPE_KEY] as? String)
                ?.let { String.format(SCREEN_TYPE_KEY, it) }
            )
    }

    inner class UrlListener : PrireRoWebView.UrlRequestListener {
        override fun onUrlRequested(uri: Uri): Boolean {
            // Own hosts and cbl-scheme URLs return true. External http(s) URLs open in a custom
            // tab and return false, unless the nav document allows web view redirects, in which
            // case they return true. Other external schemes return false.
            if (!isOwnHost(uri.host) &&
                !uri.scheme.orEmpty().startsWith(CBL_SCHEME) &&
                !(isOwnHost(uri.host) && uri.getQueryParameter("callback") != null)
            ) {
                if (uri.scheme.orEmpty().startsWith("http")) {
                    if (!navDoc.webviewRedirectAllowed) {
                        NavHostFragment.findNavController(this@WebViewNavFragment).navigate(
                            R.id.to_custom_tab,
                            bundleOf(
                                "ChromeCustomTabsNavigator.URI_KEY" to uri,
                            ),
                            null,
                            null,
                        )
                        return false
                    }
                    return true
                }
                return false
            }
            return true
        }

        /** The app's own hosts, the server's and the active event's node, or a subdomain of one of them. */
        private fun isOwnHost(host: String?): Boolean {
            val ownHosts = listOfNotNull(ApiUrls.getBaseUrl(), repository.takeIf { it.hasActiveEvent() }?.activeEvent?.nodeUrl)
                .mapNotNull { Uri.parse(it).host }
            return host != null && ownHosts.any { host.equals(it, ignoreCase = true) || host.endsWith(".$it", ignoreCase = true) }
        }

        /**
         * Parses the script into a function and runs it against this fragment; a null function is
         * skipped and any exception is logged, not rethrown.
         */
        override fun onJsCall(script: String?) {
            try {
                val prireRoFunction = FunctionUri.parse(script).createFunction()
                prireRoFunction?.execute(this@WebViewNavFragment)
            } catch (e: Exception) {
                AppLogger.error(TAG, "Failed to execute acmeevents url", e)
            }
        }
    }

    /**
     * The two public constants name the local broadcast action and its data extra; %s in the
     * format strings takes the model id or fp_type.
     */
    companion object {
        const val DATA_WEB_VIEW_BROADCAST = "webview:data"
        const val NOTIFY_WEB_VIEW_BROADCAST = "webview:notify"
        private const val WEBSOCKET_SIGNAL = "videoCalls/schedule/%s"
        private const val SCREEN_TYPE_KEY = "%s-video-call"
        private const val MODEL_ID_KEY = "model_id"
        private const val NOTIFY_REGISTRATION = "session_registration:breakout"
        private const val CBL_SCHEME = "cbl"
        private const val NO_CBL_QUERY_PARAM = "&cbl=false"
        private const val TYPE_KEY = "fp_type"
        private const val AUTO_JOIN_KEY = "auto-join"
        private const val ID_WEBSOCKET_SIGNAL = "videoCalls_schedule_%s"
        private const val REGISTERED_KEY = "registered"
        private const val REGISTRATION_STATUS_KEY = "registrationStatus"
        private const val VIDEO_BREAKOUT_ID_KEY = "video_breakout_id"
        private val TAG = "WebViewNavFragment"
    }
}
