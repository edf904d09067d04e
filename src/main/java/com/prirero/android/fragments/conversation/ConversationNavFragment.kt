/*
 * Shows one conversation thread: posts from the nav document's source loader are turned into
 * precomputed row info off the main thread and handed to a ConversationAdapter that is kept across
 * view recreation. Sending goes through ConversationViewModel, whose LiveData streams are observed
 * per view, and a message being dispatched is appended at once as a sending row. Refreshes arrive
 * by several routes (a local broadcast registered while started, app-reload callbacks, document
 * and notification changes), and most of them end in sourceLoader.reload, whose new data reaches
 * the observer set up in onCreateView. The toolbar gains Details and Video call items depending on
 * the nav document.
 */
package com.prirero.android.fragments.conversation

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.adapters.recyclerviews.ConversationAdapter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.BaseConversationNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.ui.inflaters.rowinfo.ConversationRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.prirero.copaa17.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.App
import o.AppLogger
import o.Clock
import o.ConversationNavView
import o.ConversationViewModel
import o.CrashReporter
import o.Dependencies
import common.KeyboardHelper
import o.MessageInputView
import common.ErrorDialogs
import app.RowPreCalculator
import core.NavRouting
import o.SimpleAppReloadReceiver
import o.VideoCallActivity
import o.DispatcherProvider
import o.Injection

