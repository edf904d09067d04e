/*
 * Uploads a file as an attachment to a remote JSON document in a BackgroundTask, using three HTTP
 * calls. First it GETs the document at the rendered "url". Next it merges the rendered "body"
 * fields into it and PUTs it back. Last it PUTs the file at "filepath" under the attachment
 * "name", using the revision the server returned. The GET fills one shared RenderValues with
 * status, message, headers and body, so the body templates can refer to them. onSuccess and
 * onError run the "on" entries whose "event" is "success" or "failure".
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import java.io.File
import java.net.URL
import java.util.HashMap
import o.AppLogger
import o.BackgroundTask
import o.ErrorLog
import o.App
import o.FunctionUri
import o.Injection
import app.MustacheHelper
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

open class SaveAttachFunction : PrireRoFunction() {

    override fun execute(frg: Fragment) {
        AppLogger.log("[Couch removal] - execute")
        val rv = RenderValues()
        val params = parameters

        // The url is rendered on the calling thread, before the task runs, so it cannot use values
        // from the GET.
        val urlt: String? = params["url"] as String?
        val url = MustacheHelper.render(urlt, rv)
        val headers: Map<String, String>? = params["headers"] as Map<String, String>?
        val body: Map<String, String>? = params["body"] as Map<String, String>?
        val attach: Map<String, String>? = params["attach"] as Map<String, String>?
        val events: List<Map<String, String>>? = params["on"] as List<Map<String, String>>?

        object : BackgroundTask() {
            @Throws(Exception::class)
            override fun doInBackground() {
                val om = ObjectMapperFactory.create()
                val okHttpClient = Injection.okHttpClient
                val realHeaders = HashMap<String, String?>()
                val headersBuilder = Headers.Builder()
                if (headers != null) {
                    for (headerName in headers.keys) {
                        // Header templates are rendered before any request, so they see none of
                        // the response values.
                        val key = MustacheHelper.render(headerName, rv)
                        val valueOfHeader = MustacheHelper.render(headers[headerName], rv)
                        realHeaders[key] = valueOfHeader
                        headersBuilder.add(key, valueOfHeader)
                    }
                }
                val remoteURL = URL(url)

                // Headers.Builder.add appends, so a caller's Content-Type is joined by this one,
                // not replaced. The header goes with the GET and the image PUT too.
                headersBuilder.add("Content-Type", "application/json")
                val event: PrireRoEvent = Injection.repository().activeEvent
                // The event's auth headers are added after the caller's headers, and they are sent with
                // all three requests.
                event.serverAuthHeaders.forEach {
                    headersBuilder.add(it.key, it.value)
                }

                var response = okHttpClient.newCall(
                    Request.Builder().url(remoteURL)
                        .headers(headersBuilder.build())
                        .get().build()
                ).execute()

                var bodyEval = response.body!!.string()
                val statusCode = response.code
                val headerMap = HashMap<String, String?>()
                for (headerName in response.headers.names()) {
                    headerMap[headerName] = response.header(headerName)
                }
                // These keys let the "body" templates below use status_code,
                // localized_status_code, headers and body from the GET.
                rv.put("status_code", statusCode)
                rv.put("localized_status_code", response.message)
                rv.put("headers", headerMap)
                rv.put("body", bodyEval)

                val jsonDoc: MutableMap<String, Any?>
                // A 2xx or 3xx reply is parsed as a JSON map. For any other status, for example
                // 404, the body is stored as "error" and the document starts empty, so the PUT
                // sends only the rendered body fields.
                if (statusCode in 200..399) {
                    jsonDoc = om.readValue(
                        bodyEval,
                        MutableMap::class.java
                    ) as MutableMap<String, Any?>
                } else {
                    rv.put("error", bodyEval)
                    jsonDoc = HashMap()
                }

                if (body != null) {
                    for (fieldName in body.keys) {
                        // Rendered keys overwrite fields of the same name from the fetched
                        // document.
                        jsonDoc.put(MustacheHelper.render(fieldName, rv), MustacheHelper.render(body[fieldName], rv))
                    }
                }

                bodyEval = om.writeValueAsString(jsonDoc)

                response = okHttpClient.newCall(
                    Request.Builder().url(url)
                        .headers(headersBuilder.build())
                        .put(
                            RequestBody.create(
                                "application/json".toMediaTypeOrNull(),
                                bodyEval
                            )
                        ).build()
                ).execute()

                val statusCodePut = response.code
                // A status outside 200..399 throws, and the task goes to onError.
                if (statusCodePut < 200 || statusCodePut >= 400) {
                    throw Exception("Failed to PUT doc: " + statusCodePut + ", remote url: " + remoteURL)
                }

                val resultDoc =
                    om.readValue(
                        response.body!!.byteStream(),
                        MutableMap::class.java
                    ) as MutableMap<String, Any?>

                // A missing or non-boolean "ok" also throws on this cast, which likewise ends in
                // onError.
                if (!(resultDoc.get("ok") as Boolean)) {
                    throw Exception("Server replied non-ok status")
                }

                // The revision from the document PUT becomes the attachment URL's rev query value.
                val rev = resultDoc.get("rev") as String?

                val attachmentUrl = "$url/${attach!!.get("name")}?rev=${rev}"

                val filePath = attach.get("filepath")
                // The file is sent as image/jpeg whatever its content.
                response = okHttpClient.newCall(
                    Request.Builder().url(attachmentUrl)
                        .headers(headersBuilder.build())
                        .put(
                            RequestBody.create(
                                "image/jpeg".toMediaTypeOrNull(),
                                File(filePath)
                            )
                        ).build()
                ).execute()

                val statusCodeAttach = response.code
                // The body is never read, so the response is closed here before the status check.
                response.close()
                if (statusCodeAttach < 200 || statusCodeAttach >= 400) {
                    throw Exception("Failed to PUT attachment: " + statusCodeAttach + ", remote url: " + attachmentUrl)
                }
            }

            override fun onError(e: Throwable) {
                ErrorLog.log(TAG, "Unable to save attachment", e)
                // The message is stored in rv before the failure events run.
                rv.put("error", e.message)
                executeEvents("failure")
            }

            override fun onSuccess() {
                executeEvents("success")
            }

            protected fun executeEvents(event: String) {
                // Event targets are rendered with a fresh RenderValues, not rv, so the response
                // and error values are not available to them.
                val eventV = RenderValues()
                for (eventDescription in events!!) {
                    val eventType: String? = eventDescription.get("event")
                    // The match ignores case, and every matching entry runs in list order.
                    if (eventType?.equals(event, ignoreCase = true) == true) {
                        FunctionUri.parse(MustacheHelper.render(eventDescription.get("target"), eventV)).createFunction().execute(frg)
                    }
                }
            }
        }.execute()
    }


    companion object {
        protected const val TAG = "SaveAttachFunction"

        protected val mApp: App = App.instance

    }
}
