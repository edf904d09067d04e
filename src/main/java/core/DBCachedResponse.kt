/*
 * Pairs a nullable JSON response with its endpoint, appEIDPID and parameter hash.
 */
package core

data class DBCachedResponse(
    var endPoint: String = "",
    var appEIDPID : String = "",
    val paramsHash: Int = 0,
    val responseJson: String? = null
) {

    fun json() = responseJson
}
