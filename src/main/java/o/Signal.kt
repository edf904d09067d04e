package o

/** A signal a SignalCallback is told of. */
interface Signal
