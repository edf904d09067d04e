package com.prirero.android.utils.websockets.model

/** The socket events a web view can listen to. */
enum class SignalEventType(val type: String) {
    RECONNECTED("reconnected"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromString(type: String?): SignalEventType = values().firstOrNull { it.type == type && it != UNKNOWN } ?: UNKNOWN
    }
}