class ConversationNavFragment :
    BaseConversationNavFragment<MessageNavDoc, ConversationNavView>() {

    /**
     * Built lazily by the factory on first access with navDoc and conversationId, so both must be
     * set before onCreateView touches the view model.
     */
    private val viewModel: ConversationViewModel by viewModels {
        ConversationViewModel.Factory(navDoc, conversationId)
    }
    private lateinit var adapter: ConversationAdapter
    private val contrastModeHelper: ContrastModeHelper = Injection.contrastModeHelper
    /**
     * The getter runs on every access and force-unwraps both navDoc and the calculator; inside
     * preCalculateRow a missing calculator therefore ends in the catch and yields an empty row.
     */
    private val rowInfoCalculator: RowPreCalculator<ConversationRowInfo>
        get() = navDoc!!.getRowInfoCalculator<ConversationRowInfo>()!!

    /**
     * Id of the last row in the adapter, or an empty string when there are no rows or that row has
     * no messageId; it is sent along with each new message.
     */
    private val previousMessageId: String
        get() = if (adapter.isEmpty) "" else adapter.lastItem.messageId ?: ""

    /**
     * Uses the document's chat name when it is non-empty and falls back to the base title
     * otherwise.
     */
    override fun setTitle() {
        if (!TextUtils.isEmpty(navDoc!!.chatName)) {
            setTitle(navDoc!!.chatName)
        } else {
            super.setTitle()
        }
    }

    /** A new-message push that its handle-message script hands to the app (HandleNewMessagePush) reaches the open thread. */
    private val messagePushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Decodes the JSON string extra "message_info" into MessageData before deciding how to
            // refresh.
            updateConversation(ObjectMapperFactory.getObjectMapper()
                .readValue(intent.getStringExtra("message_info"), DisplayMessageContent.MessageData::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so only a started fragment reacts to the
        // broadcast; the two calls must stay paired.
        Injection.localBroadcaster.registerReceiver(messagePushReceiver, IntentFilter("notify_or_reload_conversation"))
    }

    override fun onStop() {
        Injection.localBroadcaster.unregisterReceiver(messagePushReceiver)
        KeyboardHelper.hideKeyboard(activity, view)
        super.onStop()
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        analyticsNavEvent.setDataSource(navDoc!!.dataSource)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.inflateFragmentView(inflater, container, R.layout.fragment_conversation_nav)
        // The adapter survives view recreation, so its rows stay across configuration changes and
        // the progress below is shown only when no rows exist yet.
        if (!::adapter.isInitialized) {
            adapter = ConversationAdapter(navDoc, viewModel, allParticipants)
        }

        viewModel.onConversationOpened()
        // Clears message notifications, then removes the system notification whose id equals the
        // conversation id's hashCode; an empty id gives null and nothing more is cancelled.
        NotificationHelper.cancelMessageNotifications()
        val chatId = conversationId
        val notificationId = if (!TextUtils.isEmpty(chatId)) chatId.hashCode() else null
        if (notificationId != null) {
            (App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(notificationId)
        }

        navView = ConversationNavView(this, navDoc, root)
        navView.attachAdapter(adapter)
        // Without a conversation id no send listener is set, so the input button does nothing; the
        // document context is logged and the send-failed dialog shown instead.
        if (conversationId.isNotEmpty()) {
            navView.setEditListener(object : MessageInputView.Listener {
                override fun onButtonClicked() {
                    viewModel.sendMessage(
                        navView.takeReplyText(),
                        allParticipants,
                        previousMessageId
                    )
                }
            })
        } else {
            AppLogger.logMessage("No conversation_id found: ${navDoc!!.dsContext}")
            ErrorDialogs.show(parentFragmentManager, 1283, "conversation_nav.send_message_failed", null)
        }
        // The progress shows only when no rows exist. A retained adapter keeps its rows, and each
        // new view observes the source again, so later reloads reach it.
        if (adapter.itemCount == 0) {
            navView.showProgress()
            trackDsLoadStart()
        }
        // Each emission first flags the latest call start, errors are logged rather than thrown,
        // and the LiveData observer is tied to the view lifecycle so it is dropped with the view.
        navDoc.sourceLoader
            ?.load<List<MutableMap<String, Any>>>()
            ?.onEach { posts ->
                tagLatestCallStartForUI(posts)
            }
            ?.catch { error ->
                AppLogger.logException(error)
            }
            ?.asLiveData()
            ?.observe(viewLifecycleOwner) { data ->
                trackDsLoadFinished()
                displayPosts(data)
                with(navView) {
                    // The loading indicator may be absent from the holder, hence the null check
                    // before hiding it.
                    if (holder.loadingIndicator != null) {
                        holder.loadingIndicator.visibility = View.GONE
                    }
                }
            }
        // Runs after navView is assigned because every observer in subscribe calls into navView.
        subscribe()
        return navView.getContentView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navView.bindReplyField()
        toolbar?.let { Themer.themeToolbar(it) }
    }

    // Flags the most recent "callstart" entry so the UI can treat it as the latest call
    private fun tagLatestCallStartForUI(list: List<MutableMap<String, Any>>) {
        // Mutates the map in place, which is why posts are MutableMap; for types [callstart, text,
        // callstart] only the third entry gets last = true.
        list.findLast { "callstart" == it["type"] }?.put("last", true)
    }

    private fun subscribe() {
        // Observers are bound to the view lifecycle, so each recreated view subscribes again
        // without doubling callbacks.
        viewModel.errors.observe(viewLifecycleOwner) { navView.onSendFailed(it) }
        viewModel.dispatchingMessage.observe(viewLifecycleOwner) { onMessageDispatching(it) }
        viewModel.incomingMessage.observe(viewLifecycleOwner) { displayIncomingMessageDoc() }
        viewModel.videoCallRequested.observe(viewLifecycleOwner) { openOnBoardingDialog() }
    }

    private fun onMessageDispatching(messageData: Map<String, Any>) {
        val navView = navView
        // The row is precomputed like a loaded post, then marked as sending, appended and scrolled
        // to so the user sees it before the server confirms it.
        val info = markAsSending(rowInfo = preCalculateRow(messageData))
        navView.adapter!!.addMessage(info)
        navView.scrollTo(navView.adapter!!.itemCount)
    }

    private fun markAsSending(rowInfo: ConversationRowInfo): ConversationRowInfo {
        return rowInfo.apply {
            isSending = true
            // The message UUID is the pid of the repository's active event, and the sending date
            // is taken from Clock at this moment.
            messageUUID = viewModel.repository.activeEvent.pid
            sendingDate = Clock.now()
        }
    }

    /**
     * Every callback simply forwards to the fragment's own handler of the same name.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        return object : SimpleAppReloadReceiver() {
            override fun onNotify() {
                this@ConversationNavFragment.onNotify()
            }

            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                this@ConversationNavFragment.onDocumentChanged(changedDoc)
            }

            override fun onNotificationData(
                notificationType: String,
                notificationData: HashMap<String, Any>
            ) {
                this@ConversationNavFragment.onNotificationData(notificationType, notificationData)
            }
        }
    }

    fun onDocumentChanged(changedDoc: HashMap<String, Any>?) {
        // Only a changed document whose fp_type is "mail" triggers a reload; a null map or any
        // other type is ignored.
        if (changedDoc != null && "mail" == changedDoc["fp_type"]) {
            displayIncomingMessageDoc()
        }
    }

    private fun onNotificationData(
        notificationType: String,
        notificationData: HashMap<String, Any>?
    ) {
        // Reloads only for "conversation_update" and only when notification data came with it.
        if ("conversation_update" == notificationType) {
            notificationData?.let { displayIncomingMessageDoc() }
        }
    }

    fun updateConversation(data: DisplayMessageContent.MessageData) {
        // Walks notificationJsInfo.params to a notificationData map; a call start or stop updates
        // call state and reloads from its callback, while a null at any step falls through to a
        // plain reload.
        data.notificationJsInfo
            ?.params
            ?.let { it["notificationData"] as? Map<*, *> }
            ?.let { map ->
                when (map["event_type"] as? String) {
                    "callstart", "callstop" -> viewModel.updateCallState { displayIncomingMessageDoc() }
                }
                // Returning Unit keeps the let result non-null, so the elvis fallback runs only
                // when no notificationData map exists and other event types cause no reload.
                Unit
            } ?: displayIncomingMessageDoc()
    }

    fun displayIncomingMessageDoc() {
        // New data does not come back here; it arrives through the source observer registered in
        // onCreateView.
        navDoc.sourceLoader?.reload()
    }

    fun preCalculateRow(doc: Map<String, Any>): ConversationRowInfo {
        // Any exception is recorded and an empty row returned, so one bad document cannot drop the
        // whole list.
        return try {
            rowInfoCalculator.preCalculateRow(RenderValues(doc)) as ConversationRowInfo
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
            ConversationRowInfo()
        }
    }

    /**
     * Intentionally a no-op; reloads come from the source loader and the receivers instead.
     */
    override fun onReloadTriggered() {
        // Ignore
    }

    protected fun onNotify() {
        reloadPostsList()
    }

    protected fun displayPosts(postSources: List<Map<String, Any>>) {
        // Rows are computed on the provider's dispatcher, then the coroutine resumes in
        // lifecycleScope to replace the adapter list and scroll to the end.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            AppLogger.logException(throwable)
        }
        val rowInfos = ArrayList<ConversationRowInfo>()
        lifecycleScope.launch {
            withContext(DispatcherProvider.dispatcher() + exceptionHandler) {
                // map is used only for its side effect; since preCalculateRow never throws, three
                // posts give three rows in the same order.
                postSources.map { rowInfos.add(preCalculateRow(it)) }
            }
            // Replaces the whole list rather than merging, so rows added while sending are
            // superseded by the reloaded data.
            adapter.setList(rowInfos)
            if (navView != null) {
                navView.scrollTo(adapter.itemCount)
            }
        }
    }

    private fun logError(it: Throwable) {
        AppLogger.logExceptionWithMessage(it, "Unable to display message")
    }

    override fun setNavMenu() {
        val menu = toolbar!!.menu

        // With the default appearance the color comes from the theme's
        // navigation_bar.title.font_color, falling back to -1, the color int for opaque white;
        // other appearances use the contrast primary color.
        val iconColor =
            if (contrastModeHelper.appearance === ContrastModeHelper.Appearance.Default) {
                ThemeHelper.getInstance().parseColor(
                    navThemeDirectives
                        .path("navigation_bar")
                        .path("title")
                        .path("font_color")
                        .asText(),
                    -1
                )
            } else {
                contrastModeHelper.getColor(ContrastModeColor.Primary)
            }
        val parsedColorStateList = ColorStateList.valueOf(iconColor)

        // The Details item appears only when both participantInteractions and renameChatRoom
        // actions are present.
        if (hasDetailsScreen()) {
            menu.add(Menu.NONE, Menu.NONE, Menu.FLAG_APPEND_TO_GROUP, "Details").also {
                it.setIconTintList(parsedColorStateList)
                it.setIcon(R.drawable.ic_info)
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                it.setOnMenuItemClickListener {
                    openConversationDetails(); true }
            }
        }

        // A null navDoc or null flag counts as disabled because of the explicit comparison with
        // true.
        if (navDoc?.enableVideoCalls == true) {
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Video call").also {
                it.setIconTintList(parsedColorStateList)
                it.setIcon(R.drawable.ic_webcam_white)
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                it.setOnMenuItemClickListener { openOnBoardingDialog();true }
            }
        }
    }

    private fun openConversationDetails() {
        // Passes the current nav document as navigation arguments to the conversation detail
        // destination.
        NavHostFragment.findNavController(this).navigate(
            R.id.to_fragment_conversation_detail,
            NavRouting.navArgs(navDoc!!, false, true),
            null,
            null
        )
    }

    override fun providesOptionsMenu(): Boolean = true

    private fun hasDetailsScreen(): Boolean {
        return navDoc!!.actions.participantInteractions != null && navDoc!!.actions.renameChatRoom != null
    }

    fun reloadPostsList() {
        navDoc!!.sourceLoader?.reload()
    }

    private fun openOnBoardingDialog() {
        // Picture-in-picture is allowed for the video call activity before it starts, using the
        // view model's call id and this conversation's id.
        Dependencies.pictureInPictureManager().allow(arrayOf(PictureInPictureActivities.VideoCall))
        startActivity(
            VideoCallActivity.newIntent(
                requireContext(), viewModel.videoCallId, conversationId
            )
        )
    }
}
