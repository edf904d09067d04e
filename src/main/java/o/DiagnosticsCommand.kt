package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey

/** What the diagnostics screen asks its view model to do. */
sealed class Command

/** A row's new value (e.g. the chosen url). */
class KeyedCommand(val key: DiagnosticsKey, val value: Any) : Command()

/** A row's action. */
class KeyCommand(val key: DiagnosticsKey) : Command()

/** A toggle's new state. */
class FlagCommand(val key: DiagnosticsKey, val flag: Boolean) : Command()
