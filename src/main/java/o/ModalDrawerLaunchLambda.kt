/*
 * Sets up the shared state for a drawer gesture handler and starts its two parts. It creates two
 * boolean holders starting at false and an event channel. It launches ModalDrawerEventLambda in
 * the drawer scope with all the callbacks, then runs repeated gestures on the input scope with
 * ModalDrawerReadLambda. Both lambdas receive the same channel and holders.
 */
package o

class ModalDrawerLaunchLambda(private val inputScope: InputScope,
                              private val pressCallback: suspend (PressScope, PointerPosition) -> Unit,
                              private val firstPositionCallback: (PointerPosition) -> Unit,
                              private val secondPositionCallback: (PointerPosition) -> Unit,
                              private val thirdPositionCallback: (PointerPosition) -> Unit) : suspend (ModalDrawerScope) -> Unit {
    override suspend fun invoke(scope: ModalDrawerScope) {
        val isAnimationActive: StateHolder<Boolean> = StateHolders.holderOf(false);
        val isGestureOpen: StateHolder<Boolean> = StateHolders.holderOf(false);
        val content: EventChannel<GestureEvent> = Factories.channel(Int.MAX_VALUE);
        val pressScope = PressScopeImpl(inputScope);
        Launchers.launch(scope, block = ModalDrawerEventLambda(isAnimationActive, isGestureOpen, content, pressScope,
                pressCallback, firstPositionCallback, secondPositionCallback, thirdPositionCallback, inputScope));
        GestureLoops.repeatGestures(inputScope, ModalDrawerReadLambda(scope, content, isGestureOpen, isAnimationActive));
    }
}
