/*
 * Exposes a single NamedMarker sentinel as a static field for Java callers.
 */
package o

object PreparedState {
    @JvmField val REMOVE_PREPARED: Any = NamedMarker("REMOVE_PREPARED")
}
