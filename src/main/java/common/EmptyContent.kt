package common

object EmptyContent {

    /**
     * Created once and shared, so every caller gets the same lambda, which never draws anything.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    val content: Function2<ContentDrawScope, Int, Unit> =
        ComposableLambda(
            -985534665,
            false,
        ).apply {
            update { scope: ContentDrawScope, changed: Int ->
                // Nothing to draw; skip the group when its inputs are unchanged.
                if ((changed and 11 xor 2) == 0 && scope.isSkipping()) {
                    scope.skipToGroupEnd()
                }
            }
        } as Function2<ContentDrawScope, Int, Unit>
}
