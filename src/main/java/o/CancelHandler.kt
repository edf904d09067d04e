/*
 * Abstract cancel hook that is also callable as a nullable-Throwable function.
 */
package o

abstract class CancelHandler : Function1<Throwable?, Unit> {
    abstract fun onCancel(cause: Throwable?)
}
