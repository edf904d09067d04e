/*
 * Wraps the pending item's value and passes it, with the state, to read.
 */
package app

suspend fun notifyStep(
    state: StepState,
    read: suspend (first: StepTarget, second: SizeMeasurable) -> Unit,
    item: Info.Pending
) {
    val o2 = SizeMeasurable.write(item.value)
    read(state, o2)
}
