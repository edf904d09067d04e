package com.prirero.android.pdf.showpdf

import android.graphics.RectF
import app.ShowPdfPresenter
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.HighlightAnnotation
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController
import o.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SignalRoutes
import java.net.URLEncoder
import java.util.EnumSet

/**
 * A highlight made on the handbook is saved to the server and comes back on reopening. Making one sits behind
 * the PDF SDK's licence, which the stand-in refuses: the test checks the refusal, then begins behind it, where
 * the SDK hands the presenter a document with the new highlight as its creation mode ends.
 */
@RunWith(RobolectricTestRunner::class)
class ShowPdfHighlightTest : StartsItsServer() {
    @Before
    fun setUp() {
        System.setProperty("prirero.signals.url", SignalRoutes.signals(server).url())
    }

    private fun handbook() = "prirero://opennav?" + URLEncoder.encode(ObjectMapper().writeValueAsString(App.instance.navDocs()["nav_handbook"]), "UTF-8")

    private fun highlights(pdf: ShowPdfFragment) =
        pdf.document!!.annotationProvider.getAllAnnotationsOfType(EnumSet.of(AnnotationType.HIGHLIGHT)).map { it as HighlightAnnotation }

    @Test
    fun aHighlightMadeOnTheHandbookIsSavedAndComesBackOnReopening() {
        InstalledEvent.started(server) {
            run(handbook())
            val pdf = shownAs<ShowPdfFragment>()
            InstalledEvent.waitFor { pdf.document != null && highlights(pdf).isNotEmpty() }

            // The edit button asks for the creation mode; without a licence key it does not start.
            pdf.onEditClicked()
            assertFalse(pdf.isCreationViewVisible)

            // Behind the licence: "Welcome" on the first page is highlighted, and the creation mode ends.
            pdf.document!!.annotationProvider.addAnnotationToPage(HighlightAnnotation(0, listOf(RectF(72f, 754f, 127f, 740f))))
            val presenter = ShowPdfFragment::class.java.getDeclaredField("userActionsListener").apply { isAccessible = true }.get(pdf) as ShowPdfPresenter
            presenter.onExitAnnotationCreationMode(AnnotationCreationController { pdf })
            val notes = { synchronized(server.state) { server.state.events["ev-harbor-2027"]!!.documents["handbook-notes"]!!["_rev"] } }
            InstalledEvent.waitFor { notes() != "1-seed" }

            run(handbook())
            InstalledEvent.waitFor { shown() !== pdf }
            val reopened = shownAs<ShowPdfFragment>()
            InstalledEvent.waitFor { reopened.document != null && highlights(reopened).size == 2 }
            assertEquals(listOf(0 to "Welcome", 1 to "keynote"), highlights(reopened).map { it.pageIndex to it.highlightedText }.sortedBy { it.first })
        }
    }

    /** Saving the handbook again sends its note back at the place it was loaded from. */
    @Test
    fun aSavedNoteKeepsItsPlaceWhenTheDocumentIsSavedAgain() {
        InstalledEvent.started(server) {
            run(handbook())
            val pdf = shownAs<ShowPdfFragment>()
            InstalledEvent.waitFor { pdf.document != null && pdf.document!!.annotationProvider.getAllAnnotationsOfType(EnumSet.of(AnnotationType.NOTE)).isNotEmpty() }

            // Behind the licence: a highlight is added and the creation mode ends, which saves the document.
            pdf.document!!.annotationProvider.addAnnotationToPage(HighlightAnnotation(0, listOf(RectF(72f, 754f, 127f, 740f))))
            val presenter = ShowPdfFragment::class.java.getDeclaredField("userActionsListener").apply { isAccessible = true }.get(pdf) as ShowPdfPresenter
            presenter.onExitAnnotationCreationMode(AnnotationCreationController { pdf })
            val notes = { synchronized(server.state) { server.state.events["ev-harbor-2027"]!!.documents["handbook-notes"]!! } }
            InstalledEvent.waitFor { notes()["_rev"] != "1-seed" }

            val note = (notes()["annotations"] as List<*>).map { it as Map<*, *> }.single { it["type"] == "Text" }
            assertEquals(300.0, (note["pos_x"] as Number).toDouble(), 0.0)
            assertEquals(500.0, (note["pos_y"] as Number).toDouble(), 0.0)
        }
    }
}
