package o

/** Something that deals with throwables (ThrowableFilter says which). */
interface ThrowableHandler
