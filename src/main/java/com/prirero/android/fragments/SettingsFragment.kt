/*
 * Shows the app settings screen from an XML preference resource and titles the action bar with a
 * translated string. When the active event's manifest has an `event-lock` entry, it also finds the
 * lock-code preference by a key built at runtime and gives that preference a translated title and
 * summary. `onCreatePreferences` loads the XML before that lookup runs, because the search only
 * finds preferences already added. `onDisplayPreferenceDialog` routes that preference to its own
 * dialog fragment. The manifest is read once, when the fragment is constructed.
 */
package com.prirero.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ExpandableListView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.prirero.copaa17.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.lock.event.edit.EditLockCodePreference
import kotlin.math.sign
import shared.DecoderState
import o.Injection
import o.Translator

class SettingsFragment : PreferenceFragmentCompat() {

    companion object {
        const val TAG = "SettingsFragment"

        // Subtracted from every char when decoding embedded strings.
        private const val DECODER_KEY = 2

        /**
         * Decodes a string stored as shifted chars, rotated by [rotation]
         * and optionally reversed.
         */
        private fun decode(length: Int, shift: Int, data: CharArray, reverse: Boolean, rotation: Int): String {
            // The loop counters live in the shared `DecoderState` fields, not in locals, so the
            // whole decode holds `DecoderState.lock` to keep concurrent calls from overwriting one
            // another's index.
            synchronized(DecoderState.lock) {
                var chars = CharArray(length)
                DecoderState.index = 0
                while (DecoderState.index < length) {
                    DecoderState.current = data[DecoderState.index]
                    // Each output char is the input char plus `shift` minus `DECODER_KEY`; for
                    // example, a shift of 5 turns 'a' into 'd'.
                    chars[DecoderState.index] = DecoderState.current + shift
                    chars[DecoderState.index] = chars[DecoderState.index] - DECODER_KEY
                    DecoderState.index++
                }
                // Rotates left by `rotation`: with length 5 and rotation 2, "abcde" becomes
                // "cdeab". A rotation larger than `length` makes `arraycopy` throw
                // `IndexOutOfBoundsException`.
                if (rotation > 0) {
                    DecoderState.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    System.arraycopy(copy, 0, chars, length - DecoderState.rotation, DecoderState.rotation)
                    System.arraycopy(copy, DecoderState.rotation, chars, 0, length - DecoderState.rotation)
                }
                // Reversal runs after rotation and writes into a fresh array, so the rotated chars
                // are read intact.
                if (reverse) {
                    val reversed = CharArray(length)
                    DecoderState.index = 0
                    while (DecoderState.index < length) {
                        reversed[DecoderState.index] = chars[length - DecoderState.index - 1]
                        DecoderState.index++
                    }
                    chars = reversed
                }
                return String(chars)
            }
        }
    }

    /**
     * A null manifest becomes an empty map, and then no lock preference is ever looked up.
     */
    private val eventManifest: Map<String, Any?> = Injection.repository().activeEvent.manifest ?: emptyMap()

    internal val trHelper: Translator = Translator()

    /**
     * Stays null unless the manifest has an `event-lock` entry and the lookup below succeeds.
     */
    private var editLockCodePreference: EditLockCodePreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_fragment)
        loadEditLockCodePreferenceIfNecessary()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        setActionBarTitle(trHelper)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is EditLockCodePreference) {
            // The preference supplies its own dialog fragment; if that fragment is already added,
            // it is not shown a second time.
            val fragment = preference.dialog
            if (fragment.isAdded)
                return

            fragment.apply {
                // Links the dialog back to this fragment as its target.
                setTargetFragment(this@SettingsFragment, 0)
                show(this@SettingsFragment.parentFragmentManager, "event_lock_settings")
            }
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The title is applied again whenever the options menu is built, in addition to
        // `onViewCreated`.
        setActionBarTitle(trHelper)
    }

    /**
     * The cast fails if the host activity is not a `PrireRoActivity`; with no support action bar,
     * nothing changes.
     */
    private fun setActionBarTitle(path: Translator) {
        (activity as PrireRoActivity).supportActionBar?.title =
            path.translate("section_title.app_settings")
    }

    private fun loadEditLockCodePreferenceIfNecessary() {
        // Only the presence of a non-null `event-lock` value matters here; the value itself is not
        // used.
        eventManifest["event-lock"]?.let {
            // The preference key is a hidden string; while it cannot be read the preference keeps
            // its xml title.
            val keyLength = 13 - ExpandableListView.getPackedPositionChild(0L)
            val elapsedCpuTime = Process.getElapsedCpuTime()
            // If decoding throws `IndexOutOfBoundsException`, the field is set to null and no
            // translated text is applied.
            editLockCodePreference = try { findPreference<EditLockCodePreference>(
                decode(
                    keyLength,
                    elapsedCpuTime.sign + 104,
                    charArrayOf(),
                    false,
                    1 - TextUtils.lastIndexOf("", '0', 0, 0)
                ).intern()
            )!!.apply {
                title = trHelper.translate("event_lock.settings.title")
                summary = trHelper.translate("event_lock.settings.subtitle")
            } } catch (e: IndexOutOfBoundsException) {
                null
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after `super`, once the view exists, because `requireView()` throws if there is no
        // view.
        requireView().setBackgroundColor(Color.WHITE)
    }
}
