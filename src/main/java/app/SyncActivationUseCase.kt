/*
 * Activates an event from an access code and keeps the stored events in line with the server's
 * invitations. `activate` first runs `checkInvitations`, which fetches the invitations of every
 * stored account, removes stored events that no account is invited to any more and broadcasts a
 * teardown when the requested event was one of them. It then either refreshes the node info of the
 * active event or joins a new event by looking up its node and posting the join parameters.
 * Results go out through the `onSuccess`/`onError` callbacks. The companion pushes an event's
 * translations, theme colors and render values into shared singletons, and the nested helper tints
 * surface colors by elevation.
 */
package app

import com.prirero.copaa17.R

import o.App
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import androidx.core.graphics.ColorUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.withTransaction
import com.google.android.material.color.MaterialColors
import com.google.android.material.resources.MaterialAttributes
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.models.EventTheme
import com.prirero.android.models.Invitation
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import common.ActivationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.util.Locale
import o.AppLogger
import o.ClassResolver
import o.DecodeState
import o.DispatcherProvider
import o.Injection
import o.PrireRoRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * Takes its dependencies explicitly; from outside the class the only way in is the no-argument
 * constructor below.
 */
class SyncActivationUseCase private constructor(
    val repository: PrireRoRepository,
    private val broadcastManager: LocalBroadcastManager,
    private val legalRequirementsManager: LegalRequirementsManager,
    val mainDispatcher: CoroutineDispatcher,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Wires the singletons from `Injection`, with `DispatcherProvider.io()` as the working
     * `dispatcher` and the main dispatcher for error callbacks.
     */
    constructor() : this(
        Injection.repository(),
        LocalBroadcastManager.getInstance(App.instance),
        Injection.legalRequirementsManager,
        DispatcherProvider.main(),
        DispatcherProvider.io()
    )

    /**
     * Activates the event with the given code: refreshes it when it is the current event,
     * joins it otherwise.
     */
    suspend fun activate(
        code: String,
        paxField: String? = null,
        paxValue: String? = null,
        onError: (Throwable, Int?) -> Unit,
        onSuccess: (PrireRoEvent) -> Unit
    ) {
        // All of the activation runs on `dispatcher`. Error callbacks switch to `mainDispatcher`,
        // but `onSuccess` is called on `dispatcher` itself.
        withContext(dispatcher) {
            // A false result means the requested event was just removed and `onError` has already
            // been called, so neither refresh nor join should run.
            if (!checkInvitations(code, onError)) {
                return@withContext
            }
            val currentEvent = repository.database.withTransaction {
                repository.database.getDao().getActiveEvent()
            }
            // The match is on `actCode`. For example, if code "ABC123" equals the active event's
            // `actCode`, only its node info is reloaded. Any other code, or having no active
            // event, leads to a full join.
            if (currentEvent != null && code == currentEvent.actCode) {
                refreshEvent(currentEvent, onSuccess, onError)
            } else {
                joinEvent(code, paxField, paxValue, onSuccess, onError)
            }
        }
    }

    /**
     * Checks the invitations of every stored account and tears down the events whose
     * invitation is gone. Returns false when the event with the given code was removed.
     */
    suspend fun checkInvitations(code: String, onError: (Throwable, Int?) -> Unit): Boolean {
        // `first()` takes one snapshot of each stored list; later database changes during the loop
        // are not seen.
        val events = repository.database.getDao().observeEvents().first()
        val accounts = repository.database.getDao().observeAccounts().first()
        val allInvitations = ArrayList<Invitation>()
        val accountsByInvitation = LinkedHashMap<Invitation, DBAccount>()
        for (account in accounts) {
            // An account without a token is still queried, with an empty token.
            val token = account.token ?: ""
            val result = withContext(repository.ioDispatcher) {
                ActivationRepository.instance.fetchInvitations(token)
            }
            if (result is NetworkResult.Success) {
                val response = result.data
                // The list holds the nested invitations of each top-level entry first, followed by
                // the top-level entries themselves, so both levels count as valid codes.
                val invitations = response.invitations
                    .flatMap { it.invitations ?: emptyList() }
                    .toMutableList()
                invitations.addAll(response.invitations)
                allInvitations.addAll(invitations)
                for (invitation in invitations) {
                    // When an equal invitation comes back for several accounts, the last account
                    // in the loop owns it.
                    accountsByInvitation[invitation] = account
                }
            }
            // An error from any one account stops the check at once and returns true: no event is
            // removed, `currentAccountToken` keeps its old value, and activation goes on.
            if (result is NetworkResult.Error) {
                AppLogger.report(
                    IllegalStateException(
                        "Impossible to validate user invitations code: ${result.httpCode}",
                        result.exception
                    )
                )
                return true
            }
        }

        val invitedCodes = allInvitations.map { it.actcode }.toMutableSet()
        // With no accounts, or with no invitations at all, every stored event counts as stale and
        // is removed.
        val staleEvents = events.filter { !invitedCodes.contains(it.actCode) }
        for (event in staleEvents) {
            repository.removeEvent(event)
        }
        // True only when the requested code belonged to a stored event removed here. A code that
        // was never stored does not count.
        val currentRemoved = staleEvents.map { it.actCode }.contains(code)
        if (currentRemoved) {
            // The caller gets a bare `IllegalStateException` with no HTTP code as the signal that
            // the event is gone.
            withContext(mainDispatcher) {
                onError(IllegalStateException(), null)
            }
            // The count is taken after the removals. The extra below is true only when no events
            // remain, for example 0 left after removing the single stored event.
            val remainingEvents = repository.database.withTransaction {
                repository.database.getDao().countEvents()
            }
            val intent = Intent("SyncActivationUseCase.INTENT_TEARDOWN_EVENT")
            intent.putExtra("SyncActivationUseCase.INTENT_TEARDOWN_EVENT_TO_LANDING", remainingEvents == 0)
            broadcastManager.sendBroadcast(intent)
        }

        // Remember the token of the account that was invited with this code
        val invitation = allInvitations.firstOrNull { it.actcode == code }
        // Stays empty when no invitation matches the code. It is stored either way, even after the
        // event was removed.
        var accountToken = ""
        if (invitation != null) {
            val token = accountsByInvitation[invitation]?.token
            if (token != null) {
                accountToken = token
            }
        }
        repository.currentAccountToken.set(accountToken)
        return !currentRemoved
    }

    /**
     * Read the event informations to join an event and join it
     */
    suspend fun joinEvent(
        code: String,
        paxField: String?,
        paxValue: String?,
        onSuccess: (PrireRoEvent) -> Unit,
        onError: (Throwable, Int?) -> Unit
    ) {
        // Takes the first three characters, so "abc123" gives "ABC". A code shorter than three
        // characters makes `substring` throw, and the exception leaves `activate` instead of
        // reaching `onError`.
        val shortCode = code.substring(0, 3).uppercase(Locale.ENGLISH)
        val nodeResult = repository.fetchNodeInfo(
            ApiUrls.getActivateByShortCodeUrl(shortCode.uppercase(Locale.ENGLISH))
        )
        if (nodeResult is NetworkResult.Success) {
            val nodeInfo = nodeResult.data
            val params = mutableMapOf<String, Any?>(
                "code" to code,
                "app_manifest" to App.instance.manifestMap(),
                "language" to Locale.getDefault().language,
                "agreed_blockers" to true,
                "app_legal_requirements_ids" to legalRequirementsManager.getAppLegalRequirementsAcceptedIds(),
                "event_legal_requirements_ids" to legalRequirementsManager.getEventLegalRequirementsAcceptedIds()
            )
            // The pax pair is sent only when both field and value are given. Passing just one of
            // them drops it.
            if (paxField != null && paxValue != null) {
                params["pax_field"] = paxField
                params["pax_value"] = paxValue
            }
            val nodeUrl = nodeInfo.nodeUrl
            val eventId = nodeInfo.eventId
            // The join url builder is looked up reflectively
            val url = try {
                val classIndex = 32 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                (ClassResolver.resolve(
                    classIndex,
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                    TextUtils.lastIndexOf("", '0') + 1
                ) as Class<*>)
                    .getMethod("IconCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eventId) as String
            } catch (e: Throwable) {
                // Rethrows the underlying cause, for example the one wrapped by a reflective
                // invocation failure, so the caller sees the real error. It is not turned into an
                // `onError` call.
                throw e.cause ?: e
            }
            val joinResult = withContext(repository.ioDispatcher) {
                repository.joinEvent(url, params)
            }
            if (joinResult is NetworkResult.Success) {
                val event = joinResult.data
                // Clearing the accepted event legal ids only on success keeps them available if
                // the join has to be retried.
                Injection.legalRequirementsManager.clearEventLegalRequirementsAcceptedIds()
                // The server's event gets the code the user typed, which is what `activate`
                // compares against next time.
                event.actCode = code
                // Saving comes before `onSuccess`, so the callback can rely on the event being
                // stored.
                withContext(dispatcher) {
                    repository.saveEvent(event, nodeInfo)
                    onSuccess(event)
                }
            }
            if (joinResult is NetworkResult.Error) {
                withContext(mainDispatcher) {
                    onError(joinResult.exception, joinResult.httpCode)
                }
            }
        }
        if (nodeResult is NetworkResult.Error) {
            withContext(mainDispatcher) {
                onError(nodeResult.exception, nodeResult.httpCode)
            }
        }
    }

    /**
     * Reloads the node informations of an event that is already joined
     */
    suspend fun refreshEvent(
        event: PrireRoEvent,
        onSuccess: (PrireRoEvent) -> Unit,
        onError: (Throwable, Int?) -> Unit
    ) {
        // Uses the event's stored short code rather than a prefix of the typed code, and saves the
        // same event object with the fresh node info.
        val shortCode = event.shortCode
        val result = repository.fetchNodeInfo(
            ApiUrls.getActivateByShortCodeUrl(shortCode.uppercase(Locale.ENGLISH))
        )
        if (result is NetworkResult.Success) {
            val nodeInfo = result.data
            withContext(dispatcher) {
                repository.saveEvent(event, nodeInfo)
                onSuccess(event)
            }
        }
        if (result is NetworkResult.Error) {
            withContext(mainDispatcher) {
                onError(result.exception, result.httpCode)
            }
        }
    }

    /**
     * Loads the data source of the event's home navigation document
     */
    suspend fun loadHomeData(event: PrireRoEvent, eventConfig: Map<String, Any>): Map<String, Any>? {
        try {
            // Returns null when the config has no `home` entry or it is not a map.
            val home = eventConfig["home"] as? Map<*, *> ?: return null
            val navDoc = ObjectMapperFactory.getObjectMapper().convertValue(home, NavDoc::class.java)
            val nodeUrl = event.nodeUrl
            val eid = event.eid
            val jsPath = navDoc.dataSource.jsPath
            // The endpoint builder is looked up reflectively
            val endpoint = try {
                (ClassResolver.resolve(
                    (Process.myTid() shr 22) + 32,
                    View.getDefaultSize(0, 0).toChar(),
                    -1 - TextUtils.lastIndexOf("", '0', 0, 0)
                ) as Class<*>)
                    .getMethod(
                        "RemoteActionCompatParcelizer",
                        String::class.java,
                        String::class.java,
                        String::class.java
                    )
                    .invoke(null, nodeUrl, eid, jsPath) as String
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // A missing `params` entry is sent as an empty map, not as null.
            val params = navDoc.dataSource.params ?: emptyMap()
            val headers = event.serverAuthHeaders
            val result = withContext(repository.ioDispatcher) {
                repository.fetchData(endpoint, params, headers)
            }
            if (result is NetworkResult.Success) {
                // Returns the `response` entry of the payload, or null if it is absent. A payload
                // that is not a map throws `ClassCastException`, which the catch below turns into
                // a logged null.
                return (result.data as Map<*, *>)["response"] as MutableMap<String, Any>?
            }
            return null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.logException(e)
            return null
        }
    }

    companion object {
        /**
         * Set by `initDecodeKey` when the companion is initialised and read by every `decode`
         * call.
         */
        private var decodeKey: Long = 0L

        init {
            initDecodeKey()
        }

        /**
         * An event with no translations resets the custom translations to an empty map.
         */
        @JvmStatic
        fun applyI18n(event: PrireRoEvent) {
            @Suppress("UNCHECKED_CAST")
            Injection.translator().customTranslations = (event.i18n ?: emptyMap()) as Map<String, Any>
        }

        @JvmStatic
        fun applyEventTheme(eventTheme: Map<String, Any>) {
            // Any failure is logged and the method returns. Values assigned before the failure,
            // such as the theme or earlier colors, stay in place.
            try {
                val node = ObjectMapperFactory.getObjectMapper().valueToTree<JsonNode>(eventTheme)
                ThemeHelper.getInstance().eventTheme = EventTheme(node, false)
                Themer.invalidate()
                val helper = Injection.contrastModeHelper
                // A missing `appearance` gives empty text and therefore `Default`, as does any
                // value other than "dark" or "light".
                helper.appearance = when (node.path("appearance").asText()) {
                    "dark" -> ContrastModeHelper.Appearance.Dark
                    "light" -> ContrastModeHelper.Appearance.Light
                    else -> ContrastModeHelper.Appearance.Default
                }
                // Empty values reset the color
                helper.primary = node.path("primary_color").asText()
                    .takeIf { it.isNotEmpty() }?.let { helper.themeHelper.parseColor(it) }
                // Each color follows the same rule as `primary`: a missing or empty key leaves
                // null, and a present value goes through `parseColor`.
                helper.foreground1 = node.path("foregroundColor1").asText()
                    .takeIf { it.isNotEmpty() }?.let { helper.themeHelper.parseColor(it) }
                helper.foreground2 = node.path("foregroundColor2").asText()
                    .takeIf { it.isNotEmpty() }?.let { helper.themeHelper.parseColor(it) }
                helper.background1 = node.path("backgroundColor1").asText()
                    .takeIf { it.isNotEmpty() }?.let { helper.themeHelper.parseColor(it) }
                helper.background2 = node.path("backgroundColor2").asText()
                    .takeIf { it.isNotEmpty() }?.let { helper.themeHelper.parseColor(it) }
                helper.background3 = node.path("backgroundColor3").asText()
                    .takeIf { it.isNotEmpty() }?.let { helper.themeHelper.parseColor(it) }
                helper.background4 = node.path("backgroundColor4").asText()
                    .takeIf { it.isNotEmpty() }?.let { helper.themeHelper.parseColor(it) }
                helper.background5 = node.path("backgroundColor5").asText()
                    .takeIf { it.isNotEmpty() }?.let { helper.themeHelper.parseColor(it) }
                // The broadcast goes out only after the theme and all colors have been set. Its
                // action string comes from `decode` and is interned.
                val intent = Intent(
                    decode(charArrayOf(), (ViewConfiguration.getPressedStateDuration() shr 16) + 60209).intern()
                )
                LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent)
            } catch (e: Exception) {
                AppLogger.logExceptionWithMessage(e, "Wasn't able to update the event theme")
            }
        }

        @JvmStatic
        fun setCurrentEvent(event: PrireRoEvent) {
            // Copies the event's values into the shared render values.
            RenderValues.putEventValues(event)
        }

        @JvmStatic
        suspend fun updateUser(event: PrireRoEvent, user: User) {
            // Writes the event's auth key, private key and `pid` into the given user object before
            // publishing it, so the caller's `User` instance is changed.
            withContext(DispatcherProvider.io()) {
                user.serverAuthKey = event.authKey
                user.privateKey = event.privateKey
                user.id = event.pid
                RenderValues.putUserValues(user)
            }
        }

        /**
         * The lock is needed because the key and the loop index live in the shared `DecodeState`
         * object, not in local variables. Each character is XORed with index times key and then
         * with `decodeKey`, and the result is truncated back to a char. The output is as long as
         * the input.
         */
        private fun decode(chars: CharArray, key: Int): String {
            synchronized(DecodeState.lock) {
                DecodeState.key = key
                val decoded = CharArray(chars.size)
                DecodeState.index = 0
                while (DecodeState.index < chars.size) {
                    decoded[DecodeState.index] =
                        ((chars[DecodeState.index].code xor DecodeState.index * DecodeState.key).toLong() xor decodeKey)
                            .toInt().toChar()
                    DecodeState.index++
                }
                return String(decoded)
            }
        }

        @JvmStatic
        internal fun initDecodeKey() {
            decodeKey = 7096616303183948054L
        }
    }

    /**
     * Blends the theme's overlay color over surface colors according to the elevation.
     */
    class ElevationOverlayHelper private constructor() {
        /**
         * Read from the theme. When it is false, or the attribute is missing, `compositeIfNeeded`
         * returns colors unchanged.
         */
        @JvmField
        var overlayEnabled: Boolean = false
        private var overlayColor: Int = 0
        private var surfaceColor: Int = 0
        private var density: Float = 0f

        /**
         * Theme colors that are missing resolve to 0, which is transparent black.
         */
        constructor(context: Context) : this() {
            overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false)
            overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0)
            surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0)
            density = context.resources.displayMetrics.density
        }

        /**
         * The overlay opacity is min((4.5·ln(1+dp)+2)/100, 1), where dp = elevation/density. For
         * example, elevation 8 at density 2 gives dp 4, ln 5 ≈ 1.609, so (7.24+2)/100 ≈ 0.092. The
         * overlay's own alpha is scaled by that and blended over the opaque color, and then the
         * original alpha is put back. Zero elevation or density gives opacity 0, so the color
         * comes back unchanged.
         */
        private fun overlayColorFor(color: Int, elevation: Float): Int {
            val displayDensity = density
            val fraction = if (!(displayDensity <= 0.0f) && !(elevation <= 0.0f)) {
                Math.min((Math.log1p((elevation / displayDensity).toDouble()).toFloat() * 4.5f + 2.0f) / 100.0f, 1.0f)
            } else {
                0.0f
            }
            val alpha = Color.alpha(color)
            val opaqueColor = ColorUtils.setAlphaComponent(color, 255)
            val overlay = overlayColor
            return ColorUtils.setAlphaComponent(
                ColorUtils.compositeColors(
                    ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * fraction)),
                    opaqueColor
                ),
                alpha
            )
        }

        fun compositeIfNeeded(color: Int, elevation: Float): Int {
            // Only colors equal to the surface color when alpha is ignored are tinted. A
            // half-transparent surface color still matches and keeps its alpha.
            return if (overlayEnabled && ColorUtils.setAlphaComponent(color, 255) == surfaceColor) {
                overlayColorFor(color, elevation)
            } else {
                color
            }
        }
    }
}
