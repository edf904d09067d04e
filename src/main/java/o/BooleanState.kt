package o

import androidx.lifecycle.MutableLiveData

/**
 * A value that can be observed: [get] reads the last value set, [set] and [post] publish a new one from any
 * thread.
 */
open class BooleanState<T> : MutableLiveData<T>() {
    fun get(): T? = value

    fun set(value: T) = postValue(value)

    fun post(value: T) = postValue(value)
}
