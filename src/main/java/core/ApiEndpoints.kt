package core

import app.ApiUrls

/** Base url of the app's service api (legal documents, branding, app lock): the server setting. */
object ApiEndpoints {
    @JvmStatic
    fun baseUrl(): String = ApiUrls.getBaseUrl()
}
