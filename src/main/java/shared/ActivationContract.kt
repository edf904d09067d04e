/*
 * Declares an activation presenter contract for submitting credentials, a phone number or an
 * activation code, or cancelling, plus a suspending scroll-consumption call.
 */
package shared

import o.currentTokenLocation
import o.getValueAsDouble

interface ActivationContract {

    interface Presenter : currentTokenLocation.write {
        fun submitCredentials()
        fun submitPhoneNumber(phoneNumber: String)
        fun submitActivationCode(activationCode: String)
        fun cancel()
    }

    suspend fun consumeScroll(toConsume: getValueAsDouble, scrolledOffset: Float): Float
}
