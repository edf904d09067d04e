/*
 * Models each kind of diagnostics list entry as an immutable data class. Every kind carries the
 * shared key plus what it displays: a value, a titled value, a checked state, or a choice among
 * options.
 */
package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey

/**
 * A row of the diagnostics list, identified by its [key].
 */
sealed class DiagnosticsRow(open val key: DiagnosticsKey) {

    /**
     * As data classes, two rows with the same key but different values are unequal, since equality
     * compares every constructor field.
     */
    data class ClickableRow(override val key: DiagnosticsKey, val value: String) :
        DiagnosticsRow(key)

    data class DataRow(
        override val key: DiagnosticsKey,
        val title: String,
        val value: String
    ) : DiagnosticsRow(key)

    data class CheckableRow(
        override val key: DiagnosticsKey,
        val value: String,
        val isChecked: Boolean
    ) : DiagnosticsRow(key)

    data class DropdownRow(
        override val key: DiagnosticsKey,
        val title: String,
        val selectedValue: String,
        val possibleValues: List<String>
    ) : DiagnosticsRow(key)

}
