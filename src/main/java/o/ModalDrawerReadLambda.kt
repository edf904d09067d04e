/*
 * Handles each repeated gesture pass by entering the input scope's event scope with a body that
 * shares the drawer scope, event channel and both state holders.
 */
package o

internal class ModalDrawerReadLambda(private val scope: ModalDrawerScope,
                                     private val content: EventChannel<GestureEvent>,
                                     private val isGestureOpen: StateHolder<Boolean>,
                                     private val isAnimationActive: StateHolder<Boolean>) : suspend (InputScope) -> Unit {
    override suspend fun invoke(inputScope: InputScope) {
        inputScope.awaitEventScope(ModalDrawerReadLambdaBody(scope, content, isGestureOpen, isAnimationActive));
    }
}
