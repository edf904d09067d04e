/*
 * Shares one boolean through an AtomicBoolean, so threads see each other's latest write.
 */
package o

import java.util.concurrent.atomic.AtomicBoolean

object ProcessingFlag {

    private val flag = AtomicBoolean(false)

    @JvmStatic
    fun isSet(): Boolean {
        return flag.get()
    }

    @JvmStatic
    fun set(isProcessing: Boolean) {
        flag.set(isProcessing)
    }
}
