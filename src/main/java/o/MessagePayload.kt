package o

import org.json.JSONObject

/** What a reset request carries (encrypted): the reset code and the account's e-mail. */
class MessagePayload(val code: String, val email: String?) {
    override fun toString(): String = JSONObject().put("code", code).put("email", email).toString()
}
