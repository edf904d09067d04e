package o

/** The key a ValueStore keeps a value of type T under. */
interface ValueKey<T>
