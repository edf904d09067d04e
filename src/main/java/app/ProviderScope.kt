package app

/**
 * The scope a ValueProvider is asked for a value in.
 */
interface ProviderScope
