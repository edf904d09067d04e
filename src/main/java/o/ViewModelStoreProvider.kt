/*
 * Returns the host activity's view model store whenever invoked.
 */
package o

import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: HostActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
