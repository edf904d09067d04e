/*
 * Holds the state of one live stream: session, question list, highlighted question, interaction,
 * participants, poll and live flag, each kept in a source state and exposed as LiveData that
 * passes on changed values only. Two feeds fill this state: repository loads, run by extension
 * functions on this class, and socket listeners registered in init, which either parse a signal
 * directly or trigger a reload. Player metadata is a third feed when the active event has
 * id3Enabled. Poll handling keeps pollExecutionId and an optional per-execution results listener
 * in step, and clearPoll resets both together. onCleared undoes what init registered.
 */
package o

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.Interaction
import com.prirero.android.ui.virtualsessions.model.Participant
import com.prirero.android.ui.virtualsessions.model.Poll
import com.prirero.android.ui.virtualsessions.model.PollExecution
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every dependency has a default, so Factory needs only the id; skipLoad true builds the model
 * without loading, registering listeners or writing the shared params.
 */
class LiveStreamViewModel(internal val liveStreamId: String,
                                   internal val repository: LiveStreamRepository = LiveStreamRepository(Injection.repository()),
                                   private val webSocketManager: WebSocketManager = WebSocketManager.instance,
                                   internal val appScriptsExecutor: AppScriptsExecutor = Injection.appScriptsExecutor,
                                   val scope: CoroutineScope = Injection.scope,
                                   internal val dispatcher: CoroutineDispatcher = DispatcherProvider.dispatcher(),
                                   skipLoad: Boolean = false
) : ViewModel() {

    /**
     * Set by loadSession from the loaded session; postQuestion reads it to choose between the
     * plain and the rate-limited submit.
     */
    var isQnaModerationEnabled: Boolean = false
    internal val sessionSource = BooleanState<VirtualSession?>()
    /**
     * Each public LiveData is fed only from its matching source state, passing on changed values only.
     * Write to the source, never to the exposed LiveData.
     */
    val session: LiveData<VirtualSession?> = sessionSource.distinctUntilChanged()

    val questionsSource = BooleanState<List<Question>>()
    val questions: LiveData<List<Question>> = questionsSource.distinctUntilChanged()

    val participantsSource = BooleanState<List<Participant>>()
    val participants: LiveData<List<Participant>> = participantsSource.distinctUntilChanged()

    /**
     * The highlighted question; null when none is highlighted or the qna metadata is absent.
     */
    val questionSource = BooleanState<Question?>()
    val question: LiveData<Question?> = questionSource.distinctUntilChanged()

    val interactionSource = BooleanState<Interaction>()
    val interaction: LiveData<Interaction> = interactionSource.distinctUntilChanged()

    internal val pollSource = BooleanState<Poll?>()
    val poll: LiveData<Poll?> = pollSource.distinctUntilChanged()

    /**
     * Starts at false, so isLive holds a value before any metadata arrives.
     */
    internal val isLiveSource = BooleanState<Boolean?>().apply { value = false }
    val isLive: LiveData<Boolean?> = isLiveSource.distinctUntilChanged()

    /**
     * One-off events fired by this model and its helpers: session end from metadata, qna submit
     * feedback, vote sent, poll cleared and document opening.
     */
    val sessionFinishedEvent = SingleEvent<Void?>()
    val qnaMessage = SingleEvent<String>()
    val pollVoteEvent = SingleEvent<Void?>()
    val pollClearedEvent = SingleEvent<Boolean>()
    val documentEvent = SingleEvent<Any>()

    /**
     * Each listener is created lazily on first use and pairs a channel with a topic built from
     * liveStreamId; lazy keeps one instance, so onCleared removes the same object init added.
     */
    private val sessionListener: WebSocketManager.SocketListener by lazy {
        SessionSocketListener(this, "liveStream_$liveStreamId", "document/live_stream/$liveStreamId/update")
    }
    private val questionsListener: WebSocketManager.SocketListener by lazy {
        QuestionsSocketListener(this, "questions_$liveStreamId", "liveStream/$liveStreamId/questions")
    }
    private val interactionListener: WebSocketManager.SocketListener by lazy {
        InteractionSocketListener(this, "vm_interactions_$liveStreamId", "liveStream/$liveStreamId/interactions")
    }
    private val pollListener: WebSocketManager.SocketListener by lazy {
        PollSocketListener(this, "poll_$liveStreamId", "$liveStreamId/poll/executed")
    }
    private val pollClosedListener: WebSocketManager.SocketListener by lazy {
        PollClosedSocketListener(this, "poll_closed_$liveStreamId", "$liveStreamId/poll/closed")
    }

    /**
     * Exists only while a poll execution is active; built in startPollVoteListener, removed in
     * clearPoll and onCleared.
     */
    private var pollVoteSocketListener: WebSocketManager.SocketListener? = null
    /**
     * Rate-limit state for submitQuestionRateLimited: time of the last accepted post, and posts
     * counted since the window last reset.
     */
    private var lastPostTimeMillis = 0L
    private var questionPostCount = 0
    var isRefreshing: Boolean = false

    /** The viewer dismissed the player's tap-to-unmute hint; kept for the screen's next views. */
    var tapToUnmuteDismissed: Boolean = false

    /**
     * Added to the player controller only when the active event has id3Enabled; of its callbacks,
     * only onMetaData does any work.
     */
    private val metadataListener: PlaybackListener = object : PlaybackListener {
        override fun onLoadingChanged(isLoading: Boolean) {

        }

        override fun onRenderedFirstFrame() {

        }

        override fun onMutedStateChanged(isMuted: Boolean) {

        }

        override fun onMetaData(metadata: Map<String, Any?>?) {
            Logger.info("metadata: $metadata")
            // Precedence is the metadata's is_live Boolean, then the session's isLive, then false;
            // for example, metadata without is_live during a session whose isLive is true yields
            // true.
            val isLive = metadata?.get("is_live") as? Boolean ?: session.value?.isLive ?: false
            isLiveSource.value = isLive
            // A finished session fires the event only once the stream also reports not live.
            if (!isLive && session.value?.isFinished == true) {
                sessionFinishedEvent.call()
            }

            // With null metadata, the poll and the highlighted question are left as they are.
            metadata?.let {
                // The poll follows the metadata only for published sessions; a missing poll key
                // clears it.
                if (session.value?.isPublished == true) {
                    val pollSignal = metadata["poll"] as? Map<*, *>
                    if (pollSignal == null) {
                        clearPoll()
                    } else {
                        // Wrapped under pollExecution so that parsePoll reads it as a Poll with
                        // its pollExecution field.
                        onPollSignal(mapOf("pollExecution" to pollSignal))
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val qnaSignal = metadata["qna"] as? Map<String, Any>
                if (qnaSignal == null) {
                    // No qna key means no highlighted question.
                    questionSource.value = null
                } else {
                    // Conversion runs on the injected dispatcher; handleQuestionSignal uses
                    // postValue, so it may run off the main thread.
                    viewModelScope.launch(dispatcher) {
                        handleQuestionSignal(qnaSignal)
                    }
                }
            }
        }
    }

    init {
        if (!skipLoad) {
            // Publishes the id into the shared app-state params; onCleared sets it back to the
            // string null.
            LayoutStateHolder.get().appState.params["liveStreamId"] = liveStreamId

            // The session, questions and initial state load in parallel, with no random delay.
            viewModelScope.launch {
                loadSession(0L)
            }
            viewModelScope.launch {
                loadQuestions(0L)
            }
            fetchInitialState(0L)

            // Five listeners are added here; onCleared removes the same five.
            webSocketManager.addListener(sessionListener)
            webSocketManager.addListener(questionsListener)
            webSocketManager.addListener(interactionListener)
            webSocketManager.addListener(pollListener)
            webSocketManager.addListener(pollClosedListener)

            // isActiveEventInitialized is checked first so that activeEvent is read only once it
            // is set.
            if (repository.isActiveEventInitialized() && repository.activeEvent.id3Enabled) {
                Repository.controller().listeners.add(metadataListener)
            }
        }
    }

    fun startPollVoteListener() {
        // Needs a non-empty pollExecutionId, because the id is part of the results topic; while a
        // listener already exists, no second one is made.
        if (pollVoteSocketListener == null && pollExecutionId.isNotEmpty()) {
            pollVoteSocketListener = object : WebSocketManager.SocketListener("voting_poll_$liveStreamId", "$liveStreamId/poll/results/$pollExecutionId") {
                override fun onSignalReceived(signal: Map<String, Any>) {
                    super.onSignalReceived(signal)
                    try {
                        // Each results signal replaces the whole poll; a signal that fails to
                        // parse is reported and the current poll is kept.
                        pollSource.postValue(parsePoll(signal))
                    } catch (e: Exception) {
                        reportError(e)
                    }
                }
            }
            webSocketManager.addListener(pollVoteSocketListener!!)
        } else {
            logWarning("Trying to initialise the poll voting socket listener but the current poll execution id is empty!")
        }
    }

    /**
     * A maxTimeRandomDelay of 0 fetches at once; the poll reconnect path passes 5000 to spread the
     * fetch over up to 5 s.
     */
    fun fetchInitialState(maxTimeRandomDelay: Long) {
        Logger.info("fetchInitialState")
        viewModelScope.launch {
            loadInitialState(maxTimeRandomDelay)
        }
    }

    fun fetchSession() {
        viewModelScope.launch {
            loadSession(0L)
        }
    }

    fun fetchInteraction() {
        viewModelScope.launch {
            loadInteraction(0L)
        }
    }

    /**
     * Parse failures are reported and leave the poll state unchanged.
     */
    fun onPollSignal(signal: Map<String, Any>) {
        try {
            handlePoll(parsePoll(signal))
        } catch (e: Exception) {
            reportError(e)
        }
    }

    /**
     * Empty means no active poll; handlePoll sets it, clearPoll resets it, and both the results
     * topic and submitPollVote use it.
     */
    var pollExecutionId: String = ""

    fun clearPoll() {
        // Fires the cleared event, then drops the results listener, the poll and the execution id,
        // so startPollVoteListener refuses until a new poll arrives.
        pollClearedEvent.postValue(true)
        pollVoteSocketListener?.let {
            webSocketManager.removeListener(it)
        }
        pollVoteSocketListener = null
        pollSource.postValue(null)
        pollExecutionId = ""
    }

    fun handlePoll(poll: Poll?) {
        // A poll without an execution counts as no poll.
        if (poll?.pollExecution == null) {
           clearPoll()
        } else {
            // The id must be stored before startPollVoteListener runs, because that method builds
            // its topic from it.
            pollExecutionId = poll.pollExecution.id
            pollSource.postValue(poll)
            startPollVoteListener()
        }
    }

    /**
     * Builds the model for liveStreamId with every default, so loading and listener registration
     * run at creation.
     */
    class Factory(private val liveStreamId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return LiveStreamViewModel(liveStreamId) as T
        }
    }

    /**
     * Sends a translated confirmation or error to qnaMessage; if the result is neither Success nor
     * Error, the message stays empty and is still sent.
     */
    suspend fun submitQuestion(question: String, anonymous: Boolean) {
        var message = ""
        val result = repository.submitQuestion(liveStreamId, question, anonymous)
        if (result is NetworkResult.Success) {
            message = Translator().translate("qna.input.posted")
        }
        if (result is NetworkResult.Error) {
            val (exception, httpCode) = result
            message = Translator().translate("qna.input.error")
        }
        qnaMessage.value = message
    }

    // Allows at most two questions within a minute of the last post
    suspend fun submitQuestionRateLimited(question: String, anonymous: Boolean) {
        var message = ""
        // Example: posts at 0 s and 50 s bring the count to 2, with the last post at 50 s. A try
        // at 70 s is 20 s after that, so the count is not reset and the try is refused with 40 s
        // to wait. At 110 s or later the count resets.
        if (System.currentTimeMillis() - lastPostTimeMillis >= 60000L) {
            questionPostCount = 0
        }

        if (questionPostCount >= 2 && System.currentTimeMillis() - lastPostTimeMillis < 60000L) {
            // The wait is shown in whole seconds, rounded down; 39,500 ms left gives 39.
            message = Translator().translate("qna.input.qna_limit").replace("{0}", ((60000L - (System.currentTimeMillis() - lastPostTimeMillis)) / 1000L).toString())
        } else {
            // The post is counted and timed before the network call, so a failed submit still uses
            // up a slot.
            questionPostCount++
            lastPostTimeMillis = System.currentTimeMillis()

            val result = repository.submitQuestion(liveStreamId, question, anonymous)
            if (result is NetworkResult.Error) {
                val (exception, httpCode) = result
                message = Translator().translate("qna.input.error")
            }
        }

        // A successful limited post sets no message, so nothing is sent to qnaMessage.
        if (message.isNotEmpty()) {
            qnaMessage.value = message
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Both params are set to the string null rather than removed.
        LayoutStateHolder.get().appState.params["liveStreamId"] = "null"
        LayoutStateHolder.get().appState.params["session"] = "null"
        webSocketManager.removeListener(sessionListener)
        webSocketManager.removeListener(interactionListener)
        webSocketManager.removeListener(questionsListener)
        webSocketManager.removeListener(pollListener)
        webSocketManager.removeListener(pollClosedListener)
        pollVoteSocketListener?.let {
            webSocketManager.removeListener(it)
        }
        // Removed even when init never added it.
        Repository.controller().listeners.remove(metadataListener)
    }

    companion object {
        /**
         * Jackson's convertValue maps the signal onto Poll and throws on a mismatched shape;
         * callers catch and report the error.
         */
        fun parsePoll(signal: Map<String, Any>): Poll = ObjectMapperFactory.getObjectMapper().convertValue(signal, object : TypeReference<Poll>() {})

        fun pollOf(execution: PollExecution): Poll = Poll(execution)

        fun logWarning(message: String) {
            Logger.warn(message)
        }

        fun reportError(throwable: Throwable) {
            Logger.error(throwable)
        }
    }
}
