/*
 * Returns the host activity's default view model factory whenever invoked.
 */
package o

import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: HostActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
