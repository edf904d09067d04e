/*
 * Contract for starting and stopping something and querying its stopped and playable states.
 */
package o

interface PlaybackControl {
    fun start()
    fun stop()
    fun isStopped(): Boolean
    fun isPlayable(): Boolean
}
