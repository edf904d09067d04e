package app

interface ValueProvider {
    /**
     * Returns the value for the given scope, which may be null.
     */
    fun provide(scope: ProviderScope?): Any?
}
