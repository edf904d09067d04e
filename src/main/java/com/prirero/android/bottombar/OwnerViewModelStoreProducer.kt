package com.prirero.android.bottombar

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    /**
     * Calls the owner producer on every invoke, so the store comes from whichever owner it returns
     * at that moment.
     */
    override fun invoke(): ViewModelStore {
        // First, get the owner from the producer
        val storeOwner: ViewModelStoreOwner = this.ownerProducer.invoke()
        // Then get the ViewModelStore from this storeOwner and return it
        return storeOwner.viewModelStore
    }
}
