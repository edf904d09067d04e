package common

import java.util.concurrent.CancellationException

/**
 * ERROR level makes any use of this interface fail to compile.
 */
@Deprecated(message = "This is internal API and may be removed in the future releases", level = DeprecationLevel.ERROR)
public interface ParentJobHandle : JobHandle {
    /**
     * Returns the [CancellationException] describing why this job was cancelled.
     */
    public fun getCancellationCause(): CancellationException?
}
