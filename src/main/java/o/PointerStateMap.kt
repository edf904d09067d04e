/*
 * Holds each pointer's position and pressed state by PointerId; the LinkedHashMap keeps insertion
 * order.
 */
package o

import java.util.LinkedHashMap

class PointerStateMap {
    val pointers: MutableMap<PointerId, PointerInputState> = LinkedHashMap()

    class PointerInputState(
        val position: Long,
        val previousPosition: Long,
        val pressed: Boolean
    )
}
