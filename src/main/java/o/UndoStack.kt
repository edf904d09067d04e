package o

/**
 * An implementation of [StackOwner] which keeps an ordered record of pushed elements so that
 * [pop] restores the element that was current before the last [push].
 *
 * @property root The bottom element of this stack; [reset] returns the stack to it.
 */
abstract class UndoStack<T>(private val root: T): StackOwner<T> {
    private val undoStack = mutableListOf<T>()
    private var current: T = root

    final override fun onStart() = Unit

    override fun onStop() = Unit

    /** @return The element this stack was created with. */
    fun getRoot(): T = root

    final override fun peek() = current

    final override fun push(o: T) {
        // The previous element is saved before being replaced, so pop can restore it. The root
        // itself never enters the list.
        undoStack += current
        current = o
    }

    final override fun pop() {
        // Popping with nothing pushed throws IllegalStateException, so the root element can never
        // be popped off.
        check(undoStack.isNotEmpty())
        current = undoStack.removeAt(undoStack.lastIndex)
    }

    final override fun reset() {
        undoStack.clear()
        current = root
        onReset()
    }

    /**
     * Called after [reset] has cleared the stack and restored the root element.
     */
    protected abstract fun onReset()
}
