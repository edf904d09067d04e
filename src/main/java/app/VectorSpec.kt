/*
 * Declares operations on values of type V that take a caller-supplied out instance, plus a Holder.
 */
package app

interface VectorSpec<V : ValueVector?> {

    fun compare(a: V, b: V, out: V): Long

    fun interpolate(progress: Long, a: V, b: V, out: V): V

    fun interpolateOr(progress: Long, a: V, b: V, out: V): V

    fun select(a: V, b: V, out: V): V

    fun hasValue(): Boolean

    class Holder {
        var count = 0
        @JvmField
        var value: Any? = null
        private var presenter: StatePresenter? = null

        constructor() {
        }

        /**
         * Unlike the no-argument constructor, which leaves value null, this gives value a fresh
         * object.
         */
        internal constructor(presenter: StatePresenter?) {
            value = Any()
            this.presenter = presenter
            count = 0
        }
    }
}
