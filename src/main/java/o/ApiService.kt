/*
 * Declares the app's HTTP calls for Retrofit as suspend functions, each taking its full or
 * relative target through @Url instead of a fixed path. Bodies are mostly string-keyed maps
 * serialized by the converter the Retrofit instance is built with, and headers, where present, are
 * passed as a map on each call. Most calls return Response, so a non-2xx status arrives in the
 * wrapper instead of being thrown, and the body is a typed model, a loose map or a raw
 * ResponseBody.
 */
package o

import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.pushtoken.PushToken
import com.prirero.android.ui.virtualsessions.model.InitialState
import com.prirero.android.ui.virtualsessions.model.Interaction
import com.prirero.android.ui.virtualsessions.model.PollExecution
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.Reactions
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import android.database.Cursor
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * Retrofit HTTP API; many requests and responses are plain maps.
 */
interface ApiService {
    /**
     * The body is typed as Any, so its runtime shape depends on the converter and callers must
     * check it before casting.
     */
    @POST
    suspend fun postAny(@Url url: String, @Body data: Map<String, Any>): Response<Any>

    @POST
    suspend fun postMap(
        @Url url: String,
        @Body data: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<MutableMap<String, Any>>

    /**
     * Sends file as the first part of the multipart body, followed by each entry of parts in list
     * order; no part name is given, so every element must be a fully built MultipartBody.Part.
     */
    @Multipart
    @POST
    suspend fun postMultipart(
        @Url url: String,
        @Part file: MultipartBody.Part,
        @Part parts: MutableList<MultipartBody.Part>,
    ): Response<MutableMap<String, Any>>

    @GET
    suspend fun getMap(
        @Url url: String,
        @HeaderMap headers: Map<String, Any>
    ): Response<MutableMap<String, Any>>

    @GET
    suspend fun getMapList(
        @Url url: String,
        @HeaderMap headers: Map<String, Any>
    ): Response<List<MutableMap<String, Any>>>

    /**
     * The putRaw, postRaw and getRaw calls return the unparsed ResponseBody, which callers read
     * themselves and must close so that the connection is released.
     */
    @PUT
    suspend fun putRaw(
        @Url url: String,
        @Body data: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<ResponseBody>

    @POST
    suspend fun postRaw(
        @Url url: String,
        @Body data: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<ResponseBody>

    @GET
    suspend fun getRaw(@Url url: String, @HeaderMap headers: Map<String, Any>): Response<ResponseBody>

    @POST
    suspend fun postEvent(@Url url: String, @Body data: Map<String, Any>): Response<PrireRoEvent>

    @POST
    suspend fun postInvitation(
        @Url url: String,
        @Body data: Map<String, Any>
    ): Response<InvitationResponse>

    @POST
    suspend fun postTplInvitation(
        @Url url: String,
        @Body data: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<TplInvitationResponse>

    @GET
    suspend fun getUser(@Url url: String, @HeaderMap headers: Map<String, Any>): Response<User>

    @POST
    suspend fun postCommand(
        @Url url: String,
        @Body body: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<CommandResult>

    @POST
    suspend fun postPushToken(
        @Url url: String,
        @Body body: Map<String, Any?>,
        @HeaderMap headers: Map<String, Any>
    ): Response<PushToken>

    @POST
    suspend fun postAnnotationAnswer(
        @Url url: String,
        @Body data: Map<String, Any>
    ): Response<PdfAnnotationAnswer>

    @HTTP(method = "DELETE", hasBody = true)
    suspend fun deleteMap(
        @Url url: String,
        @Body data: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<MutableMap<String, Any>>

    @GET
    suspend fun getNodeInfo(
        @Url url: String,
        @HeaderMap headers: Map<String, Any?>
    ): Response<NodeInfo>

    @GET
    suspend fun getPdfAnnotation(@Url url: String): Response<PdfAnnotationDocument>

    @GET
    suspend fun getVirtualSession(@Url url: String): Response<VirtualSession>

    @GET
    suspend fun getInitialState(@Url url: String): Response<InitialState>

    @GET
    suspend fun getSession(@Url url: String, @HeaderMap headers: Map<String, Any>): Response<Session>

    @GET
    suspend fun getReactions(@Url url: String): Response<Reactions>

    @GET
    suspend fun getQuestions(@Url url: String): Response<List<Question>>

    /**
     * With no Response wrapper and no return value, a non-2xx status surfaces as a thrown
     * HttpException.
     */
    @POST
    suspend fun postUnit(@Url url: String)

    @POST
    suspend fun postInteraction(@Url url: String): Response<Interaction>

    @POST
    suspend fun postPollExecution(
        @Url url: String,
        @Body body: Map<String, String>
    ): Response<PollExecution>

    /**
     * Row predicate that advances the cursor by one row on each test and returns false once it
     * moves past the last row; the argument must be a non-null Android Cursor, or the cast throws.
     */
    object CursorNext : DialogBinder.RowPredicate {
        override fun test(cursor: Any?): Boolean {
            return (cursor as Cursor).moveToNext()
        }
    }
}
