package o

/** The base of IntValues, over its value type. */
open class ValueBase<T>
