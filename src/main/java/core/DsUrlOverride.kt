package core

import app.ApiUrls

/** The service url chosen on the diagnostics screen; "" goes back to the one set before. */
object DsUrlOverride {
    private var configured: String? = null

    @JvmStatic
    fun update(url: String) {
        val previous = configured ?: ApiUrls.getBaseUrl().also { configured = it }
        ApiUrls.setBaseUrl(url.ifEmpty { previous })
    }
}
