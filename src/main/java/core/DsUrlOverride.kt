package core

/** The service url chosen on the diagnostics screen; "" goes back to the configured one. */
object DsUrlOverride {
    private val configured = ApiEndpoints.base

    @JvmStatic
    fun update(url: String) {
        ApiEndpoints.base = url.ifEmpty { configured }
    }
}
