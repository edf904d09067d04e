package app

/** The value a deferred call hands its target. */
interface CallArgument
