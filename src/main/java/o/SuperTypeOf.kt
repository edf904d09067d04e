/*
 * Marker contract extending BaseContract for the same type parameter, adding no members.
 */
package o

interface SuperTypeOf<T> : BaseContract<T>
