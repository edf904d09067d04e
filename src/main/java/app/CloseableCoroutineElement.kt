@file:OptIn(ExperimentalStdlibApi::class)

package app

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey

/**
 * Base class for coroutine context elements that can be closed.
 */
public abstract class CloseableCoroutineElement : CoroutineElement(), Closeable {
	/**
	 * Key for [CloseableCoroutineElement] instances in the coroutine context.
	 */
	public companion object Key : AbstractCoroutineContextKey<CoroutineElement, CloseableCoroutineElement>(
		CoroutineElement, { it as? CloseableCoroutineElement })
}
