/*
 * Passes the given measurable's value to the held callbacks' onStart on each call.
 */
package common

class OnStartLambda internal constructor(private val desc: GestureCallbacks) :
    Function1<SizeMeasurable, Unit> {

    override fun invoke(spmDescriptor: SizeMeasurable) {
        val payload = spmDescriptor.value
        desc.onStart(payload)
    }
}
