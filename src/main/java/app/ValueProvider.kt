package app

interface ValueProvider<T> : ValueSource<T> {
    /**
     * Returns the current value directly and synchronously.
     */
    fun get() : T
}
