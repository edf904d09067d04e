package app

/** Runs a call that was put off (ImageFlipperInflater.Runner): the target with its argument. */
object DeferredCalls {
    @JvmStatic
    fun call(target: CallTarget, argument: CallArgument) = target.call(argument)
}
