package common

import o.AppLogger
import o.Injection
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** Reports that a notification's tracking urls were reached: each is requested once, in the background. */
object UrlTracker {
    fun track(urls: List<String>?) {
        urls?.forEach { url ->
            Injection.okHttpClient.newCall(Request.Builder().url(url).get().build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = AppLogger.warn("Unable to track $url", e)
                override fun onResponse(call: Call, response: Response) = response.close()
            })
        }
    }
}
