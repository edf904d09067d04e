package o

/**
 * Supplies the activity's view model store, read afresh on each call.
 */
class ViewModelStoreProvider(private val activity: HostActivity) : () -> ModelStore {
    override fun invoke(): ModelStore = activity.viewModelStore
}
