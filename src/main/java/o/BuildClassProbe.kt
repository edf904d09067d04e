/*
 * Checks once, at initialization, whether android.os.Build loads here.
 */
package o

object BuildClassProbe {
    private val present: Boolean = runCatching { Class.forName("android.os.Build") }.isSuccess

    @JvmStatic
    fun isPresent(): Boolean = present
}
