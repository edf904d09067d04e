/*
 * Exposes one shared ZeroDelayBase instance that adds no members.
 */
package o

object ZeroDelayInterpolator : ZeroDelayBase()
