package com.prirero.android.modules.feed

import android.Manifest
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.CamcorderProfile
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import com.prirero.android.InstalledEvent
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.fragments.dialogs.feed.CameraDialogFragment
import com.prirero.android.views
import com.prirero.copaa17.R
import media.MediaStoreStandIn
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSurfaceView

/** Test support: the steps the feed's tests share on a new post's or a comment's screen. */

/** Types [text] into the screen's text block and taps the screen's send action once its item is in the toolbar. */
fun sendFromToolbar(screen: BlocksNavFragment, text: String) {
    (views(screen.requireView()).first { it.id == R.id.editText } as EditText).setText(text)
    val menu = screen.toolbar!!.menu
    // the item goes in with its icon once the icon has loaded
    InstalledEvent.waitFor { menu.size() == 1 && menu.getItem(0).icon != null }
    assertEquals("Send", menu.getItem(0).title)
    menu.performIdentifierAction(menu.getItem(0).itemId, 0)
    ShadowLooper.idleMainLooper()
}

/** The device's side, set before the event is installed: the permissions, a back camera recording at this size, the media store. */
fun InstalledEvent.cameraDevice(width: Int, height: Int) {
    shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
        ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 2_000_000, 30, width, height, 3, 96_000, 44_100, 1))
    Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
}

/** Opens a new post, taps its camera button and brings up the camera dialog's preview surface, upright. */
fun InstalledEvent.openCamera(width: Int, height: Int): Pair<BlocksNavFragment, CameraDialogFragment> {
    open("nav_feed_post")
    val screen = shownAs<BlocksNavFragment>()
    InstalledEvent.waitFor { views(screen.requireView()).any { it.id == R.id.rlCamera && it.visibility == View.VISIBLE } }
    views(screen.requireView()).first { it.id == R.id.rlCamera }.performClick()
    InstalledEvent.waitFor { activity.supportFragmentManager.findFragmentByTag("FeedCameraDialog") != null }
    val dialog = activity.supportFragmentManager.findFragmentByTag("FeedCameraDialog") as CameraDialogFragment
    val surface = dialog.requireView().findViewById<SurfaceView>(R.id.cameraView)
    // the preview surface comes up
    val holder = object : ShadowSurfaceView.FakeSurfaceHolder() {
        override fun getSurface() = Surface(SurfaceTexture(0))
    }
    shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceChanged(holder, 0, height, width) }
    return screen to dialog
}
