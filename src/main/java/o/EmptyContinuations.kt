/*
 * Holds one shared empty continuation array, avoiding a new allocation per use.
 */
package o

import kotlin.coroutines.Continuation

object EmptyContinuations {
    @JvmField
    val EMPTY: Array<Continuation<Unit>> = emptyArray()
}
