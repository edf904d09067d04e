package o

/**
 * Holds an optional callback and runs it when invoked.
 */
class OptionalAction(private val move: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        val action = this.move
        // A null action makes invoking this do nothing.
        if (action != null) {
            action.invoke()
        }
    }
}
