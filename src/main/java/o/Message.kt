package o

/**
 * Wraps a plain string as a TextValue; equality compares the string.
 */
data class Message(@JvmField val value: String) : TextValue()
