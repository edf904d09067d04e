package o

import java.io.IOException
import okhttp3.Response
import okhttp3.ResponseBody

/** A request to the account or branding server whose answer is parsed from its JSON body. */
abstract class BaseNetworkRequest {

    /** The parsed body of a successful response; a refused call throws with the server's status. */
    protected fun <T> handleResponse(response: Response, parse: (ResponseBody) -> T): T {
        response.use {
            val body = it.body
            if (!it.isSuccessful || body == null) throw IOException("HTTP ${it.code} from ${it.request.url}")
            return parse(body)
        }
    }
}
