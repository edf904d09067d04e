package o

/**
 * Supplies the activity's default view model factory each time it is invoked.
 */
class ViewModelFactoryProvider(private val activity: HostActivity) : () -> ModelProvider.Factory {
    override fun invoke(): ModelProvider.Factory = activity.defaultViewModelProviderFactory
}
