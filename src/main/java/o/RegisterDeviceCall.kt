package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

suspend fun EventRepository.registerDevice(path: String, params: Map<String, Any>): NetworkResult<Any> {
    return try {
        // These values are read from the current config when the call is made, so registration
        // always sends the present branding, scheme, language and device ID.
        val response = service.registerDevice(path, params, mapOf(
            "branding" to AppConfig.instance.current().branding(),
            "scheme" to AppConfig.instance.current().scheme(),
            "language" to LanguageProvider.language(),
            "deviceId" to AppConfig.instance.current().deviceId()
        ))
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code())
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
