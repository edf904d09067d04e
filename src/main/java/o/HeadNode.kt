/*
 * A head node that always reports non-empty and throws on removal.
 */
package o

open class HeadNode : BackgroundThreadMonitor() {
    final override fun tryRemove(): Boolean = throw IllegalStateException("head cannot be removed")
    final override val isEmpty: Boolean
        get() = false
}
