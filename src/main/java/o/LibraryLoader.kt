/*
 * Groups the Renderer, Installer and Loader interfaces with a static load entry point that checks
 * its arguments and then delegates to a new LoadListener. The private constructor means the class
 * is never instantiated, so only the companion method and the nested interfaces are used.
 */
package o

import android.content.Context
import androidx.compose.ui.unit.LayoutDirection
import java.io.File

class LibraryLoader private constructor() {
    public interface Renderer {
        public fun onCustomActionResult()
        public fun find(value: Long, flag: Boolean): Long
        public fun remove(value: Long)
        public fun isExpired(value: Long): Boolean
        public fun setState(rect: RenderBounds.Rect, flag: Boolean)
        public fun reset()
        public fun setTimeout(value: Long)
        public fun invalidate()
        public fun bindContent(canvas: RenderCanvas)
        public fun measure(value1: Float, value2: Float, value3: Float, value4: Float, value5: Float, value6: Float, value7: Float, value8: Float, value9: Float, value10: Float, packed: Long, shape: RenderShape, flag: Boolean, layoutDirection: LayoutDirection, observer: ReadObserver)
    }
    public interface Installer {
        public fun getNames(): Array<String>
        public fun getPath(name: String): String
        public fun markLoaded(name: String)
        public fun markFailed(name: String)
    }
    /**
     * load receives the candidate names, an optional library name, a destination file and a
     * listener for the outcome.
     */
    public interface Loader {
        public fun load(context: Context, names: Array<String>, libraryName: String?, destination: File, listener: LoadListener)
    }
    public companion object {
        /**
         * Callable from Java as a static method. Throws IllegalArgumentException for a null
         * context or a null or empty library name, while variant is passed on unchecked, null
         * included.
         */
        @JvmStatic
        public fun load(context: Context?, library: String?, variant: String?) {
            val loadListener: LoadListener = LoadListener()
            if (context == null)
                throw IllegalArgumentException("Given context is null")
            if (library == null || library.isEmpty())
                throw IllegalArgumentException("Given library is either null or empty")
            loadListener.load(context, library, variant)
        }
    }
}
