/*
 * Zero-argument function whose every invocation calls onEnd on the held callbacks.
 */
package common

class OnEndLambda internal constructor(private val desc: GestureCallbacks) :
    Function0<Unit> {

    override fun invoke() {
        desc.onEnd()
    }
}
