/*
 * Builds the "login_evt" analytics event by filling a LoginProperty with the login type, brand,
 * state and an optional integer, then attaching it. The three-argument constructor delegates with
 * a null integer.
 */
package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

class LoginEvent : AnalyticsEvent {

    constructor(loginType: ActivationInfo.Type?,
                brand: String,
                state: LoginProperty.State?): this(loginType, brand, state, null)

    /**
     * Nullable arguments are copied onto the property as given, with no defaults applied.
     */
    constructor(loginType: ActivationInfo.Type?,
                brand: String,
                state: LoginProperty.State?,
                integer: Int?): super("login_evt") {
        val property = LoginProperty()
        property.type = loginType
        property.brand = brand
        property.state = state
        property.integer = integer

        attach(property)
    }
}
