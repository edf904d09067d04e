/*
 * Exposes the coroutine's result for awaiting or selecting; both paths hand off to the base class,
 * awaitInternal for await and registerSelect for select.
 */
package o

import kotlin.coroutines.CoroutineContext

internal open class DeferredCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutineBase<T>(parentContext, true, active), Awaitable<T>, SelectableAwaitable<T> {

    override suspend fun await(): T =
        awaitInternal()

    override fun <R> select(v: SelectInstance<R>, function: suspend (T) -> R) {
        registerSelect(v, function)
    }
}
