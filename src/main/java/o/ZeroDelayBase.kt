package o

/** The base of ZeroDelayInterpolator. */
open class ZeroDelayBase
