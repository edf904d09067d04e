package common

/** An adapter whose rows fall into named sections, for a decoration that marks where each starts. */
interface DecorableAdapter {
    /** The section of the row at the position, or null for none. */
    fun sectionAt(position: Int): String?
}
