/*
 * A tracking token that carries only the name it was given.
 */
package core

class CallerToken(override val name: String) : TrackingToken
