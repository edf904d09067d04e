package com.prirero.android.functions

import android.app.Dialog
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.fragments.AlertDialogFragment
import com.prirero.android.models.result.NetworkResult
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.FunctionUri
import o.Injection
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.net.URLEncoder

/** prirero://alert in an installed event, run on the screen the app shows: a dialog with the rendered texts and buttons. */
@RunWith(RobolectricTestRunner::class)
class AlertFunctionTest {

    private fun startWithEvent(): Fragment {
        ApiUrls.setBaseUrl(server.url())
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        // The event is installed with an activation code of the stand-in, as an activation does.
        runBlocking {
            val repository = Injection.repository()
            val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
            val joined = repository.joinEvent(NodeUrls.IconCompatParcelizer(node.nodeUrl, node.eventId), mapOf("code" to "HBR7Q2")) as NetworkResult.Success
            repository.saveEvent(joined.data, node)
            repository.loadActiveEvent()
        }
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun run(uri: String, on: Fragment) {
        FunctionUri.parse(uri).createFunction().execute(on)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun alertShowsItsRenderedMessageAndButtons() {
        val screen = startWithEvent()
        val params = """{"title":"Room change","message":"Hall {{missing}}B","buttons":[{"title":"Later"},{"title":"Go"}]}"""
        run("prirero://alert?" + URLEncoder.encode(params, "UTF-8"), screen)

        val shown = screen.childFragmentManager.findFragmentByTag("alert_dialog") as AlertDialogFragment
        val dialog = shown.dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Hall B", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Later", dialog.getButton(Dialog.BUTTON_NEGATIVE).text.toString())
        assertEquals("Go", dialog.getButton(Dialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun alertWithoutParametersShowsNothing() {
        val screen = startWithEvent()
        run("prirero://alert", screen)
        assertNull(screen.childFragmentManager.findFragmentByTag("alert_dialog"))
    }

    companion object {
        private lateinit var server: EventServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            keystore.AndroidKeyStoreStandIn.install()
            server = EventServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
