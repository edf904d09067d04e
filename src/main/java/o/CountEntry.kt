package o

/** An entry of a CountSource, by id. */
interface CountEntry
