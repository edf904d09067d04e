package app

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.models.result.NetworkResult
import o.PrireRoRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * The saved highlights and notes of a PDF, read from the event's node with the event's headers.
 */
suspend fun PrireRoRepository.getPdfAnnotationDocument(url: String): NetworkResult<PdfAnnotationDocument> = try {
    NetworkResult.Success(request(url, activeEvent.serverAuthHeaders, false, object : TypeReference<PdfAnnotationDocument>() {}))
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    NetworkResult.Error(e)
}

/**
 * Saves the highlights and notes of a PDF; the answer says whether the document was created.
 */
suspend fun PrireRoRepository.savePdfAnnotations(url: String, data: Map<String, Any?>): NetworkResult<PdfAnnotationAnswer> = try {
    @Suppress("UNCHECKED_CAST")
    NetworkResult.Success(request(url, data as Map<String, Any>, activeEvent.serverAuthHeaders, false, object : TypeReference<PdfAnnotationAnswer>() {}))
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    NetworkResult.Error(e)
}
