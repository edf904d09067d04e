/*
 * An analytics event named pin_activation_evt that carries one LoginProperty built from the
 * constructor arguments. The errorCode may be null.
 */
package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

class PinActivationEvent(
    type: ActivationInfo.Type,
    appBranding: String,
    state: LoginProperty.State,
    errorCode: Int?
) : AnalyticsEvent("pin_activation_evt") {
    init {
        addProperty(LoginProperty().apply {
            this.type = type
            this.brand = appBranding
            this.state = state
            this.code = errorCode
        })
    }
}
