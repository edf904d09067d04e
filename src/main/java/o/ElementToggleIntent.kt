/*
 * Diagnostics intent carrying a key and a boolean toggle value, compared by value.
 */
package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey

data class ElementToggleIntent(val key: DiagnosticsKey, val toggleValue: Boolean) : DiagnosticsIntent()
