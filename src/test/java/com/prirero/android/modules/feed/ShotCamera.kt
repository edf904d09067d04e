package com.prirero.android.modules.feed

import android.hardware.Camera
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera

/** Test support: Robolectric's camera, whose shot hands the JPEG callback the picture [shot] holds. */
@Implements(Camera::class)
class ShotCamera : ShadowCamera() {
    @Implementation
    protected fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?,
                              postview: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        shutter?.onShutter()
        jpeg?.onPictureTaken(shot, null)
    }

    companion object {
        var shot = ByteArray(0)
    }
}
