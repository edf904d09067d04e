/*
 * Ignores the pointer change and passes the measurable's value to the held callbacks' onMove.
 */
package common

class OnMoveLambda internal constructor(private val desc: GestureCallbacks) :
    Function2<Pointer.Change, SizeMeasurable, Unit> {

    override fun invoke(
        change: Pointer.Change,
        spmDescriptor: SizeMeasurable
    ) {
        val payload = spmDescriptor.value
        desc.onMove(payload)
    }
}
