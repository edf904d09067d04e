package o

/** Something that tells whether values of type T match it. */
interface ValueMatcher<T>
