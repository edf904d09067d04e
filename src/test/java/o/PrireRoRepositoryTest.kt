/*
 * Tests PrireRoRepository against a local EventServer and an encrypted Room database, which setUp
 * builds for each test and tearDown closes before stopping the server. Two tests follow the join
 * path: fetchNodeInfo for a short code, a join URL built reflectively from the node, joinEvent
 * with a code, then saveEvent. Stored events and cached responses are then read back from the
 * database. The other two check the errors for an unknown short code, a wrong join code and a
 * request without key headers.
 */
package o

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import app.ApiUrls
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.EventServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrireRoRepositoryTest {
    private lateinit var server: EventServer
    private lateinit var db: PrireRoDB
    private val client = OkHttpClient()

    @Before
    fun setUp() {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java, "PrireRoDb")
            .addMigrations(PrireRoDB.migration1(), PrireRoDB.migration2())
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes("secret".toCharArray())))
            .build()
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    /**
     * Calls the method named IconCompatParcelizer on the class that ClassResolver.resolve returns,
     * with the node URL and event id, to get the join URL.
     */
    private fun joinUrl(node: NodeInfo): String =
        (ClassResolver.resolve(32, '\u0000', 0) as Class<*>)
            .getMethod("IconCompatParcelizer", String::class.java, String::class.java)
            .invoke(null, node.nodeUrl, node.eventId) as String

    @Test
    fun joinedEventIsStoredAndReadBackWithItsKeyOpeningTheNode() = runBlocking {
        val repository = PrireRoRepository(db, client)
        val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
        val joined = repository.joinEvent(joinUrl(node), mapOf("code" to "HBR7Q2")) as NetworkResult.Success
        repository.saveEvent(joined.data, node)

        // A second repository over the same database reads the event back, so the values come from
        // storage rather than from the first repository's fields.
        val stored = PrireRoRepository(db, client).loadActiveEvent()!!
        assertEquals("ev-harbor-2027_p-ada", stored.appEIDPID)
        assertEquals("Ada", stored.user?.firstName)
        assertEquals("Harbor Summit 2027", stored.eventName)
        assertEquals(server.nodeUrl(), stored.nodeUrl)

        // The stored key opens the event's app scripts: rows come in pages of the asked size.
        val rowsUrl = (ClassResolver.resolve(32, '\u0000', 0) as Class<*>)
            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
            .invoke(null, stored.nodeUrl, stored.eid, "rows/sessions") as String
        // With page_size 2, the first page holds 2 rows and next_page is 1, the 0-based index the
        // cache test below asks for second.
        val page = repository.fetchData(rowsUrl, mapOf("page_size" to 2), stored.serverAuthHeaders) as NetworkResult.Success
        val response = (page.data as Map<*, *>)["response"] as Map<*, *>
        assertEquals(2, (response["rows"] as List<*>).size)
        assertEquals(1, response["next_page"])
    }

    @Test
    fun cachedAnswersAreKeptPerBodyAndObservedFromTheDatabase() = runBlocking {
        val repository = PrireRoRepository(db, client)
        val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
        // A second join code for the same short code is used here; saveEvent sets the active event
        // that is read next.
        repository.saveEvent((repository.joinEvent(joinUrl(node), mapOf("code" to "HBR9K4")) as NetworkResult.Success).data, node)
        val event = repository.activeEvent
        val url = "${event.nodeUrl}/events/${event.eid}/appscripts/rows/sessions"
        val first = mapOf<String, Any>("page_size" to 1, "page" to 0)
        val second = mapOf<String, Any>("page_size" to 1, "page" to 1)
        // The anonymous subclass keeps the generic type Map<String, Any> for Jackson.
        val type = object : com.fasterxml.jackson.core.type.TypeReference<Map<String, Any>>() {}
        // Both requests share one URL and differ only in the page value of their bodies.
        repository.request(url, first, event.serverAuthHeaders, true, type)
        repository.request(url, second, event.serverAuthHeaders, true, type)

        val dao = db.getDao()
        // observe looks an entry up by URL, body hashCode and appEIDPID. Map.hashCode sums key
        // hash XOR value hash over the entries, so the two bodies differ only in the page term:
        // hash of "page" XOR 0 against XOR 1. Their sums therefore differ by exactly 1, and each
        // page reads its own entry.
        val cachedFirst = dao.observe(url, first.hashCode(), event.appEIDPID!!).first()!!.responseJson!!
        val cachedSecond = dao.observe(url, second.hashCode(), event.appEIDPID!!).first()!!.responseJson!!
        assertTrue(cachedFirst.contains("Opening keynote"))
        assertTrue(cachedSecond.contains("Tides and data"))
    }

    @Test
    fun unknownCodeGivesErrorWithTheServersStatus() = runBlocking {
        val result = PrireRoRepository(db, client).fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("ZZZ"))
        assertTrue(result is NetworkResult.Error)
        // The 404 is the server's status, passed through as httpCode.
        assertEquals(404, (result as NetworkResult.Error).httpCode)
        assertTrue(result.exception.message!!.contains("2100"))
    }

    @Test
    fun nodeRefusesRequestsWithoutAJoinKey() = runBlocking {
        val repository = PrireRoRepository(db, client)
        val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("ALP")) as NetworkResult.Success).data
        val wrongCode = repository.joinEvent(joinUrl(node), mapOf("code" to "ALP0000"))
        assertEquals(403, (wrongCode as NetworkResult.Error).httpCode)
        // Without the saved key headers, the node refuses the data request with 401 even on the
        // right event path.
        val rows = repository.fetchData("${node.nodeUrl}/events/${node.eventId}/appscripts/rows/sessions", emptyMap(), emptyMap())
        assertEquals(401, (rows as NetworkResult.Error).httpCode)
    }
}
