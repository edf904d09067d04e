/*
 * Mutable holder for a text layout's delegate, size limit, optional parts and packed values.
 */
package o

class TextLayoutState(internal var textDelegate: TextLayoutDelegate, val sizeLimit: Long) {
   /**
    * Starts as a no-op, so calling it before assignment does nothing.
    */
   internal var onChange : (AwaitState) -> Unit ={}

    var awaitState: AwaitState? = null
    var icon: IconSpec? = null

    var drawerValue : DrawerValue? = null

    // Packed values, starting from their defaults.
    var point: Long = PackedPoint.origin()
    var color: Long = PackedColor.unset()
}
