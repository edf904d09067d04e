package o

import kotlin.jvm.internal.Ref

// Forwards each value downstream and records a failure thrown there before rethrowing it.
internal class ErrorRecordingCollector(
    private val downstream: ValueCollector,
    private val errorRef: Ref.ObjectRef<Throwable?>
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        try {
            downstream.emit(value)
        } catch (e: Throwable) {
            // Recorded before rethrowing so the holder of errorRef can tell a downstream failure
            // from an upstream one.
            errorRef.element = e
            throw e
        }
    }
}
