/*
 * Supplies the diagnostics screen with sections built from the default shared preferences, and
 * writes back the values a user changes in them. refresh rebuilds the whole list and publishes it
 * through a state flow that callers get from observeOutputs; until refresh first runs, that flow
 * holds an empty list. onValueChanged maps each key to a preference write and calls refresh after
 * a stored write, so the published rows show the new value. Every preference key comes from
 * decode, wrapped in hidden, so a key that cannot be decoded reads as its default and a change to
 * it is not written.
 */
package core

import o.App
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.prirero.android.ui.diagnostics.DiagnosticsKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import o.DiagnosticsRow
import o.DiagnosticsSection

/**
 * Builds the diagnostics sections from the stored preferences and stores the values changed in them.
 */
class DiagnosticsOutputDecorator() : OutputDecorator {
    private val app = App.instance
    /**
     * Every read and edit in this class goes through these default preferences of the app
     * instance.
     */
    private val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(app as Context)

    private val prefs: SharedPreferences
        get() = sharedPrefs

    /**
     * Only refresh assigns this, and each assignment replaces the whole list.
     */
    private val outputs = MutableStateFlow<List<DiagnosticsSection>>(emptyList())
    /**
     * Observers get this read-only view, so they can collect sections but cannot publish them.
     */
    private val outputsFlow: StateFlow<List<DiagnosticsSection>> = outputs.asStateFlow()

    override fun observeOutputs(): StateFlow<List<DiagnosticsSection>> {
        return outputsFlow
    }

