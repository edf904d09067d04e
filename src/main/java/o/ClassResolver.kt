package o

import com.prirero.android.api.NodeUrls

/**
 * Hands out the app's hidden helper classes by the index their callers pass (the char and int that
 * come with it are not needed). 32 is the node URL builder.
 */
object ClassResolver {
    @JvmStatic
    fun resolve(index: Int, key: Char, flags: Int): Any = when (index) {
        32 -> NodeUrls::class.java
        else -> throw ClassNotFoundException("No class at index $index")
    }
}
