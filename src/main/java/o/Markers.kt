/*
 * Keeps one private instance of each marker and exposes it through a read-only getter, so every
 * read returns that same object.
 */
package o

private val NOT_SELECTED = Symbol("NOT_SELECTED")
private val ALREADY_SELECTED = Symbol("ALREADY_SELECTED")
private val UNDECIDED = Symbol("UNDECIDED")
private val RESUMED = Symbol("RESUMED")

private val NULL_TOKEN = NullToken()

val resumed: Any
    get() = RESUMED

val undecided: Any
    get() = UNDECIDED

val nullToken: NullToken
    get() = NULL_TOKEN

val notSelected: Any
    get() = NOT_SELECTED

val alreadySelected: Any
    get() = ALREADY_SELECTED
