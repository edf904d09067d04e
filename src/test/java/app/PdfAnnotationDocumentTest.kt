/*
 * Runs the repository against a local EventServer and an encrypted Room database. setUp activates
 * by a short code, joins the event and saves it; each test then reads or writes annotation
 * documents at a URL built by reflection from the active event. The tests check a seeded
 * document's fields, that a save without an id creates a document and a save with one updates it
 * under a new revision, and that an unknown id reads as an error.
 */
package app

import androidx.room.Room
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.models.pdf.PdfAnnotation
import com.prirero.android.models.pdf.PdfAnnotationType
import com.prirero.android.models.pdf.PdfRect
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.runBlocking
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import o.ClassResolver
import o.PrireRoRepository
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.EventServer

/**
 * A PDF's highlights and notes as the event server keeps them: a document with _id and _rev, read
 * and saved through the repository at the URL the presenter builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PdfAnnotationDocumentTest {
    private lateinit var server: EventServer
    private lateinit var db: PrireRoDB
    private lateinit var repository: PrireRoRepository

    @Before
    fun setUp() = runBlocking {
        server = EventServer.start(0)
        // The base URL is set before any repository call, so every request goes to this server.
        ApiUrls.setBaseUrl(server.url())
        // Built with both migrations and an SQLCipher support factory keyed by a fixed passphrase.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java, "PrireRoDb")
            .addMigrations(PrireRoDB.migration1(), PrireRoDB.migration2())
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes("secret".toCharArray())))
            .build()
        repository = PrireRoRepository(db, OkHttpClient())
        val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
        // The join URL comes from a static method of the resolved class, called by reflection with
        // the node's URL and event id.
        val joinUrl = builder().getMethod("IconCompatParcelizer", String::class.java, String::class.java)
            .invoke(null, node.nodeUrl, node.eventId) as String
        // A failed fetch or join makes the Success cast throw, failing setUp before any test runs.
        repository.saveEvent((repository.joinEvent(joinUrl, mapOf("code" to "HBR7Q2")) as NetworkResult.Success).data, node)
    }

    @After
    fun tearDown() {
        // Each test gets its own server and database, so both are released here.
        db.close()
        server.stop()
    }

    private fun builder() = ClassResolver.resolve(32, '\u0000', 0) as Class<*>

    /** The annotation document URL, as ShowPdfPresenter builds it from the event and the nav doc's docId. */
    private fun url(event: PrireRoEvent, docId: String?) =
        builder().getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
            .invoke(null, event.nodeUrl, event.eid, docId) as String

    @Test
    fun savedHighlightsAndNotesComeBackWithTheirPagesAndPlaces() = runBlocking {
        val saved = (repository.getPdfAnnotationDocument(url(repository.activeEvent, "handbook-notes")) as NetworkResult.Success).data
        assertEquals("handbook-notes", saved.id)
        assertEquals("1-seed", saved.revision)
        // single fails the test if the document holds no highlight or more than one.
        val highlight = saved.annotations.single { it.type == PdfAnnotationType.HIGHLIGHT.stringValue }
        assertEquals(2, highlight.page)
        assertEquals(PdfRect(740f, 754f, 100f, 149f), highlight.highlightPdfRect)
        val note = saved.annotations.single { it.type == PdfAnnotationType.TEXT.stringValue }
        assertEquals(1, note.page)
        assertEquals(300f, note.notePosX)
        assertEquals("Ask about parking", note.contents)
    }

    @Test
    fun aNewDocumentGetsAnIdAndEachSaveANewRevision() = runBlocking {
        val event = repository.activeEvent
        val highlight = PdfAnnotation(page = 1, type = PdfAnnotationType.HIGHLIGHT.stringValue, timeStamp = 1L,
            highlightedText = "Welcome", highlightPdfRect = PdfRect(740f, 754f, 72f, 140f))
        // The document has no _id, so the first save is expected to create it.
        val doc = mapOf("parent_doc_id" to null, "fp_owner" to event.pid, "type" to "pdf", "fp_type" to "note",
            "annotations" to listOf(highlight))

        val created = (repository.savePdfAnnotations(url(event, null), mapOf("doc" to doc)) as NetworkResult.Success).data
        assertEquals("created", created.documentStatus)
        val id = created.documentId!!

        // The second save sends the returned id as both _id and fp_ext_id, and the test expects it
        // to update the same document.
        val updated = (repository.savePdfAnnotations(url(event, id), mapOf("doc" to doc + mapOf("_id" to id, "fp_ext_id" to id))) as NetworkResult.Success).data
        assertEquals("updated", updated.documentStatus)
        assertEquals(id, updated.documentId)
        assertNotEquals(created.revision, updated.revision)

        val read = (repository.getPdfAnnotationDocument(url(event, id)) as NetworkResult.Success).data
        assertEquals(updated.revision, read.revision)
        // The highlight must come back equal to what was sent, so every field survives the round
        // trip.
        assertEquals(listOf(highlight), read.annotations)
    }

    @Test
    fun anUnknownDocumentIsAnError() = runBlocking {
        // An unknown id gives NetworkResult.Error instead of throwing.
        assertTrue(repository.getPdfAnnotationDocument(url(repository.activeEvent, "no-such-notes")) is NetworkResult.Error)
    }
}
