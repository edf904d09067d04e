/*
 * Plays the url from its arguments. onViewCreated wires up the back navigation, the mute controls
 * and the viewers label, then creates a PlaybackManager, starts it and attaches it to the
 * PlayerView. The fragment observes the host activity's lifecycle: an activity start resumes
 * playback, the fragment's own onStop pauses it, and onDestroyView unregisters the observer and
 * releases the manager. The muted flag is shared between the two buttons and the manager through
 * setMuted.
 */
package com.prirero.android.ui.player

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.fragment.findNavController
import com.prirero.copaa17.R
import o.Injection
import o.PlaybackManager
import o.PlayerView

/**
 * Full-screen player for a media url (`to_fragment_player`), from the feed, the live session or
 * the picture-in-picture function. Playback goes through PlaybackManager.
 */
class PlayerFragment : Fragment(R.layout.fragment_player), LifecycleObserver {

    private var playbackManager: PlaybackManager? = null
    private var muted = false

    /**
     * requireArguments() throws if the fragment has no arguments, and a missing url key yields an
     * empty string.
     */
    val url: String get() = requireArguments().getString(URL_KEY, "")
    /**
     * Null when there are no arguments or no such key. Whether it is present is the only thing
     * that decides if the who-is-watching label is shown.
     */
    val liveStreamId: String? get() = arguments?.getString(LIVE_STREAM_ID_KEY)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        muted = requireArguments().getBoolean(START_MUTED_KEY, false)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { findNavController().popBackStack() }
        val tapToUnmute = view.findViewById<Button>(R.id.tap_to_unmute)
        // The tap-to-unmute button only appears when the fragment starts muted.
        tapToUnmute.visibility = if (muted) View.VISIBLE else View.GONE
        // Always unmutes and hides itself. The mute button toggles mute but never shows this
        // button again.
        tapToUnmute.setOnClickListener {
            setMuted(false)
            it.visibility = View.GONE
        }
        view.findViewById<Button>(R.id.button_mute_player).setOnClickListener { setMuted(!muted) }
        view.findViewById<View>(R.id.who_is_watching_tv).visibility = if (liveStreamId != null) View.VISIBLE else View.GONE

        // Mute is applied before play is called, so playback starts in the mute state taken from
        // the arguments.
        playbackManager = PlaybackManager(requireContext(), Injection.okHttpClient).also {
            it.setMuted(muted)
            it.play(url)
        }
        view.findViewById<PlayerView>(R.id.player_view).setController(playbackManager)
        // The host activity's start (back from the background or from picture-in-picture)
        // resumes playback through onActivityStarted.
        requireActivity().lifecycle.addObserver(this)
    }

    private fun setMuted(value: Boolean) {
        muted = value
        playbackManager?.setMuted(value)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStarted() {
        playbackManager?.resume()
    }

    override fun onStop() {
        super.onStop()
        playbackManager?.pause()
    }

    override fun onDestroyView() {
        // The observer is removed before release so a later activity start cannot resume a
        // released manager. Nulling the manager turns the remaining ?. calls into no-ops until a
        // new view creates a fresh one.
        requireActivity().lifecycle.removeObserver(this)
        playbackManager?.release()
        playbackManager = null
        super.onDestroyView()
    }

    companion object {
        const val URL_KEY = "PlayerFragment#url"
        const val LIVE_STREAM_ID_KEY = "PlayerFragment#liveStreamId"
        const val START_MUTED_KEY = "PlayerFragment#startMuted"

        @JvmStatic
        @JvmOverloads
        fun createBundle(url: String, liveStreamId: String?, startMuted: Boolean = false): Bundle =
            bundleOf(URL_KEY to url, LIVE_STREAM_ID_KEY to liveStreamId, START_MUTED_KEY to startMuted)
    }
}
