package com.prirero.android.models.pdf

/**
 * Annotation types as the saved annotation document names them.
 */
enum class PdfAnnotationType(val stringValue: String) {
    HIGHLIGHT("Highlight"),
    TEXT("Text")
}
