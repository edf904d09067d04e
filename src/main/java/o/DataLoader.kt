package o

/** What ErrorReporter reports a failed load's message to. */
interface DataLoader {
    fun report(message: String?)
}
