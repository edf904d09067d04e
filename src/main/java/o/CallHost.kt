package o

/**
 * The screen that holds a video call: its dialogs end the call, leave it, or shrink it into a
 * picture-in-picture window through it.
 */
interface CallHost {
    var callActive: Boolean

    fun enterPictureInPicture()

    fun leaveVideoCall()

    fun finishAndRemoveTask()
}
