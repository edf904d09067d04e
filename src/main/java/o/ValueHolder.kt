package o

/** Holds the value it is made with; EmptyValueHolder makes one with none. */
open class ValueHolder(@JvmField val value: Any?)
