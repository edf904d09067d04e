package core

import com.prirero.android.ui.diagnostics.DiagnosticsKey
import kotlinx.coroutines.flow.StateFlow
import o.DiagnosticsSection

/** The diagnostics screen's content and where its changed values go. */
interface OutputDecorator {
    fun observeOutputs(): StateFlow<List<DiagnosticsSection>>
    fun refresh()
    fun onValueChanged(key: DiagnosticsKey, value: Any): Boolean
}
