/*
 * Exposes the processor count, read once at class load, and a system-property lookup.
 */
package app

private val processorCount: Int = Runtime.getRuntime().availableProcessors()

fun availableProcessors() = processorCount

/**
 * Gives null instead of throwing when a security manager denies access.
 */
fun systemPropertyOrNull(key: String) = try {
    System.getProperty(key)
} catch (e: SecurityException) {
    null
}
