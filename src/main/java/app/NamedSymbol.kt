package app

/**
 * Marker object identified by its name, printed as `<name>`.
 */
class NamedSymbol(private val symbol: String) {
    /**
     * For example, NamedSymbol("x") prints <x>. Equality stays by identity.
     */
    override fun toString(): String = "<$symbol>"
}
