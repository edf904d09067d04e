/*
 * Job messages go to the app logger under one shared tag.
 */
package common

import o.AppLogger

/** The job service's log. */
object JobLog {
    private const val TAG = "PrireRoJob"

    fun start() = AppLogger.log(TAG, "job started")

    fun warn(message: String) = AppLogger.warn(TAG, message)
}
