/*
 * Each constant identifies one diagnostics row; values() and ordinal() follow the order declared
 * here.
 */
package com.prirero.android.ui.diagnostics

/** The rows of the diagnostics screen. */
enum class DiagnosticsKey {
    CreateDeviceStatusDoc,
    OverrideDsUrlEnabled,
    DsUrl,
    AppVersion,
    AppBranch,
    AppCommit,
    AppBranding,
    AppBuildDate,
    AppId,
    ShowScan,
    AdminMode,
    AppSettings,
    ReloadNotifications,
    AppLogs,
    DisableAppLock,
    EnableDebugging
}
