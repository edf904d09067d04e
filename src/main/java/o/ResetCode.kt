package o

import java.security.SecureRandom

/** The one-time code of an app lock reset; kept in the preferences as its text. */
class ResetCode(@JvmField val code: String = newCode()) {
    override fun toString(): String = code

    companion object {
        private fun newCode(): String {
            val random = SecureRandom()
            return (1..8).map { "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ"[random.nextInt(34)] }.joinToString("")
        }
    }
}
