/*
 * Declares a decay curve that gives position, velocity, duration and end velocity from an initial
 * value, target and starting velocity. The nested SessionCallback acts on a capture session only
 * while that session is open.
 */
package o

import androidx.camera.camera2.internal.CaptureSession

interface FlingDecay : Converter<Float> {

    fun valueFromNanos(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float

    fun durationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long

    fun velocityFromNanos(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float

    fun endVelocity(initialValue: Float, targetValue: Float, initialVelocity: Float): Float
    /**
     * The session must be set before onTrigger runs, because it is force-unwrapped.
     */
    class SessionCallback(var session: CaptureSession? = null) : ActionBarOffset.Callback {
        override fun onTrigger() {
            val session = session!!
            synchronized(session.IconCompatParcelizer) {
                // The state check and the call happen while holding the session's lock, so this
                // callback sees a consistent state.
                if (session.read == CaptureSession.State.OPENED) {
                    session.`MediaBrowserCompat$CustomActionResultReceiver`()
                }
            }
        }
    }
}
