/*
 * Exposes counted entries keyed by Long id, their spec and a total count.
 */
package o

public interface CountSource {

    public fun entriesById(): Map<Long, CountEntry>

    public fun spec(): CountSpec

    public fun count(): Long

    public companion object ReadMarker
}
