/*
 * Adds sameness checks and value handling to a typed value.
 */
package o

interface ValueHandler<T> : TypedValue<T>, HandlerHolder<T> {

	fun isSame(one: T, two: T): Boolean

	fun handle(value: T)

	override fun current(): T
}
