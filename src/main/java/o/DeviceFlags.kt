package o

import android.content.res.Resources

/** What kind of screen the device has. */
class DeviceFlags private constructor(val isCompact: Boolean) {
    companion object {
        /** A screen narrower than 600 dp on its short side (a phone) is compact. */
        @JvmStatic
        fun current(): DeviceFlags = DeviceFlags(Resources.getSystem().configuration.smallestScreenWidthDp < 600)
    }
}
