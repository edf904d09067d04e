package o

import com.prirero.android.models.result.NetworkResult

suspend fun PrireRoRepository.registerDevice(path: String, params: Map<String, Any>): NetworkResult<Any> {
    // These values are read from the current config when the call is made, so registration
    // always sends the present branding, scheme, language and device ID. A refused call or a
    // failure comes back as NetworkResult.Error.
    return fetchData(path, params, mapOf(
        "branding" to AppConfig.instance.current().branding(),
        "scheme" to AppConfig.instance.current().scheme(),
        "language" to SystemLanguage.getSystemIso639Language(),
        "deviceId" to AppConfig.instance.current().deviceId()
    ))
}
