package o

/** What DefaultOrientable implements; it declares no members. */
interface Orientable
