package o

/** A Firebase component listener that stood nested in AgendaFiltersEventProperty (not app analytics; not built). */
class AgendaFiltersEventPropertyListener private constructor() : DeferredValue.Handler {

    private lateinit var target: ComponentHolder

    constructor(target: ComponentHolder) : this() {
        this.target = target
    }

    // Throws ClassCastException if the provided value is not a Component.
    override fun onAvailable(provider: ValueProvider) {
        DebugLogger.obtain()
        target.availableComponent.set(provider.provide() as Component)
    }
}
