package o

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import okhttp3.RequestBody.Companion.toRequestBody
import core.DBCachedResponse
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException

/**
 * The event node's data: HTTP calls answered as NetworkResult (a refused call keeps the server's
 * status and body), and the installed events kept in PrireRoDB.
 */
class PrireRoRepository(
    val database: PrireRoDB,
    private val client: OkHttpClient,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    val objectMapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    /** The token of the account the current activation code came from. */
    val currentAccountToken = AtomicReference("")

    @Volatile
    private var active: PrireRoEvent? = null

    var activeEvent: PrireRoEvent
        get() = active ?: throw UninitializedPropertyAccessException("No active event")
        set(value) {
            active = value
        }

    fun hasActiveEvent(): Boolean = active != null

    fun isActiveEventInitialized(): Boolean = active != null

    suspend fun fetchNodeInfo(url: String): NetworkResult<NodeInfo> = send(Request.Builder().url(url).get().build())

    suspend fun joinEvent(url: String, params: Map<String, Any?>): NetworkResult<PrireRoEvent> = send(post(url, params, emptyMap()))

    suspend fun fetchData(url: String, params: Map<String, Any?>, headers: Map<String, String>): NetworkResult<Any> =
        send(post(url, params, headers))

    /** Runs an app script: POSTs its params with the active event's keys. */
    suspend fun postAppScript(url: String, params: Any): NetworkResult<Any> = withContext(ioDispatcher) {
        send(Request.Builder().url(url).post(objectMapper.writeValueAsString(params).toRequestBody(JSON)).eventHeaders().build())
    }

    /** Runs an app script that carries files: the params part first, then the files. */
    suspend fun uploadMultipart(url: String, params: MultipartBody.Part, files: List<MultipartBody.Part>): NetworkResult<Any> {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addPart(params)
        files.forEach { body.addPart(it) }
        return send(Request.Builder().url(url).post(body.build()).eventHeaders().build())
    }

    suspend fun fetchUrl(url: String): NetworkResult<Any> = send(Request.Builder().url(url).get().eventHeaders().build())

    private fun Request.Builder.eventHeaders(): Request.Builder = apply {
        active?.serverAuthHeaders?.forEach { (key, value) -> header(key, value) }
    }

    /** A data source's params with what every request to the node carries. */
    fun withDefaults(params: Map<String, Any>): Map<String, Any> {
        val defaults = HashMap<String, Any>()
        active?.let { event ->
            event.eid?.let { defaults["eid"] = it }
            event.pid?.let { defaults["pid"] = it }
        }
        defaults["lang"] = Locale.getDefault().language
        return defaults + params
    }

    /**
     * POSTs a data source's body and parses the answer, which is also kept in the responses table,
     * where observers of the entry see it: a reload that skips the cache (cache false) still
     * refreshes them, and a later failed call falls back to it. A refused call throws.
     */
    suspend fun <T> request(url: String, body: Map<String, Any>, headers: Map<String, String>, cache: Boolean, type: TypeReference<T>): T =
        read(post(url, body, headers), url, body.hashCode(), cache, type)

    suspend fun <T> request(url: String, headers: Map<String, String>, cache: Boolean, type: TypeReference<T>): T {
        val builder = Request.Builder().url(url).get()
        headers.forEach { (key, value) -> builder.header(key, value) }
        return read(builder.build(), url, 0, cache, type)
    }

    /** Fetches again into the cache; a failure is reported, the cached entry stays. */
    suspend fun refresh(url: String, body: Map<String, Any>, headers: Map<String, String>, cache: Boolean) {
        try {
            request(url, body, headers, cache, object : TypeReference<Any?>() {})
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportError(url, body, e)
        }
    }

    suspend fun refresh(url: String, headers: Map<String, String>, cache: Boolean) {
        try {
            request(url, headers, cache, object : TypeReference<Any?>() {})
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportError(url, e)
        }
    }

    fun reportError(url: String, body: Map<String, Any>, error: Throwable) {
        ExceptionReporter.report(IOException("POST $url $body failed", error))
    }

    fun reportError(url: String, error: Throwable) {
        ExceptionReporter.report(IOException("GET $url failed", error))
    }

    private suspend fun <T> read(request: Request, url: String, paramsHash: Int, cache: Boolean, type: TypeReference<T>): T {
        val text = withContext(ioDispatcher) {
            client.newCall(request).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code}: $body")
                body
            }
        }
        database.getDao().insertResponse(DBCachedResponse(url, active?.appEIDPID ?: "", paramsHash, text))
        return objectMapper.readValue(text, type)
    }

    /** Stores the event as the active one, on the node it was found at. */
    suspend fun saveEvent(event: PrireRoEvent, nodeInfo: NodeInfo) {
        event.setNodeInfo(nodeInfo)
        if (event.appEIDPID == null) event.appEIDPID = "${event.eid}_${event.pid}"
        event.activeEvent = true
        val dao = database.getDao()
        dao.insertEvent(event)
        dao.setActiveEvent(event.appEIDPID!!)
        active = event
    }

    suspend fun removeEvent(event: PrireRoEvent) {
        database.getDao().deleteEvent(event)
        if (active?.appEIDPID == event.appEIDPID) active = null
    }

    /** Reads the stored active event back, and makes it the current one. */
    suspend fun loadActiveEvent(): PrireRoEvent? = database.getDao().getActiveEvent()?.also { active = it }

    private fun post(url: String, body: Map<String, Any?>, headers: Map<String, String>): Request {
        val builder = Request.Builder().url(url)
            .post(objectMapper.writeValueAsString(body).toRequestBody(JSON))
        headers.forEach { (key, value) -> builder.header(key, value) }
        return builder.build()
    }

    /** Any request, its answer parsed as the given type; a refused call keeps the server's status. */
    suspend fun <T> call(request: Request, type: TypeReference<T>): NetworkResult<T> = withContext(ioDispatcher) {
        try {
            client.newCall(request).execute().use { response ->
                val text = response.body?.string()
                if (response.isSuccessful && text != null) NetworkResult.Success(objectMapper.readValue(text, type))
                else NetworkResult.Error(IOException(text), response.code)
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }

    private suspend inline fun <reified T> send(request: Request): NetworkResult<T> = withContext(ioDispatcher) {
        try {
            client.newCall(request).execute().use { response ->
                val text = response.body?.string()
                if (response.isSuccessful && text != null) {
                    NetworkResult.Success(objectMapper.readValue(text, jacksonTypeRef<T>()))
                } else {
                    NetworkResult.Error(IOException(text), response.code)
                }
            }
        } catch (e: Exception) {
            NetworkResult.Error(e)
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** Retrofit's bodies as JSON, read and written by Jackson. */
        @JvmStatic
        fun converterFactory(): Converter.Factory = object : Converter.Factory() {
            private val mapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

            override fun responseBodyConverter(
                type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
            ): Converter<ResponseBody, *> {
                val javaType = mapper.typeFactory.constructType(type)
                return Converter<ResponseBody, Any?> { body -> body.use { mapper.readValue<Any?>(it.charStream(), javaType) } }
            }

            override fun requestBodyConverter(
                type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
            ): Converter<*, RequestBody> = Converter<Any?, RequestBody> { value -> mapper.writeValueAsBytes(value).toRequestBody(JSON) }
        }
    }
}
