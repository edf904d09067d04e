/*
 * Exposes two NamedMarker sentinels as static fields for Java callers.
 */
package o

object PathDecisions {
    @JvmField val NO_DECISION: Any = NamedMarker("NO_DECISION")
    @JvmField val RETRY_ATOMIC: Any = NamedMarker("RETRY_ATOMIC")
}
