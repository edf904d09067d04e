package o

/** What a CountSource counts by. */
interface CountSpec
