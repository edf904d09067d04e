package core

import androidx.lifecycle.MutableLiveData

/**
 * LiveData of a call's results, published from any thread.
 */
class ResultLiveData<T> : MutableLiveData<T>() {

    fun publish(result: T) {
        postValue(result)
    }
}
