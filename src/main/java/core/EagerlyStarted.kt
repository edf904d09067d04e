/*
 * Sharing strategy that emits a single START command at once and ignores the counts it receives.
 */
package core

import kotlinx.coroutines.flow.SharingCommand

private class EagerlyStarted : SharingStrategy {

    override fun commands(counts: ObservableValue<Int>): ValueStream<SharingCommand> = SingleValueStream(SharingCommand.START)

    override fun toString(): String = "SharingStarted.Eagerly"
}
