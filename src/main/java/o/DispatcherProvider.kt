/*
 * Hands out coroutine dispatchers by role: io and background both give Dispatchers.IO, main gives
 * Dispatchers.Main, and dispatcher and defaultDispatcher both give Dispatchers.Default.
 */
package o

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun background(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun main(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun dispatcher(): CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
