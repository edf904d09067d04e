/*
 * Renders the list item at a given index. It looks up that index's status entry and passes it,
 * with the resolved model, to the activity's row renderer.
 */
package o

import kotlin.Lazy

class ItemsContent(
    private val statuses: List<StatusEntry>,
    private val activity: DiagnosticsViewModel,
    private val model: Lazy<DiagnosticsStatusModel>
) : Function4<ListItemScope, Int, UiComposer, Int, Unit> {

    override fun invoke(scope: ListItemScope, index: Int, composer: UiComposer, changed: Int) {
        val dirty = if ((changed and 0xe) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
        // Does the same for the index, recording 32 when it changed and 16 when not.
        val dirtyWithIndex = if ((changed and 0x70) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty
        // Skip when the inputs are unchanged and the composer allows it.
        if (((dirtyWithIndex and 0x2db) xor 0x92) == 0 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The index must be below statuses.size. The list builder passes exactly that size as
            // the item count.
            val entry = statuses[index]
            activity.statusRow(entry, DiagnosticsScreenContent.modelOf(model), composer, 72)
        }
    }
}
