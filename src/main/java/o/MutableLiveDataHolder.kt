package o

import androidx.lifecycle.MutableLiveData

/**
 * LiveData of one-shot events: setEvent delivers on the main thread, postEvent from any thread.
 */
class MutableLiveDataHolder<T> : MutableLiveData<T>() {

    fun setEvent(event: T) {
        value = event
    }

    fun postEvent(event: T) {
        postValue(event)
    }
}
