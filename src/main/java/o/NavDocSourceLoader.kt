package o

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.DataSource
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import java.util.Locale

/**
 * Loads the participant rows configured on the nav doc and hands the first result to escapes under
 * docKey.
 */
class NavDocSourceLoader(private val escapes: Escapes, private val docKey: String) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        val nodeDoc = escapes.navDoc

        // Throws if navDoc is null or not a MeetingNavDoc. With no source loader it returns
        // without calling escapes.
        val dataSource = (nodeDoc!! as MeetingNavDoc).participants.sourceLoader ?: return

        val loadedDataFlow: ValueFlow<List<Map<String, Any>>>? = when {
            // Enum sources read their values locally on the data source's dispatcher, so they need
            // no active event.
            DataSource.Type.Enum == dataSource.dataSource.sourceType -> {
                val reference = object : TypeReference<List<Map<String, Any>>>() {}
                BlockFlow<List<Map<String, Any>>> { emit(dataSource.readEnumValues(reference)) }
                        .flowOnContext(dataSource.dispatcher)
            }
            // Remote sources need an active event; without one an empty flow is used instead.
            dataSource.repository.activeEvent == null -> EmptyValueFlow
            else -> {
                val eventRepository = dataSource.repository
                // Read again because the earlier null check does not hold across reads. If it is
                // now null, the same exception type as an uninitialised lateinit property is
                // thrown.
                val activeEvent = eventRepository.activeEvent
                        ?: throw UninitializedPropertyAccessException("lateinit property activeEvent has not been initialized")
                val finalHeaders = dataSource.renderedHeaders

                // Only XApp and Script are remote types; any other type throws with the doc id and
                // type.
                val (finalMethod, sourceUrl, data) = when (dataSource.dataSource.sourceType) {
                    DataSource.Type.XApp -> {
                        // A missing method becomes an empty string, which the method switch below
                        // rejects.
                        val method = dataSource.dataSource.method ?: ""
                        val nodeUrl = activeEvent.nodeUrl
                        val eid = activeEvent.eid
                        // The base URL is built by a class that is only loaded at runtime
                        val baseUrl = try {
                            (ProtectedClasses.load(
                                    32 - Color.green(0),
                                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                    ExpandableListView.getPackedPositionChild(0L) + 1
                            ) as Class<*>)
                                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                    .invoke(null, nodeUrl, eid) as String?
                        } catch (e: Throwable) {
                            // Reflective calls wrap failures; the cause is rethrown so callers see
                            // the original exception.
                            throw e.cause ?: e
                        }
                        val url = baseUrl + dataSource.getRenderedString(dataSource.dataSource.sourceUrl)
                        // Upper-cased so a configured "get" or "post" matches the branches below.
                        Triple(method.uppercase(Locale.getDefault()), url, null)
                    }
                    DataSource.Type.Script -> {
                        val nodeUrl = activeEvent.nodeUrl
                        val eid = activeEvent.eid
                        val jsPath = dataSource.getRenderedString(dataSource.dataSource.jsPath)
                        val minVolume = AudioTrack.getMinVolume()
                        // The script URL is built by a class that is only loaded at runtime
                        val url = try {
                            (ProtectedClasses.load(
                                    Drawable.resolveOpacity(0, 0) + 32,
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                                    ViewConfiguration.getTapTimeout() shr 16
                            ) as Class<*>)
                                    .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                                    .invoke(null, nodeUrl, eid, jsPath) as String
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Script sources are always sent as POST, with the rendered params as the
                        // body.
                        Triple("POST", url, dataSource.renderedParams)
                    }
                    else -> throw IllegalStateException("Unknown ds type for: ${dataSource.docId} - ${dataSource.dataSource.sourceType}")
                }

                when (finalMethod) {
                    "POST" -> {
                        // Null params are sent as an empty map.
                        val gson = eventRepository.getSafeGsonWithLocationEmitter(data ?: emptyMap())
                        val reference = object : TypeReference<List<Map<String, Any>>>() {}

                        CatchingFlow(
                                BlockFlow<List<Map<String, Any>>> {
                                    emit(eventRepository.post(sourceUrl, gson, finalHeaders, false, reference))
                                }
                        ) { eventRepository.onLoadFailed(sourceUrl, gson, it) }
                    }

                    "GET" -> {
                        val reference = object : TypeReference<List<Map<String, Any>>>() {}

                        // Failures go to onLoadFailed with the URL. This flow is collected on the
                        // repository's dispatcher.
                        CatchingFlow(
                                BlockFlow<List<Map<String, Any>>> {
                                    emit(eventRepository.get(sourceUrl, finalHeaders, false, reference))
                                }
                        ) { eventRepository.onLoadFailed(sourceUrl, it) }
                                .flowOnContext(eventRepository.dispatcher)
                    }
                    else -> throw IllegalStateException("Unknown method type for: ${dataSource.docId}")
                }
            }
        }

        // Only the first value is used, and escapes is not called when that value is null.
        loadedDataFlow?.firstValueOrNull()?.let {
            escapes.onParticipantsLoaded(docKey, it)
        }
    }
}
