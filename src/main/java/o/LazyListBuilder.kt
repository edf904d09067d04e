/*
 * Builds the lazy list content. It reads the current status list, then registers that many items,
 * and each item renders its index from the same list.
 */
package o

import kotlin.Lazy

internal class LazyListBuilder(
    private val state: CollectedState<List<StatusEntry>>,
    private val activity: DiagnosticsViewModel,
    private val model: Lazy<DiagnosticsStatusModel>
) : Function1<ListContentScope, Unit> {

    override operator fun invoke(scope: ListContentScope) {
        val statuses = DiagnosticsListContent.itemsOf(state)
        val size = statuses.size
        // The content captures this snapshot, so the item count and the lookups by index agree.
        val itemContent = ItemsContent(statuses, activity, model)
        val block = ComposableBlock(-985537599, true)
        block.update(itemContent)
        scope.items(size, null, block)
    }
}
