/*
 * Starts the app on its landing page, opens the QR scanner and gives its camera one generated
 * frame holding a QR code, then checks what the decoded text installed or stored. scan grants the
 * camera permission and declares a back camera, then reaches into ScannerCameraFragment by
 * reflection: it fires the surface callback with a fake holder and feeds the frame to the opened
 * camera's preview callback. The activation runs asynchronously, so each test waits on the active
 * event or on the event list.
 */
package com.prirero.android.fragments

import android.Manifest
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import camera.CameraFrames
import com.prirero.android.InstalledEvent
import com.prirero.android.Landing
import com.prirero.android.StartsTheApp
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.modules.qrscanner.ScannerCameraFragment
import com.prirero.copaa17.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.AppConfig
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSurfaceView
import server.ActivationRoutes
import server.EventServer

/** QR activation from the landing page's scan icon: the camera reads an activation link, a code's link or an invitation link. */
@RunWith(RobolectricTestRunner::class)
class ActivationWithScanFragmentTest : StartsTheApp() {
    /**
     * One server for each test instance, started when the instance is built and stopped after each
     * test.
     */
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    /** Starts the app, opens the scanner from the landing page's scan icon and shows the camera a QR code of [text]. */
    private fun scan(text: String): Landing {
        val landing = Landing.start(server)
        landing.controller.windowFocusChanged(true)
        val activity = landing.activity
        // Granted before the icon is clicked, so the scanner does not stop to ask for the
        // permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })

        val icon = landing.page().requireView().findViewById<View>(R.id.scanIconImage)
        landing.waitFor("the scan icon") { icon.visibility == View.VISIBLE }
        icon.performClick()
        ShadowLooper.idleMainLooper()
        val scan = landing.shown() as ActivationWithScanFragment
        val camera = scan.childFragmentManager.fragments.filterIsInstance<ScannerCameraFragment>().single()
        // Private field: reflection reaches the surface callback that opens the camera's preview.
        val callback = ScannerCameraFragment::class.java.getDeclaredField("cameraCallback").apply { isAccessible = true }.get(camera)
            as android.view.SurfaceHolder.Callback
        callback.surfaceChanged(object : ShadowSurfaceView.FakeSurfaceHolder() {
            // The holder hands back a Surface built on a SurfaceTexture, and surfaceChanged then
            // reports a 640 by 480 surface.
            override fun getSurface() = Surface(SurfaceTexture(0))
        }, 0, 640, 480)
        val device = ScannerCameraFragment::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(camera) as Camera
        // The frame is drawn at the camera's own preview size, so its dimensions match what the
        // preview callback receives.
        val size = device.parameters.previewSize

        shadowOf(device).invokePreviewCallback(CameraFrames.qrFrame(text, size.width, size.height))
        return landing
    }

    @Test
    fun aScannedActivationLinkInstallsItsEvent() {
        scan(AppConfig.instance.scheme() + "://act?HBR7Q2")

        // Waits until the active event belongs to this server, and only then checks its code.
        InstalledEvent.waitFor { InstalledEvent.activeEvent()?.nodeUrl == server.nodeUrl() }
        assertEquals("HBR7Q2", InstalledEvent.activeEvent()?.actCode)
    }

    @Test
    fun aScannedWebLinkInstallsTheEventOfItsCode() {
        // A web link that carries the event code in its code parameter.
        scan("https://harbor.test/join?code=HBR7Q2")

        InstalledEvent.waitFor { InstalledEvent.activeEvent()?.nodeUrl == server.nodeUrl() }
        assertEquals("HBR7Q2", InstalledEvent.activeEvent()?.actCode)
    }

    @Test
    fun aScannedInvitationStoresItsAccountAndListsItsInvitations() {
        // The token the server put in Ben's invitation.
        val token = "inv-ben-1"
        // Registers the token for the address on the server, so the invitation is accepted.
        ActivationRoutes.last.tokens[token] = "ben@harbor.test"
        val landing = scan("https://harbor.test/invite?email=ben@harbor.test&invitationToken=$token")

        landing.waitFor("the event list") { landing.shown() is EventListFragment }
        val accounts = runBlocking { Injection.repository().database.getDao().observeAccounts().first() }
        // The stored account for the address keeps exactly the invitation's token.
        assertEquals(listOf(token), accounts.filter { it.login == "ben@harbor.test" }.map { it.token })
        val rows = landing.page().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        landing.waitFor("the invitation rows") { (rows.adapter?.itemCount ?: 0) > 0 }
    }
}
