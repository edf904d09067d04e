package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

/** The outcome of an activation attempt made from the login screen, with its error code if it failed. */
class ActivationToken(
    val type: ActivationInfo.Type,
    val loginState: LoginProperty.State,
    val deviceId: String,
    val errorCode: Int? = null
) : BaseToken("login_evt") {
    init {
        parameters.setLocalAppId(deviceId)
    }
}
