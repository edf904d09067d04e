package common

import android.os.Bundle

/**
 * Deferred navigation carried by something else (an intent): the action id, -1 when there is none, and its
 * arguments.
 */
interface NavArgsSource {
    fun navId(): Int
    fun navBundle(): Bundle?
}
