package o

/** A conversion of one value into another. */
interface Mapping {
    fun interface Mapper<T, R> {
        fun map(value: T): R
    }
}