    override fun refresh() {
        // StateFlow skips a value equal to the current one, so collectors see a new emission only
        // when a rebuilt section or row differs.
        outputs.value = (
            listOf(
                DiagnosticsSection(
                    "Service Actions", listOf(
                        DiagnosticsRow.ClickableRow(
                            DiagnosticsKey.CreateDeviceStatusDoc,
                            "Create Device Status Doc"
                        )
                    )
                ),
                DiagnosticsSection("",
                    (hidden { prefs.getBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), false) } ?: false).let { overrideEnabled ->
                        mutableListOf<DiagnosticsRow>(
                            DiagnosticsRow.CheckableRow(
                                DiagnosticsKey.OverrideDsUrlEnabled,
                                "Override enabled", overrideEnabled
                            )
                        ).apply {
                            // The URL dropdown is added only while the stored override flag is
                            // true; with false, or an undecodable key, the section holds just the
                            // checkbox row. The dropdown's current value falls back to an empty
                            // string when hidden returns null or getString returns null.
                            if (overrideEnabled) {
                                add(
                                    DiagnosticsRow.DropdownRow(
                                        DiagnosticsKey.DsUrl,
                                        "DS Url:",
                                        hidden { prefs.getString(decode(false, intArrayOf(), byteArrayOf()).intern(), "") } ?: "",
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
                        DiagnosticsRow.DataRow(DiagnosticsKey.AppVersion, "App Version:",
                            "2.5.1+1"),
                        DiagnosticsRow.DataRow(
                            DiagnosticsKey.AppBranch,
                            "App Branch:",
                            app.branchName()
                        ),
                        DiagnosticsRow.DataRow(
                            DiagnosticsKey.AppCommit,
                            "App Commit:",
                            app.commitHash()
                        ),
                        DiagnosticsRow.DataRow(
                            DiagnosticsKey.AppBranding,
                            "App Branding:",
                            app.brandingName()
                        ),
                        DiagnosticsRow.DataRow(
                            DiagnosticsKey.AppBuildDate,
                            "Build date:",
                            app.buildDate()
                        ),
                        DiagnosticsRow.DataRow(
                            DiagnosticsKey.AppId,
                            "App id:",
                            app.packageName
                        ),
                        DiagnosticsRow.CheckableRow(
                            DiagnosticsKey.ShowScan,
                            "Show Scan Button", hidden { prefs.getBoolean(decode(true, intArrayOf(), null).intern(), false) } ?: false
                        ),
                        DiagnosticsRow.CheckableRow(
                            DiagnosticsKey.AdminMode,
                            "Admin Mode", hidden { prefs.getBoolean(decode(true, intArrayOf(), byteArrayOf()).intern(), false) } ?: false
                        ),
                        DiagnosticsRow.ClickableRow(
                            DiagnosticsKey.AppSettings,
                            "Open app settings")
                )),
                DiagnosticsSection("Local Notifications", listOf(
                    DiagnosticsRow.ClickableRow(
                        DiagnosticsKey.ReloadNotifications,
                        "Reload Local Notifications")
                )),
                DiagnosticsSection("Logs output", listOf(
                    DiagnosticsRow.CheckableRow(
                        DiagnosticsKey.AppLogs,
                        "App logs",
                        hidden { prefs.getBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), false) } ?: false)
                )),
                DiagnosticsSection("App lock", listOf(
                    DiagnosticsRow.CheckableRow(
                        DiagnosticsKey.DisableAppLock,
                        "Disable",
                        hidden { prefs.getBoolean(decode(true, intArrayOf(), byteArrayOf()).intern(), false) } ?: false)
                )),
                DiagnosticsSection("Enable debugging", listOf(
                    DiagnosticsRow.CheckableRow(
                        DiagnosticsKey.EnableDebugging,
                        "Enable debugging {JS, AS etc.}",
                        hidden { prefs.getBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), false) } ?: false)
                ))
            )
        )
    }

    /**
     * Returns true only when a value was stored for the key; unknown keys and values of the wrong
     * type give false.
     */
    override fun onValueChanged(
        key: DiagnosticsKey,
        value: Any
    ): Boolean {
        // ret is a nullable Boolean, because hidden gives null when a key cannot be decoded; the
        // else branch gives false.
        val ret = when (key) {
            DiagnosticsKey.ShowScan -> hidden { putBoolean(decode(true, intArrayOf(), null).intern(), value) }
            DiagnosticsKey.AdminMode -> hidden { putBoolean(decode(true, intArrayOf(), byteArrayOf()).intern(), value) }
            DiagnosticsKey.AppLogs -> hidden { putBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), value) }
            // also returns its receiver, so ret is the result of the flag write. When the new
            // value is anything but true, including a non-Boolean, the override is cleared:
            // DsUrlOverride.update receives an empty string and the same empty string is stored as
            // the URL.
            DiagnosticsKey.OverrideDsUrlEnabled -> hidden { putBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), value) }.also {
                val enabled = value as? Boolean
                if (enabled != true)
                    ""
                        .also(DsUrlOverride::update)
                        .also { hidden { putString(decode(false, intArrayOf(), byteArrayOf()).intern(), it) } }
            }
            // DsUrlOverride.update runs after the write attempt whatever that write returned. The
            // cast throws if value is not a String.
            DiagnosticsKey.DsUrl -> hidden { putString(decode(false, intArrayOf(), byteArrayOf()).intern(), value) }.also {
                DsUrlOverride.update(
                    value as String)
            }
            DiagnosticsKey.DisableAppLock -> hidden { putBoolean(decode(true, intArrayOf(), byteArrayOf()).intern(), value) }
            DiagnosticsKey.EnableDebugging -> hidden { putBoolean(decode(false, intArrayOf(), byteArrayOf()).intern(), value) }
            else -> false
        }

        // null and false both skip the rebuild, so the published rows change only after a stored
        // write.
        if (ret == true)
            refresh()

        return ret == true
    }

    /**
     * The preference keys are hidden strings; while one cannot be read, its value reads as not
     * set and a change to it is not stored.
     */
    private fun <T> hidden(block: () -> T): T? = try {
        block()
    } catch (e: IndexOutOfBoundsException) {
        // Only index errors are turned into null; any other exception from block reaches the
        // caller.
        null
    }

    /**
     * value is typed Any? so callers can pass the raw changed value; anything but a Boolean is
     * rejected with false and nothing is written. apply updates the in-memory preferences at once
     * and writes to disk in the background, so the refresh that follows reads the new value.
     */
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

    /**
     * Same contract as putBoolean, for String values.
     */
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
        /**
         * decode copies each key's characters out of this shared table, starting at params[0].
         */
        private val encodedChars = charArrayOf()

        /**
         * Decodes a string stored in [encodedChars]; [params] holds its start, length, shift and rotation.
         */
        private fun decode(reverse: Boolean, params: IntArray, bits: ByteArray?): String {
            // All the loops count with the shared StringDecoderState.index, so the lock must be
            // held for the whole decode.
            synchronized(StringDecoderState.lock) {
                // params must hold at least four entries, and start plus length must fit inside
                // encodedChars; otherwise an IndexOutOfBoundsException is thrown, which hidden
                // turns into null.
                val start = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var chars = CharArray(length)
                System.arraycopy(encodedChars, start, chars, 0, length)
                // The steps run in a fixed order: unpack with bits, rotate, reverse, then shift.
                // Changing that order changes the result.
                if (bits != null) {
                    val unpacked = CharArray(length)
                    StringDecoderState.index = 0
                    var previous = '\u0000'
                    while (StringDecoderState.index < length) {
                        val i = StringDecoderState.index
                        if (bits[i] == 1.toByte()) {
                            // Each output code is twice the stored code, plus 1 when the bit is
                            // set, minus the previous output code. For example, stored 65 with bit
                            // 1 after 0 gives 131; then stored 70 with bit 0 gives 140 minus 131,
                            // which is 9.
                            unpacked[i] = ((chars[i].code shl 1) + 1 - previous.code).toChar()
                        } else {
                            unpacked[i] = ((chars[i].code shl 1) - previous.code).toChar()
                        }
                        previous = unpacked[i]
                        StringDecoderState.index++
                    }
                    chars = unpacked
                }
                // Moves the first rotation characters to the end. For example, with length 5 and
                // rotation 2, abcde becomes cdeab.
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
                        // Subtracts the same shift from every code; for example, shift 3 turns
                        // code 100 into 97.
                        chars[StringDecoderState.index] = (chars[StringDecoderState.index].code - params[2]).toChar()
                        StringDecoderState.index++
                    }
                }
                return String(chars)
            }
        }
    }
}
