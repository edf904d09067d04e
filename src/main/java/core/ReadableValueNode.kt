package core

abstract class ReadableValueNode<E> : ListNode(), ValueReceiver<E> {

    /**
     * Final, so every subclass reports Markers.RESULT as its context.
     */
    final override val context: Any
        get() = Markers.RESULT

    abstract fun bind(node: NodeState<*>)

    // No cancellation handler by default; subclasses may supply one.
    open fun onCancellation(value: E): ((Throwable) -> Unit)? = null

}
