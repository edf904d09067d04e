package o

import android.net.Uri

/** Whether two media addresses name the same media: same scheme, host, port and path. */
object MediaUriMatcher {
    @JvmStatic
    fun matches(first: Uri, second: Uri): Boolean =
        first.scheme == second.scheme && first.host == second.host && first.port == second.port && first.path == second.path
}
