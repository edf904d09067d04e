/*
 * Builds function descriptors from either a URI string or a map. Both factories return the Invalid
 * subclass when anything throws inside them, so callers always get an object back. The two paths
 * fill different fields: parse sets the root URI, the scheme, the authority and the raw query,
 * while fromMap sets a fixed scheme, the authority and the params map. createFunction turns the
 * descriptor into a function, and Invalid always yields an empty one.
 */
package o

import common.ErrorReporter
import android.net.Uri
import com.prirero.android.functions.EmptyFunction
import com.prirero.android.functions.PrireRoFunction
import com.prirero.android.helpers.CouchTyper
import java.util.Collections

open class FunctionUri {

    // Fallback for input that could not be parsed; it only creates an empty function
    internal class Invalid : FunctionUri() {
        override fun createFunction() = object : EmptyFunction() {
            init {
                // The empty function still carries this Invalid instance as its URI.
                setUri(this@Invalid)
            }
        }
    }

    @JvmField var rootUri: Uri? = null
    @JvmField var scheme: String? = null
    @JvmField var queryParams: String? = null
    @JvmField var params: Map<String?, Any?>? = null
    @JvmField var authority: String? = null
    @JvmField var beforeStart: Boolean = false
    @JvmField var withBottomBar: Boolean = false

    open fun createFunction(): PrireRoFunction {
        return PrireRoFunction.create(this)
    }

    override fun toString(): String {
        return "PrireRoUri{" +
                "mAuthority='" + authority + '\''.toString() + ", mBeforeStart=" + this.beforeStart + ", mQueryParams='" + queryParams + '\''.toString() + ", mParams=" + params + ", mRootUri=" + rootUri + ", mScheme='" + scheme + '\''.toString() + '}'.toString()
    }

    companion object {
        private val TAG: String? = "PrireRoUri"

        /**
         * The flag is set on whatever parse returns, including an Invalid fallback.
         */
        @JvmStatic fun parseWithBeforeStart(str: String?, beforeStart: Boolean): FunctionUri {
            val functionUri = parse(str)
            functionUri.beforeStart = beforeStart
            return functionUri
        }

        @JvmStatic fun parse(str: String?): FunctionUri {
            var query: String? = null
            return try {
                val uri = Uri.parse(str)
                // A null input throws here at the latest, is caught, and yields Invalid.
                val queryStart = str!!.indexOf("?")
                val functionUri = FunctionUri()
                functionUri.rootUri = uri
                functionUri.scheme = uri.scheme
                functionUri.authority = uri.authority
                if (queryStart > 0) {
                    query = str.substring(queryStart + 1)
                }
                // The trim drops leading and trailing characters up to and including space, so
                // control characters go as well.
                functionUri.queryParams = query?.trim { it <= ' ' }
                functionUri
            } catch (e: Exception) {
                ErrorReporter.report(TAG, "Caught exception while trying to parse uri", e)
                Invalid()
            }


        }

        @JvmStatic fun fromMap(map: Map<Any?, Any?>?): FunctionUri {
            return try {
                val functionUri = FunctionUri()
                // The scheme is always "prirero", and a missing "method" gives an empty authority.
                functionUri.scheme = "prirero"
                // A null map throws at map!!, and the catch below turns that into Invalid.
                functionUri.authority = if (map!!["method"] != null) map["method"].toString() else ""
                functionUri.params = CouchTyper.toMap(map["params"], CouchTyper.FAIL.LOG)
                // If CouchTyper yields no map, the params become an empty map so that they are
                // never left null.
                if (functionUri.params == null) {
                    functionUri.params = Collections.emptyMap<Any, Any>() as Map<String?, Any?>
                }
                functionUri
            } catch (e: Exception) {
                ErrorReporter.report(TAG, "Caught exception while trying to parse uri", e)
                Invalid()
            }


        }
    }
}
