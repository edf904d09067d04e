/*
 * Runs the scanner nav screen inside the real activity against a server of its own. It feeds
 * synthetic camera frames into the preview callback and reads the person card that the scan puts
 * in the header. Each test joins an event and grants camera permission. It registers a back camera
 * with orientation 90, builds a NavDoc from a map and navigates to the scanner with it. The
 * preview is raised by calling the camera fragment's surface callback directly. The Camera is read
 * from the fragment's private field, so frames can be pushed through its shadow. The second test
 * scans after leaving for a blank screen and coming back.
 */
package com.prirero.android.modules.qrscanner

import android.Manifest
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.BitmapDrawable
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.BarcodeDetector
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import camera.CameraFrames
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.StartsTheApp
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import common.toBundle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSurfaceView
import server.EventServer

/** The scanner nav of an installed event: a badge the camera reads opens its person's card. */
@RunWith(RobolectricTestRunner::class)
class ScannerNavFragmentTest : StartsTheApp() {
    /**
     * Port 0 lets the server take a free port. JUnit builds a new instance for each test, so each
     * test gets its own server, which the After method stops.
     */
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun aScannedBadgeOpensItsPersonsCard() {
        // The base URL is set before the activity is built, so the app's calls go to this test's
        // server.
        ApiUrls.setBaseUrl(server.url())
        val controller = Robolectric.buildActivity(PrireRoActivity::class.java).setup()
        controller.windowFocusChanged(true)
        val activity = controller.get()
        // The event is joined by its code before the scanner is opened.
        InstalledEvent.join("HBR7Q2")
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })

        // The NavDoc is built by converting a plain map through the app's object mapper; "qr"
        // holds the value the my-code tab is expected to draw.
        val doc = ObjectMapperFactory.getObjectMapper().convertValue(mapOf(
            "_id" to "nav_scanner", "nav_type" to "scanner_nav", "title" to "Scan", "qr" to "p-ada",
            "actions" to mapOf("scan" to mapOf("path" to "scanner/scan"))), NavDoc::class.java)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Idling after navigate lets the navigation commit, so the primary navigation fragment is
        // the scanner.
        host.navController.navigate(R.id.to_fragment_scanner, toBundle(doc))
        ShadowLooper.idleMainLooper()
        val scanner = host.childFragmentManager.primaryNavigationFragment as ScannerNavFragment
        // single() fails if the scanner holds no camera fragment or more than one.
        val camera = scanner.childFragmentManager.fragments.filterIsInstance<ScannerCameraFragment>().single()

        // The "my code" tab draws the user's code, which reads back as their id.
        val myCode = scanner.childFragmentManager.fragments.filterIsInstance<ScannerQrFragment>().single()
        val drawn = (myCode.requireView().findViewById<ImageView>(R.id.qrContainer).drawable as BitmapDrawable).bitmap
        // The Play Services barcode detector reads the drawn bitmap; valueAt(0) is the first
        // barcode it found.
        assertEquals("p-ada", BarcodeDetector.Builder(activity).build().detect(Frame.Builder().setBitmap(drawn).build()).valueAt(0).rawValue)

        // The camera's surface comes up: the preview starts and the first frame is asked for.
        camera.cameraCallback.surfaceChanged(object : ShadowSurfaceView.FakeSurfaceHolder() {
            override fun getSurface() = Surface(SurfaceTexture(0))
        }, 0, 640, 480)
        // The fragment's private camera field is read by reflection, so frames can be pushed
        // through that instance's shadow.
        val device = ScannerCameraFragment::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(camera) as Camera
        // Frames are built at the preview size the fragment chose, so they match what the callback
        // expects.
        val size = camera.previewSize

        // A frame with nothing readable asks for the next one and opens nothing.
        shadowOf(device).invokePreviewCallback(CameraFrames.blankFrame(size.width, size.height))
        // The blank frame gets 1.5 s of wall time on the main looper; an empty header afterwards
        // shows that no card was opened.
        idleFor(1_500)
        val header = scanner.requireView().findViewById<ViewGroup>(R.id.header)
        assertEquals(0, header.childCount)

        shadowOf(device).invokePreviewCallback(CameraFrames.qrFrame("p-ada", size.width, size.height))
        InstalledEvent.waitFor { header.childCount > 0 }
        assertTrue("the card shows the person", texts(header).contains("Ada Moreira"))
    }

    @Test
    fun aBadgeIsStillReadAfterComingBackToTheScanner() {
        ApiUrls.setBaseUrl(server.url())
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().apply { windowFocusChanged(true) }.get()
        InstalledEvent.join("HBR7Q2")
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val doc = ObjectMapperFactory.getObjectMapper().convertValue(mapOf(
            "_id" to "nav_scanner", "nav_type" to "scanner_nav", "title" to "Scan",
            "actions" to mapOf("scan" to mapOf("path" to "scanner/scan"))), NavDoc::class.java)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.to_fragment_scanner, toBundle(doc))
        ShadowLooper.idleMainLooper()

        // The user opens another screen and comes back to the scanner.
        host.navController.navigate(R.id.to_fragment_blank)
        ShadowLooper.idleMainLooper()
        host.navController.popBackStack()
        ShadowLooper.idleMainLooper()
        val scanner = host.childFragmentManager.primaryNavigationFragment as ScannerNavFragment
        val camera = scanner.childFragmentManager.fragments.filterIsInstance<ScannerCameraFragment>().single()
        camera.cameraCallback.surfaceChanged(object : ShadowSurfaceView.FakeSurfaceHolder() {
            override fun getSurface() = Surface(SurfaceTexture(0))
        }, 0, 640, 480)
        val device = ScannerCameraFragment::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(camera) as Camera

        shadowOf(device).invokePreviewCallback(CameraFrames.qrFrame("p-ada", camera.previewSize.width, camera.previewSize.height))
        val header = scanner.requireView().findViewById<ViewGroup>(R.id.header)
        InstalledEvent.waitFor { header.childCount > 0 }
        assertTrue("the card shows the person", texts(header).contains("Ada Moreira"))
    }

    /**
     * Idles the main looper every 20 ms until the wall clock passes the end; for 1,500 ms that is
     * about 75 rounds, each also running due tasks.
     */
    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Collects text depth-first in child order; any TextView subclass counts, other leaf views add
     * nothing. A group holding "A" and a group with "B" gives [A, B].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
