package app

import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.EventServer

/** Activation by code in the started app (o.App) against the server stand-in: its error path. */
@RunWith(RobolectricTestRunner::class)
class SyncActivationUseCaseTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @Before
    fun setUp() = ApiUrls.setBaseUrl(server.url())

    @After
    fun tearDown() = server.stop()

    /** Runs activate off the main thread; its callbacks come back on the main looper, which is idled here. */
    private fun activate(code: String): Pair<PrireRoEvent?, Int?> {
        var joined: PrireRoEvent? = null
        var errorCode: Int? = null
        var done = false
        GlobalScope.launch(Dispatchers.IO) {
            try {
                SyncActivationUseCase().activate(code, onError = { _, httpCode -> errorCode = httpCode }, onSuccess = { joined = it })
            } finally {
                done = true
            }
        }
        InstalledEvent.waitFor { done }
        return joined to errorCode
    }

    @Test
    fun aCodeTheEventDoesNotKnowGivesTheServersRefusal() {
        val (joined, errorCode) = activate("HBR000")

        assertNull(joined)
        assertEquals(403, errorCode)
        // Nothing of this server gets installed (other tests of the run may have left their own event).
        assertNotEquals(server.nodeUrl(), InstalledEvent.activeEvent()?.nodeUrl)
    }
}
