/*
 * Adapts a capture session, its session config and a camera device into a FrameRequestFactory, and
 * adds a suspending helper that waits for the next frame of the coroutine context's frame clock.
 */
package o

import android.hardware.camera2.CameraDevice
import androidx.camera.camera2.internal.CaptureSession
import androidx.camera.core.impl.SessionConfig
import kotlin.coroutines.coroutineContext

class CameraCaptureHelper() : FrameRequestFactory {

    lateinit var session: CaptureSession
    lateinit var sessionConfig: SessionConfig
    lateinit var cameraDevice: CameraDevice

    /**
     * All three lateinit fields must be set before createRequests runs, or reading them throws;
     * this constructor sets them in one step.
     */
    constructor(
        session: CaptureSession,
        sessionConfig: SessionConfig,
        cameraDevice: CameraDevice
    ) : this() {
        this.session = session
        this.sessionConfig = sessionConfig
        this.cameraDevice = cameraDevice
    }

    @Suppress("UNCHECKED_CAST")
    override fun createRequests(extra: Any): FutureResult {
        // Passes the extra argument to the session, cast unchecked to a list, together with the
        // stored config and device.
        return session.IconCompatParcelizer(
            extra as List<Nothing>,
            sessionConfig,
            cameraDevice
        )
    }
}

// Waits for the next frame of the context's clock; a policy in the context, if any, runs the wait.
suspend fun <R> awaitFrame(
    onFrame: (frameTimeNanos: Long) -> R
): R {
    val policy = coroutineContext[FrameOperationPolicy.Key]
        ?: return FrameClocks.clockOf(coroutineContext).withFrameNanos(onFrame)
    return policy.onFrameOperation {
        FrameClocks.clockOf(coroutineContext).withFrameNanos(onFrame)
    }
}
