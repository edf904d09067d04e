package o

/** The app-wide services screens reach by name. */
object Dependencies {

    @JvmStatic
    fun pictureInPictureManager(): PictureInPictureController = PictureInPictureController
}
