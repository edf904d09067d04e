package o

/** The base of FullName. */
abstract class WithType
