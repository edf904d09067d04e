/*
 * Saves a ListScrollState as a two-item list: the first visible index, then the scroll offset.
 */
package o

object ScrollStateSaver : Function2<SaveScope, ListScrollState, List<Int>> {
    override fun invoke(scope: SaveScope, state: ListScrollState) = listOf(state.scrollPosition.indexState.value, state.scrollPosition.scrollOffsetState.value)
}
