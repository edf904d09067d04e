/*
 * Subclasses supply storage for values addressed by ValueKey; the key field starts null.
 */
package o

abstract class ValueStore {

    @JvmField
    var key :ValueKey<*>? = null
    abstract fun setValue(key : ValueKey<*>, value: Any?)

    abstract fun getValue(key : ValueKey<*>):Any?
}
