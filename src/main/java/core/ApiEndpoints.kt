package core

/** Base url of the app's service api (legal documents, app lock); set by the setting prirero.api.baseUrl. */
object ApiEndpoints {
    @JvmStatic
    var base: String = System.getProperty("prirero.api.baseUrl", "http://localhost/api/v1/")

    @JvmStatic
    fun baseUrl(): String = base
}
