package core

import o.App
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.prirero.android.ui.diagnostics.DiagnosticsKey

/**
 * Builds the diagnostics sections from the stored preferences and stores the values changed in them.
 */
class DiagnosticsOutputDecorator() : OutputDecorator {
    private val app = App.instance
    private val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(app as Context)

    private val prefs: SharedPreferences
        get() = sharedPrefs

    private val outputs = WritableStates.of<List<DiagnosticsSection>>(emptyList())
    private val outputsFlow: ObservableState<List<DiagnosticsSection>> = ReadOnlyStateView(outputs)

    override fun observeOutputs(): ObservableState<List<DiagnosticsSection>> {
        return outputsFlow
    }

    override fun refresh() {
        outputs.write(
            listOf(
                DiagnosticsSection(
                    "Service Actions", listOf(
                        DiagnosticsItem.Action(
                            DiagnosticsKey.CreateDeviceStatusDoc,
                            "Create Device Status Doc"
                        )
                    )
                ),
                DiagnosticsSection("",
                    prefs.getBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), false).let { overrideEnabled ->
                        mutableListOf<DiagnosticsItem>(
                            DiagnosticsItem.Toggle(
                                DiagnosticsKey.OverrideDsUrlEnabled,
                                "Override enabled", overrideEnabled
                            )
                        ).apply {
                            if (overrideEnabled) {
                                add(
                                    DiagnosticsItem.Choice(
                                        DiagnosticsKey.DsUrl,
                                        "DS Url:",
                                        prefs.getString(decode(false, intArrayOf(), byteArrayOf()).intern(), "") ?: "",
                                        listOf(
                                            "https://api.production.example/api/v1/",
                                            "https://api.staging.example/api/v1/",
                                            "https://api.trial.example/api/v1/"
                                        )
                                    )
                                )
                            }
                        }
                    }),
                DiagnosticsSection("Application", listOf(
                        DiagnosticsItem.Info(DiagnosticsKey.AppVersion, "App Version:",
                            "2.5.1+1"),
                        DiagnosticsItem.Info(
                            DiagnosticsKey.AppBranch,
                            "App Branch:",
                            app.branchName()
                        ),
                        DiagnosticsItem.Info(
                            DiagnosticsKey.AppCommit,
                            "App Commit:",
                            app.commitHash()
                        ),
                        DiagnosticsItem.Info(
                            DiagnosticsKey.AppBranding,
                            "App Branding:",
                            app.brandingName()
                        ),
                        DiagnosticsItem.Info(
                            DiagnosticsKey.AppBuildDate,
                            "Build date:",
                            app.buildDate()
                        ),
                        DiagnosticsItem.Info(
                            DiagnosticsKey.AppId,
                            "App id:",
                            app.packageName
                        ),
                        DiagnosticsItem.Toggle(
                            DiagnosticsKey.ShowScan,
                            "Show Scan Button", prefs.getBoolean(decode(true, intArrayOf(), null).intern(), false)
                        ),
                        DiagnosticsItem.Toggle(
                            DiagnosticsKey.AdminMode,
                            "Admin Mode", prefs.getBoolean(decode(true, intArrayOf(), byteArrayOf()).intern(), false)
                        ),
                        DiagnosticsItem.Action(
                            DiagnosticsKey.AppSettings,
                            "Open app settings")
                )),
                DiagnosticsSection("Local Notifications", listOf(
                    DiagnosticsItem.Action(
                        DiagnosticsKey.ReloadNotifications,
                        "Reload Local Notifications")
                )),
                DiagnosticsSection("Logs output", listOf(
                    DiagnosticsItem.Toggle(
                        DiagnosticsKey.AppLogs,
                        "App logs",
                        prefs.getBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), false))
                )),
                DiagnosticsSection("App lock", listOf(
                    DiagnosticsItem.Toggle(
                        DiagnosticsKey.DisableAppLock,
                        "Disable",
                        prefs.getBoolean(decode(true, intArrayOf(), byteArrayOf()).intern(), false))
                )),
                DiagnosticsSection("Enable debugging", listOf(
                    DiagnosticsItem.Toggle(
                        DiagnosticsKey.EnableDebugging,
                        "Enable debugging {JS, AS etc.}",
                        prefs.getBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), false))
                ))
            )
        )
    }

    override fun onValueChanged(
        key: DiagnosticsKey,
        value: Any
    ): Boolean {
        val ret = when (key) {
            DiagnosticsKey.ShowScan -> putBoolean(decode(true, intArrayOf(), null).intern(), value)
            DiagnosticsKey.AdminMode -> putBoolean(decode(true, intArrayOf(), byteArrayOf()).intern(), value)
            DiagnosticsKey.AppLogs -> putBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), value)
            DiagnosticsKey.OverrideDsUrlEnabled -> putBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), value).also {
                val enabled = value as? Boolean
                if (enabled != true)
                    ""
                        .also(DsUrlOverride::update)
                        .also { putString(decode(false, intArrayOf(), byteArrayOf()).intern(), it) }
            }
            DiagnosticsKey.DsUrl -> putString(decode(false, intArrayOf(), byteArrayOf()).intern(), value).also {
                DsUrlOverride.update(
                    value as String)
            }
            DiagnosticsKey.DisableAppLock -> putBoolean(decode(true, intArrayOf(), byteArrayOf()).intern(), value)
            DiagnosticsKey.EnableDebugging -> putBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), value)
            else -> false
        }

        if (ret)
            refresh()

        return ret
    }

    private fun putBoolean(key: String, value: Any?): Boolean {
        return if (value !is Boolean) {
            false
        } else {
            val editor = prefs.edit()
            editor.putBoolean(key, value)
            editor.apply()
            true
        }
    }

    private fun putString(key: String, value: Any?): Boolean {
        return if (value !is String) {
            false
        } else {
            val editor = prefs.edit()
            editor.putString(key, value)
            editor.apply()
            true
        }
    }

    private companion object {
        private val encodedChars = charArrayOf()

        /**
         * Decodes a string stored in [encodedChars]; [params] holds its start, length, shift and rotation.
         */
        private fun decode(reverse: Boolean, params: IntArray, bits: ByteArray?): String {
            synchronized(StringDecoderState.lock) {
                val start = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var chars = CharArray(length)
                System.arraycopy(encodedChars, start, chars, 0, length)
                if (bits != null) {
                    val unpacked = CharArray(length)
                    StringDecoderState.index = 0
                    var previous = '\u0000'
                    while (StringDecoderState.index < length) {
                        val i = StringDecoderState.index
                        if (bits[i] == 1.toByte()) {
                            unpacked[i] = ((chars[i].code shl 1) + 1 - previous.code).toChar()
                        } else {
                            unpacked[i] = ((chars[i].code shl 1) - previous.code).toChar()
                        }
                        previous = unpacked[i]
                        StringDecoderState.index++
                    }
                    chars = unpacked
                }
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val rest = length - rotation
                    System.arraycopy(copy, 0, chars, rest, rotation)
                    System.arraycopy(copy, rotation, chars, 0, rest)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    StringDecoderState.index = 0
                    while (StringDecoderState.index < length) {
                        reversed[StringDecoderState.index] = chars[length - StringDecoderState.index - 1]
                        StringDecoderState.index++
                    }
                    chars = reversed
                }
                if (shift > 0) {
                    StringDecoderState.index = 0
                    while (StringDecoderState.index < length) {
                        chars[StringDecoderState.index] = (chars[StringDecoderState.index].code - params[2]).toChar()
                        StringDecoderState.index++
                    }
                }
                return String(chars)
            }
        }
    }
}
