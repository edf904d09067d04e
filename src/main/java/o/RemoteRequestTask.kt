/*
 * Base for background tasks that POST a fixed parameter map to one backend endpoint. The
 * constructor builds JSON and app-configuration headers, and resolves and normalizes the endpoint
 * once. doInBackground then sends the request through RemoteUrlLoader, adding the device's local
 * IP as a separate parameter map, and returns the raw response.
 */
package o

import com.prirero.android.tasks.BackEndTask
import java.net.URI
import okhttp3.Response

abstract class RemoteRequestTask(endpoint: String, post: Map<String, String>) : BackEndTask() {

    private var endpointUrl: String
    private val postParams: Map<String, String>
    private val headers: MutableMap<String, String> = HashMap()

    init {
        endpointUrl = endpoint
        postParams = post

        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        headers["branding"] = AppEnvironment.instance.config().branding()
        headers["scheme"] = AppEnvironment.instance.config().scheme()
        headers["language"] = Locales.systemIso639Language()
        headers["deviceId"] = AppEnvironment.instance.config().deviceId()

        // Relative endpoints are resolved against the base URL
        val fullEndpoint = if (!endpointUrl.startsWith("http://") && !endpointUrl.startsWith("https://")) {
            BaseUrlProvider.getBaseUrl() + endpointUrl
        } else {
            endpointUrl
        }
        endpointUrl = URI(fullEndpoint).normalize().toString()
    }

    override fun doInBackground(vararg params: Any): Response {
        return RemoteUrlLoader(endpointUrl, headers)
                .postWith(postParams, HashMap<String, String>().apply {
                    // The IP is read when the task runs, not when it is constructed.
                    this["localip"] = IpAddressProvider.getIpAddress()
                })
    }


    companion object {

        private val headers: MutableMap<String, String> = HashMap()

    }

}
