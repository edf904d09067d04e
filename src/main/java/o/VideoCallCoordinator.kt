package o

import android.content.res.Resources
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.fasterxml.jackson.core.type.TypeReference
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit
import com.opentok.android.VideoUtils
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.videocall.VideoCallFragment
import com.prirero.android.ui.videocall.VideoCallQuality
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class VideoCallCoordinator(
    private val repository: PrireRoRepository = Injection.repository(),
    private val appScriptsExecutor: AppScriptsExecutor = Injection.appScriptsExecutor,
    val scope: CoroutineScope = Injection.scope,
    val dispatcher: CoroutineDispatcher = DispatcherProvider.io(),
) {
    /**
     * Set only after the credentials request succeeds, and cleared by teardown; startOrJoinCall
     * sends it as session_id.
     */
    private var sessionId: String? = null
    /**
     * Set with sessionId after a successful credentials request; startOrJoinCall and teardown do
     * nothing with the backend while it is null or empty.
     */
    private var conversationId: String? = null
    var session: Session? = null
    var isEmbedded: Boolean = false
    var embeddedUrl: String? = null

    /**
     * Listeners that receive only local publisher audio levels; per-subscriber listeners live in
     * subscriberListeners instead.
     */
    val listeners = mutableListOf<ParticipantListener>()
    private val subscriberListeners = mutableMapOf<Subscriber, ParticipantListener>()

    /**
     * Cache of each subscriber's (id, name) pair parsed from its connection data, filled by
     * fetchSubscriberInfo.
     */
    private val _subscriberInfoState = MutableStateFlow<MutableMap<Subscriber, Pair<String, String>>>(mutableMapOf())
    val subscriberInfoState: StateFlow<MutableMap<Subscriber, Pair<String, String>>> =
        _subscriberInfoState.asStateFlow()

    private val publisherState = MutableStateFlow<Publisher?>(null)
    val publisherFlow: StateFlow<Publisher?> = publisherState.asStateFlow()

    private val _subscribersState = MutableStateFlow<List<Subscriber>>(mutableListOf())
    val subscribersFlow: StateFlow<List<Subscriber>> = _subscribersState.asStateFlow()

    val fullCallRequests = VideoCallStopper<Void>()

    // the local participant stands alone while nobody else is in the call, else it comes before every third subscriber
    val participantsFlow: Flow<List<VideoCallItem>> = combine(_subscribersState, publisherState) { subscribers, publishState ->
        val participants = mutableListOf<VideoCallItem>()

        if (publishState != null && subscribers.isEmpty()) {
            participants.add(VideoCallItem(userId, userName))
        } else {
            // Example with 5 subscribers: local(fakeId 0), s0, s1, s2, local(fakeId 3), s3, s4,
            // which is 7 items. With no publisher and no subscribers the list is empty.
            for ((index, subscriber) in subscribers.withIndex()) {
                if(index % 3 == 0) {
                    participants.add(VideoCallItem(userId, userName, fakeId = index))
                }
                val info = fetchSubscriberInfo(subscriber)
                participants.add(VideoCallItem(info.first, info.second, subscriber))
            }
        }

        return@combine participants
    }

    /**
     * Called when starting a video call
     */
    fun startVideoCall(callId: String?, conversationId: String, completion: (Bundle) -> Unit) {
        scope.launch {
            // fetch a new session from the backend if none is given
            var current = callId
            val event = repository.activeEvent

            if (current.isNullOrEmpty()) {
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                // the URL builder class is loaded reflectively
                val url = try {
                    (ClassResolver.resolve(32 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        ExpandableListView.getPackedPositionType(0L).toChar(), Color.blue(0)) as Class<*>)
                        .getMethod("read", String::class.java, String::class.java)
                        .invoke(null, nodeUrl, eid) as String
                } catch (e: Throwable) {
                    // Reflection wraps the builder's own exception, so its cause is rethrown to
                    // surface the real failure instead of the wrapper.
                    throw e.cause ?: e
                }
                val result = repository.fetchData(url, emptyMap(), emptyMap())
                if (result is NetworkResult.Success<*>) {
                    val sessionId = (result.data as Map<*, *>)["sessionId"] as String
                    current = sessionId
                    // The newly created session id is linked to the conversation on the backend
                    // before the credentials are requested.
                    appScriptsExecutor.executeAppScript(
                        "chats/add-session-id",
                        mapOf(
                            "session_id" to sessionId,
                            "conversation_id" to conversationId))
                }
            }

            // A null or empty id stops here; any other id goes on to the credentials request.
            val sessionId = current.takeUnless { it.isNullOrEmpty() } ?: return@launch
            val nodeUrl = event.nodeUrl
            val eid = event.eid
            // the URL builder class is loaded reflectively
            val url = try {
                (ClassResolver.resolve(android.os.Process.getGidForName("") + 33,
                    (SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1).toChar(),
                    ViewConfiguration.getScrollBarFadeDuration() shr 16) as Class<*>)
                    .getMethod("MediaBrowserCompat\$ItemReceiver", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid) as String
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The same id is sent under both parameter names the backend reads.
            val result = repository.fetchData(url,
                mapOf("sessionId" to sessionId, "videoCallId" to sessionId), emptyMap())
            if (result is NetworkResult.Success<*>) {
                val resultMap = result.data as Map<*, *>
                val credentialsMap = resultMap["videoSessionConfig"] as? Map<*, *>
                if (credentialsMap != null) {
                    // The token sits at the top level of the response, while the api key and the
                    // video session id sit inside videoSessionConfig.
                    val token = resultMap["token"].toString()
                    val apiKey = credentialsMap["apiKey"].toString()
                    val vsId = credentialsMap["sessionId"].toString()
                    // embedded call settings
                    this@VideoCallCoordinator.isEmbedded = (resultMap["embedded_url_enabled"] as? Boolean) ?: false
                    this@VideoCallCoordinator.embeddedUrl = resultMap["embedded_url"] as? String

                    // The completion runs only when the request succeeds and contains
                    // videoSessionConfig; otherwise the caller is never called back.
                    val bundle = VideoCallFragment.videoCallArgs(token, apiKey, vsId)

                    this@VideoCallCoordinator.conversationId = conversationId
                    this@VideoCallCoordinator.sessionId = sessionId

                    // the completion opens the call screen, so it runs on the main thread
                    withContext(Dispatchers.Main) { completion(bundle) }
                }
            }
        }
    }

    /**
     * Should be called when tearing down video call
     */
    fun teardown() {
        // All work except clearing embeddedUrl happens only while a session is held, so a second
        // teardown does nothing more.
        scope.launch(dispatcher) {
            embeddedUrl = null
            session?.let { session ->
                listeners.clear()
                subscriberListeners.clear()

                // The session listener is detached before unsubscribing so that the session's
                // callbacks, onStreamDropped among them, no longer reach this coordinator.
                session.setSessionListener(null)

                for (subscriber in subscribersFlow.value) {
                    subscriber.onPause()
                    subscriber.setSubscriberListener(null)
                    session.unsubscribe(subscriber)
                }

                _subscriberInfoState.value.clear()
                speakers.clear()


                publisherState.value?.let { publisher ->
                    publisher.onPause()
                    session.unpublish(publisher)
                }

                if (!conversationId.isNullOrEmpty()) {
                    val event = mapOf(
                        "conversation_id" to conversationId.orEmpty())

                    // The endpoint is chosen before the subscriber list is emptied below: with no
                    // remote subscribers the call is stopped, otherwise the user only leaves it.
                    val endpoint = if(_subscribersState.value.isEmpty()) "chats/stop-video-call" else "chats/part-video-call"
                    appScriptsExecutor.executeAppScript(endpoint, event)
                }

                conversationId = null
                sessionId = null
                this@VideoCallCoordinator.session = null
                _subscribersState.emit(emptyList())
                publisherState.emit(null)
            }
        }
    }

    /**
     * Adds a listener for change events from publisher or subscribers.
     */
    fun addListener(listener: ParticipantListener, subscriber: Subscriber?) {
        // A listener given with a subscriber replaces any earlier one for that subscriber; without
        // a subscriber it joins the general publisher list.
        subscriber?.let {
            subscriberListeners[subscriber] = listener
        } ?: listeners.add(listener)
    }

    fun removeListener(listener: ParticipantListener) {
        // The general list is checked first; only a listener not found there is removed from every
        // subscriber entry that holds it.
        if (!listeners.remove(listener)) {
            val it = subscriberListeners.entries.iterator()
            while(it.hasNext()) {
                if (listener == it.next().value) {
                    it.remove()
                }
            }
        }
    }

    /** Leaves the session this coordinator holds, so another call can connect. */
    fun disconnect() {
        session?.disconnect()
        session = null
    }

    fun setQuality(quality: VideoCallQuality) {
        _subscribersState.value.forEach { subscriber ->
            subscriber.setPreferredResolution(when(quality) {
                VideoCallQuality.High -> VideoUtils.Size(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
                VideoCallQuality.Low -> VideoUtils.Size(1, 1)
            })

            subscriber.setPreferredFrameRate(30f)
        }
    }

    private suspend fun fetchSubscriberInfo(subscriber: Subscriber): Pair<String, String> {
        return withContext(dispatcher) {
            val stream = subscriber.stream
            // The id/name pair is parsed from connection data only once per subscriber; later
            // calls reuse the cached pair.
            var info = _subscriberInfoState.value[subscriber]
            if(info == null) {
                // Connection data must be a JSON object of strings; a missing id or name becomes
                // an empty string, so {"name":"Sam"} gives ("", "Sam").
                val result: Map<String, String> =
                    ObjectMapperFactory.getObjectMapper().readValue(stream.connection.data,
                        object : TypeReference<Map<String, String>>() {})

                val id = result["id"] ?: ""
                val name = result["name"] ?: ""

                // A copied map is emitted so collectors of subscriberInfoState receive a new
                // value.
                val newMap = _subscriberInfoState.value.toMutableMap()
                info = Pair(id, name)
                newMap[subscriber] = info
                _subscriberInfoState.emit(newMap)
            }

            // The pair made here is returned as it is: a teardown may clear the cache right after the emit.
            return@withContext info
        }

    }

    /**
     * Does nothing without a conversation id or an active event.
     */
    private suspend fun startOrJoinCall() {
        // start the video call, or join it when it is already live
        val conversationId = conversationId

        if(conversationId.isNullOrEmpty()) {
            return
        }

        if (!repository.hasActiveEvent()) {
            return
        }
        val event = repository.activeEvent
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        // the URL builder class is loaded reflectively
        val docApiUrl = try {
            val length = PointF.length(0f, 0f)
            (ClassResolver.resolve((if (length > 0f) 1 else if (length == 0f) 0 else -1) + 32,
                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                android.os.Process.myTid() shr 22) as Class<*>)
                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid, conversationId) as String
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val eventInfo = AppScriptInfo(
            "chats/start-video-call",
            mapOf(
                "conversation_id" to conversationId,
                "session_id" to sessionId.orEmpty())
        )
        // A failed request leaves isLive false, which leads to the start script.
        val result = repository.fetchUrl(docApiUrl)

        var isLive = false
        if (result is NetworkResult.Success<*>) {
            isLive = (result.data as Map<*, *>)["is_live"] as? Boolean ?: false
        }

        // The join script is used only when remote subscribers exist and the backend reports the
        // call as live; in every other case the start script goes out with the session id.
        val info = if(_subscribersState.value.isNotEmpty() && isLive) {
            AppScriptInfo(
                "chats/join-video-call",
                mapOf(
                    "conversation_id" to conversationId))
        } else { eventInfo }

        appScriptsExecutor.executeAppScript(info)
    }

    private val userName: String get() {
        val event = repository.activeEvent
        return "${event.userFirstName} ${event.userLastName}"
    }

    private val userId: String get() {
        val event = repository.activeEvent
        // Assumes the active event carries a user with an id.
        return event.user!!.id!!
    }

    /**
     * Local audio levels go to every listener in the general list, never to the per-subscriber
     * map.
     */
    private val publisherAudioListener =
        PublisherKit.AudioLevelListener { publisher, audioLevel ->
            // forward the local audio level only while the publisher has audio
            if (publisher.stream?.hasAudio() == true) {
                listeners.forEach { it.onAudioLevel(audioLevel) }
            }
        }

    /** The subscribers heard speaking, the latest first. */
    val speakers = mutableListOf<Subscriber>()

    /**
     * The subscriber is always removed first, so a level of 0 or a stream without audio drops it
     * from speakers, and a non-zero level puts it back at the front.
     */
    private val subscriberAudioListener =
        SubscriberKit.AudioLevelListener { subscriber, audioLevel ->
            // find the subscriber position and move it to position 0 if speaking
            speakers.remove(subscriber)

            if (subscriber.stream?.hasAudio() == true) {

                if (audioLevel != 0f) {
                    speakers.add(0, subscriber as Subscriber)
                }

                // A subscriber's listener hears levels only while its stream has audio, zero
                // levels included.
                subscriberListeners[subscriber]?.onAudioLevel(audioLevel)
            }
        }

    private val subscriberStreamListener = StreamListener()
    private val subscriberVideoListener = VideoListener()

    /**
     * Callbacks for one participant: its audio level, and its video or audio being turned on or
     * off.
     */
    interface ParticipantListener {
        fun onAudioLevel(audioLevel: Float)
        fun onVideoChanged(enabled: Boolean)
        fun onAudioChanged(enabled: Boolean)
    }

    /**
     * Forwards video on/off to the listener registered for that subscriber; the warning and data
     * callbacks are ignored.
     */
    inner class VideoListener: SubscriberKit.VideoListener {
        override fun onVideoEnabled(sub: SubscriberKit, reason: String?) {
            subscriberListeners[sub]?.onVideoChanged(true)
        }

        override fun onVideoDisabled(sub: SubscriberKit, reason: String?) {
            subscriberListeners[sub]?.onVideoChanged(false)
        }

        override fun onVideoDisableWarning(subscriber: SubscriberKit?) {

        }

        override fun onVideoDisableWarningLifted(subscriber: SubscriberKit?) {

        }

        override fun onVideoDataReceived(subscriber: SubscriberKit?) {
        }
    }

    /**
     * Forwards audio on/off to the listener registered for that subscriber; reconnect and
     * disconnect events are ignored.
     */
    inner class StreamListener: SubscriberKit.StreamListener {
        override fun onAudioEnabled(sub: SubscriberKit) {
            super.onAudioEnabled(sub)
            subscriberListeners[sub]?.onAudioChanged(true)
        }

        override fun onAudioDisabled(sub: SubscriberKit) {
            super.onAudioDisabled(sub)
            subscriberListeners[sub]?.onAudioChanged(false)
        }

        override fun onReconnected(subscriber: SubscriberKit?) {

        }

        override fun onDisconnected(subscriber: SubscriberKit?) {

        }

    }

    inner class SessionEventListener : Session.SessionListener {
        override fun onConnected(session: Session) {
            scope.launch {
                VideoCallLog.log("onConnected: " + session.sessionId)

                val name = userName

                // Waits a second before counting subscribers, so that streams already in the
                // session can arrive first.
                delay(1000)

                // first check number of subscribers
                if (_subscribersState.value.size > 50) {
                    this@VideoCallCoordinator.teardown()
                    fullCallRequests.call()
                    return@launch
                }

                // The start or join script is sent before the local stream is published.
                startOrJoinCall()

                // publish my stream
                val publisherStream = Publisher.Builder(App.instance)
                    .name(name)
                    .build()
                publisherStream.setAudioLevelListener(publisherAudioListener)
                session.publish(publisherStream)
                // Emitting the publisher updates participantsFlow, which then shows the local
                // participant.
                publisherState.emit(publisherStream)
            }
        }

        override fun onDisconnected(session: Session) {
            VideoCallLog.log("onDisconnected: " + session.sessionId)
        }

        override fun onStreamReceived(session: Session, stream: Stream) {
            VideoCallLog.log("onStreamReceived: session - " + session.sessionId + ", stream - " + stream.streamId + ":" + stream.streamVideoType)

            scope.launch {
                val subscriber = Subscriber
                    .Builder(App.instance, stream)
                    .build()
                // Listeners are set on the subscriber after it is subscribed, and it is added to
                // the flow last.
                session.subscribe(subscriber)
                subscriber.setAudioLevelListener(subscriberAudioListener)
                subscriber.setStreamListener(subscriberStreamListener)
                subscriber.setVideoListener(subscriberVideoListener)

                // A new list is emitted so StateFlow sees a changed value.
                // Streams arrive together and these coroutines run in parallel: the list is
                // updated atomically so that no arrival is lost.
                _subscribersState.update { it + subscriber }
            }
        }

        override fun onStreamDropped(session: Session, stream: Stream) {
            VideoCallLog.log("onStreamDropped: session - " + session.sessionId + ", stream - " + stream.streamId)

            scope.launch {
                // find the subscriber
                val newMap = _subscribersState.value.toMutableList()
                // The subscriber is matched by its stream. When none matches, the list stays as it is.
                val subscriber = newMap.firstOrNull { it.stream == stream }

                // Cleanup covers everything onStreamReceived set up: the info cache, speakers, all
                // listeners, the subscription and the list entry.
                subscriber?.let {
                    if (Stream.StreamVideoType.StreamVideoTypeScreen != subscriber.stream?.streamVideoType) {
                        _subscriberInfoState.value[subscriber]?.first

                    }

                    _subscriberInfoState.value.remove(subscriber)
                    speakers.remove(subscriber)
                    subscriber.setSubscriberListener(null)
                    subscriber.setAudioLevelListener(null)
                    subscriber.setStreamListener(null)
                    subscriber.setVideoListener(null)
                    session.unsubscribe(subscriber)

                    _subscribersState.update { it - subscriber }
                }
            }
        }

        override fun onError(session: Session?, error: OpentokError) {
            VideoCallLog.log("onError: $error")
        }
    }

    /**
     * The SessionEventListener instance that drives the flows above.
     */
    val sessionListener = SessionEventListener()

    companion object {
        /** The one coordinator of the app's video call. */
        @JvmStatic
        val instance: VideoCallCoordinator by lazy { VideoCallCoordinator() }

        @JvmStatic
        fun getInitials(name: String): String {
            // The first letter of the first word and of the last word, uppercased: "mary ann
            // smith" gives "MS", "mary" gives "M", and an empty name gives "".
            val parts = name.split(" ")
            val builder = StringBuilder()
            builder.append(parts.firstOrNull()?.firstOrNull() ?: "")
            if (parts.size > 1) {
                builder.append(parts.lastOrNull()?.firstOrNull() ?: "")
            }
            return builder.toString().uppercase()
        }
    }
}
