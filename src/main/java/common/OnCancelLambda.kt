/*
 * Zero-argument function whose every invocation calls onCancel on the held callbacks.
 */
package common

class OnCancelLambda internal constructor(private val desc: GestureCallbacks) :
    Function0<Unit> {

    override fun invoke() {
        desc.onCancel()
    }
}
