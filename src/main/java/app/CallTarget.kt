package app

/** What a deferred call runs, handed the call's argument. */
fun interface CallTarget {
    fun call(argument: CallArgument)
}
