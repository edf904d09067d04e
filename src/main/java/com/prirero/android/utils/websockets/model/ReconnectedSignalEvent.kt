package com.prirero.android.utils.websockets.model

/** An app script to run when the signal socket reconnects; it is registered under its listener id. */
data class ReconnectedSignalEvent(val appScriptPath: String)
