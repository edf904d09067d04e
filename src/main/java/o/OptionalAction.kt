/*
 * Callback that runs the wrapped action if present, otherwise does nothing.
 */
package o

class OptionalAction(private val action: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        if (this.action != null) {
            this.action.invoke()
        }
    }
}
