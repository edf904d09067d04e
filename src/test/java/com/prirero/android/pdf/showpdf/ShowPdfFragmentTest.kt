package com.prirero.android.pdf.showpdf

import com.prirero.android.StartsTheApp
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.ViewGroup
import android.widget.EditText
import com.prirero.android.InstalledEvent
import com.prirero.android.fragments.EnumNavFragment
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.copaa17.R
import o.App
import com.pspdfkit.annotations.AnnotationType
import internal.ModularSearchView
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.EnumSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.EventServer
import server.SignalRoutes

/** The event's handbook from the start: opennav downloads it, shows its pages, finds a word and lays the saved highlight on it. */
@RunWith(RobolectricTestRunner::class)
class ShowPdfFragmentTest : StartsTheApp() {
    @Before
    fun setUp() {
        // the installed event opens the run's one signal socket: at this server's socket, as LiveSessionTest has it
        System.setProperty("prirero.signals.url", SignalRoutes.signals(InstalledEvent.server).url())
    }

    /** opennav with the event's handbook nav doc, as a link carries it. */
    private fun handbook() = "prirero://opennav?" + URLEncoder.encode(ObjectMapper().writeValueAsString(App.instance.navDocs()["nav_handbook"]), "UTF-8")

    @Test
    fun theHandbookOpensWithItsPagesSearchAndSavedHighlight() {
        InstalledEvent.started {
            run(handbook())
            val pdf = shownAs<ShowPdfFragment>()
            // The thumbnail bar and search view are only filled once the document has loaded, so
            // every check waits on document first.
            InstalledEvent.waitFor { pdf.document != null }
            // One thumbnail child is expected for each of the handbook's two pages.
            assertEquals(2, pdf.requireView().findViewById<ViewGroup>(R.id.pspdf_thumbnailbar_id).childCount)

            val search = pdf.requireView().findViewById<ModularSearchView>(R.id.pspdf_searchview_modular_id)
            (search.getChildAt(0) as EditText).setText("terrace")
            val results = search.getChildAt(1) as ViewGroup
            // Exactly one result row is expected for "terrace", and its text is checked only by
            // its "2: " prefix.
            assertEquals(1, results.childCount)
            assertTrue((results.getChildAt(0) as android.widget.TextView).text.startsWith("2: "))

            // The saved highlight can arrive after the document itself has loaded, so it gets its
            // own wait.
            InstalledEvent.waitFor { pdf.document!!.annotationProvider.getAllAnnotationsOfType(EnumSet.of(AnnotationType.HIGHLIGHT)).isNotEmpty() }
            // pageIndex is zero-based, so 1 is the handbook's second page.
            assertEquals(1, pdf.document!!.annotationProvider.getAllAnnotationsOfType(EnumSet.of(AnnotationType.HIGHLIGHT)).single().pageIndex)
        }
    }

    /** A search left open on the handbook, another screen over it and back: closing the search clears its match from the page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSearchClosedAfterComingBackLeavesNoMatchOnThePage() {
        InstalledEvent.started {
            run(handbook())
            val pdf = shownAs<ShowPdfFragment>()
            InstalledEvent.waitFor { pdf.document != null }
            // Unlike the first test, this one opens the search through the fragment's own handler
            // before typing, then taps the first result.
            pdf.onSearchClicked()
            val search = pdf.requireView().findViewById<ModularSearchView>(R.id.pspdf_searchview_modular_id)
            (search.getChildAt(0) as EditText).setText("terrace")
            (search.getChildAt(1) as ViewGroup).getChildAt(0).performClick()

            // Another screen covers the PDF, and popping the back stack returns to it.
            open("nav_menu")
            shownAs<EnumNavFragment>()
            host.navController.popBackStack()
            // The wait needs the same fragment instance back with a laid-out page view; otherwise
            // the bitmap below would have a zero size.
            InstalledEvent.waitFor(frames = true) { shown() === pdf && pdf.view != null && (pdf.requireView() as ViewGroup).getChildAt(0).width > 0 }
            // With the search open, back is expected to close the search rather than leave the
            // screen, as the next assertion checks.
            activity.onBackPressedDispatcher.onBackPressed()
            assertFalse(pdf.isSearchViewVisible)

            val page = (pdf.requireView() as ViewGroup).getChildAt(0)
            // NATIVE graphics mode lets Robolectric draw real pixels, so rendering the page view
            // into an ARGB bitmap shows what is painted on it.
            val drawn = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also { page.draw(Canvas(it)) }
            // getPixels with a stride equal to the width gives a row-major array of width times
            // height colours.
            val pixels = IntArray(drawn.width * drawn.height).also { drawn.getPixels(it, 0, drawn.width, 0, 0, drawn.width, drawn.height) }
            // the search's matches are drawn blue over the page; the saved highlight is yellow, the text grey
            assertEquals(0, pixels.count { Color.blue(it) - Color.red(it) > 50 })
        }
    }

    @Test
    fun aDocumentThatFailsToDownloadClosesItsLoaderAndTheNextOneOpens() {
        InstalledEvent.started {
            // The doc_location is a localhost port where the download is expected to fail.
            val missing = URLEncoder.encode("""{"_id":"nav_lost","nav_type":"document_nav","title":"Lost notes","doc_location":"http://localhost:1/lost.pdf"}""", "UTF-8")
            run("prirero://opennav?$missing")
            // Only once the loader fragment has left the host's children is the absence of a
            // ShowPdfFragment meaningful.
            InstalledEvent.waitFor { host.childFragmentManager.fragments.none { it is com.prirero.android.pdf.loading.LoadPdfFragment } }
            assertTrue(host.childFragmentManager.fragments.none { it is ShowPdfFragment })

            // The handbook opening right after the failure shows that the failed load left nothing
            // behind that blocks the next one.
            run(handbook())
            shownAs<ShowPdfFragment>()
        }
    }

    @Test
    fun aSecondDocumentWithTheSameTitleShowsItsOwnPages() {
        // Port 0 gives the second server a free port; it serves one blank page built with PDFBox.
        val other = EventServer.start(0)
        other.addRoute("GET", "/notes.pdf") { EventServer.Reply(200, ByteArrayOutputStream().also { out -> PDDocument().use { it.addPage(PDPage()); it.save(out) } }.toByteArray()) }
        InstalledEvent.started {
            run(handbook())
            val first = shownAs<ShowPdfFragment>()
            InstalledEvent.waitFor { first.document != null }
            // The title matches the handbook's, while the id and location differ.
            val sameTitle = URLEncoder.encode("""{"_id":"nav_notes","nav_type":"document_nav","title":"Event handbook","doc_location":"${other.url()}notes.pdf"}""", "UTF-8")
            run("prirero://opennav?$sameTitle")
            // The wait accepts only a ShowPdfFragment that is not the first instance, so a reused
            // fragment would keep the test waiting until it times out.
            InstalledEvent.waitFor { (shown() as? ShowPdfFragment)?.takeIf { it !== first }?.document != null }
            // One page, against the handbook's two, shows the second document's own file was
            // loaded.
            assertEquals(1, (shown() as ShowPdfFragment).document!!.pageCount)
        }
        other.stop()
    }
}
