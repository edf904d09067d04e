package o

/** The value type of IntValues. */
interface IntValue
