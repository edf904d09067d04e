/*
 * Pairs a language with the URL of its PDF document.
 */
package com.prirero.android.legalrequirements.data

data class CachedLegalPdfLink(var language: String = "", var pdfUrl: String = "")
