/*
 * Effect body that collects the model's event flow and hands each event to a collector bound to
 * the holder and activity.
 */
package o

import kotlin.Lazy

internal class DeviceStatusLoader(
    private val model: Lazy<DiagnosticsStatusModel>,
    private val holder: ComposableItemHolder,
    private val activity: DiagnosticsViewModel
) : suspend (EffectScope) -> Unit {

    override suspend fun invoke(scope: EffectScope) {
        DiagnosticsScreenContent.modelOf(model).events.collect(
            DeviceStatusCollector(holder, activity)
        )
    }
}
