/*
 * Counter without state: reset does nothing and count always returns zero.
 */
package o

object ZeroCounter : Counter {
    override fun reset() {
    }

    override fun count(): Int {
        return 0
    }
}
