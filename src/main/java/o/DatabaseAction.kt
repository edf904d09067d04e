package o

/**
 * One step run against the database.
 */
interface DatabaseAction {
    fun execute(): Any?
}
