/*
 * Extends ReadObserver with one suspending call that yields a Boolean result.
 */
package app

internal interface ResultObserver : ReadObserver {
    suspend fun awaitResult(): Boolean
}
