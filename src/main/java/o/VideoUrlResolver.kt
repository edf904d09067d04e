/*
 * Turns a video reference into a full URL. Absolute http or https URLs pass through unchanged. Any
 * other value is split on slashes, and its first and last segments are passed, with the active
 * event's node URL and eid, to a static method. That method is found by reflection on the class
 * returned by ClassResolver.resolve, and its String result is returned.
 */
package o

import android.os.Process
import android.view.MotionEvent
import android.view.ViewConfiguration

class VideoUrlResolver {
    companion object {
        @JvmStatic
        fun resolveVideoUrl(videoUrl: String): String {
            return when {
                // The prefix check is case-sensitive, so an uppercase scheme goes through the
                // resolver.
                videoUrl.startsWith("https://") || videoUrl.startsWith("http://") -> videoUrl
                else -> {
                    val event = Injection.repository().activeEvent
                    val pathParams = videoUrl.split("/")
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    // For "a/b/c" the segments are "a" and "c". A value without a slash passes
                    // itself as both segments.
                    val firstSegment = pathParams.firstOrNull() ?: ""
                    val lastSegment = pathParams.lastOrNull() ?: ""
                    // The URL builder is looked up and invoked reflectively
                    try {
                        (ClassResolver.resolve(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 32,
                            (-1 - MotionEvent.axisFromString("")).toChar(),
                            Process.myTid() shr 22
                        ) as Class<*>)
                            .getMethod(
                                "AudioAttributesCompatParcelizer",
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java
                            )
                            .invoke(null, nodeUrl, eid, firstSegment, lastSegment) as String
                    } catch (e: Throwable) {
                        // Rethrows the cause when there is one, so an exception from the invoked
                        // method reaches callers unwrapped rather than as
                        // InvocationTargetException.
                        throw e.cause ?: e
                    }
                }
            }
        }
    }
}
