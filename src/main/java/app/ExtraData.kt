package app

import java.io.Serializable

/** Data an image entry carries beside its urls; its members are not read yet. */
class ExtraData : Serializable
