/*
 * Groups diagnostics rows under one header string, compared by value.
 */
package o

data class DiagnosticsSection(
   @JvmField val header: String,
   @JvmField val rows: List<DiagnosticsRow>
)
