package o

import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

class PinActivationEvent(
    type: ActivationInfo.Type,
    appBranding: String,
    state: LoginProperty.State,
    errorCode: Int?
) : AnalyticsEvent("pin_activation_evt") {
    /**
     * The private constructor leaves the internal one as the only way to build a Reader with its
     * registrar.
     */
    class Reader private constructor() : PendingDataUpdate {
        private lateinit var crashlyticsRegistrar: CrashlyticsRegistrar

        internal constructor(crashlyticsRegistrar: CrashlyticsRegistrar) : this() {
            this@Reader.crashlyticsRegistrar = crashlyticsRegistrar
        }

        override fun create(children: AnchorChildren): Any = CrashlyticsRegistrar.write(children)
    }

    /**
     * Every constructor argument goes into one LoginProperty on this event; errorCode may be null.
     */
    init {
        addProperty(LoginProperty().apply {
            this.type = type
            this.brand = appBranding
            this.state = state
            this.errorCode = errorCode
        })
    }
}
