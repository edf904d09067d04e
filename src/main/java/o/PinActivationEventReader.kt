package o

import com.google.firebase.crashlytics.CrashlyticsRegistrar

/**
 * A Crashlytics piece that stood nested in PinActivationEvent (not app analytics; not built).
 * The private constructor leaves the internal one as the only way to build a Reader with its
 * registrar.
 */
class PinActivationEventReader private constructor() : PendingDataUpdate {
    private lateinit var crashlyticsRegistrar: CrashlyticsRegistrar

    internal constructor(crashlyticsRegistrar: CrashlyticsRegistrar) : this() {
        this@PinActivationEventReader.crashlyticsRegistrar = crashlyticsRegistrar
    }

    override fun create(children: AnchorChildren): Any = CrashlyticsRegistrar.write(children)
}
