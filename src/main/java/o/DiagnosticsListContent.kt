/*
 * Composes the diagnostics list body unless the composer may skip it. When it runs, it first
 * launches the effect that handles the model's events. It then collects the model's items as state
 * and builds a lazy column whose item content reads that state.
 */
package o

import kotlin.Lazy

internal class DiagnosticsListContent(
    private val model: Lazy<DiagnosticsStatusModel>,
    private val holder: ComposableItemHolder,
    private val activity: DiagnosticsViewModel
) : Function3<ContentPadding, UiComposer, Int, Unit> {

    override operator fun invoke(padding: ContentPadding, composer: UiComposer, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows it.
        if (((changed and 0x51) xor 0x10) == 0 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The key is the constant true, so it never differs between compositions.
            EffectLauncher.launch(true, DeviceStatusLoader(model, holder, activity), composer)
            // Reading the items through collected state means a new list triggers recomposition of
            // this body.
            val statuses = StateCollector.collectAsState(DiagnosticsScreenContent.modelOf(model).items, composer)
            LazyListView.column(
                null, null, null, false, null, null, null,
                LazyListBuilder(statuses, activity, model),
                composer,
                0,
                127
            )
        }
    }

    companion object {
        /**
         * Returns the list currently held by the collected state, so it is read when the list
         * builder runs.
         */
        @JvmStatic
        fun itemsOf(state: CollectedState<List<StatusEntry>>): List<StatusEntry> = state.current()
    }
}
