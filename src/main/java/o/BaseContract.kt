package o

/** What SuperTypeOf extends; it declares no members. */
interface BaseContract<T>
