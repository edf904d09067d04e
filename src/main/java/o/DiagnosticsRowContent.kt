/*
 * Lays out one diagnostics row in three parts. The entry's label sits at the start, and its value
 * takes the remaining width aligned to the end. An expandable container opens according to the
 * toggle state. The container's content is a details composable that gets the entry, activity,
 * toggle state, value callback and row position.
 */
package o

import kotlin.Unit

class DiagnosticsRowContent(
    private val labels: DiagnosticsData.Entry,
    private val toggleState: MutableBooleanState<Boolean>,
    private val activity: DiagnosticsViewModel,
    private val onValue: (String) -> Unit,
    private val position: Int
) : Function3<RowContentScope, UiComposer, Int, Unit> {

    override operator fun invoke(scope: RowContentScope, composer: UiComposer, changed: Int) {
        // If the caller left the scope bits unset, it asks the composer whether scope changed and
        // records 4 for changed or 2 for unchanged. Otherwise it keeps the caller's bits.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        // Skip when the inputs are unchanged and the composer allows it.
        if (((dirty and 0x5b) xor 0x12) == 0 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            TextElement.render(
                labels.label, null, 0L, 0L, null, null, null, 0L, null,
                TextAlignment.of(TextAlignment.start()),
                0L, 0, false, 0, null, null, composer, 1073741824, 64, 65022
            )
            // Weight 1 with fill true gives the value all the width left after the label.
            TextElement.render(
                labels.value,
                scope.weight(UiModifier.Empty, 1.0f, true), 0L, 0L, null, null, null, 0L, null,
                TextAlignment.of(TextAlignment.end()),
                0L, 0, false, 0, null, null, composer, 1073741824, 64, 65020
            )
            // The value is read during composition, so the container gets the current expanded
            // flag.
            val expanded = toggleState.value
            val state = toggleState
            // Remember the toggle callback for as long as the state stays the same.
            composer.startGroup(-3686930)
            val stateChanged = composer.changed(state)
            var onToggle = composer.rememberedValue()
            // A new toggle callback is made on first composition, when nothing is remembered yet,
            // or when a different state object arrives. Otherwise the remembered callback is
            // reused.
            if (stateChanged || onToggle === UiComposer.empty()) {
                onToggle = DiagnosticsRowToggle(state)
                composer.updateRememberedValue(onToggle)
            }
            composer.endGroup()
            @Suppress("UNCHECKED_CAST")
            ToggleContainer.render(
                expanded,
                onToggle as () -> Unit,
                null,
                0L,
                null,
                UiFunctions.composableLambda(
                    composer,
                    -819888754,
                    DiagnosticsRowDetails(labels, activity, toggleState, onValue, position)
                ),
                composer,
                196608,
                28
            )
        }
    }
}
