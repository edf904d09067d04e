package app

import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer

/** Activation by code in the started app (o.App) against the server stand-in: its error path. */
@RunWith(RobolectricTestRunner::class)
class SyncActivationUseCaseTest {
    private lateinit var server: EventServer

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
    }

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
        val deadline = System.currentTimeMillis() + 20_000
        while (!done && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
        return joined to errorCode
    }

    @Test
    fun aCodeTheEventDoesNotKnowGivesTheServersRefusal() {
        val (joined, errorCode) = activate("HBR000")

        assertNull(joined)
        assertEquals(403, errorCode)
        assertNull(runBlocking { Injection.repository().database.getDao().getActiveEvent() })
    }
}
