package o

/** The video call's log. */
object VideoCallLog {
    @JvmStatic
    fun log(message: String) = Logger.log("VideoCall", message)
}
