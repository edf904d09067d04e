/*
 * Glide DataFetcher that downloads a URL as an InputStream through OkHttp without blocking.
 * loadData parses the URL, reports it and fails the load if it is malformed, and otherwise
 * enqueues a call. The ResponseCallback stores the response body on the fetcher and either hands
 * Glide the body's byte stream or reports an HttpException. cancel aborts the call in flight.
 * cleanup, run after Glide has used the data, closes what the fetcher holds.
 */
package common

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class OkHttpInputStreamFetcher(private val client: Call.Factory, private val url: String) : DataFetcher<InputStream> {

    private var stream: InputStream? = null
    /**
     * Written by ResponseCallback on an OkHttp thread and closed in cleanup.
     */
    private var responseBody: ResponseBody? = null
    /**
     * Volatile because loadData writes it while cancel may read it from another thread.
     */
    @Volatile
    private var call: Call? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val url: URL
        try {
            // Parsing first turns a bad string into a load failure before any request is built.
            url = URL(this.url)
        } catch (e: MalformedURLException) {
            ErrorReporter.report(e)
            // The reported exception keeps the original cause, while Glide receives a new one
            // whose message includes the offending url.
            callback.onLoadFailed(MalformedURLException("Following url: ${this.url} is malformed"))
            return
        }

        val request = Request.Builder().url(url).build()
        // Stored before enqueue, so a cancel that arrives right after loadData can reach the call.
        call = client.newCall(request)
        call?.enqueue(ResponseCallback(callback, this))
    }

    override fun cleanup() {
        if (stream != null) {
            stream!!.close()
        }
        if (responseBody != null) {
            // Closing the body also closes the byte stream passed to onDataReady and frees the
            // connection.
            responseBody!!.close()
        }
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    private class ResponseCallback(
        private val callback: DataFetcher.DataCallback<in InputStream>,
        private val fetcher: OkHttpInputStreamFetcher
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            callback.onLoadFailed(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // Stored even for unsuccessful responses, so cleanup still closes that body.
            fetcher.responseBody = response.body()
            if (response.isSuccessful) {
                // A success status with no body is reported as an HttpException with status 404.
                if (fetcher.responseBody == null) {
                    callback.onLoadFailed(HttpException("respondBody is null", 404))
                    return
                }
                // 成功
                callback.onDataReady(fetcher.responseBody!!.byteStream())
            } else {
                // 失败
                callback.onLoadFailed(HttpException(response.message(), response.code))
            }
        }
    }
}
