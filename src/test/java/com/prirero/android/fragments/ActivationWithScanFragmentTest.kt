package com.prirero.android.fragments

import android.Manifest
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Bundle
import android.view.Surface
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import camera.CameraFrames
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.StartsTheApp
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.modules.qrscanner.ScannerCameraFragment
import com.prirero.copaa17.R
import o.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSurfaceView
import server.EventServer

/** QR activation: the camera reads an activation link and the event of its code is installed. */
@RunWith(RobolectricTestRunner::class)
class ActivationWithScanFragmentTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun aScannedActivationLinkInstallsItsEvent() {
        ApiUrls.setBaseUrl(server.url())
        val controller = Robolectric.buildActivity(PrireRoActivity::class.java).setup()
        controller.windowFocusChanged(true)
        val activity = controller.get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })

        // As the activation page's scan icon opens it.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.to_fragment_activation_scan, Bundle().apply { putSerializable("nav_doc", WebViewNavDoc()) })
        ShadowLooper.idleMainLooper()
        val scan = host.childFragmentManager.primaryNavigationFragment as ActivationWithScanFragment
        val camera = scan.childFragmentManager.fragments.filterIsInstance<ScannerCameraFragment>().single()
        val callback = ScannerCameraFragment::class.java.getDeclaredField("cameraCallback").apply { isAccessible = true }.get(camera)
            as android.view.SurfaceHolder.Callback
        callback.surfaceChanged(object : ShadowSurfaceView.FakeSurfaceHolder() {
            override fun getSurface() = Surface(SurfaceTexture(0))
        }, 0, 640, 480)
        val device = ScannerCameraFragment::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(camera) as Camera
        val size = device.parameters.previewSize

        shadowOf(device).invokePreviewCallback(CameraFrames.qrFrame(AppConfig.instance.scheme() + "://act?HBR7Q2", size.width, size.height))

        InstalledEvent.waitFor { InstalledEvent.activeEvent()?.nodeUrl == server.nodeUrl() }
        assertEquals("HBR7Q2", InstalledEvent.activeEvent()?.actCode)
    }
}
